/*
 * Fills a grid with ScheduleCourseNode entries, each shown as a RoundTextView holding the course
 * name and a color from the schedule_color_array resource. The node's color field is an index into
 * that array, not a color value itself.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view.RoundTextView;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;

public class CourseGridAdapter extends BaseAdapter {

    /**
     * Starts empty, so the grid shows nothing before setParams. setParams needs a non-null list,
     * because getCount calls size on it.
     */
    private ArrayList<ScheduleCourseNode> courses = new ArrayList<>();

    private Context context;
    private int[] colors;

    public CourseGridAdapter(Context context) {
        this.context = context;
        colors = context.getResources().getIntArray(R.array.schedule_color_array);

    }

    public void setParams(ArrayList<ScheduleCourseNode> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class CourseGridViewHolder {
        RoundTextView courseView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseGridViewHolder holder;

        if (convertView == null) {
            holder = new CourseGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.schedule_add_course_item, null);
            holder.courseView = (RoundTextView) convertView.findViewById(R.id.add_course_tv);
            convertView.setTag(holder);
        } else {
            holder = (CourseGridViewHolder) convertView.getTag();
        }

        ScheduleCourseNode node = courses.get(position);
        holder.courseView.setText(node.getCourse_name());
        int color = node.getColor();
        // An index outside the array falls back to the first color; with five colors, both 5 and
        // -1 become 0. This needs the array to hold at least one color.
        if (color < 0 || color >= colors.length) {
            color = 0;
        }

        holder.courseView.setColor(colors[color]);
        return convertView;
    }
}
