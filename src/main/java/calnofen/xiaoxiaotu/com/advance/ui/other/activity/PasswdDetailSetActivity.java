/*
 * Settings page for the app lock, built from two preference entries under the passcode name:
 * start_lock, where any non-empty value means the lock is on, and auto_lock_time, which holds one
 * of the passwd_auto_lock_values strings. Changes are made either in other screens or by writing
 * preferences here, and updateViewData re-reads both entries, so it runs on every resume and after
 * the setup screen returns. While the lock is off the checkbox is clear and the change, email and
 * auto-lock rows are hidden.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

/**
 * 密码锁设置：开关密码锁、修改密码、设置找回邮箱，以及退到后台多久后需要重新输入密码。
 * 密码本身由 SetupLockerActivity 设置，由 SetEditPasswdActivity 验证后修改或关闭。
 */
public class PasswdDetailSetActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_SETUP_LOCKER = 1;

    private CheckBox lockCheck;
    private TextView autoLockText;
    /**
     * Parallel arrays: the name at index i is shown for the stored value at index i, so both
     * resources need the same length and order.
     */
    private String[] autoLockNames;
    private String[] autoLockValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passwd_detail_set);
        autoLockNames = getResources().getStringArray(R.array.passwd_auto_lock_names);
        autoLockValues = getResources().getStringArray(R.array.passwd_auto_lock_values);
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.passwd_detail_back).setOnClickListener(this);
        findViewById(R.id.passwd_lock_lay).setOnClickListener(this);
        findViewById(R.id.passwd_update_lay).setOnClickListener(this);
        findViewById(R.id.passwd_email_lay).setOnClickListener(this);
        findViewById(R.id.passwd_auto_lock_lay).setOnClickListener(this);
        lockCheck = (CheckBox) findViewById(R.id.passwd_lock_cb);
        // 勾选状态只随已保存的密码变化，不随点击变化
        lockCheck.setClickable(false);
        autoLockText = (TextView) findViewById(R.id.passwd_auto_lock_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 修改、关闭密码都在别的页面完成，回来时按保存的设置刷新
        updateViewData();
    }

    private boolean isLockOn() {
        // Read fresh from preferences on each call, so onClick and onActivityResult see changes
        // made by other screens.
        return !TextUtils.isEmpty(SPUtil.getString("passcode", "start_lock", this));
    }

    @Override
    public void updateViewData() {
        boolean lockOn = isLockOn();
        lockCheck.setChecked(lockOn);
        int visibility = lockOn ? View.VISIBLE : View.GONE;
        findViewById(R.id.passwd_update_lay).setVisibility(visibility);
        findViewById(R.id.passwd_email_lay).setVisibility(visibility);
        findViewById(R.id.passwd_auto_lock_lay).setVisibility(visibility);
        String autoLock = SPUtil.getString(this, "passcode", "auto_lock_time", "");
        // An empty or unknown stored value leaves the text blank; the loop does not break, so if a
        // value appears twice the later name wins.
        autoLockText.setText("");
        for (int i = 0; i < autoLockValues.length; i++) {
            if (autoLockValues[i].equals(autoLock)) {
                autoLockText.setText(autoLockNames[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.passwd_detail_back:
                finish();
                break;
            case R.id.passwd_lock_lay:
                if (isLockOn()) {
                    // 关闭前先验证密码
                    editPasswd(1);
                } else {
                    // Only the setup screen is started for a result, so onActivityResult can give
                    // a newly enabled lock a default auto-lock time.
                    Intent intent = new Intent(this, SetupLockerActivity.class);
                    intent.putExtra("setup_locker_type", 0);
                    startActivityForResult(intent, REQUEST_SETUP_LOCKER);
                }
                break;
            case R.id.passwd_update_lay:
                editPasswd(2);
                break;
            case R.id.passwd_email_lay:
                editPasswd(0);
                break;
            case R.id.passwd_auto_lock_lay:
                // The names are shown as a menu, and the callback maps the chosen item back to the
                // value at the same index.
                new FFAlertDialog(this).showAlert(autoLockNames, new OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        // FFAlertDialog 菜单第一项为 1，0 为取消
                        if (which >= 1 && which <= autoLockValues.length) {
                            // With three values, which = 1 stores autoLockValues[0] and which = 3
                            // stores autoLockValues[2]; any other which, such as cancel, changes
                            // nothing.
                            SPUtil.put(PasswdDetailSetActivity.this, "passcode", "auto_lock_time", autoLockValues[which - 1]);
                            updateViewData();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * @param editType 0 设置邮箱，1 关闭密码锁，2 修改密码
     */
    private void editPasswd(int editType) {
        // Started without waiting for a result; onResume refreshes the page when the user comes
        // back.
        Intent intent = new Intent(this, SetEditPasswdActivity.class);
        intent.putExtra("editPasswd_type", editType);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 刚开启密码锁还没选自动锁定时间时，默认立即锁定，否则密码锁不会生效
        if (requestCode == REQUEST_SETUP_LOCKER && isLockOn()
                && TextUtils.isEmpty(SPUtil.getString(this, "passcode", "auto_lock_time", ""))) {
            // The first entry of passwd_auto_lock_values is the default, and an auto-lock time
            // that is already stored is never overwritten here.
            SPUtil.put(this, "passcode", "auto_lock_time", autoLockValues[0]);
        }
        // Refreshes even when setup was cancelled; onResume runs afterwards and refreshes again.
        updateViewData();
    }
}
