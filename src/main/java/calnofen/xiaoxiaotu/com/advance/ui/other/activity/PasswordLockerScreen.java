/*
 * Shows an unlock screen that checks a grid PIN against the hash under "passcode"/"start_lock", or
 * a typed password against either stored lock. Wrong grid PINs are counted in a preference, and
 * the fifth one records a lockout time and opens LockPinkActivity. onResume reopens
 * LockPinkActivity for five minutes after that time. The forgot-password link makes a random
 * four-digit code and sends a string derived from it to a server through EmailCodeTask. On
 * success, the code's hash becomes the grid lock. sendingEmail, sendAllowed and timerExpired are
 * shared by the UI thread, the task callback and the Timer thread to gate repeat requests.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.helper.LogoScreenResumeHelper;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtFunction;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtSecurity;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock.GridPasswordView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class PasswordLockerScreen extends Activity implements View.OnClickListener,
        SkinManager.ISkinUpdate, GridPasswordView.OnPasswordChangedListener {
    private GridPasswordView gridPasswordView;
    private RelativeLayout setupLockerLayout, setupLockOldLayout;
    private EditText passwordInput;
    private SkinResourceUtil skinResourceUtil;

    /**
     * Value of the "isFromPre" intent extra, 0 when absent.
     */
    private int fromPreFlag;
    private TextView errorTimesView;
    /**
     * lockTimestamp is the lockout start in milliseconds as a decimal string, and is empty when
     * none was recorded. autoLockerCode holds the hash of the last generated recovery code until
     * the server confirms the mail.
     */
    private String userEmail, lockTimestamp, autoLockerCode;
    /**
     * Ten entries, one for each digit 0–9 of the recovery code; each digit selects one entry when
     * the request string is built.
     */
    private String[] codeTable;
    /**
     * sendingEmail is true while a recovery request is in flight, and sendAllowed is false after a
     * successful send. timerExpired becomes true once lockTimerTask has run, and that task writes
     * these fields from the Timer thread.
     */
    private boolean sendingEmail, cancelled, sendAllowed, timerExpired;
    private String logTag = "PasswordLockerScreen";

    /**
     * Only message 33002 is handled, and it clears the grid PIN. The handler is created on the
     * main thread, so clearPassword runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 33002:
                    gridPasswordView.clearPassword();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps views to skin color names. registerSkinColors writes the same view key each time, so
     * repeated updateSkin calls overwrite the entry instead of growing the map.
     */
    private HashMap<Object, Object> skinColorMap = new HashMap<>();

    /**
     * One-shot task scheduled a minute after a successful recovery mail; setting sendAllowed
     * reopens recovery requests.
     */
    Timer lockTimer = new Timer();
    TimerTask lockTimerTask = new TimerTask() {
        @Override
        public void run() {
            timerExpired = true;
            sendAllowed = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_locker_input);

        sendingEmail = cancelled = false;
        sendAllowed = true;
        timerExpired = false;
        autoLockerCode = "";
        codeTable = new String[]{"REPLACE_ME_KEY_0",
                "REPLACE_ME_KEY_1", "REPLACE_ME_KEY_2", "REPLACE_ME_KEY_3",
                "REPLACE_ME_KEY_4", "REPLACE_ME_KEY_5", "REPLACE_ME_KEY_6",
                "REPLACE_ME_KEY_7", "REPLACE_ME_KEY_8", "REPLACE_ME_KEY_9"};

        // initView must run before updateSkin, because updateSkin uses the skinResourceUtil
        // created there.
        initView();
        initViewData();

        updateSkin();
    }

    /*注册皮肤资源*/
    private void registerSkinColors() {
        skinColorMap.put(findViewById(R.id.error_passwd_times), "new_color2");
    }

    /**
     * gridPasswordView and both layouts must be bound before restoreLockLayout, which chooses
     * between them.
     */
    public void initView() {
        errorTimesView = (TextView) findViewById(R.id.error_passwd_times);
        skinResourceUtil = new SkinResourceUtil(this);

        fromPreFlag = getIntent().getIntExtra("isFromPre", 0);

        TextView tipsTxt = (TextView) findViewById(R.id.pwd_splash_lost_locker);
        RelativeLayout.LayoutParams txtLayoutParams = (RelativeLayout.LayoutParams) tipsTxt
                .getLayoutParams();
        // 60 dp converted to pixels, plus 10 raw pixels.
        txtLayoutParams.rightMargin = DensityUtils.dp2px(this, 60.0F) + 10;
        tipsTxt.setLayoutParams(txtLayoutParams);
        //忘记密码
        tipsTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onForgotPassword();

            }
        });
        //点击解锁
        findViewById(R.id.pwd_unlock).setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.pwd_input_splash_edt);

        setupLockerLayout = (RelativeLayout) findViewById(R.id.setup_locker_lay);
        setupLockerLayout.setOnClickListener(this);

        gridPasswordView = (GridPasswordView) findViewById(R.id.gpvNormalTwice);
        gridPasswordView.setOnPasswordChangedListener(this);

        setupLockOldLayout = (RelativeLayout) findViewById(R.id.setup_lock_old_lay);

        restoreLockLayout();
    }

    /**
     * The grid layout wins whenever a new-format lock exists, and the text field appears only when
     * just the old-format lock exists. With neither stored, both layouts keep their layout-file
     * visibility.
     */
    private void restoreLockLayout() {
        String newPwdLock = SPUtil.getString("passcode", "start_lock",
                this);
        if (!TextUtils.isEmpty(newPwdLock)) {
            setupLockerLayout.setVisibility(View.VISIBLE);
            setupLockOldLayout.setVisibility(View.GONE);
            gridPasswordView.requestFocusView();
        } else {
            String oldPwdLock = SPUtil.getString("PINK_DIARY", "start_lock", this);
            if (!TextUtils.isEmpty(oldPwdLock)) {
                setupLockerLayout.setVisibility(View.GONE);
                setupLockOldLayout.setVisibility(View.VISIBLE);
                passwordInput.requestFocus();
            }
        }
    }

    public void initViewData() {
        // Read once here, so onResume compares against this cached value rather than any lockout
        // stored later by recordErrorAttempt.
        lockTimestamp = SPUtil.getString(this, "passcode", "lock_device_time", "");
    }

    private void onForgotPassword() {

        // Checks run in order: a request already in flight, then the post-send block, then whether
        // a recovery email is stored. Without an email a tip dialog links to a help page, and when
        // offline only a toast is shown.
        if (sendingEmail)
            ToastUtil.makeToast(this, R.string.ui_working);
        else if (!sendAllowed)
            ToastUtil.makeToast(this, R.string.ui_lock_fast);
        else {
            userEmail = SPUtil.getString(this, "PINK_DIARY",
                    "start_email", "");
            if (TextUtils.isEmpty(userEmail)) {
                NewCustomDialog.showDialog(this, R.string.ui_getlocker_no_email, R.string.ui_diary_share_help,
                        R.string.dialog_cancel, NewCustomDialog.DIALOG_TYPE.TIP,
                        new DialogListener.DialogInterfaceListener() {

                            @Override
                            public void onPositiveListener() {
                                ActionUtil.stepToWhere(PasswordLockerScreen.this, "http://d.diaryapp.example/web/act/t/20171207/faq.html", "");
                            }

                            @Override
                            public void onNegativeListener() {

                            }
                        }

                );


            } else {

                if (XxtFunction.isNetConnected(this)) {
                    NewCustomDialog.showDialog(this, getResources().getString(R.string.ui_getlocker_send_email, userEmail),
                            getResources().getString(R.string.ui_getlocker_send), NewCustomDialog.DIALOG_TYPE.TIP,
                            new DialogListener.DialogInterfaceListener() {

                                @Override
                                public void onPositiveListener() {
                                    ToastUtil.makeToast(PasswordLockerScreen.this, R.string.ui_refreshing);
                                    // four-digit recovery code, 1000..9999
                                    String nonCodeRand = "" + (1000 + new SecureRandom().nextInt(9000));
                                    // Splits the decimal string into its four digits, each 0–9, so
                                    // each one indexes codeTable. For example, 4071 gives 4, 0, 7
                                    // and 1.
                                    int codeA = Integer.valueOf(nonCodeRand.substring(0, 1));
                                    int codeB = Integer.valueOf(nonCodeRand.substring(1, 2));
                                    int codeC = Integer.valueOf(nonCodeRand.substring(2, 3));
                                    int codeD = Integer.valueOf(nonCodeRand.substring(3, 4));

                                    // Only the code's hash is kept. Once the server answers "1" it
                                    // becomes the grid lock, so typing those four digits into the
                                    // grid unlocks.
                                    autoLockerCode = XxtSecurity.EncryptToMD5(nonCodeRand);

                                    String pubEncrypted = codeTable[codeA] + codeTable[codeB] + codeTable[codeC] + codeTable[codeD];
                                    // The joined entries are cut into eight 8-character slices at
                                    // offsets 0 to 56 and reordered as slices 5, 2, 0, 3, 1, 7, 4,
                                    // 6. The joined string must hold at least 64 characters or
                                    // substring throws.
                                    pubEncrypted = pubEncrypted.substring(40, 48) + pubEncrypted.substring(16, 24) + pubEncrypted.substring(0, 8)
                                            + pubEncrypted.substring(24, 32) + pubEncrypted.substring(8, 16) + pubEncrypted.substring(56, 64)
                                            + pubEncrypted.substring(32, 40) + pubEncrypted.substring(48, 56);

                                    LogUtil.d(logTag, "Make strAutoLocker");
                                    // Set before the task starts, so a second tap gets the
                                    // "working" toast until handleResult clears the flag.
                                    sendingEmail = true;
                                    LogUtil.d(logTag, "Make pubEncrypted");
                                    String strAction = "http://www.diaryapp.example/help/mimasuo.php?pink=" + pubEncrypted + "&email=" + Uri.encode(userEmail);
                                    // execute is given a String[], so the varargs array reaching
                                    // doInBackground is that String[] and its cast succeeds.
                                    new EmailCodeTask(strAction, PasswordLockerScreen.this).execute(new String[]{strAction});
                                }

                                @Override
                                public void onNegativeListener() {

                                }

                            });
                } else {
                    ToastUtil.makeToast(this, R.string.sns_offline);
                }
            }
        }
    }

    /**
     * Hashes the typed text and accepts a match with either stored lock. Both locks are cleared
     * before the dialog opens, so no lock remains stored whichever button is chosen. Wrong typed
     * passwords only empty the field and are not counted toward the lockout.
     */
    private void checkPassword() {
         /*从本地取出密码*/
        String oldPwdLock = SPUtil.getString("PINK_DIARY", "start_lock", this);
        String newPwdLock = SPUtil.getString("passcode", "start_lock", this);
         /*用户输入的密码*/
        String inputPwd = XxtSecurity.EncryptToMD5(passwordInput.getText().toString() + "");

         /*用老的密码验证和new密码都验证一下*/
        if (inputPwd.equals(oldPwdLock) || inputPwd.equals(newPwdLock)) {
            SPUtil.put(this, "passcode", "start_lock", "");
            SPUtil.remove(this, "PINK_DIARY", "start_lock");
            showPasswordUpdateDialog();
        } else {
            passwordInput.setText("");
            ToastUtil.makeToast(this, R.string.ui_lock_wrong_pwd);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen resets the wrong-PIN counter.
        SPUtil.remove(this, "error_passwd_times");
    }

    /**
     * Runs for every wrong grid PIN. It keeps focus on the grid, records the miss, and posts 33002
     * so the digits clear 200 ms later.
     */
    public void errorPwd() {
        gridPasswordView.requestFocusView();
        recordErrorAttempt();
        messageHandler.sendEmptyMessageDelayed(33002, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_unlock:
                checkPassword();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        String newPwdLock = SPUtil.getString("passcode", "start_lock",
                this);
        // Reopens LockPinkActivity while a grid lock exists and less than 300,000 ms have passed
        // since the lockout. For example, resuming at lockout + 240,000 ms reopens it, but at +
        // 300,000 ms it does not.
        if (!TextUtils.isEmpty(lockTimestamp) && !TextUtils.isEmpty(newPwdLock)
                && System.currentTimeMillis() < 5 * 60 * 1000L + Long.valueOf(lockTimestamp)) {

            Intent intent = new Intent(this, LockPinkActivity.class);
            startActivity(intent);
            hideKeyboard();
        }
        if (SPUtil.getInt(this, "error_passwd_times") == 0) {
            errorTimesView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back only hides the keyboard, so it never leaves the lock; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            hideKeyboard();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Hides the soft keyboard whenever the screen leaves view, the same as hideKeyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(gridPasswordView.getWindowToken(), 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(gridPasswordView.getWindowToken(), 0);
    }

    /**
     * The positive button opens SetupLockerActivity with "setup_locker_type" 1 and closes this
     * screen. The negative button also drops the stored recovery email, marks the lock open and
     * posts RxBus event 26009 before finishing.
     */
    private void showPasswordUpdateDialog() {

        NewCustomDialog.showDialog(this, R.string.ui_lock_update_lock_passwd, R.string.ui_lock_pass_detail_pwd_update, R.string.ui_lock_pass_detail_pwd_close, NewCustomDialog.DIALOG_TYPE.TIP,
                new DialogListener.DialogInterfaceListener() {

                    @Override
                    public void onPositiveListener() {
                        Intent intent = new Intent();
                        intent.setClass(PasswordLockerScreen.this, SetupLockerActivity.class);
                        intent.putExtra("setup_locker_type", 1);
                        startActivity(intent);
                        hideKeyboard();
                        finish();
                    }

                    @Override
                    public void onNegativeListener() {
                        SPUtil.remove(PasswordLockerScreen.this, "PINK_DIARY", "start_lock");
                        SPUtil.remove(PasswordLockerScreen.this, "PINK_DIARY", "start_email");
                        Constant.pwdlocker_open = true;
                        RxBus.getDefault().send(new RxBusEvent(26009));
                        PasswordLockerScreen.this.finish();
                        hideKeyboard();
                    }
                });

    }


    /**
     * The count is read before the increment, so the label shows 4 minus the earlier misses: the
     * first miss shows 4 and the fifth shows 0. From the fifth miss on (stored count 4 or more),
     * each miss saves the current time as the lockout start and opens LockPinkActivity.
     */
    private void recordErrorAttempt() {

        int times = SPUtil.getInt(this, "error_passwd_times");
        errorTimesView.setText(getString(R.string.ui_lock_pass_error_times,
                (4 - times)));

        SPUtil.put(this, "error_passwd_times", times + 1);
        errorTimesView.setVisibility(View.VISIBLE);
        if (times >= 4) {
            SPUtil.put(this, "passcode",
                    "lock_device_time",
                    System.currentTimeMillis() + "");

            Intent intent = new Intent();

            intent.setClass(this, LockPinkActivity.class);
            hideKeyboard();
            startActivity(intent);
        }

    }

    @Override
    public void updateSkin() {
        // The map must hold the label before changeSkin applies the colors.
        registerSkinColors();
        skinResourceUtil.changeSkin(skinColorMap);
    }

    @Override
    public void onTextChanged(String password) {

    }

    @Override
    public void onInputFinish(String password) {

        // The stored grid lock is a hash, so the entry is hashed before comparing; a recovery code
        // stored by EmailCodeTask matches the same way.
        String inputPwd = XxtSecurity.EncryptToMD5(password);
        String dialogLockPwd = SPUtil.getString("passcode", "start_lock", this);
        if (inputPwd.equals(dialogLockPwd)) {
            hideKeyboard();
            // Marks the lock open, clears the auto-lock flag and the miss counter, and notifies
            // listeners through RxBus. It may then show the resume screen before closing.
            Constant.pwdlocker_open = true;
            SPUtil.remove(this, "passcode", "auto_lock_app_to_back");

            SPUtil.remove(this, "error_passwd_times");
            RxBus.getDefault().send(new RxBusEvent(26009));
            LogoScreenResumeHelper.checkToShowScreenResumeActivity(this, false);
            finish();
        } else {
            errorPwd();
        }
    }

    /**
     * Background request for the recovery mail. Its result is true when the request failed,
     * meaning the trimmed response is anything but "1". Because AsyncTask is raw, the result
     * travels as Object and is cast back.
     */
    class EmailCodeTask extends AsyncTask {
        private Context context;
        private String url, response;

        public EmailCodeTask(String url, Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean fetchResponse(String... params) {

            boolean boolError = false;

            url = params[0];
            // Runs on the worker thread; trimming lets a "1" surrounded by whitespace or newlines
            // still count as success.
            response = XxtFunction.NetResponse(url).trim();
            LogUtil.d(logTag, "Final strResponse=" + response);

            boolError = !response.equals("1");
            return boolError;

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchResponse((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult(result);
        }

        /**
         * Runs on the UI thread and clears sendingEmail. On success it stores the pending code
         * hash as the grid lock and blocks new requests, scheduling lockTimerTask only while that
         * task has not yet run. The dialog naming the stored email appears after both success and
         * failure.
         */
        protected void handleResult(Object result) {
            boolean boolError = (Boolean) result;

            if (!cancelled) {
                sendingEmail = false;

                if (!boolError) {
                    SPUtil.put(PasswordLockerScreen.this,
                            "passcode", "start_lock", autoLockerCode);
                    sendAllowed = false;
                    if (!timerExpired)
                        lockTimer.schedule(lockTimerTask, 1 * 60 * 1000);
                } else
                    ToastUtil.makeToast(PasswordLockerScreen.this, R.string.sns_err_reading);
                NewCustomDialog.showSingleDialog(context, "",
                        getResources().getString(R.string.ui_getlocker5,
                                SPUtil.getString(context, "PINK_DIARY", "start_email", "")),
                        getResources().getString(R.string.know_lock));
            }
        }
    }

}
