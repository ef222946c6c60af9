/*
 * Lists memorial days in a RecyclerView, choosing between a highlighted top card and an ordinary
 * row for each item. getItemViewType decides the layout, onCreateViewHolder inflates the matching
 * data-binding layout, and onBindViewHolder fills it with a tag, an icon, a lunar or getBlogDate
 * date, a before/after label, an optional anniversary or age count and the day distance.
 * deletedMode and selectedSparseArray are set from outside. deletedMode turns off the top card and
 * shows a checkbox whose state comes from the sparse array, keyed by adapter position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryTag;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.databinding.ItemMemoryBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemMemoryTopBinding;

public class MemoryDayAdapter extends BaseAdapter<MemorialDayNode> {

    /** 是否是删除模式*/
    private boolean deletedMode = false;

    /** 是否有置顶纪念日的样式*/
    private boolean hasTopMemoryStyle = true;

    /** 标记被选中的纪念日集合 */
    private SparseArray<MemorialDayNode> selectedSparseArray = new SparseArray<>();
    /**
     * Icon resources are in the same order as tagNames. setIconImage indexes this array with a
     * tagNames position, so it needs at least as many entries as there are names.
     */
    private int[] tagIcons;
    private List<String> tagNames;

    public MemoryDayAdapter(Context context) {
        super(context);
        // Tag names come from the memory_tag string array. setIconImage matches a day's type_text
        // against them by exact string equality.
        tagNames = Arrays.asList(context.getResources().getStringArray(R.array.memory_tag));
        tagIcons = MemoryDayHelper.getMemorialDayTagIcons(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View type 1, which getItemViewType returns only for a qualifying first row, gets the
        // top-card layout; every other value gets the plain row.
        if(viewType == 0){
            ItemMemoryBinding itemMemoryBinding = DataBindingUtil.inflate(inflater, R.layout.item_memory, null, false);
            viewHolder = new MemoryViewHolder(itemMemoryBinding);
        }else{
            ItemMemoryTopBinding itemMemoryTopBinding = DataBindingUtil.inflate(inflater, R.layout.item_memory_top, null, false);
            viewHolder = new TopMemoryViewHolder(itemMemoryTopBinding);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemorialDayNode memorialDay = getItem(position);
        if (holder instanceof MemoryViewHolder) {
            MemoryViewHolder memoryViewHolder = (MemoryViewHolder) holder;
            memoryViewHolder.binding.setMemorialDay(memorialDay);
            memoryViewHolder.binding.setIsDeletedMode(deletedMode);
            if(deletedMode){
                // Selection is keyed by adapter position, so a key present in the sparse array
                // means checked. Outside delete mode the box is reset to unchecked, so a recycled
                // view never carries an old tick.
                memoryViewHolder.binding.checkboxSelected.setChecked(selectedSparseArray.indexOfKey(position) >= 0);
            }else{
                memoryViewHolder.binding.checkboxSelected.setChecked(false);
            }
            MemoryTag currentMemoryTag = MemoryDayHelper.findMemoryTag(context, memorialDay.getType_text());
            memoryViewHolder.binding.setMemoryTag(currentMemoryTag);
            // 背景图片 与 位置
            setIconImage(memoryViewHolder.binding.showMemoryListIv, memorialDay, false);
            //处理时间
            int distance = memorialDay.getDistanceDay();
            // The absolute day distance is passed to CalendarUtil.getNextDay, and its int result
            // is split into year, month and day of month. Those parts drive the shown date for
            // repeating days and the anniversary count below.
            int nextDayInt = CalendarUtil.getNextDay(Math.abs(distance));
            int nextYearInt = CalendarUtil.getYear(nextDayInt);
            int nextMonthInt = CalendarUtil.getMonth(nextDayInt);
            int nextDayOfMonthInt = CalendarUtil.getDay(nextDayInt);
            // XxtChineseCalendar receives the month reduced by one, so a month value of 3 from
            // CalendarUtil is passed as 2. The stored date gets the same adjustment.
            XxtChineseCalendar nextDayChineseCalendar = new XxtChineseCalendar(nextYearInt, nextMonthInt - 1, nextDayOfMonthInt);
            //  公历时间数值
            int year = CalendarUtil.getYear(memorialDay.getDate_ymd());
            int month = CalendarUtil.getMonth(memorialDay.getDate_ymd());
            int day = CalendarUtil.getDay(memorialDay.getDate_ymd());
            //  农历 对象
            XxtChineseCalendar lunarCalendar = new XxtChineseCalendar(
                    year,month - 1,day);
            // Repeat 0 shows the stored date itself; any other repeat value shows the computed
            // date. Calendar type 1 selects the lunar string, and every other type selects
            // getBlogDate.
            if (memorialDay.getRepeat() == 0) {
                // 根据类型 显示当天的 公历 或 农历
                if (memorialDay.getCalendar_type() == 1) {
                    memoryViewHolder.binding.memoryCalendarTv.setText(lunarCalendar.getChineseDateString());
                } else {
                    memoryViewHolder.binding.memoryCalendarTv.setText(CalendarUtil.getBlogDate(memorialDay.getDate_ymd()));
                }

            } else {
                // 根据类型 显示当前的 公历 或者 农历
                if (memorialDay.getCalendar_type() == 1) {
                    memoryViewHolder.binding.memoryCalendarTv.setText(nextDayChineseCalendar.getChineseDateString());
                } else {
                    memoryViewHolder.binding.memoryCalendarTv.setText(CalendarUtil.getBlogDate(nextYearInt, nextMonthInt, nextDayOfMonthInt));

                }
            }
            // 如果是当天 显示当天标签
            if (distance == 0) {
                // Zero distance shows only the today marker; any other distance hides it and shows
                // the label and the day count.
                memoryViewHolder.binding.memoryToday.setVisibility(View.VISIBLE);
                memoryViewHolder.binding.memoryTimeTerm.setVisibility(View.GONE);
                memoryViewHolder.binding.memoryDistance.setVisibility(View.GONE);
            } else {
                memoryViewHolder.binding.memoryToday.setVisibility(View.GONE);
                memoryViewHolder.binding.memoryTimeTerm.setVisibility(View.VISIBLE);
                memoryViewHolder.binding.memoryDistance.setVisibility(View.VISIBLE);
            }
            // 显示 时间间距
            if (distance < 0) {
                // Negative distance takes the still string and positive distance takes already.
                // The anniversary text below may overwrite this label but keeps the visibility set
                // here.
                memoryViewHolder.binding.memoryTimeTerm.setText(context.getString(R.string.still));
                memoryViewHolder.binding.memoryTimeTerm.setVisibility(View.VISIBLE);
            } else if (distance > 0) {
                memoryViewHolder.binding.memoryTimeTerm.setText(context.getString(R.string.already));
                memoryViewHolder.binding.memoryTimeTerm.setVisibility(View.VISIBLE);
            } else {
                memoryViewHolder.binding.memoryTimeTerm.setText("");
                memoryViewHolder.binding.memoryTimeTerm.setVisibility(View.GONE);
            }
                /* 显示距离*/
            if (memorialDay.getRepeat() == 4) {
                // Repeat 4 replaces the label with the year gap between the stored date and the
                // computed date. A gap of 10 yields 距10岁 for a tag whose code is birthday, and
                // 距10周年 for any other tag or a missing one. A gap of 0 keeps the earlier label. At
                // zero distance the label view is already hidden, so this text does not show.
                int dis = Math.abs(nextYearInt - CalendarUtil.getYear(memorialDay.getDate_ymd()));
                if (dis > 0) {
                    // 显示 周年 或者 岁数 (生日才显示为为岁)
                    boolean birth = false;
                    if (currentMemoryTag != null) {
                        if (currentMemoryTag.getCode().equals("birthday")) {
                            birth = true;
                        }
                    }
                    memoryViewHolder.binding.memoryTimeTerm.setText("距" + dis + (birth ? "岁" :"周年") ); }
            }
            //  显示天数
            SpannableString string = new SpannableString(Math.abs(distance) + "天");
            // The span shrinks only the trailing 天 to 60% size. A distance of -12 renders as 12天,
            // with the number at full size and the unit smaller.
            string.setSpan(new RelativeSizeSpan(0.6f), string.length() - 1, string.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            memoryViewHolder.binding.memoryDistance.setText(string);
        }else if (holder instanceof TopMemoryViewHolder) {
            TopMemoryViewHolder topMemoryViewHolder = (TopMemoryViewHolder) holder;
            topMemoryViewHolder.binding.setMemorialDay(memorialDay);
            MemoryTag currentMemoryTag = MemoryDayHelper.findMemoryTag(context, memorialDay.getType_text());
            topMemoryViewHolder.binding.setMemoryTag(currentMemoryTag);
            // 活动 标签 是否显示
            topMemoryViewHolder.binding.memoryGroupTv.setVisibility(View.GONE);
            // The group label is always hidden here. topLay is hidden before the image load and
            // made visible right after it, so it ends up visible on every bind.
            topMemoryViewHolder.binding.topLay.setVisibility(View.GONE);
                /* 设置图片 与 位置 标签显示*/
            setIconImage(topMemoryViewHolder.binding.topIv, memorialDay, true);
            topMemoryViewHolder.binding.topLay.setVisibility(View.VISIBLE);
    /*显示内容*/
            topMemoryViewHolder.binding.memoryTitleTv.setText(memorialDay.getContent());
            int distance = memorialDay.getDistanceDay();
            // Unlike the plain row, the top card shows a separate today word at zero distance.
            // Positive and negative distances show the same views; only the label set further down
            // reflects the sign.
            if (distance == 0) {
                topMemoryViewHolder.binding.memoryDistanceUnit.setVisibility(View.GONE);
                topMemoryViewHolder.binding.memoryDistanceTodayWord.setVisibility(View.VISIBLE);
                topMemoryViewHolder.binding.memoryDistance.setVisibility(View.GONE);
            } else if (distance > 0) {
                topMemoryViewHolder.binding.memoryDistanceTodayWord.setVisibility(View.GONE);
                topMemoryViewHolder.binding.memoryDistance.setVisibility(View.VISIBLE);
                topMemoryViewHolder.binding.memoryDistanceUnit.setVisibility(View.VISIBLE);
            } else {
                topMemoryViewHolder.binding.memoryDistanceTodayWord.setVisibility(View.GONE);
                topMemoryViewHolder.binding.memoryDistance.setVisibility(View.VISIBLE);
                topMemoryViewHolder.binding.memoryDistanceUnit.setVisibility(View.VISIBLE);
            }
            topMemoryViewHolder.binding.memoryDistance.setText(String.valueOf(Math.abs(distance)));
    /*显示公历或者农历*/
            int nextDayInt = CalendarUtil.getNextDay(Math.abs(distance));
            // The date rules match the plain row: the same repeat and calendar-type choices,
            // written to memoryLunarCalendar whichever calendar is chosen.
            int nextYearInt = CalendarUtil.getYear(nextDayInt);
            int nextMonthInt = CalendarUtil.getMonth(nextDayInt);
            int nextDayOfMonthInt = CalendarUtil.getDay(nextDayInt);
            XxtChineseCalendar nextDayChineseCalendar = new XxtChineseCalendar(nextYearInt, nextMonthInt - 1, nextDayOfMonthInt);
            //  公历时间数值
            int year = CalendarUtil.getYear(memorialDay.getDate_ymd());
            int month = CalendarUtil.getMonth(memorialDay.getDate_ymd());
            int day = CalendarUtil.getDay(memorialDay.getDate_ymd());
            //  农历 对象
            XxtChineseCalendar lunarCalendar = new XxtChineseCalendar(
                    year,month - 1,day);
            if (memorialDay.getRepeat() == 0) {
                // 根据类型 显示当天的 公历 或 农历
                if (memorialDay.getCalendar_type() == 1) {
                    topMemoryViewHolder.binding.memoryLunarCalendar.setText(lunarCalendar.getChineseDateString());
                } else {
                    topMemoryViewHolder.binding.memoryLunarCalendar.setText(CalendarUtil.getBlogDate(memorialDay.getDate_ymd()));
                }
            } else {
                // 根据类型 显示当前的 公历 或者 农历
                if (memorialDay.getCalendar_type() == 1) {
                    topMemoryViewHolder.binding.memoryLunarCalendar.setText(nextDayChineseCalendar.getChineseDateString());
                } else {
                    topMemoryViewHolder.binding.memoryLunarCalendar.setText(CalendarUtil.getBlogDate(nextYearInt, nextMonthInt, nextDayOfMonthInt));
                }
            }
    /*显示距离*/
            if (distance < 0) {
                topMemoryViewHolder.binding.memoryDayAlreadyTv.setText(context.getString(R.string.still));
                topMemoryViewHolder.binding.memoryDayAlreadyTv.setVisibility(View.VISIBLE);
            } else if (distance > 0) {
                topMemoryViewHolder.binding.memoryDayAlreadyTv.setText(context.getString(R.string.already));
                topMemoryViewHolder.binding.memoryDayAlreadyTv.setVisibility(View.VISIBLE);
            } else {
                topMemoryViewHolder.binding.memoryDayAlreadyTv.setText("");
                topMemoryViewHolder.binding.memoryDayAlreadyTv.setVisibility(View.GONE);
            }
            /*周年*/
            if (memorialDay.getRepeat() == 4) {
                // This is the same anniversary rule as the plain row. It overwrites
                // memoryDayAlreadyTv, which has already been hidden at zero distance.
                int dis = Math.abs(nextYearInt - CalendarUtil.getYear(memorialDay.getDate_ymd()));
                if (dis > 0) {
                    boolean birth = false;
                    if (currentMemoryTag != null) {
                        if (currentMemoryTag.getCode().equals("birthday")) {
                            birth = true;
                        }
                    }
                    topMemoryViewHolder.binding.memoryDayAlreadyTv.setText("距" + dis + (birth ? "岁" :"周年") );
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        MemorialDayNode memorialDayNode = getItem(position);
        // The conditional operator binds last, so 1 is returned only when all four tests pass:
        // first position, save_time above 0, not in delete mode and top style enabled. getItem
        // still runs for every position.
        return memorialDayNode.getSave_time() > 0 && position == 0 && !deletedMode &&
                hasTopMemoryStyle ? 1 : 0;
    }

    private void setIconImage(ImageView iconImage, MemorialDayNode memorialDay, boolean isTop) {
        if (memorialDay != null) {
            if(isTop){
                MemoryDayHelper.loadMemoryImage(iconImage, memorialDay);
            }else{
                // An empty or unrecognised type_text leaves the index at 0, so the first tag icon
                // is the fallback.
                int typeIconRes = 0;
                if(!TextUtils.isEmpty(memorialDay.getType_text())){
                    int index = tagNames.indexOf(memorialDay.getType_text());
                    if(index >= 0){
                        typeIconRes = index;
                    }
                }
                iconImage.setImageResource(tagIcons[typeIconRes]);
            }
        }
    }

    /**
     * 置顶纪念日的布局
     */
    final class TopMemoryViewHolder extends RecyclerView.ViewHolder {

        ItemMemoryTopBinding binding;

        public TopMemoryViewHolder(ItemMemoryTopBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * 列表布局
     */
    final class MemoryViewHolder extends RecyclerView.ViewHolder {

        ItemMemoryBinding binding;

        public MemoryViewHolder(ItemMemoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public boolean isDeletedMode() {
        return deletedMode;
    }

    public void setDeletedMode(boolean deletedMode) {
        // This only stores the flag. The checkbox, the selection display and whether position 0
        // uses the top layout change when rows are next bound.
        this.deletedMode = deletedMode;
    }

    public SparseArray<MemorialDayNode> getSelectedSparseArray() {
        // Returns the live map, so changes made by callers show up on the next bind; keys are
        // adapter positions.
        return selectedSparseArray;
    }

    public void setSelectedSparseArray(SparseArray<MemorialDayNode> items) {
        // Replaces the map reference outright. The new map must also be keyed by adapter position
        // for the checkbox state to line up.
        this.selectedSparseArray = items;
    }

    public boolean isHasTopMemoryStyle() {
        return hasTopMemoryStyle;
    }

    public void setHasTopMemoryStyle(boolean hasTopMemoryStyle) {
        // Turning this off makes getItemViewType return 0 for every position, so the first row
        // uses the plain layout.
        this.hasTopMemoryStyle = hasTopMemoryStyle;
    }
}
