/*
 * Shows the event-colour palette as a grid, marks the colour passed in as the "object" extra and
 * returns the tapped colour's hex string as "event_color" with RESULT_OK. initIntent finds the
 * index of the incoming colour, initRMethod hands that index to the adapter, and initView attaches
 * the adapter, so that order must be kept. The grid images come from ImgResArray.getEventColor,
 * but the returned hex is read from colorNames at the same position. Both arrays must therefore
 * list the same colours in the same order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

public class PlanEventColorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate {

    private String[] colorNames;
    private PlanEventColorAdapter colorAdapter;
    /**
     * Stays 0 when no palette entry matches the incoming colour, so the first swatch is marked.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_exent_color_layout);
        initIntent();
        initRMethod();
        initView();
        updateSkin();
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        colorNames = getResources().getStringArray(
                R.array.new_event_color_array);
        String defaultSelectedColor = intent.getStringExtra("object");
        // Compares hex forms, the same form AddPlanScreen stores, and stops at the first match.
        for (int i = 0; i < colorNames.length; i++) {
            if (ColorUtil.rgbToHex(colorNames[i]).equals(defaultSelectedColor)) {
                selectedIndex = i;
                break;
            }
        }

    }

    @Override
    public void initRMethod() {
        // Drawable ids drawn per cell; position i must match colorNames[i] for the returned colour
        // to match the tapped swatch.
        int[] colorIdArray = ImgResArray.getEventColor();
        colorAdapter = new PlanEventColorAdapter(this, colorIdArray,
                selectedIndex);
    }

    @Override
    public void initView() {
        findViewById(R.id.plan_event_color_back).setOnClickListener(this);
        GridView plansGv = findViewById(R.id.plan_event_color_gv);
        plansGv.setAdapter(colorAdapter);
        plansGv.setOnItemClickListener(this);
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.plan_event_color_layout, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.plan_event_color_top_lay, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped position indexes colorNames. The back button finishes without setResult, so
        // the caller receives RESULT_CANCELED and keeps its colour.
        Intent data = new Intent();
        data.putExtra("event_color", ColorUtil.rgbToHex(colorNames[position]));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plan_event_color_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Draws one swatch per drawable id and shows the selection mark only on the position fixed at
     * construction, so the mark stays on the incoming colour.
     */
    class PlanEventColorAdapter extends BaseAdapter {
        private int[] colorIdArray;
        private LayoutInflater inflater;
        private int selectedPosition;

        public PlanEventColorAdapter(Context context, int[] backgroundIdArray,
                                     int selectedPosition) {
            this.colorIdArray = backgroundIdArray;
            this.selectedPosition = selectedPosition;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null array gives an empty grid instead of an exception.
            return colorIdArray == null ? 0 : colorIdArray.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed drawable id when position is below the length, otherwise null.
            return colorIdArray != null && colorIdArray.length > position ? colorIdArray[position]
                    : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Reuses a recycled cell's holder from its tag, so findViewById runs only when a cell
            // is first inflated.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.plan_event_color_gridview, null);
                viewHolder.backgroundImg = convertView
                        .findViewById(R.id.background_img);
                viewHolder.backgroundSelectImg = convertView
                        .findViewById(R.id.background_select_img);
                convertView.setTag(viewHolder);
            }

            int backgroundId = colorIdArray[position];
            viewHolder.backgroundImg.setBackgroundResource(backgroundId);
            // Every cell sets the mark's visibility explicitly, so a recycled cell does not keep a
            // mark from an earlier position.
            if (selectedPosition == position)
                viewHolder.backgroundSelectImg.setVisibility(View.VISIBLE);
            else
                viewHolder.backgroundSelectImg.setVisibility(View.GONE);

            return convertView;
        }

        public class ViewHolder {
            public ImageView backgroundImg;
            public ImageView backgroundSelectImg;
        }
    }

}
