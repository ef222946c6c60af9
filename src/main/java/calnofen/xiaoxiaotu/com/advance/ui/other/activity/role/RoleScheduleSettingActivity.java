/*
 * Lets the user view a default daily schedule for a role in one of three layouts and saves it onto
 * that role. onCreate finds the views (initView), reads the role and the layout type from the
 * intent (initIntent), then parses the matching schedule and settings JSON, shows only that layout
 * and pushes each time block down by its event time (initViewData). The parsed entries are also
 * indexed by event in schedulesByEvent. Tapping the OK view sorts those entries by time, derives
 * the settings' from/to times from them, stores both on the role and hands it to RoleManager,
 * whose callback broadcasts the role over RxBus and closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.role;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSchedulesNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class RoleScheduleSettingActivity extends BaseActivity implements View.OnClickListener
{
    private RoleNode       roleNode;
    private LinearLayout   studentLayout;
    private RoleTimeView   getUpStudentView;
    private RoleTimeView   lunchRestStudentView;
    private RoleTimeView   sleepStudentView;
    private RoleTimeView   amClassStudentView;
    private RoleTimeView   pmClassStudentView;
    private RoleTimeView   dismissClassStudentView;
    private RoleTimeView   getUpWorkView;
    private RoleTimeView   sleepWorkView;
    private RoleTimeView   lunchRestWorkView;
    private RoleTimeView   pmWorkView;
    private RoleTimeView   amWorkView;
    private RoleTimeView   dismissWorkView;
    private RoleTimeView   getUpFreeView;
    private RoleTimeView   sleepFreeView;
    private RoleTimeView   lunchFreeView;
    private RoleTimeView   dinnerFreeView;
    /**
     * Selects both the layout and the JSON: 1 is the student set, 2 the work set and 3 the
     * free-style set. Any other value shows the student set, and setRoleSettingNode then builds
     * paired ranges as it does for 1 and 2.
     */
    private int            scheduleType           = 1;
    private LinearLayout   workLayout;
    /**
     * Filled by measureViewHeight; only the student branch of initViewData logs it.
     */
    private int            viewHeight             = 0;
    private TextView       measureTextView;
    /**
     * Pixels of top margin per unit of distanceBetween in placeTimeBlock. The fixed 240 and 360
     * pixel spacer heights in the init methods line up with the blocks only while this stays 2.
     */
    private double         pointDistance          = 2;
    private LinearLayout   freeLayout;

    /**
     * Entry i is placed on view i of the chosen time-view list, so the JSON entries must come in
     * the same order as the views were added.
     */
    private ArrayList<RoleSchedulesNode> schedulesList    = new ArrayList<RoleSchedulesNode>();
    private ArrayList<RoleSettingNode>   settingsList     = new ArrayList<RoleSettingNode>();
    /**
     * Holds one entry per event, plus a second, later entry for a repeated event under the key
     * event+"pm". Its values, not schedulesList, are what the OK button saves.
     */
    private HashMap<String, RoleSchedulesNode> schedulesByEvent = new HashMap<String, RoleSchedulesNode>();
    /**
     * Each list is filled in display order (get up first, sleep last) so that it matches
     * schedulesList index by index.
     */
    private ArrayList<RoleTimeView> studentTimeViews = new ArrayList<RoleTimeView>();
    private ArrayList<RoleTimeView> workTimeViews    = new ArrayList<RoleTimeView>();
    private ArrayList<RoleTimeView> freeTimeViews    = new ArrayList<RoleTimeView>();

        private  int pendingState;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_schedule_setting);
        initView();
        initIntent();
        initViewData();
    }

    /**
     * Measuring with UNSPECIFIED specs gives the layout's natural height even before the first
     * layout pass has run.
     */
    private void measureViewHeight(View mSelect_schedule_lay_student)
    {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mSelect_schedule_lay_student.measure(widthSpec, heightSpec);
        viewHeight = mSelect_schedule_lay_student.getMeasuredHeight();
    }

    /**
     * Set in initStudentViews and read by initWorkViews and initFreeViews, so the student views
     * must be initialised first, as initView does.
     */
    private int timeViewHeight = 0;

    private void initStudentViews()
    {
        studentLayout = (LinearLayout) findViewById(R.id.select_schedule_lay_student);

        getUpStudentView = (RoleTimeView) findViewById(R.id.time_get_up_lay_student);
        lunchRestStudentView = (RoleTimeView) findViewById(R.id.time_lunch_rest_lay_student);
        sleepStudentView = (RoleTimeView) findViewById(R.id.time_sleep_lay_student);
        amClassStudentView = (RoleTimeView) findViewById(R.id.time_take_class_am_lay_student);
        pmClassStudentView = (RoleTimeView) findViewById(R.id.time_take_class_fm_lay_student);
        dismissClassStudentView = (RoleTimeView) findViewById(R.id.time_dismiss_class_lay_student);
        studentTimeViews.add(getUpStudentView);
        studentTimeViews.add(amClassStudentView);
        studentTimeViews.add(lunchRestStudentView);
        studentTimeViews.add(pmClassStudentView);
        studentTimeViews.add(dismissClassStudentView);
        studentTimeViews.add(sleepStudentView);

        // One time block's natural height, measured now, later centres the first and last spacers
        // on the blocks.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        getUpStudentView.measure(heightSpec, widthSpec);
        timeViewHeight = getUpStudentView.getMeasuredHeight();

        View view = findViewById(R.id.view);
        View view1 = findViewById(R.id.view1);
        View view2 = findViewById(R.id.view2);
        View view3 = findViewById(R.id.view3);
        View view4 = findViewById(R.id.view4);
        View view5 = findViewById(R.id.view5);
        View view6 = findViewById(R.id.view6);
        View view7 = findViewById(R.id.view7);
        View view8 = findViewById(R.id.view8);

        // measureTextView is measured once here and reused by the work and free init methods;
        // calling them before this line would dereference null.
        measureTextView = (TextView) findViewById(R.id.tv1);
        widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measureTextView.measure(heightSpec, widthSpec);
        int measureHeight = measureTextView.getMeasuredHeight();
        // The top spacer is half a block's height minus half the label's height, so the first
        // label's centre sits at half a block's height.
        XxtBitmapUtil.setViewHeight(view, (int) (timeViewHeight / 2f) - (int) (measureHeight / 2f));
        // Each spacer subtracts the label height so that label plus spacer spans 240 or 360
        // pixels. For example, with measureHeight 40 the spacer is 320, and 320 + 40 = 360, which
        // at pointDistance 2 is 180 units of distanceBetween.
        XxtBitmapUtil.setViewHeight(view1, 240 - measureHeight);
        XxtBitmapUtil.setViewHeight(view2, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view3, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view4, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view5, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view6, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view7, 360 - measureHeight);
        // The last spacer takes off two label heights and adds half a block. With measureHeight 40
        // and timeViewHeight 100 it is 240 - 80 + 50 = 210.
        XxtBitmapUtil.setViewHeight(view8, 240 - (int) (measureHeight * 2f) + (int) (timeViewHeight / 2f));
    }

    private void initWorkViews()
    {
        workLayout = (LinearLayout) findViewById(R.id.select_schedule_lay_work);
        getUpWorkView = (RoleTimeView) findViewById(R.id.time_get_up_lay_work);
        lunchRestWorkView = (RoleTimeView) findViewById(R.id.time_lunch_rest_lay_work);
        sleepWorkView = (RoleTimeView) findViewById(R.id.time_sleep_lay_work);
        amWorkView = (RoleTimeView) findViewById(R.id.time_take_work_am_lay);
        pmWorkView = (RoleTimeView) findViewById(R.id.time_take_work_pm_lay);
        dismissWorkView = (RoleTimeView) findViewById(R.id.time_dismiss_class_lay_work);
        workTimeViews.add(getUpWorkView);
        workTimeViews.add(amWorkView);
        workTimeViews.add(lunchRestWorkView);
        workTimeViews.add(pmWorkView);
        workTimeViews.add(dismissWorkView);
        workTimeViews.add(sleepWorkView);

        View view = findViewById(R.id.time_work_view);
        View view1 = findViewById(R.id.time_work_view1);
        View view2 = findViewById(R.id.time_work_view2);
        View view3 = findViewById(R.id.time_work_view3);
        View view4 = findViewById(R.id.time_work_view4);
        View view5 = findViewById(R.id.time_work_view5);
        View view6 = findViewById(R.id.time_work_view6);
        View view7 = findViewById(R.id.time_work_view7);
        View view8 = findViewById(R.id.time_work_view8);

        // This uses the label height already measured in initStudentViews rather than measuring
        // again.
        int measureHeight = measureTextView.getMeasuredHeight();
        XxtBitmapUtil.setViewHeight(view, (int) (timeViewHeight / 2f) - (int) (measureHeight / 2f));
        XxtBitmapUtil.setViewHeight(view1, 240 - measureHeight);
        XxtBitmapUtil.setViewHeight(view2, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view3, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view4, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view5, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view6, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view7, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view8, 240 - (int) (measureHeight * 2f) + (int) (timeViewHeight / 2f));
    }

    private void initFreeViews()
    {
        freeLayout = (LinearLayout) findViewById(R.id.select_schedule_lay_student_free);
        getUpFreeView = (RoleTimeView) findViewById(R.id.time_get_up_lay_free);
        sleepFreeView = (RoleTimeView) findViewById(R.id.time_sleep_lay_free);
        lunchFreeView = (RoleTimeView) findViewById(R.id.time_lunch_lay_free);
        dinnerFreeView = (RoleTimeView) findViewById(R.id.time_dinner_lay_free);
        freeTimeViews.add(getUpFreeView);
        freeTimeViews.add(lunchFreeView);
        freeTimeViews.add(dinnerFreeView);
        freeTimeViews.add(sleepFreeView);

        View view = findViewById(R.id.time_free_view);
        View view1 = findViewById(R.id.time_free_view1);
        View view2 = findViewById(R.id.time_free_view2);
        View view3 = findViewById(R.id.time_free_view3);
        View view4 = findViewById(R.id.time_free_view4);
        View view5 = findViewById(R.id.time_free_view5);
        View view6 = findViewById(R.id.time_free_view6);
        View view7 = findViewById(R.id.time_free_view7);
        View view8 = findViewById(R.id.time_free_view8);

        int measureHeight = measureTextView.getMeasuredHeight();
        XxtBitmapUtil.setViewHeight(view, (int) (timeViewHeight / 2f) - (int) (measureHeight / 2f));
        XxtBitmapUtil.setViewHeight(view1, 240 - measureHeight);
        XxtBitmapUtil.setViewHeight(view2, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view3, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view4, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view5, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view6, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view7, 360 - measureHeight);
        XxtBitmapUtil.setViewHeight(view8, 240 - (int) (measureHeight * 2f) + (int) (timeViewHeight / 2f));
    }

    @Override
    public void initView()
    {
        super.initView();
        // The OK view is the only click routed to onClick; it starts the save.
        findViewById(R.id.select_ok).setOnClickListener(this);

        initStudentViews();

        initWorkViews();

        initFreeViews();

        System.out.println(RoleSchedulesNode.freeStyleJson);
        System.out.println(RoleSchedulesNode.studentJson);
        System.out.println(RoleSchedulesNode.workJson);
    }

    @Override
    public void initIntent()
    {
        super.initIntent();
        // If the "object" extra is absent, roleNode stays null and onClick fails when it calls
        // setSchedules.
        if (getIntent() != null)
        {
            roleNode = (RoleNode) getIntent().getSerializableExtra("object");
            // A missing "object2" extra means the student layout.
            scheduleType = getIntent().getIntExtra("object2", 1);
        }
    }

    @Override
    public void initViewData()
    {
        super.initViewData();

        switch (scheduleType)
        {
            case 1:
            {
                schedulesList = (ArrayList<RoleSchedulesNode>) PinkJSON.parseArray(RoleSchedulesNode.studentJson,RoleSchedulesNode.class);
                settingsList = (ArrayList<RoleSettingNode>) PinkJSON.parseArray(RoleSettingNode.studentSettingJson, RoleSettingNode.class);

                // Only the chosen layout is shown; the other two stay in the hierarchy but are
                // GONE.
                measureViewHeight(studentLayout);
                LogUtil.d(TAG, "mSelect_schedule_lay_student=" + viewHeight);
                studentLayout.setVisibility(View.VISIBLE);
                workLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.GONE);

                // The loop indexes the view list by the JSON size, so a schedule with more entries
                // than the list has views throws IndexOutOfBoundsException.
                int size = schedulesList.size();
                LogUtil.d(TAG, "eachPointDis->=" + pointDistance);
                for (int i = 0; i < size; i++)
                {
                    placeTimeBlock(schedulesList.get(i).getTime(), studentTimeViews.get(i));
                }
            }
            break;
            case 2:
            {
                schedulesList = (ArrayList<RoleSchedulesNode>) PinkJSON.parseArray(RoleSchedulesNode.workJson,RoleSchedulesNode.class);
                settingsList = (ArrayList<RoleSettingNode>) PinkJSON.parseArray(RoleSettingNode.workSettingJson, RoleSettingNode.class);

                measureViewHeight(workLayout);
                studentLayout.setVisibility(View.GONE);
                workLayout.setVisibility(View.VISIBLE);
                freeLayout.setVisibility(View.GONE);

                int size = schedulesList.size();
                for (int i = 0; i < size; i++)
                {
                    placeTimeBlock(schedulesList.get(i).getTime(), workTimeViews.get(i));
                }
            }
            break;
            case 3:
            {
                schedulesList = (ArrayList<RoleSchedulesNode>) PinkJSON.parseArray(RoleSchedulesNode.freeStyleJson,RoleSchedulesNode.class);
                settingsList = (ArrayList<RoleSettingNode>) PinkJSON.parseArray(RoleSettingNode.freeSettingJson, RoleSettingNode.class);

                measureViewHeight(freeLayout);
                studentLayout.setVisibility(View.GONE);
                workLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.VISIBLE);

                int size = schedulesList.size();
                for (int i = 0; i < size; i++)
                {
                    placeTimeBlock(schedulesList.get(i).getTime(), freeTimeViews.get(i));
                }
            }
            break;
            // Any unknown type gets the same student JSON and layout as case 1.
            default:
            {
                schedulesList = (ArrayList<RoleSchedulesNode>) PinkJSON.parseArray(RoleSchedulesNode.studentJson,RoleSchedulesNode.class);
                settingsList = (ArrayList<RoleSettingNode>) PinkJSON.parseArray(RoleSettingNode.studentSettingJson, RoleSettingNode.class);
                measureViewHeight(studentLayout);
                studentLayout.setVisibility(View.VISIBLE);
                workLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.GONE);

                int size = schedulesList.size();
                for (int i = 0; i < size; i++)
                {
                    placeTimeBlock(schedulesList.get(i).getTime(), studentTimeViews.get(i));
                }
            }
            break;
        }


        // For example, two entries with event "e" at times 100 and 200, in that order, are stored
        // as "e" → 100 and "epm" → 200. If the later one comes first, the earlier one overwrites
        // it under "e" and no "epm" key is made. A third occurrence replaces whatever "epm" held.
        // The map is never cleared, so this relies on initViewData running once.
        for (RoleSchedulesNode schedulesNode : schedulesList)
        {
            if (schedulesByEvent.containsKey(schedulesNode.getEvent()) && schedulesByEvent.get(schedulesNode.getEvent()).getTime() < schedulesNode.getTime())
            {
                schedulesByEvent.put(schedulesNode.getEvent() + "pm", schedulesNode);
            }
            else
            {
                schedulesByEvent.put(schedulesNode.getEvent(), schedulesNode);
            }
        }

    }

    /**
     * Turns the sorted schedule times into from/to ranges, then copies those ranges onto the
     * matching entries of settingsList by card name. This needs at least three ranges, or the
     * get(2) calls throw.
     */
    public ArrayList<RoleSettingNode> setRoleSettingNode(ArrayList<RoleSchedulesNode> timeNode)
    {
        ArrayList<RoleSettingNode> roleSettingNodes = new ArrayList<RoleSettingNode>();
        int size = timeNode.size();
        for (int i = 0; i < size; i++)
        {
            RoleSettingNode roleSettingNode = new RoleSettingNode();
            // The free style uses overlapping windows (t0,t1), (t1,t2), (t2,t3), so four times
            // give three ranges.
            if (scheduleType == 3)
            {
                roleSettingNode.setFrom(timeNode.get(i).getTime());
                // On the last index there is no next time, so the half-filled node is dropped and
                // the loop ends.
                if (i+1 > size - 1) break;
                roleSettingNode.setTo(timeNode.get(i + 1).getTime());
                roleSettingNodes.add(roleSettingNode);
            }
            else
            {
                // The other types pair times without overlap: (t0,t1), (t2,t3), (t4,t5). The extra
                // i++ skips the "to" entry, so an odd count makes get(i + 1) throw on the last
                // pass.
                roleSettingNode.setFrom(timeNode.get(i).getTime());
                roleSettingNode.setTo(timeNode.get(i + 1).getTime());
                roleSettingNodes.add(roleSettingNode);
                i++;
            }
        }
        LogUtil.d(TAG, "roleSettingNodes=" + PinkJSON.toJSONString(roleSettingNodes));
        for (int i = 0; i < settingsList.size(); i++)
        {
            // Cards named dailyTalk or curriculum get only the first range's start. dayRecommend
            // gets the second range's start, and niteRecommend the third range's start.
            if ("dailyTalk".equals(settingsList.get(i).getCard()) || "curriculum".equals(settingsList.get(i).getCard()))
            {
                settingsList.get(i).setFrom(roleSettingNodes.get(0).getFrom());
            }
            else if ("dayRecommend".equals(settingsList.get(i).getCard()))
            {
                settingsList.get(i).setFrom(roleSettingNodes.get(1).getFrom());
            }
            else if ("niteRecommend".equals(settingsList.get(i).getCard()))
            {
                settingsList.get(i).setFrom(roleSettingNodes.get(2).getFrom());
            }
            else
            {
                // Any other card name takes both ends of the third range.
                settingsList.get(i).setFrom(roleSettingNodes.get(2).getFrom());
                settingsList.get(i).setTo(roleSettingNodes.get(2).getTo());
            }
        }
        LogUtil.d(TAG, "mRoleSettingNodes=" + PinkJSON.toJSONString(settingsList));
        // The returned list is the settingsList field itself, changed in place; onClick assigns it
        // back to the same field.
        return settingsList;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.select_ok:
            {
                    ArrayList<RoleSchedulesNode> tem = new ArrayList<RoleSchedulesNode>();
                    // HashMap iteration order is unspecified, so the entries must be sorted before
                    // their positions mean anything to setRoleSettingNode.
                    Iterator iterator = schedulesByEvent.keySet().iterator();
                    while (iterator.hasNext())
                    {
                        tem.add(schedulesByEvent.get(iterator.next().toString()));
                    }

                    //按照时间进行排序
                    Collections.sort(tem, new Comparator()
                    {
                        @Override
                        public int compare(Object lhs, Object rhs)
                        {
                            RoleSchedulesNode node1 = (RoleSchedulesNode) lhs;
                            RoleSchedulesNode node2 = (RoleSchedulesNode) rhs;
                            // This sorts ascending, and equal times compare as 0. Comparing with >
                            // and == returns the sign directly instead of subtracting the two
                            // times.
                            return node1.getTime() > node2.getTime() ? 1 : (node1.getTime() == node2.getTime() ? 0 : -1);
                        }
                    });

                    // The sorted list is stored as the schedules and also drives the ranges, so
                    // the sort must finish before both calls.
                    roleNode.setSchedules(tem);
                    settingsList =  setRoleSettingNode(tem);
                    roleNode.setSettings(settingsList);
                    // The role is saved under the current user's uid, and the outcome arrives
                    // later through saveCallback rather than being returned here.
                    RoleManager.getRoleManager(context).setRoleNode(MyPeopleNode.getPeopleNode().getUid(), roleNode, saveCallback);
                }
                break;
        }
    }

    /**
     * Both outcomes do the same thing: log, post event 20138 carrying roleNode, then finish.
     * Listeners therefore receive the edited role even when the save reports failure.
     */
    private DaoRequestResultCallback saveCallback = new DaoRequestResultCallback()
    {
        @Override
        public void onSuccess(Object result)
        {
            LogUtil.d(TAG, "PinkJSON.toJSONString(mRoleNode)=" + PinkJSON.toJSONString(roleNode));
            RxBus.getDefault().send(new RxBusEvent(20138, roleNode));
            finish();
        }

        @Override
        public void onFail()
        {
            LogUtil.d(TAG, "PinkJSON.toJSONString(mRoleNode)=" + PinkJSON.toJSONString(roleNode));
            RxBus.getDefault().send(new RxBusEvent(20138, roleNode));
            finish();
        }
    };

    /**
     * 按事件时间设置时间块在布局中的上边距
     *
     * @param eventTime 事件时间
     * @param layout    时间块
     */
    private void placeTimeBlock(long eventTime, RelativeLayout layout)
    {
        // Divides the time by 60, then subtracts 240, so a time of 14400 lands at offset 0. For
        // example, 25200 gives 420 - 240 = 180, and at pointDistance 2 a top margin of 360 pixels.
        // Any time below 14400 gives a negative margin.
        int distanceBetween = (int) (eventTime / 60 - 4*60);

        // A new LayoutParams replaces whatever the view had, with a fixed width of 96dp converted
        // to pixels and a height that wraps the content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 96), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (distanceBetween * pointDistance), 0, 0);
        int i = (int) (distanceBetween * pointDistance);
        LogUtil.d(TAG, "initTimeScheduleData->=" + i);
        layout.setLayoutParams(params);
        // Requesting layout makes the new top margin take effect on the next layout pass.
        layout.requestLayout();
    }



}
