/*
 * Shows the courses of the main term, whose id is read from shared preferences under
 * "schedule_main_id", in a grid, and opens CourseActivity to add a course or edit a tapped one.
 * Loading goes through ScheduleCourseStorage.selectByTermId, whose callback posts message 38005
 * with the result or 38006 on failure, and handleMessage then swaps the list into the adapter. An
 * RxBus event 38030 reruns the whole load, and pending load messages are dropped in onDestroy.
 * Adding is refused once 50 courses are listed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleCourseStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.CourseGridAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 课程管理
 */
public class CourseManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate{
    private GridView gridView;
    /**
     * Replaced wholesale by each successful load, so it can become null if the storage passes a
     * null result; the failure branch and onClick allow for that.
     */
    private ArrayList<ScheduleCourseNode> courses = new ArrayList<>();
    private CourseGridAdapter courseAdapter;
    private ScheduleCourseStorage courseStorage;
    private String mainTermId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_course_manager);
        // initView must run before initRMethod, because the load result is handed to the adapter
        // created there.
        initView();
        initRMethod();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.add_course_back).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.schedule_gridView);
        findViewById(R.id.add_new_memory_lay).setOnClickListener(this);

        courseAdapter = new CourseGridAdapter(this);
        gridView.setAdapter(courseAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // Read again on every call, so a reload triggered by event 38030 queries whichever term is
        // main at that moment.
        mainTermId = SPUtil.getString(this, "schedule_main_id");
        courseStorage = new ScheduleCourseStorage(this);
        courseStorage.selectByTermId(mainTermId, coursesCallback);
    }

    @Override
    public void initViewData() {
        super.initViewData();
    }

    @Override
    public void initSkin() {
        super.initSkin();

        // Maps view ids to skin resource names; updateSkin rebuilds this map and hands it to
        // skinResourceUtil to restyle the views.
        mapSkin.put(R.id.course_manager_root,"s2_tile_big_bg_efc");
        mapSkin.put(R.id.add_plan_toplayout,"s3_top_banner3");
        mapSkin.put(R.id.add_new_memory_lay,"rectangle_top_selector");
        mapSkin.put(R.id.show_memory_add_tv,"new_color1");

    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 38005: // 课程加载成功
                // Unchecked cast of whatever the storage returned; the adapter receives the same
                // list instance.
                courses = (ArrayList<ScheduleCourseNode>) msg.obj;
                courseAdapter.setParams(courses);
                break;

            case 38006: // 课程加载失败
                // On failure the current list is emptied in place, or created empty if a load left
                // it null, so the adapter is left showing nothing.
                if (null == courses) {
                    courses = new ArrayList<>();
                } else {
                    courses.clear();
                }
                courseAdapter.setParams(courses);
                break;
        }
        // Every message, handled here or not, is still passed to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_course_back:
                finish();
                break;

            case R.id.add_new_memory_lay:
                // With 50 or more courses the toast is shown and CourseActivity is not opened; a
                // null list counts as having room.
                if (null != courses && courses.size() >= 50) {
                    ToastUtil.makeToast(this, R.string.course_add_max);
                    break;
                }

                // Started with no extras, unlike onItemClick, which passes start_type true plus
                // the tapped course.
                Intent intent = new Intent(this, CourseActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions index this field directly, which holds because the same list was last
        // given to the adapter.
        ScheduleCourseNode course = courses.get(position);
        Intent intent = new Intent(this, CourseActivity.class);
        intent.putExtra("start_type", true);
        intent.putExtra("object", course);//课程
        startActivity(intent);
    }

    private DaoRequestResultCallback coursesCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object obj) {
            // The raw storage result travels in obj and is cast only when handled.
            Message message = handler.obtainMessage();
            message.what = 38005;
            message.obj = obj;
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(38006);
        }
    };

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 38030: // 课程有变化，重新加载
                // Rereads the main term id and queries courses again.
                initRMethod();
                break;

            default:
                break;
        }
        super.call(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued load results are dropped so they are not handled after the activity is destroyed.
        handler.removeMessages(38005);
        handler.removeMessages(38006);
    }
}
