/*
 * Lists menstrual cycle statistics, one row per record, showing the start date, period length and
 * cycle length. setList holds the caller's list. getView inflates a row only once: it registers
 * the row's views with colour names in a map shared by the adapter, and SkinResourceUtil applies
 * the current skin colours before the holder is stored in the view tag. Recycled rows skip the
 * skin step and only rebind the three texts.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesStatistics;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class StatisticsAdapter extends BaseAdapter {

    private Context context;
    private List<MensesStatistics> statisticsList;
    private SkinResourceUtil skinUtil;
    /**
     * Keys are views and values are skin colour names. The map lives as long as the adapter, so
     * entries from every inflated row stay in it, and each changeSkin call receives all of them.
     */
    private Map<Object, String> skinColors = new HashMap<>();

    public StatisticsAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
    }

    /**
     * No refresh is triggered here, so callers notify the adapter themselves.
     */
    public void setList(List<MensesStatistics> list) {
        statisticsList = list;
    }

    @Override
    public int getCount() {
        return statisticsList == null ? 0 : statisticsList.size();
    }

    @Override
    public Object getItem(int position) {
        if (statisticsList != null && statisticsList.size() > position) {
            return statisticsList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StatisticsViewHolder holder = null;

        if (convertView == null) {
            holder = new StatisticsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.statistics_item_layout, null);
            holder.beginDate = (TextView) convertView.findViewById(R.id.menses_begind_date);
            holder.periodDay = (TextView) convertView.findViewById(R.id.menses_period_day);
            holder.cycleDay = (TextView) convertView.findViewById(R.id.menses_cycle_day);

            skinColors.put(holder.beginDate, "new_color5");
            skinColors.put(holder.periodDay, "new_color6");
            skinColors.put(holder.cycleDay, "new_color6");
            skinColors.put(convertView.findViewById(R.id.statistics_item_line), "new_color6_30C");
            skinUtil.changeSkin(skinColors);

            convertView.setTag(holder);

        } else {
            holder = (StatisticsViewHolder) convertView.getTag();
        }

        MensesStatistics statistics = statisticsList.get(position);
        holder.beginDate.setText(statistics.getsDate());
        // Appending an empty string turns the argument into a String, so setText always gets text,
        // whatever type the getter returns.
        holder.periodDay.setText(statistics.getsPeriodDay() + "");
        holder.cycleDay.setText(statistics.getsCycleDay() + "");

        return convertView;
    }

    class StatisticsViewHolder {
        private TextView lineView;
        private TextView beginDate;
        private TextView periodDay;
        private TextView cycleDay;
    }
}
