/*
 * Feeds a RecyclerView of schedule cells. setParams passes in the list and redraws every row. Each
 * bind tints the cell's background shape from a resource color array and shows the course name. A
 * tap on any cell opens ScheduleActivity, and null entries render as blank light cells.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.ScheduleActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;

public class HomeScheduleAdapter extends RecyclerView.Adapter<HomeScheduleAdapter.ScheduleViewHolder> {


    private List<ScheduleNode> scheduleNodes;
    private Context context;
    /**
     * Palette loaded from schedule_color_array and indexed by each node's color value.
     */
    private int[] colors;

    public HomeScheduleAdapter(Context context) {

        this.context = context;
        Resources resources = context.getResources();// 这里获取到颜色值
        colors = resources.getIntArray(R.array.schedule_color_array);
    }

    /**
     * Keeps the caller's list reference and redraws all rows; passing null shows no rows because
     * getItemCount then returns 0.
     */
    public void setParams(List<ScheduleNode> scheduleNodes) {
        this.scheduleNodes = scheduleNodes;
        notifyDataSetChanged();
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_course_item, parent, false);
        ScheduleViewHolder scheduleViewHolder = new ScheduleViewHolder(itemView);
        return scheduleViewHolder;
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {

        ScheduleNode scheduleNode = scheduleNodes.get(position);
        // Null entries are allowed and mark an empty slot with a light fill. Their text is
        // cleared, so a recycled holder does not show an earlier course name.
        if (scheduleNode == null) {
            holder.courseName.setText("");
            // The bg_iv background must be a GradientDrawable in both branches, or this cast
            // throws ClassCastException.
            GradientDrawable drawable = (GradientDrawable) holder.bgImage.getBackground();
            int backgroundColor = ColorUtil.parseColor("#FAF7F7");
            drawable.setColor(backgroundColor);
        } else {
            GradientDrawable drawable = (GradientDrawable) holder.bgImage.getBackground();
            // Example: a color value of 2 paints the cell with colors[2]; a value outside 0 to
            // colors.length - 1 throws ArrayIndexOutOfBoundsException.
            drawable.setColor(colors[scheduleNode.getColorNode().getColor()]);
            holder.courseName.setText(scheduleNode.getColorNode().getCourse_name());
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a row slot, not a particular course.
        return position;
    }

    @Override
    public int getItemCount() {
        return scheduleNodes == null ? 0 : scheduleNodes.size();
    }

    /**
     * Inner rather than static, so the click handler can use the adapter's context.
     */
    class ScheduleViewHolder extends RecyclerView.ViewHolder {

        TextView courseName;
        /**
         * This field hides ViewHolder.itemView inside the class, so this.itemView is the
         * scheduleItemView layout, not the view passed to the constructor.
         */
        private RelativeLayout itemView;
        ImageView bgImage;

        public ScheduleViewHolder(View itemView) {
            super(itemView);

            this.courseName = (TextView)itemView.findViewById(R.id.course_tv);
            this.itemView = (RelativeLayout)itemView.findViewById(R.id.scheduleItemView);
            this.itemView .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every cell opens the same screen with no extras, whatever its position or
                    // course.
                    Intent intent = new Intent(context, ScheduleActivity.class);
                    context.startActivity(intent);
                }
            });
            this.bgImage = (ImageView) itemView.findViewById(R.id.bg_iv);

        }
    }


}
