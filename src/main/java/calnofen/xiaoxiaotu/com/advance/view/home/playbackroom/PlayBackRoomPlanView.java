/*
 * Shows up to three plan rows and a "more" entry in a home card and opens the matching screen on
 * tap. initViews inflates the layout and wires clicks on the three rows, the third row's content
 * text and the more button. setPlanNode stores a non-null UnionPlanNode, and bindData shows one
 * row per list entry, showing the more entry only when the list has exactly four items. onClick
 * reads the list again by row position, so it relies on the node bound last.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.playbackroom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.AddPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.ShowPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.UnionPlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;

/**
 * 首页记忆室-计划
 * 
 */
public class PlayBackRoomPlanView extends RelativeLayout implements View.OnClickListener {
    /**
     * Last bound node; bindData fills rows from its list and onClick indexes into the same list.
     */
    private UnionPlanNode planNode;

    private RelativeLayout planLay1;
    private TextView planContent1;
    private TextView planDate1;
    private ImageView planStatus1;

    private RelativeLayout planLay2;
    private TextView planContent2;
    private TextView planDate2;
    private ImageView planStatus2;

    private RelativeLayout planLay3;
    private TextView planContent3;
    private TextView planDate3;
    private ImageView planStatus3;

    private RelativeLayout planMoreLay;
    private Context context;

    public PlayBackRoomPlanView(Context context) {
        this(context, null);
    }

    public PlayBackRoomPlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackRoomPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setPlanNode(UnionPlanNode node) {
        if (node != null) {
            this.planNode = node;
            bindData();
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.playback_room_plan_view, this);

        planLay1 = (RelativeLayout) findViewById(R.id.homePlanLay1);
        planLay1.setOnClickListener(this);
        planContent1 = (TextView) findViewById(R.id.homePlanContent1);
        planDate1 = (TextView) findViewById(R.id.homePlanDate1);
        // The first row's status view uses the id homePlanStatus, without the number suffix the
        // other rows use.
        planStatus1 = (ImageView) findViewById(R.id.homePlanStatus);

        planLay2 = (RelativeLayout) findViewById(R.id.homePlanLay2);
        planLay2.setOnClickListener(this);
        planContent2 = (TextView) findViewById(R.id.homePlanContent2);
        planDate2 = (TextView) findViewById(R.id.homePlanDate2);
        planStatus2 = (ImageView) findViewById(R.id.homePlanStatus2);

        planLay3 = (RelativeLayout) findViewById(R.id.homePlanLay3);
        planLay3.setOnClickListener(this);
        planContent3 = (TextView) findViewById(R.id.homePlanContent3);
        planDate3 = (TextView) findViewById(R.id.homePlanDate3);
        planStatus3 = (ImageView) findViewById(R.id.homePlanStatus3);
        // This text gets its own listener, so a tap on it reaches onClick under its own id rather
        // than as a tap on planLay3.
        planContent3.setOnClickListener(this);

        planMoreLay = (RelativeLayout) findViewById(R.id.homePlanMoreLay);
        findViewById(R.id.homePlanMore).setOnClickListener(this);
    }

