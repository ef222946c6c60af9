/*
 * A home-screen card that inflates home_memory_view into itself and shows one MemorialDayNode: a
 * heading, the node's content, a date line, and a day count with a prefix or a "today" label. The
 * constructors build and wire the child views once, and setMemorialDayNode then fills them through
 * refreshView. A tap on the card body opens MemoryShowActivity with the current node. The arrow
 * reads its own screen position against halfScreenHeight, which refreshView computes.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryShowActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;

public class HomeMemoryView extends RelativeLayout implements View.OnClickListener{
    private Context context;
    public View view;

    public TextView tvTitle;//纪念日的title
    //纪念日的item
    public RelativeLayout homeMemoryLay;
    public TextView mHomeMemoryTitleTv;
    public TextView mHomeDateTv;//纪念日时间
    private TextView distanceDayTv;//距离纪念日的天数
    private TextView expireTv;//还有/已经
    private TextView memoryTodayTv;//今天

    private MemorialDayNode memorialDayNode;
    private ImageView arrowDownIv;

    /**
     * 1 hides the arrow; any other value shows it. refreshView reads this on every call.
     */
    private int displayMode = 0;//为1时隐藏下拉箭头
    private int sortOrder;
    /**
     * Set only inside refreshView, and only when a node is present. onClick compares the arrow's
     * on-screen y against it.
     */
    private int halfScreenHeight;

    public HomeMemoryView(Context context) {
        this(context, null);
    }

    public HomeMemoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so the child views exist and have listeners before any setter
     * runs.
     */
    public HomeMemoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }
    /**
     *
     * @param displayType ：为1时隐藏下拉箭头
     */
    public void setMemorialDayNode(MemorialDayNode memorialDayNode, int displayType, int sortOrder) {
        this.memorialDayNode = memorialDayNode;
        this.displayMode = displayType;
        refreshView();
        this.sortOrder = sortOrder;
    }


    /**
     * The arrow's visibility is updated on every call. When the node is null, the text views keep
     * whatever they showed before.
     */
    private void refreshView(){
        if(1 == displayMode){
            arrowDownIv.setVisibility(View.GONE);
        }else{
            arrowDownIv.setVisibility(View.VISIBLE);
        }

        if (memorialDayNode != null){
            this.halfScreenHeight = ScreenUtils.getScreenHeight(this.context) / 2;
            tvTitle.setText(context.getString(R.string.ui_title_memory));
            mHomeMemoryTitleTv.setText(this.memorialDayNode.getContent());

            // The sign of distanceDay picks the layout below: zero shows the "today" label, a
            // negative value uses R.string.still, and a positive value uses R.string.already.
            int distanceDay = MemoryDayHelper.getDistanceDay(memorialDayNode, false);
            // Only the magnitude is passed, so distances of -5 and 5 give the same dataYmd.
            int dataYmd = CalendarUtil.getNextDay(Math.abs(distanceDay));
            int year = CalendarUtil.getYear(dataYmd);
            int month = CalendarUtil.getMonth(dataYmd);
            int date = CalendarUtil.getDay(dataYmd);
            // The month is passed minus one here, while getBlogDate below receives it unadjusted.
            XxtChineseCalendar nowChineseCal = new XxtChineseCalendar(year, month-1, date);

            // 设置日期
            XxtChineseCalendar memoryDayChineseCal = new XxtChineseCalendar(
                    CalendarUtil.getYear(memorialDayNode.getDate_ymd()),
                    CalendarUtil.getMonth(memorialDayNode.getDate_ymd())-1,
                    CalendarUtil.getDay(memorialDayNode.getDate_ymd()));

            // A repeat value of 0 shows the node's own stored date. Any other value shows the
            // computed dataYmd. In both branches, calendar_type 1 selects the Chinese calendar
            // string.
            if(memorialDayNode.getRepeat() == 0){
                if(memorialDayNode.getCalendar_type() == 1)
                    mHomeDateTv.setText(memoryDayChineseCal.getChineseDateString());
                else
                    mHomeDateTv.setText(CalendarUtil.getDate(context, memorialDayNode.getDate_ymd()));
            }else{
                if(memorialDayNode.getCalendar_type() == 1)
                    mHomeDateTv.setText(nowChineseCal.getChineseDateString());
                else
                    mHomeDateTv.setText(CalendarUtil.getBlogDate(year, month, date));
            }

            // On day zero the prefix is made INVISIBLE rather than GONE, so it still takes up its
            // space in the layout, while the count is removed entirely.
            if(distanceDay == 0){
                memoryTodayTv.setVisibility(View.VISIBLE);
                expireTv.setVisibility(View.INVISIBLE);
                distanceDayTv.setVisibility(View.GONE);
            }else{
                memoryTodayTv.setVisibility(View.GONE);
                expireTv.setVisibility(View.VISIBLE);
                distanceDayTv.setVisibility(View.VISIBLE);
            }

            String beyondDay = "";
            if(distanceDay < 0){
                beyondDay = getContext().getString(R.string.still);
            }else if(distanceDay > 0){
                beyondDay = getContext().getString(R.string.already);
            }
            // For example, a distanceDay of -12 gives "12天", and only the final character is drawn
            // at 70% size.
            SpannableString ss = new SpannableString(Math.abs(distanceDay) + "天" );
            ss.setSpan(new RelativeSizeSpan(0.7f), ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            distanceDayTv.setText(ss);

            SpannableString ss1 = new SpannableString(beyondDay);
            // The whole prefix is shrunk to 70%. When distanceDay is 0 the prefix is empty and
            // expireTv is already invisible.
            ss1.setSpan(new RelativeSizeSpan(0.7f), 0, ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            expireTv.setText(ss1);
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as children of this view, which is
        // why the later findViewById calls on this find the inner views.
        this.view = inflater.inflate(R.layout.home_memory_view, this);

        distanceDayTv = (TextView) findViewById(R.id.homeMemoryDistancesDay);
        expireTv = (TextView) findViewById(R.id.homeMemoryDayExpire);
        mHomeMemoryTitleTv = (TextView) findViewById(R.id.homeMemoryTitleTv);
        mHomeDateTv = (TextView) findViewById(R.id.homeDateTv);
        memoryTodayTv = (TextView) findViewById(R.id.memoryToday);

        tvTitle = (TextView) this.view.findViewById(R.id.home_title);
        this.arrowDownIv = (ImageView) this.view.findViewById(R.id.home_item_arrow_down);
        this.arrowDownIv.setOnClickListener(this);

        homeMemoryLay = (RelativeLayout) findViewById(R.id.homeMemoryLay);
        homeMemoryLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the card logs "home_item_memory" and starts MemoryShowActivity. It passes a
        // one-element list holding the node under "object", with start_type 1.
        switch (v.getId()){
            case R.id.homeMemoryLay:
                PinkClickEvent.onEvent(context, "home_item_memory");
                Intent intent = new Intent();
                intent.setClass(context, MemoryShowActivity.class);
                ArrayList<Object> items = new ArrayList<Object>();
                items.add(this.memorialDayNode);
                intent.putExtra("object", items);
                intent.putExtra("start_type", 1);
                context.startActivity(intent);
                break;
            case R.id.home_item_arrow_down:
                // getLocationOnScreen fills the array with x then y, so location[1] is the arrow's
                // vertical screen position.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                if(location[1] > this.halfScreenHeight){
                }
                break;
        }
    }
}
