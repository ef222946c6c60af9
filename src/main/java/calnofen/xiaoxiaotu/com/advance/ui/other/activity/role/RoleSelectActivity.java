/*
 * A screen where the user picks one of three roles for a RoleNode taken from the intent. A tap on
 * student, work or free style stores role 1, 2 or 3 on the node and passes the node to
 * RolePresenter.setRoleTimeSetting. The roleChosen flag accepts only the first choice until RxBus
 * event 20138 arrives; that event clears the flag, sends event 20150 and closes the screen. The
 * skip button leads to LogoScreen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.LogoScreen;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.RolePresenter;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class RoleSelectActivity extends BaseActivity implements View.OnClickListener {
    private boolean skipGenderSelection = false;
    private RoleNode roleNode;
    private RolePresenter rolePresenter;
    private boolean roleChosen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        // initIntent must run before initView, because initView reads the node's gender to pick
        // the artwork.
        initIntent();
        initView();
        initPresenter();
        initData();
        initViewData();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        rolePresenter = new RolePresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.role_select_step).setOnClickListener(this);
        ImageView student = (ImageView) findViewById(R.id.select_role_student);
        student.setOnClickListener(this);
        ImageView work = (ImageView) findViewById(R.id.select_role_work);
        work.setOnClickListener(this);
        ImageView free = (ImageView) findViewById(R.id.select_role_free_style);
        free.setOnClickListener(this);

        // Gender 1 switches all three buttons to the male artwork; any other value keeps the
        // layout's default images.
        if (roleNode.getGender() == 1) {
            //男
            student.setImageResource(R.drawable.select_role_student_man);
            work.setImageResource(R.drawable.select_role_hardworking_man);
            free.setImageResource(R.drawable.select_role_freedom_man);
        }
    }

    /**
     * 初始化Intent请求信息
     */
    @Override
    public void initIntent() {
        super.initIntent();
        if (getIntent() != null) {
            roleNode = (RoleNode) getIntent().getSerializableExtra("object");
            // The "object2" flag decides whether the back key is swallowed in onKeyDown.
            skipGenderSelection = getIntent().getBooleanExtra("object2", false);
            // Without an "object" extra, the screen falls back to a new empty RoleNode.
            if (roleNode == null) {
                roleNode = new RoleNode();

            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.role_select_step:
                intent = new Intent(this, LogoScreen.class);
                startActivity(intent);
                finish();
                break;
            case R.id.select_role_student:
                // Only the first role tap is sent; later taps are ignored until event 20138 resets
                // roleChosen, which prevents duplicate presenter requests.
                if (!roleChosen) {
                    roleChosen = true;
                    roleNode.setRole(1);
                    rolePresenter.setRoleTimeSetting(roleNode, 1);
                }
                break;
            case R.id.select_role_work:
                if (!roleChosen) {
                    roleChosen = true;
                    roleNode.setRole(2);
                    rolePresenter.setRoleTimeSetting(roleNode, 2);
                }
                break;
            case R.id.select_role_free_style:
                if (!roleChosen) {
                    roleChosen = true;
                    roleNode.setRole(3);
                    rolePresenter.setRoleTimeSetting(roleNode, 3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the flag set, the back key returns true without calling super, so back cannot leave
        // this screen; other keys go to super.
        if (skipGenderSelection) {
            return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

        } else {
            LogUtil.d(TAG, "110555555555555555555555");
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            // On event 20138, the screen re-enables selection, sends event 20150 and closes
            // itself.
            case 20138:
                roleChosen = false;
                RxBus.getDefault().send(new RxBusEvent(20150));
                finish();
                break;
        }
    }
}
