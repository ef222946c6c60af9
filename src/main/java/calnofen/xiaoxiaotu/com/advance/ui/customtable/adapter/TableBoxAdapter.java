/*
 * Builds the item views for a draggable table from TableDataBean entries through DragAdapter's
 * getView(position) hook. Each item is inflated from a layout with a minimum size of 105×125 dp.
 * An inner RelativeLayout is resized to the bean's height and width, and its background comes from
 * a local image file. Beans of type "calendar" also get this layout's children replaced by two
 * centred text lines showing the current month and day.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool.DragAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class TableBoxAdapter extends DragAdapter<TableDataBean> {
    public TableBoxAdapter(Context mContext, List<TableDataBean> mlist) {
        super(mContext, mlist);
    }

    @Override
    public View getView(int position) {

        // Inflating with a null parent means layout params declared on the XML root are not
        // applied, so the size comes only from the minimums set below and from the container.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.draggable_grid_item, null);
        int width = DensityUtils.dp2px(context, 105);
        int height = DensityUtils.dp2px(context, 125);
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);
        RelativeLayout iv_backgroud = (RelativeLayout) view.findViewById(R.id.iv_backgroud);
        TableDataBean tableDataBean = getItem(position);

        // Height is passed before width.
        XxtBitmapUtil.setViewLay(iv_backgroud, tableDataBean.getItemH(), tableDataBean.getItemW());

        if (tableDataBean.getItemImage() != null) {

            String imgpath = tableDataBean.getItemImage().getItemImgLeft();
            //默认先显示左边 表格墙的图片
            if (imgpath == null) {
                imgpath = tableDataBean.getItemImage().getItemImgWall();
            }
            // With neither the left nor the wall image path set, the item keeps the layout's
            // default background and gets no calendar text.
            if (imgpath != null) {

                Bitmap bitmap = ImageSdkFilterUtils.getLoacalBitmap(imgpath);
                iv_backgroud.setBackgroundDrawable(new BitmapDrawable(bitmap));

                // Calling equals on the literal keeps a null item type from throwing.
                if ("calendar".equals(tableDataBean.getItemtype())) {
                    initCalendar(iv_backgroud);
                }

            }

        }
        return view;
    }

    /**
     * 展示日历的两个字符串
     *
     * @param iv_backgroud
     */
    private void initCalendar(RelativeLayout iv_backgroud) {
        // Clears existing children first, so calling this again on the same layout replaces the
        // two labels instead of stacking more.
        iv_backgroud.removeAllViews();

        TextView tv_month = new TextView(context);

        // Adds one to CalendarUtil.getMonth() and inserts the result into the wheel_month format
        // string.
        tv_month.setText(String.format(context.getResources().getString(R.string.wheel_month), CalendarUtil.getMonth() + 1));
        tv_month.setTextColor(ContextCompat.getColor(context, R.color.table_calendar_month));

        // TextView.setTextSize(float) treats the value as sp.
        tv_month.setTextSize(12);
        tv_month.setGravity(Gravity.CENTER);

        // The month line is 15 units high at a top margin of 16, ending at 31. The day line below
        // starts at 37 with a height of 18, leaving a gap of 6 dp-ratio units between them.
        int height = DensityUtils.dpRatio2px(context,15);
        int top_margin = DensityUtils.dpRatio2px(context,16);
        RelativeLayout.LayoutParams lp_month = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        lp_month.leftMargin = 0;
        lp_month.topMargin = top_margin;
        iv_backgroud.addView(tv_month, lp_month);

        TextView tv_day = new TextView(context);
        // Pads single-digit days to two characters, so day 7 shows "07" and day 15 shows "15".
        if (CalendarUtil.getDay() < 10) {
            tv_day.setText("0" + CalendarUtil.getDay());
        } else {
            tv_day.setText("" + CalendarUtil.getDay());
        }

        tv_day.setTextColor(ContextCompat.getColor(context, R.color.table_calendar_day));
        tv_day.setTextSize(15);
        tv_day.setGravity(Gravity.CENTER);


         height = DensityUtils.dpRatio2px(context,18);
         top_margin = DensityUtils.dpRatio2px(context,37);
        RelativeLayout.LayoutParams lp_day = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        lp_day.leftMargin = 0;
        lp_day.topMargin = top_margin;
        iv_backgroud.addView(tv_day, lp_day);
    }
}