    private void bindData() {
        // An empty or null list hides the rows and returns.
        if (planNode.getList() == null || planNode.getList().size() == 0) {
            planLay1.setVisibility(View.GONE);
            planLay2.setVisibility(View.GONE);
            planLay3.setVisibility(View.GONE);
            planMoreLay.setVisibility(View.GONE);
            return;
        }
        // The list has at least one entry here, so the first row is always shown.
        planLay1.setVisibility(View.VISIBLE);
        int planCount = planNode.getList().size();
        PlanNode planNode1 = (PlanNode) planNode.getList().get(0);
        PlanNode planNode2 = null;
        PlanNode planNode3 = null;
        // Visibility by count: 1 shows row 1, 2 adds row 2, 3 adds row 3, and 4 shows the three
        // rows plus the more entry; the fourth item itself is never rendered.
        switch (planCount) {
        case 1:
            planLay2.setVisibility(View.GONE);
            planLay3.setVisibility(View.GONE);
            planMoreLay.setVisibility(View.GONE);
            break;
        case 2:
            planNode2 = (PlanNode) planNode.getList().get(1);
            planLay2.setVisibility(View.VISIBLE);
            planLay3.setVisibility(View.GONE);
            planMoreLay.setVisibility(View.GONE);
            break;
        case 3:
            planNode2 = (PlanNode) planNode.getList().get(1);
            planNode3 = (PlanNode) planNode.getList().get(2);
            planLay2.setVisibility(View.VISIBLE);
            planLay3.setVisibility(View.VISIBLE);
            planMoreLay.setVisibility(View.GONE);
            break;
        case 4:
            planNode2 = (PlanNode) planNode.getList().get(1);
            planNode3 = (PlanNode) planNode.getList().get(2);
            planLay2.setVisibility(View.VISIBLE);
            planLay3.setVisibility(View.VISIBLE);
            planMoreLay.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }

        // A complete_type of 1 shows the done icon and any other value shows the pending icon. The
        // date text comes from CalendarUtil.getDate on the plan's ymd date.
        if (planNode1 != null) {
            String planContent = planNode1.getContent();
            int planStatus = planNode1.getComplete_type();
            String date = CalendarUtil.getDate(context, planNode1.getDate_ymd());
            if (planStatus == 1) {
                planStatus1.setImageResource(R.mipmap.home_plan_done);
            } else {
                planStatus1.setImageResource(R.mipmap.home_plan_status);
            }
            planContent1.setText(planContent);
            planDate1.setText(date);
        }

        // Same binding as the first row, skipped when the count left this node null.
        if (planNode2 != null) {
            String planContent = planNode2.getContent();
            int planStatus = planNode2.getComplete_type();
            String date = CalendarUtil.getDate(context, planNode2.getDate_ymd());

            if (planStatus == 1) {
                planStatus2.setImageResource(R.mipmap.home_plan_done);
            } else {
                planStatus2.setImageResource(R.mipmap.home_plan_status);
            }
            planContent2.setText(planContent);
            planDate2.setText(date);
        }

        // Same binding again for the third row, reached only for counts 3 and 4.
        if (planNode3 != null) {
            String planContent = planNode3.getContent();
            int planStatus = planNode3.getComplete_type();
            String date = CalendarUtil.getDate(context, planNode3.getDate_ymd());
            if (planStatus == 1) {
                planStatus3.setImageResource(R.mipmap.home_plan_done);
            } else {
                planStatus3.setImageResource(R.mipmap.home_plan_status);
            }
            planContent3.setText(planContent);
            planDate3.setText(date);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.homePlanLay1:
            Intent intent1 = new Intent();
            intent1.setClass(context, AddPlanScreen.class);
            // Each row casts its list item to Serializable for the "object" extra and passes
            // start_type 2 to AddPlanScreen.
            intent1.putExtra("object", (Serializable) planNode.getList().get(0));
            intent1.putExtra("start_type", 2);
            context.startActivity(intent1);
            break;
        case R.id.homePlanLay2:
            Intent intent2 = new Intent();
            intent2.setClass(context, AddPlanScreen.class);
            intent2.putExtra("object", (Serializable) planNode.getList().get(1));
            intent2.putExtra("start_type", 2);
            context.startActivity(intent2);
            break;
        // planContent3 also sends clicks here and opens the same plan as its row.
        case R.id.homePlanContent3:
        case R.id.homePlanLay3:
            Intent intent3 = new Intent();
            intent3.setClass(context, AddPlanScreen.class);
            intent3.putExtra("object", (Serializable) planNode.getList().get(2));
            intent3.putExtra("start_type", 2);
            context.startActivity(intent3);
            break;
        case R.id.homePlanMore:
            // The more entry logs a click event and opens ShowPlanScreen without extras.
            PinkClickEvent.onEvent(context, "home_item_plan");
            Intent intent_plan = new Intent();
            intent_plan.setClass(context, ShowPlanScreen.class);
            context.startActivity(intent_plan);
            break;
        default:
            break;
        }
    }
}
