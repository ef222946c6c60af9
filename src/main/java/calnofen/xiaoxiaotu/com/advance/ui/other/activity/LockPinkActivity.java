/*
 * Lockout screen that counts down five minutes from the time stored under
 * passcode/lock_device_time, then opens PasswordLockerScreen. A timer posts UPDATE once a minute
 * to refresh the remaining-minutes tip, and FINISH when the time is up. The timer is rebuilt on
 * every resume and cancelled on pause. The forget-password button makes a random four-digit code
 * and keeps only its MD5. It asks a server to mail a scrambled form of the code to the stored
 * email, then blocks further sends for a minute after a successful request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtFunction;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtSecurity;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * @Description: 密码锁定界面
 * @File: LockPinkActivity
 */
public class LockPinkActivity extends BaseActivity implements View.OnClickListener {
    private TextView tipText;
    /**
     * True while a request is in flight; set in the confirmation dialog's positive handler and
     * cleared in showResult, it turns a second tap into a working toast.
     */
    private boolean sending = false;
    private String[] codes;
    private String lockCode;
    /**
     * Cleared after a successful send and set back by delayTask a minute later, which throttles
     * resend requests.
     */
    private boolean sendEnabled;
    /**
     * Set once delayTask has run; it guards timer.schedule because a TimerTask can only be
     * scheduled once.
     */
    private boolean timerFired;
    private boolean cancelled;
    private String email;
    public static final int UPDATE = 2222221;
    public static final int FINISH = 2222222;
    private Timer restTimer;
    private final long lockDuration = 60 * 1000;
    /**
     * Read by RemainingTimeTask so runs that fire after FINISH post nothing.
     */
    private boolean counting = false;
    private String startTime;

