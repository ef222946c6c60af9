/*
 * Shows seven weekday toggles for an alarm and reports the chosen days to a listener as a sorted,
 * comma-separated index string such as "1,3,5". The constructor takes the saved string and parses
 * it into selectedDays. From then on, repeatDays decides how each cell is drawn and whether a tap
 * adds or removes a day, while selectedDays holds the list that is rebuilt into the new string.
 * Each click updates both fields and then calls RepeatDayListener.selectRepeatSuccess.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AlarmRepeatAdapter extends RecyclerView.Adapter{
    private String logTag = "AlarmRepeatAdapter";

    private Context context;
    private ArrayList<TagNode> tagNodes = null;
    /**
     * Day indices 0–6, comma-separated. Membership is tested with a substring check, which works
     * because every index is a single digit.
     */
    private String repeatDays="";
    private ArrayList<Integer> selectedDays = new ArrayList<>();
    String[] daysArray = null;
    private RepeatDayListener repeatListener;
    public AlarmRepeatAdapter(Context context, String repeatDays) {
        super();
        this.context = context;
        this.repeatDays = repeatDays;

        if(!TextUtils.isEmpty(repeatDays)) {
            // Integer.valueOf throws NumberFormatException on any piece that is not an integer, so
            // the input must be plain indices like "0,2,6".
            daysArray = repeatDays.split(",");

            for(int i = 0; i<daysArray.length; i++) {
                selectedDays.add(Integer.valueOf(daysArray[i]));
            }
        }
    }


    public void setListener(RepeatDayListener repeatListener) {
        this.repeatListener = repeatListener;
    }


    public interface RepeatDayListener {
        void selectRepeatSuccess(String dayIndex);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_alarm_repeat_item,null);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        // R.array.alarm_repeat and ImgResArray.getAlarmRepeatIcon() must each hold at least seven
        // entries, because both are indexed by position 0–6.
        String[] repeats = context.getResources().getStringArray(R.array.alarm_repeat);
        myHolder.dayText.setText(repeats[position]);
        // The default colour and icon are reset first because holders are recycled and may still
        // show a selected state.
        myHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
        myHolder.dayIcon.setImageResource(R.mipmap.alarm_clock_default);

        if(!TextUtils.isEmpty(repeatDays) && repeatDays.contains(position+"")) {
            myHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.white));
            myHolder.dayIcon.setImageResource(ImgResArray.getAlarmRepeatIcon()[position]);
        }


        // The holder and position are stored on the view so the click handler reads the values of
        // the current binding instead of those captured at an earlier bind.
        List<Object> tag = new ArrayList<>();
        tag.add(myHolder);
        tag.add(position);
        myHolder.dayIcon.setTag(tag);

        myHolder.dayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<Object> tag = (List<Object>) v.getTag();
                MyHolder tempHolder = (MyHolder)tag.get(0);
                int position = (int) tag.get(1);

                int selectedDayCount = selectedDays.size();

                // Only the first matching entry is removed. selectedDays keeps tap order, not
                // numeric order.
                if(repeatDays.contains(position+"")) {
                    for(int i = 0; i<selectedDayCount; i++) {
                        if(selectedDays.get(i).equals(position)) {
                            tempHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
                            tempHolder.dayIcon.setImageResource(R.mipmap.alarm_clock_default);
                            selectedDays.remove(i);
                            break;
                        }
                    }
                } else {
                    tempHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    tempHolder.dayIcon.setImageResource(ImgResArray.getAlarmRepeatIcon()[position]);
                    selectedDays.add(position);
                }

                // Sorting makes the output order independent of tap order. For example, with "1,3"
                // saved, tapping 2 gives the list [1,3,2] and the output "1,2,3". Tapping 3 after
                // that gives "1,2". Clearing every day gives "".
                int selectedCount = selectedDays.size();
                int[] selectedArray = new int[selectedCount];

                for(int i = 0; i<selectedCount; i++) {
                    selectedArray[i] = selectedDays.get(i);
                }

                Arrays.sort(selectedArray);
                String temp = "";

                for(int i = 0; i<selectedCount; i++) {

                    if(i == 0) {
                        temp += selectedArray[i];
                    } else {
                        temp += "," + selectedArray[i];
                    }
                }

                // This must be written back before the next tap, because the add/remove decision
                // and rebinding both read repeatDays rather than selectedDays.
                repeatDays = temp;

                if(repeatListener != null) {
                    LogUtil.d(logTag, "tmep.toString()->=" + temp.toString());
                    repeatListener.selectRepeatSuccess(temp.toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A fixed seven cells, one per weekday index.
        return 7;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView dayIcon;
        private TextView dayText;

        public MyHolder(View view) {
            super(view);
            dayIcon = (ImageView)view.findViewById(R.id.repeatDayIv);
            dayText = (TextView)view.findViewById(R.id.repeatDayTv);
        }
    }

}
