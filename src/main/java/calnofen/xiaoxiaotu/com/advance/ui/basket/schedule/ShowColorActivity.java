/*
 * Shows a grid of course colors and returns the one the user taps to the calling screen.
 * initIntent reads the palette from resources, the display order from CourseUtil, the current
 * selection from the "object" extra and an optional title from "object2". The adapter built from
 * those arrays is attached to the grid in initView, so onCreate must run the three in that order.
 * Each cell paints colors[colorOrder[position]] and marks the cell whose palette index equals the
 * current selection. Tapping a cell sends that palette index back under "object" with RESULT_OK;
 * the back button closes without setting a result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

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
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.CourseUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 课程颜色选择
 */
public class ShowColorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate{


	private GridView  gridView;
	private PlanEventColorAdapter  adapter;
	private int[]  colors;
	/**
	 * Holds a palette index (an entry of colorOrder), not a color value; it is 0 when the caller
	 * passes no "object" extra.
	 */
	private int  selectedColor;
	/**
	 * Maps grid position to palette index; its length, not the palette's length, sets how many
	 * cells the grid shows.
	 */
	private int[] colorOrder;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_exent_color_layout);
		initIntent();
		initRMethod();
		initView();
		initViewData();
        updateSkin();
	}
	
	@Override
	public void initIntent(){
		Intent intent = getIntent();
		colors = getResources().getIntArray(R.array.schedule_color_array);
		colorOrder = CourseUtil.getColorOrder();
		selectedColor = intent.getIntExtra("object",0);
		title = intent.getStringExtra("object2");
	}
	
	@Override
	public void initRMethod(){
		adapter = new PlanEventColorAdapter(this,colors,colorOrder,selectedColor);
	}
	
	@Override
	public void initView(){
		findViewById(R.id.plan_event_color_back).setOnClickListener(this);
		gridView = (GridView)findViewById(R.id.plan_event_color_gv);
		gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
	}
	
	@Override
	public void initViewData(){
        super.initViewData();
		// Without a title extra the title text from the layout stays as it is.
		if(!ActivityLib.isEmpty(title)){
			TextView titleTv = (TextView)findViewById(R.id.plan_event_color_tv);
			titleTv.setText(title);
		}
	}

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.plan_event_color_layout, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.plan_event_color_top_lay, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Returns the palette index rather than the color itself, the same form in which the
		// selection arrived.
		intent.putExtra("object", colorOrder[position]);
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.plan_event_color_back:
			finish();
			break;
		}
	}
	
	class PlanEventColorAdapter extends BaseAdapter{
		private Context  context;
		private int[]  colors;
		private int  selectedIndex;
	    private LayoutInflater    inflater;
	    private int[] colorOrder;
		
	    public PlanEventColorAdapter(Context context,int[] colors,int[] colorOrder,int selectedIndex){
			this.context = context;
			this.colors = colors;
			this.selectedIndex = selectedIndex;
			inflater = LayoutInflater.from(context);
			this.colorOrder = colorOrder;
		}
		
		@Override
		public int getCount() {
			return colorOrder.length;
		}

		@Override
		public Object getItem(int position) {
			return  colorOrder[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled cells carry their ViewHolder in the tag, so the two lookups by id run only
			// once per inflated cell.
			if(convertView != null){
			    viewHolder = (ViewHolder)convertView.getTag();
			}else{
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.plan_event_color_gridview, null);
				viewHolder.backgroundImg = (ImageView)convertView.findViewById(R.id.background_img);
				viewHolder.backgroundSelectImg = (ImageView)convertView.findViewById(R.id.background_select_img);
				convertView.setTag(viewHolder);
			}
			
			
			// Example: if colorOrder[2] were 5, the third cell would paint colors[5] and get the
			// selection mark only when selectedIndex is 5.
			int index = colorOrder[position];
			int color = colors[index];
			viewHolder.backgroundImg.setBackgroundColor(color);
			// Both branches set visibility because a recycled cell may still show the mark from
			// the position it held before.
			if(selectedIndex == index){
		    	viewHolder.backgroundSelectImg.setVisibility(View.VISIBLE);
		    }else{
		    	viewHolder.backgroundSelectImg.setVisibility(View.GONE);
		    }
			
			return convertView;
		}
		
		public class ViewHolder{
			public ImageView  backgroundImg;
			public ImageView  backgroundSelectImg;
		}
		
	}
}