    Timer timer = new Timer();
    /**
     * One-shot task that re-enables sending; it runs on timer, a non-daemon Timer kept for the
     * activity's life.
     */
    TimerTask delayTask = new TimerTask() {
        public void run() {
            timerFired = true;
            sendEnabled = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lock_pink);
        // initViewData runs before initView; it only resets fields and reads the stored lock start
        // time, which onResume needs.
        initViewData();
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        tipText = (TextView) findViewById(R.id.lock_pink_tip);
        findViewById(R.id.lock_pink_forget_passwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock_pink_forget_passwd:
                sendPasswordEmail();
                break;
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();

        startTime = SPUtil.getString("passcode", "lock_device_time", this);
        sending = false;
        cancelled = false;
        sendEnabled = true;
        timerFired = false;
        lockCode = "";
        // Ten entries indexed by the digits 0 to 9. Four chosen entries are concatenated, and the
        // slicing in sendPasswordEmail reads up to index 64, so their combined length must be at
        // least 64 characters.
        codes = new String[]{
                "PLACEHOLDER_KEY0",
                "PLACEHOLDER_KEY1",
                "PLACEHOLDER_KEY2",
                "PLACEHOLDER_KEY3",
                "PLACEHOLDER_KEY4",
                "PLACEHOLDER_KEY5",
                "PLACEHOLDER_KEY6",
                "PLACEHOLDER_KEY7",
                "PLACEHOLDER_KEY8",
                "PLACEHOLDER_KEY9"
        };
    }

    /**
     * 找回密码：发送验证邮件
     */
    private void sendPasswordEmail() {
        // A request already in flight blocks a new one; a blocked send after a recent success gets
        // a different toast.
        if (sending) {
            ToastUtil.makeToast(LockPinkActivity.this, R.string.ui_working);
            return;
        }
        if (!sendEnabled) {
            ToastUtil.makeToast(LockPinkActivity.this, R.string.ui_lock_fast);
        } else {
            // The recovery address comes from PINK_DIARY/start_email. With none stored, the user
            // gets a help dialog whose positive button opens a FAQ page instead of sending.
            email = SPUtil.getString(LockPinkActivity.this, "PINK_DIARY", "start_email", "");
            if (TextUtils.isEmpty(email)) {
                NewCustomDialog.showDialog(LockPinkActivity.this, R.string.ui_getlocker_no_email, R.string.ui_diary_share_help, R.string.del_map_cancel,
                        NewCustomDialog.DIALOG_TYPE.TIP,
                        new DialogListener.DialogInterfaceListener() {
                            @Override
                            public void onPositiveListener() {
                                ActionUtil.stepToWhere(LockPinkActivity.this, "http://d.diary.example/web/act/t/20171207/faq.html", "");
                            }

                            @Override
                            public void onNegativeListener() {
                            }
                        });
            } else {
                ToastUtil.makeToast(LockPinkActivity.this, R.string.ui_refreshing);
                // The network is checked before the confirmation dialog, and the code is generated
                // only when the user confirms.
                if (XxtFunction.isNetConnected(LockPinkActivity.this)) {
                    NewCustomDialog.showDialog(LockPinkActivity.this, LockPinkActivity.this.getResources()
                            .getString(R.string.ui_getlocker_send_email, email), LockPinkActivity.this.getResources().getString(R.string.ui_getlocker_send), NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            // four-digit code, 1000..9999
                            String strRand = "" + (1000 + new SecureRandom().nextInt(9000));
                            // Each digit picks one entry of codes, e.g. 4071 selects codes[4],
                            // codes[0], codes[7], codes[1]. The first digit is 1 to 9, so codes[0]
                            // can appear only in the last three positions.
                            int strPass1 = Integer.valueOf(strRand.substring(0, 1));
                            int strPass2 = Integer.valueOf(strRand.substring(1, 2));
                            int strPass3 = Integer.valueOf(strRand.substring(2, 3));
                            int strPass4 = Integer.valueOf(strRand.substring(3, 4));
                            // Only the MD5 of the plain code is kept, and showResult writes it to
                            // preferences once the server accepts the request.
                            lockCode = XxtSecurity.EncryptToMD5(strRand);
                            String strCompressed = codes[strPass1] + codes[strPass2] + codes[strPass3] + codes[strPass4];
                            // The 64 characters are cut into eight 8-character blocks and
                            // reordered as blocks 5, 2, 0, 3, 1, 7, 4, 6 (zero-based) before going
                            // into the URL.
                            String pubEncrypted = "" + strCompressed.substring(40, 48) + strCompressed.substring(16, 24) + strCompressed.substring(0, 8) + strCompressed.substring(24, 32) + strCompressed.substring(8, 16) + strCompressed.substring(56, 64) + strCompressed.substring(32, 40) + strCompressed.substring(48, 56);
                            LogUtil.d(TAG, "Make strAutoLocker");
                            sending = true;
                            LogUtil.d(TAG, "Make pubEncrypted");
                            // The email is URI-encoded; pubEncrypted is appended as is.
                            String setUrl = "http://www.diary.example/help/mimasuo.php?pink=" + pubEncrypted + "&email=" + Uri.encode(email);
                            LockPinkActivity.ResultTask task = new LockPinkActivity.ResultTask(setUrl, LockPinkActivity.this);
                            // The URL goes both to the constructor and to execute; fetchResult
                            // overwrites url with the execute argument.
                            task.execute(new String[]{setUrl});
                        }

                        @Override
                        public void onNegativeListener() {
                        }
                    });
                } else {
                    ToastUtil.makeToast(LockPinkActivity.this, R.string.sns_offline);
                }

            }
        }
    }

    /**
     * Sends the recovery request off the UI thread and reports the outcome to the activity through
     * showResult.
     */
    class ResultTask extends AsyncTask {
        private String url;
        private Context context;

        /**
         * Runs on a background thread; params arrives as the String[] passed to execute.
         */
        protected Object doInBackground(Object[] params) {
            String[] str = (String[]) params;
            return this.fetchResult(str);
        }

        protected void onPostExecute(Object result) {
            this.showResult((Boolean) result);
        }

        public ResultTask(String itsURL, Context context) {
            this.context = context;
            this.url = itsURL;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean fetchResult(String... strUrl) {
            boolean result = true;
            this.url = strUrl[0];
            String strResponse = XxtFunction.NetResponse(this.url).trim();
            LogUtil.d(TAG, "Final strResponse=" + strResponse);
            // Any response other than exactly 1 after trimming counts as failure, so the Boolean
            // passed on is true for failure.
            result = !strResponse.equals("1");
            return Boolean.valueOf(result);
        }

        /**
         * Runs on the UI thread. The notice dialog appears whether or not the request succeeded.
         * Only success stores lockCode under passcode/start_lock and starts the one-minute resend
         * block; failure shows a read-error toast.
         */
        protected void showResult(Boolean fatal) {
            if (!cancelled) {
                NewCustomDialog.showSingleDialog(context, "", getResources().getString(R.string.ui_getlocker5, SPUtil.getString(context, "PINK_DIARY", "start_email", "")),
                        LockPinkActivity.this.getResources().getString(R.string.know_lock), false,
                        NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogSingleListener() {
                            @Override
                            public void onPositiveListener() {

                            }
                        });

                sending = false;
                if (!fatal.booleanValue()) {
                    SPUtil.put(LockPinkActivity.this, "passcode", "start_lock", lockCode);
                    sendEnabled = false;
                    // Schedules delayTask only if it has never run, since Timer rejects a task
                    // that was already scheduled.
                    if (!timerFired) {
                        timer.schedule(delayTask, 60 * 1000);
                    }
                } else {
                    ToastUtil.makeToast(LockPinkActivity.this, R.string.sns_err_reading);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super skips the superclass handling of the back key,
            // so back does not leave the lockout screen through this path.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(startTime + "sss");
        if (!TextUtils.isEmpty(startTime)) {
            // Remaining lockout in milliseconds: five minutes after the stored start time, minus
            // now. It is negative once the lockout has passed.
            Long restTime = 5 * 60 * 1000 + Long.valueOf(startTime) - System.currentTimeMillis();
            LogUtil.d("restTime=" + restTime);
            // Rounds up to whole minutes except below one minute. 150000 ms gives quotient 2 with
            // remainder 30000, so 3; 30000 ms gives quotient 0 and stays 0, which handleMessage
            // later shows as 1.
            long minute = restTime / (60 * 1000) != 0 && restTime % (60 * 1000) > 0 ? restTime / (60 * 1000) + 1 : restTime / (60 * 1000);
            counting = true;
            // A daemon timer that runs at once and then every minute. It is rebuilt from the
            // stored start time on each resume, so the countdown follows the clock rather than the
            // number of elapsed runs.
            restTimer = new Timer(true);
            LockPinkActivity.RemainingTimeTask task = new LockPinkActivity.RemainingTimeTask((int) minute);
            restTimer.schedule(task, 0, 60 * 1000);
        }

    }

    class RemainingTimeTask extends TimerTask {
        private int remaining;

        public RemainingTimeTask(int iLeft) {
            // Starts one above the rounded minutes because run decrements before posting; with 3
            // minutes it starts at 4, so the first tip shows 3.
            remaining = iLeft + 1;
        }

        public void run() {
            if (counting) {
                // Each run compares the clock with the stored start plus five minutes and posts
                // FINISH once that point is reached. Updates go through handler so the TextView
                // changes in handleMessage, not on the timer thread.
                if (System.currentTimeMillis() >= 5 * 60 * 1000 + Long.valueOf(startTime)) {
                    handler.sendEmptyMessage(FINISH);
                } else {
                    remaining--;
                    Message message = Message.obtain();
                    message.what = UPDATE;
                    message.arg1 = remaining;
                    handler.sendMessage(message);
                }
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE:
                // Values of 0 or below are shown as 1 minute.
                int remaining = msg.arg1 <= 0 ? 1 : msg.arg1;
                tipText.setText(getString(R.string.ui_lock_pass_lock_app_tip, remaining));
                break;
            case FINISH:
                // Removes the stored error_passwd_times entry before PasswordLockerScreen opens;
                // counting is cleared so any timer run still pending posts nothing.
                SPUtil.remove(LockPinkActivity.this, "error_passwd_times");
                counting = false;
                startActivity(new Intent(LockPinkActivity.this, PasswordLockerScreen.class));
                finish();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (restTimer != null) {
            // Cancelled on pause and rebuilt in onResume, so no countdown runs while the screen is
            // hidden.
            restTimer.cancel();
            restTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
