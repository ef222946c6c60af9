/*
 * Shows the user's alarms as swipeable cards sorted by time of day, plus a trailing tip row when
 * there are at least two alarms. Card rendering and enable/disable requests go through
 * AlarmListAdapterPresenter, which reports back through closeOrOpenAlarmSuccess or
 * closeOrOpenAlarmFailure. Deletion goes through ShowAlaramListPresenter after a confirmation
 * dialog. lastPosition is the shared state that links a toggle request to its failure callback,
 * which reverts that item's enable flag. Click handlers read alarmBeans by getLayoutPosition at
 * click time rather than capturing the bean at bind time.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.AddAlarmActivity;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.ShowAlarmClockActivity;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.AlarmListAdapterContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.SwipeItemLayout;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.AlarmListAdapterPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.ShowAlaramListPresenter;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class ShowAlarmClockListAdapter extends RecyclerView.Adapter implements AlarmListAdapterContract.IView {
    /**
     * These are the view types: CARD for an alarm and ADD_ALARM for the trailing tip row.
     */
    private static final int CARD = 1;
    private static final int ADD_ALARM = 2;

    private ArrayList<AlarmBean> alarmBeans = new ArrayList<>();
    private Context context;
    private SkinResourceUtil skinUtil = null;
    private ShowAlaramListPresenter listPresenter;
    private AlarmListAdapterPresenter alarmPresenter;
    private HashMap<Object, Object> cacheMap = new HashMap<>();
    /**
     * This holds the index of the last alarm whose enable flag was flipped before a request; it
     * stays -1 until the first toggle and is read by closeOrOpenAlarmFailure to revert that flag.
     */
    private int lastPosition = -1;

    public ShowAlarmClockListAdapter(Context context, ShowAlaramListPresenter listPresenter) {
        this.context = context;
        skinUtil = new SkinResourceUtil(this.context);
        this.listPresenter = listPresenter;
        alarmPresenter = new AlarmListAdapterPresenter(context, this, skinUtil);
    }

    /**
     * The caller's list reference is kept and sorted in place by hour and then minute; nothing is
     * notified here.
     */
    public void setAlarmBeen(ArrayList<AlarmBean> alarmBeans) {
        this.alarmBeans = alarmBeans;
        Collections.sort(this.alarmBeans, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareAlarmTime((AlarmBean) o1, (AlarmBean) o2);
            }

            public int compareAlarmTime(AlarmBean alarmBean, AlarmBean alarmBean1) {
                String[] preStimes;
                // Stamps above 86400, one day in seconds, are treated as absolute epoch seconds.
                // Smaller values are an offset from the start of today, so 27000 means 7.5 hours
                // past the day start.
                if (alarmBean.getRemindTimeStamp() > 86400l) {
                    preStimes = CalendarUtil.getHourAndMin(alarmBean.getRemindTimeStamp()).split(":");
                } else {
                    preStimes = CalendarUtil.getHourAndMin(CalendarUtil.getDayBeginTimestamp().getTime() / 1000 + alarmBean.getRemindTimeStamp()).split(":");
                }
                String[] nextStimes;
                if (alarmBean1.getRemindTimeStamp() > 86400l) {
                    nextStimes = CalendarUtil.getHourAndMin(alarmBean1.getRemindTimeStamp()).split(":");
                } else {
                    nextStimes = CalendarUtil.getHourAndMin(CalendarUtil.getDayBeginTimestamp().getTime() / 1000 + alarmBean1.getRemindTimeStamp()).split(":");
                }

                // Hours are compared first and minutes only when the hours match; pairs with equal
                // hour and minute return -1 rather than 0.
                if (Long.valueOf(preStimes[0]) > Long.valueOf(nextStimes[0])) {
                    return 1;
                } else if (Long.valueOf(preStimes[0]) == Long.valueOf(nextStimes[0])) {
                    if (Long.valueOf(preStimes[1]) > Long.valueOf(nextStimes[1])) {
                        return 1;
                    }
                    return -1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // With two or more alarms, the position equal to the list size is the tip row, matching
        // the extra slot added in getItemCount.
        if (alarmBeans.size() >= 1 && position >= alarmBeans.size()) {
            return ADD_ALARM;
        }
        return CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecyclerView.ViewHolder viewHolder;
        if (viewType == CARD) {
            contentView = inflater.inflate(R.layout.alarm_list_item, null);
            viewHolder = new MyHolder(contentView);
        } else {
            contentView = inflater.inflate(R.layout.item_alarm_import, null);
            viewHolder = new TipsAlarmHolder(contentView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The tip row has no data to bind.
        if (alarmBeans.size() >= 1 && position >= alarmBeans.size()) {
            TipsAlarmHolder tipsHolder = (TipsAlarmHolder) holder;
        } else {
            final MyHolder itemHolder = (MyHolder) holder;

            final AlarmBean alarmBean = alarmBeans.get(position);

            alarmPresenter.rendItemView(alarmBean, itemHolder, position);

            // When the swipe layout has moved past the card's width, the alarm is forced on and a
            // toggle request is sent. The position is recorded so a failure can undo the change.
            if (itemHolder.swipeItemLayout.getX() > itemHolder.alarmItemLay.getWidth()) {
                alarmBean.setEnable(1);
                lastPosition = position;
                alarmPresenter.closeOrOpenAlarm(alarmBean, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows and one alarm gives 1 row with no tip row. n alarms with n at
        // least 2 give n+1 rows, so 3 alarms give 4 rows with the tip at index 3.
        return this.alarmBeans != null ? this.alarmBeans.size() > 1 ? alarmBeans.size() + 1 : alarmBeans.size() : 0;
    }

    @Override
    public void closeOrOpenAlarmSuccess(int position) {
        // Any success redraws the whole list, and the position argument is not used.
        notifyDataSetChanged();
    }

    @Override
    public void closeOrOpenAlarmFailure() {
        if (alarmBeans == null || alarmBeans.size() == 0) {
            return;
        }
        AlarmBean bean = alarmBeans.get(lastPosition);
        if (bean.getEnable() == 1) {
            bean.setEnable(0);
        } else if (bean.getEnable() == 0) {
            bean.setEnable(1);
        }
        alarmBeans.set(lastPosition, bean);
        notifyDataSetChanged();
    }

    public class TipsAlarmHolder extends RecyclerView.ViewHolder {
        public TipsAlarmHolder(View itemView) {
            super(itemView);
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public RelativeLayout alarmItemLay;
        public TextView mAlarmItemTime;
        public TextView mAlarmItemNote;
        public TextView mAlarmItemRepeat;
        public TextView mSpilt;
        public LinearLayout llDelete;
        public ImageView ivAlarmSwitch;

        public SwipeItemLayout swipeItemLayout;

        /**
         * On confirm, the event is logged, the list presenter is asked to delete the alarm, and
         * the alarm is removed locally before a redraw. When the list becomes empty, the host is
         * cast to ShowAlarmClockActivity and told to refresh, so the adapter's context has to be
         * that activity.
         */
        private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {
            @Override
            public void onNegativeListener() {
            }

            @Override
            public void onPositiveListener() {
                PinkClickEvent.onEvent(context, "delete_alarm_clock");
                AlarmBean deletedAlarm = alarmBeans.get(getLayoutPosition());
                listPresenter.deleteAlarm(deletedAlarm);
                alarmBeans.remove(getLayoutPosition());
                notifyDataSetChanged();
                if (alarmBeans == null || alarmBeans.size() == 0) {
                    ((ShowAlarmClockActivity) context).notifyDataChange();
                }
            }
        };

        public MyHolder(View itemView) {
            super(itemView);
            alarmItemLay = (RelativeLayout) itemView.findViewById(R.id.alarmItemLay);
            mAlarmItemTime = (TextView) itemView.findViewById(R.id.alarmItemTime);
            mAlarmItemNote = (TextView) itemView.findViewById(R.id.alarmItemNote);
            mSpilt = (TextView) itemView.findViewById(R.id.spilt);
            mAlarmItemRepeat = (TextView) itemView.findViewById(R.id.alarmItemRepeat);
            ivAlarmSwitch = (ImageView) itemView.findViewById(R.id.ivAlarmSwitch);
            llDelete = (LinearLayout) itemView.findViewById(R.id.llDelete);
            swipeItemLayout = (SwipeItemLayout) itemView.findViewById(R.id.swipeItemLayout);

            // The card background is chosen once per holder from the skin's night mode, so it
            // keeps that choice while the holder is recycled.
            if (skinUtil.isNight()) {
                alarmItemLay.setBackgroundResource(R.drawable.alram_list_item_night_bg);
            } else {
                alarmItemLay.setBackgroundResource(R.drawable.alram_list_item_day_bg);
            }

            alarmItemLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped alarm is passed to AddAlarmActivity under the "object" extra.
                    AlarmBean clickAlarm = alarmBeans.get(getLayoutPosition());
                    Intent intent = new Intent(context, AddAlarmActivity.class);
                    intent.putExtra("object",clickAlarm);
                    context.startActivity(intent);
                }
            });

            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty list the tap does nothing and no dialog is shown.
                    if (alarmBeans == null || alarmBeans.size() == 0) {
                        return;
                    }
                    NewCustomDialog.showDeleteDialog(context, R.string.ui_diary_del_ask, NewCustomDialog.DIALOG_TYPE.DELETE, deleteListener);
                }
            });

            ivAlarmSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmBean alarmBean = alarmBeans.get(getLayoutPosition());
                    // The enable flag is flipped before the request is sent, and lastPosition
                    // records which item to revert if the presenter reports failure.
                    alarmBean.setEnable(alarmBean.getEnable() == 0 ? 1 : 0);
                    lastPosition = getLayoutPosition();
                    alarmPresenter.closeOrOpenAlarm(alarmBean, getLayoutPosition());
                }
            });
        }
    }
}
