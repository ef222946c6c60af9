/*
 * Lists schedule terms with a switch image in each row, and the mode decides which switches are
 * on. In mode 0, a row is on when its term id equals the id stored under "schedule_main_id" in
 * SPUtil, which is read at construction and again when setParams is asked to refresh. In mode 1, a
 * row is on when its position is in the selected-index set. Each setter replaces its data and
 * calls notifyDataSetChanged so the rows redraw at once. New rows are skinned once through a map
 * shared by the adapter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class TermListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starting with an empty list keeps getCount at 0 until setParams supplies data.
     */
    private ArrayList<ScheduleTermNode> terms = new ArrayList<ScheduleTermNode>();// 存放所有课表数据
    /**
     * Holds row positions, not term ids, so it has to be rebuilt if terms are reordered or
     * removed.
     */
    private TreeSet<Integer> selectedIndexes = new TreeSet<>();// mode=1时存放被选中课表的索引
    private int mode; // 模式为0时，选择一个课表，模式为1时，选择多个课表
    private String termId;// 当前正在使用课表的id
    private SkinResourceUtil skinUtil;
    private Map<Object, String> skinColors = new HashMap<>();

    public TermListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        this.termId = SPUtil.getString(context, "schedule_main_id");
        skinUtil = new SkinResourceUtil(context);
    }

    /**
     * Takes the list by reference. With reflash true, termId is read from storage again. Otherwise
     * it keeps its earlier value, which may be one set by setTerm_id.
     */
    public void setParams(ArrayList<ScheduleTermNode> terms, boolean reflash) {
        this.terms = terms;
        if (reflash) {
            termId = SPUtil.getString(context, "schedule_main_id");
        }
        notifyDataSetChanged();
    }

    public void setTerm_id(String Term_id) {
        this.termId = Term_id;
        notifyDataSetChanged();
    }

    /**
     * The set is taken by reference, so later changes by the caller show on the next redraw
     * without another call.
     */
    public void setmTreeSet(TreeSet<Integer> treeSet) {
        selectedIndexes = treeSet;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return terms.size();
    }

    @Override
    public Object getItem(int position) {
        return terms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TermViewHolder holder;

        if (convertView == null) {
            holder = new TermViewHolder();
            convertView = View.inflate(context, R.layout.schedule_term_list_item, null);
            holder.switchBtn = (ImageView) convertView.findViewById(R.id.memory_switch_btn);
            holder.titleTv = (TextView) convertView.findViewById(R.id.memory_title);
            holder.calendarTv = (TextView) convertView.findViewById(R.id.memory_calendar_tv);

            // Entries from every inflated row build up in this shared map, and each changeSkin
            // call receives the whole map.
            skinColors.put(convertView.findViewById(R.id.schedule_lay), "home_bg_selector");
            skinColors.put(holder.titleTv, "new_color1");
            skinColors.put(holder.calendarTv, "new_color3");
            skinUtil.changeSkin(skinColors);

            convertView.setTag(holder);

        } else {
            holder = (TermViewHolder) convertView.getTag();
        }

        ScheduleTermNode scheduleTermNode = terms.get(position);
        holder.titleTv.setText(scheduleTermNode.getTerm_name());
        holder.calendarTv.setText(scheduleTermNode.getTerm());

        if (mode == 0) {
            // Only a term whose id equals termId shows on. If no term matches, every switch shows
            // off.
            if (termId.equals(scheduleTermNode.getTerm_id())) {
                holder.switchBtn
                        .setBackgroundResource(R.drawable.v1_switch_on);
            } else {
                holder.switchBtn
                        .setBackgroundResource(R.drawable.v1_switch_off);
            }
        } else if (mode == 1) {
            // For example, the set {0, 2} turns on the first and third rows and leaves the rest
            // off.
            if (selectedIndexes.contains(position)) {
                holder.switchBtn
                        .setBackgroundResource(R.drawable.v1_switch_on);
            } else {
                holder.switchBtn
                        .setBackgroundResource(R.drawable.v1_switch_off);
            }
        }

        return convertView;
    }

    class TermViewHolder {
        TextView titleTv;
        TextView calendarTv;
        ImageView switchBtn;
    }

}
