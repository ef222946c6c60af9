/*
 * Shows the first plans of a UnionPlanNode as up to three rows on a home-screen card, plus a
 * "more" row. setPlanNode stores the union node, and updateView hides or shows the rows by list
 * size and fills text, date and a done or open icon. The same stored list is read by onClick and
 * setComplete, with list indexes 0, 1 and 2 mapped to rows 1, 2 and 3. Tapping a row opens
 * AddPlanScreen for that plan, and tapping "more" opens ShowPlanScreen. Tapping a status icon
 * flips that plan's completion, saves it through PlanStorage and, when the save succeeds, posts an
 * RxBus event.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PlanStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.AddPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.ShowPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.UnionPlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class HomePlanView extends RelativeLayout implements View.OnClickListener {

    public LinearLayout mHomePlanContentLay;
    public TextView mHomePlanContent1, mHomePlanContent2, mHomePlanContent3, home_title;
    public TextView mHomePlanDate1, mHomePlanDate2, mHomePlanDate3;
    private ImageView arrowDown;
    public View view;
    private Context context;
    private UnionPlanNode unionPlanNode;
    /**
     * Rows 1 to 3 show list items 0 to 2; planMoreLay is only shown or hidden, while its child
     * homePlanMore receives the clicks.
     */
    private RelativeLayout planLay1, planLay2, planLay3, planMoreLay;
    private ImageView planStatus1, planStatus2, planStatus3;
    private int halfScreenHeight;
    private int ignorePosition;
    private int viewType = 0;
    /**
     * Created once in initView and used by setComplete to save a toggled plan.
     */
    private PlanStorage planStorage;
    private String logTag = "HomePlanView";

    public HomePlanView(Context context) {
        this(context, null);
    }

    public HomePlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * A null node is ignored, and the previous rows, list and viewType stay in place.
     */
    public void setPlanNode(UnionPlanNode unionPlanNode, int viewType, int position) {
        if (unionPlanNode != null) {
            this.ignorePosition = position;
            this.viewType = viewType;
            this.unionPlanNode = unionPlanNode;
            updateView();
        }
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.home_plan_view, this);
        mHomePlanContentLay = (LinearLayout) this.findViewById(R.id.homePlanContentLay);
        mHomePlanContentLay.setOnClickListener(this);

        planLay1 = (RelativeLayout) findViewById(R.id.homePlanLay1);
        planLay1.setOnClickListener(this);
        mHomePlanContent1 = (TextView) findViewById(R.id.homePlanContent1);
        mHomePlanDate1 = (TextView) findViewById(R.id.homePlanDate1);
        // The first status icon's id has no number suffix, and onClick maps that id to index 0.
        planStatus1 = (ImageView) findViewById(R.id.homePlanStatus);
        planStatus1.setOnClickListener(this);

        planLay2 = (RelativeLayout) findViewById(R.id.homePlanLay2);
        planLay2.setOnClickListener(this);
        mHomePlanContent2 = (TextView) findViewById(R.id.homePlanContent2);
        mHomePlanDate2 = (TextView) findViewById(R.id.homePlanDate2);
        planStatus2 = (ImageView) findViewById(R.id.homePlanStatus2);
        planStatus2.setOnClickListener(this);

        planLay3 = (RelativeLayout) findViewById(R.id.homePlanLay3);
        planLay3.setOnClickListener(this);
        mHomePlanContent3 = (TextView) findViewById(R.id.homePlanContent3);
        mHomePlanDate3 = (TextView) findViewById(R.id.homePlanDate3);
        planStatus3 = (ImageView) findViewById(R.id.homePlanStatus3);
        planStatus3.setOnClickListener(this);
        // The third row's text has its own listener, and onClick sends it to the same case as the
        // third row.
        mHomePlanContent3.setOnClickListener(this);

        planMoreLay = (RelativeLayout) findViewById(R.id.homePlanMoreLay);
        findViewById(R.id.homePlanMore).setOnClickListener(this);
        home_title = (TextView) findViewById(R.id.home_title);

        arrowDown = (ImageView) findViewById(R.id.home_item_arrow_down);
        arrowDown.setOnClickListener(this);

        planStorage = new PlanStorage(context);
    }

    private void updateView() {
        // Start time for the elapsed-time logs at checkpoints 2 to 4, each of which logs the
        // difference from this value.
        long s1 = System.currentTimeMillis();
        LogUtil.d(logTag, "CalendarUtil.getSecond()->1=" + s1);
        halfScreenHeight = ScreenUtils.getScreenHeight(context) / 2;
        home_title.setText(context.getString(R.string.ui_title_plan));
        // An empty or missing list hides the rows and returns before the arrow is updated.
        if (unionPlanNode.getList() == null || unionPlanNode.getList().size() == 0) {
            planLay1.setVisibility(View.GONE);
            planLay2.setVisibility(View.GONE);
            planLay3.setVisibility(View.GONE);
            planMoreLay.setVisibility(View.GONE);
            return;
        }
        // Row 1 is shown for any non-empty list; the other rows depend on the size switch below.
        planLay1.setVisibility(View.VISIBLE);

        if (1 == viewType) {
            arrowDown.setVisibility(View.GONE);
        } else {
            arrowDown.setVisibility(View.VISIBLE);
        }
        int size = unionPlanNode.getList().size();
        // Each element is cast to PlanNode, so a list holding another type throws
        // ClassCastException here.
        PlanNode planNode_1 = (PlanNode) unionPlanNode.getList().get(0);
        PlanNode planNode_2 = null;
        PlanNode planNode_3 = null;
        // Size 1 shows one row, 2 shows two, and 3 shows three, all without "more". Any other size
        // falls to default, which changes no visibility and leaves planNode_2 and planNode_3 null,
        // so only row 1 is filled.
        switch (size) {
            case 1:
                planLay2.setVisibility(View.GONE);
                planLay3.setVisibility(View.GONE);
                planMoreLay.setVisibility(View.GONE);
                break;
            case 2:
                planNode_2 = (PlanNode) unionPlanNode.getList().get(1);
                planLay2.setVisibility(View.VISIBLE);
                planLay3.setVisibility(View.GONE);
                planMoreLay.setVisibility(View.GONE);
                break;
            case 3:
                planNode_2 = (PlanNode) unionPlanNode.getList().get(1);
                planNode_3 = (PlanNode) unionPlanNode.getList().get(2);
                planLay2.setVisibility(View.VISIBLE);
                planLay3.setVisibility(View.VISIBLE);
                planMoreLay.setVisibility(View.GONE);
                break;
            // With four items, three rows are filled and the "more" row appears; the fourth item
            // itself is not displayed.
            case 4:
                planNode_2 = (PlanNode) unionPlanNode.getList().get(1);
                planNode_3 = (PlanNode) unionPlanNode.getList().get(2);
                planLay2.setVisibility(View.VISIBLE);
                planLay3.setVisibility(View.VISIBLE);
                planMoreLay.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


        LogUtil.d(logTag, "CalendarUtil.getSecond()->2=" + (System.currentTimeMillis() - s1));

        // An element can be null, in which case its row is shown but keeps its earlier text and
        // icon.
        if (planNode_1 != null) {
            String text = planNode_1.getContent();
            int complete = planNode_1.getComplete_type();
            LogUtil.d(" planHolder time= ", planNode_1.getRemind_time());
            // CalendarUtil.getDate formats the plan's date_ymd for display in the row.
            String date = CalendarUtil.getDate(context, planNode_1.getDate_ymd());
            // complete_type 1 shows the done icon, and every other value shows the open-status
            // icon; setComplete uses the same mapping.
            if (complete == 1) {
                planStatus1.setImageResource(R.mipmap.home_plan_done);
            } else {
                planStatus1.setImageResource(R.mipmap.home_plan_status);
            }
            mHomePlanContent1.setText(text);
            mHomePlanDate1.setText(date);
        }

        LogUtil.d(logTag, "CalendarUtil.getSecond()->3=" + (System.currentTimeMillis() - s1));

        if (planNode_2 != null) {
            String text = planNode_2.getContent();
            int complete = planNode_2.getComplete_type();
            LogUtil.d(" planHolder time= ", planNode_2.getRemind_time());
            String date = CalendarUtil.getDate(context, planNode_2.getDate_ymd());
            if (complete == 1) {
                planStatus2.setImageResource(R.mipmap.home_plan_done);
            } else {
                planStatus2.setImageResource(R.mipmap.home_plan_status);
            }
            mHomePlanContent2.setText(text);
            mHomePlanDate2.setText(date);
        }

        LogUtil.d(logTag, "CalendarUtil.getSecond()->4=" + (System.currentTimeMillis() - s1));
        if (planNode_3 != null) {
            String text = planNode_3.getContent();
            int complete = planNode_3.getComplete_type();
            String date = CalendarUtil.getDate(context, planNode_3.getDate_ymd());
            LogUtil.d(" planHolder time= ", planNode_3.getRemind_time());
            if (complete == 1) {
                planStatus3.setImageResource(R.mipmap.home_plan_done);
            } else {
                planStatus3.setImageResource(R.mipmap.home_plan_status);
            }
            mHomePlanContent3.setText(text);
            mHomePlanDate3.setText(date);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homePlanLay1:
                Intent intent = new Intent();
                intent.setClass(context, AddPlanScreen.class);
                // Row taps read the list by fixed index; hidden rows receive no clicks, so a tap
                // only reaches a row that was bound from an existing element.
                intent.putExtra("object", (Serializable) unionPlanNode.getList().get(0));
                // Plans open the editor with start_type 2, while the note card uses 1.
                intent.putExtra("start_type", 2);
                context.startActivity(intent);
                break;
            case R.id.homePlanLay2:
                Intent intent2 = new Intent();
                intent2.setClass(context, AddPlanScreen.class);
                intent2.putExtra("object", (Serializable) unionPlanNode.getList().get(1));
                intent2.putExtra("start_type", 2);
                context.startActivity(intent2);
                break;
            case R.id.homePlanContent3:
            case R.id.homePlanLay3:
                Intent intent3 = new Intent();
                intent3.setClass(context, AddPlanScreen.class);
                intent3.putExtra("object", (Serializable) unionPlanNode.getList().get(2));
                intent3.putExtra("start_type", 2);
                context.startActivity(intent3);
                break;
            // The three status icons pass indexes 0, 1 and 2 to setComplete, matching rows 1 to 3.
            case R.id.homePlanStatus:
                setComplete(0);
                break;
            case R.id.homePlanStatus2:
                setComplete(1);
                break;
            case R.id.homePlanStatus3:
                setComplete(2);
                break;
            case R.id.homePlanMore:
                PinkClickEvent.onEvent(context, getResources().getString(R.string.home_basket_schedule_content_btn));
                Intent intent4 = new Intent();
                intent4.setClass(context, ShowPlanScreen.class);
                context.startActivity(intent4);
                break;
            case R.id.home_item_arrow_down:
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                if (location[1] > halfScreenHeight) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flips a plan's completion: 0 becomes 1 with the done icon, and any other value becomes 0
     * with the open icon. For example, a plan with complete_type 1 becomes 0 and its row shows
     * home_plan_status. The node and the icon change before saving, so they stay changed even if
     * the save reports false.
     */
    public void setComplete(int position) {
        PlanNode planNode = (PlanNode) unionPlanNode.getList().get(position);
        LogUtil.d(logTag, "planNode.getComplete_type()->=" + planNode.getComplete_type());
        if (planNode.getComplete_type() == 0) {
            planNode.setComplete_type(1);
            switch (position) {
                case 0:
                    planStatus1.setImageResource(R.mipmap.home_plan_done);
                    break;
                case 1:
                    planStatus2.setImageResource(R.mipmap.home_plan_done);
                    break;
                case 2:
                    planStatus3.setImageResource(R.mipmap.home_plan_done);
                    break;
            }
        } else {
            planNode.setComplete_type(0);
            switch (position) {
                case 0:
                    planStatus1.setImageResource(R.mipmap.home_plan_status);
                    break;
                case 1:
                    planStatus2.setImageResource(R.mipmap.home_plan_status);
                    break;
                case 2:
                    planStatus3.setImageResource(R.mipmap.home_plan_status);
                    break;
            }
        }

        // The RxBus event with code 20044 is sent only when synchronousUpdate returns true.
        if (planStorage.synchronousUpdate(planNode)) {
            RxBus.getDefault().send(new RxBusEvent(20044));
        }
    }


}
