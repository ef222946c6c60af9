/*
 * Collects a PIN twice through a grid password view and stores it only when both entries match.
 * The setup_locker_type extra from the launching intent decides what happens after a match. Mode 0
 * stores the hash and moves on to an email setup screen. Mode 1 clears an older entry, stores the
 * hash, raises a global lock flag and returns RESULT_OK. isFirst and tempPassword carry the first
 * entry between two onInputFinish calls, and a delayed handler message clears the grid after each
 * attempt.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtSecurity;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock.GridPasswordView;

/**
 * 描述：设置数字密码锁界面
 */
public class SetupLockerActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate, GridPasswordView.OnPasswordChangedListener {

    private TextView text;
    private GridPasswordView passwordView;
    private TextView textView;

    /**
     * True while waiting for the first entry; set to false once tempPassword holds it, and back to
     * true after a mismatch.
     */
    boolean isFirst = true;
    /**
     * First entry, compared against the second; null before any entry and after a mismatch.
     */
    private String tempPassword;
    /**
     * Stays -1 when the intent has no setup_locker_type extra; onInputFinish then matches no case
     * and completed entries are ignored.
     */
    private int setupType = -1; // 0：设置 1：修改

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_parm_locker);
        initView();
        initIntent();
        // Runs after setContentView because initSkin looks up the twice_error view through
        // findViewById.
        updateSkin();
    }

    @Override
    public void initIntent(){
        super.initIntent();
        setupType = getIntent().getIntExtra("setup_locker_type", -1);
    }

    @Override
    public void initView() {
        text = (TextView) findViewById(R.id.set_lock_txt);
        findViewById(R.id.setup_locker_back).setOnClickListener(this);

        passwordView = (GridPasswordView) findViewById(R.id.gpvNormalTwice);
        // Completed entries reach onInputFinish through this listener; onTextChanged does nothing.
        passwordView.setOnPasswordChangedListener(this);

        textView = (TextView) findViewById(R.id.twice_error);
    }

    /**
     * 退出锁屏
     */
    private void exitLocker() {
        String pwd = passwordView.getPassWord();
        // Any length other than four characters, including an empty grid, reports result code 5; a
        // full four-character entry leaves the result unset.
        if (pwd.length() != 4) {
            setResult(5);
        }
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back repeats exitLocker's steps, and the key event is still passed to the superclass
        // afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String pwd = passwordView.getPassWord();
            if (pwd.length() != 4) {
                setResult(5);
            }
            KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.cnt_parm_locker_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_topic_item_lay, "s3_top_banner3");
        mapSkin.put(R.id.set_lock_txt, "new_color2");
        // Mapped by the view object rather than by its id, unlike the other entries.
        mapSkin.put(findViewById(R.id.twice_error), "new_color2");
    }

    @Override
    public void updateSkin() {
        // initSkin refills mapSkin before changeSkin applies the resources to the mapped views.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A null message is reported as unhandled and never reaches the superclass.
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 33001: // 清空已输入的密码
                passwordView.clearPassword();
                break;
            default:
                break;
        }
        // Every non-null message, including 33001, is still passed on to the superclass.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_locker_back:
                exitLocker();
                break;
            case R.id.gpvNormalTwice:
                passwordView.requestFocusView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard tied to the password view's window whenever the screen stops.
        InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputManager.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
        mInputManager.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested again on every resume so typing goes back to the grid.
        passwordView.requestFocus();
    }

    @Override
    public void onTextChanged(String psw) {
    }

    @Override
    public void onInputFinish(String psw) {
        // Both modes share the same two-step compare. Example: entering 1234 then 1243 shows the
        // error text, drops 1234 and restarts at the first step. Entering 1234 twice stores the
        // hash.
        switch (setupType) {
            case 0:
                if (isFirst) {
                    tempPassword = psw;
                    text.setText(R.string.ui_lock_tip1);
                    isFirst = false;
                    textView.setVisibility(View.GONE);
                    // The clear is delayed 200 ms and done in handleMessage, so the filled grid
                    // stays visible briefly before the second entry starts.
                    handler.sendEmptyMessageDelayed(33001, 200);
                } else {
                    // tempPassword is non-null here because isFirst only becomes false right after
                    // it is set.
                    if (!tempPassword.equals(psw)) {
                        textView.setVisibility(View.VISIBLE);
                        text.setText(R.string.ui_lock_tip);
                        passwordView.requestFocus();
                        tempPassword = null;
                        isFirst = true;
                        handler.sendEmptyMessageDelayed(33001, 200);
                    } else {
                        // Only the XxtSecurity hash is written, under start_lock in the passcode
                        // preferences, never the plain entry.
                        String locker = XxtSecurity.EncryptToMD5(psw);
                        SPUtil.put(this, "passcode", "start_lock", locker);
                        Intent intent = new Intent(this, SetupLockEmailActivity.class);
                        intent.putExtra("isSetupPasswd", true);
                        startActivity(intent);
                        // Finishes without setting a result, unlike mode 1.
                        finish();
                    }
                }
                break;
            case 1:

                if (isFirst) {
                    tempPassword = psw;
                    isFirst = false;

                    text.setText(R.string.ui_lock_tip1);
                    textView.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(33001, 200);
                } else {
                    if (!tempPassword.equals(psw)) {
                        textView.setVisibility(View.VISIBLE);
                        text.setText(R.string.ui_lock_tip);
                        passwordView.requestFocus();
                        tempPassword = null;
                        isFirst = true;
                        handler.sendEmptyMessageDelayed(33001, 200);
                    } else {
                        String locker = XxtSecurity.EncryptToMD5(psw);
                        // Removes start_lock from the PINK_DIARY preferences before the new hash
                        // is written to the passcode preferences.
                        SPUtil.remove(this, "PINK_DIARY", "start_lock");
                        SPUtil.put(this, "passcode", "start_lock", locker);
                        // Global flag in Constant, set only after a matching second entry.
                        Constant.pwdlocker_open = true;
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
        }
    }
}
