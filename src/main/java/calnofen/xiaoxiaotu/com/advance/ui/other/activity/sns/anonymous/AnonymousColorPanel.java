/*
 * Grid of gradient color swatches, six per row, for choosing an anonymous card's background. The
 * entries come from ImgResArray.getAnonymousColor, and each is a start and an end color joined by
 * a comma. Each cell draws its entry as a round gradient, and the selected cell gets a white
 * border. A tap marks the cell and passes its entry string to the callback, while updateColor only
 * marks a cell.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;

/**
 * 发匿名时选背景色的面板：每格是一种渐变色（"起始色,结束色"），点选后回调给发布页
 */
public class AnonymousColorPanel extends GridView implements AdapterView.OnItemClickListener {

    private static final int COLUMNS = 6;

    private String[] colors;
    /**
     * -1 means no swatch is marked. Any index outside the list also marks none, since no cell
     * position can match it.
     */
    private int selectedIndex = -1;
    private ColorPanelCallback callback;
    private ColorAdapter adapter;
    /**
     * Cell width and height in pixels, converted from 40dp at construction. It is also used for
     * the corner radius.
     */
    private int itemSize;

    public interface ColorPanelCallback {
        /**
         * @param resource 选中的颜色，"起始色,结束色"
         */
        void updateBackground(String resource);
    }

    public AnonymousColorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors = ImgResArray.getAnonymousColor();
        itemSize = DensityUtils.dp2px(context, 40);
        // The same 10dp gap is used between cells and as padding on all four sides.
        int spacing = DensityUtils.dp2px(context, 10);
        setNumColumns(COLUMNS);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setPadding(spacing, spacing, spacing, spacing);
        adapter = new ColorAdapter();
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public void setCallback(ColorPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * 标出选中的颜色，不回调
     */
    public void updateColor(int index) {
        selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        updateColor(position);
        if (callback != null) {
            // Sends the raw entry string, not a parsed color.
            callback.updateBackground(colors[position]);
        }
    }

    private class ColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Without color entries the grid shows no cells.
            return colors == null ? 0 : colors.length;
        }

        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A reused cell keeps its size; only the background is replaced below.
            if (view == null) {
                view = new View(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            // An entry with no comma uses its one color for both ends, which gives a plain fill.
            String[] pair = colors[position].split(",");
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{ColorUtil.parseColor(pair[0]), ColorUtil.parseColor(pair[pair.length > 1 ? 1 : 0])});
            // A radius of half the cell size turns the square cell into a circle.
            drawable.setCornerRadius(itemSize / 2f);
            // A new drawable is built on every call, so a cell that loses the selection also loses
            // its border on the next redraw.
            if (position == selectedIndex) {
                drawable.setStroke(DensityUtils.dp2px(getContext(), 2), 0xFFFFFFFF);
            }
            view.setBackgroundDrawable(drawable);
            return view;
        }
    }
}
