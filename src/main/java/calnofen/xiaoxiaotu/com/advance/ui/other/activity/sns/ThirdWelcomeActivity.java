/*
 * Runs the last step after a third-party login: a share switch, on by default, and an ok button,
 * plus binding, getSexInfo and sex values read from the intent. On ok, a getSexInfo of 1 first
 * opens the mobile-binding screen and stores the app version code; then, with sharing on, it posts
 * a welcome text through WeiboUtil and follows an account, and handleMessage moves the flow on as
 * each result arrives. Progress uses a managed dialog created in onCreateDialog, and the
 * overridden finish opens the main user page unless in binding mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.sina.WeiboUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.ThirdUserModel;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SwitchButton;

public class ThirdWelcomeActivity extends BaseActivity implements View.OnClickListener {

    private String loginType;

    private SwitchButton switchButton;
    private ImageView okButton;

    private ProgressDialog progressDialog;
    private String bindingFlag;
    /**
     * When 1, ok and back also open the mobile-binding screen; 0 when the extra is absent.
     */
    private int sexInfoFlag;
    private String sex;

    protected String TAG = "ThirdWelcomeActivity";

    /**
     * Mirrors the switch; attentionWeibo clears it on its first run so that its next call finishes
     * instead of following again.
     */
    private boolean shareSelected;
    /**
     * Must stay a compile-time constant because onCreateDialog uses it as a case label.
     */
    private final int dialogId = 1002;
    private String welcomeText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sns_third_welcome);
        loginType = ThirdUserModel.getThirdLoginType(this);

        initView();
        prepareView();
        readIntentExtras();
        initVariable();
    }

    private void readIntentExtras() {
        bindingFlag = getIntent().getStringExtra("binding");
        sexInfoFlag = getIntent().getIntExtra("getSexInfo", 0);
        sex = getIntent().getStringExtra("sex");
    }

    @Override
    public void initView() {
        switchButton = (SwitchButton) findViewById(R.id.share_check_btn);
        // Starts checked to match shareSelected's default of true.
        switchButton.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
        switchButton.setChecked(true);
        switchButton.setOnClickListener(this);

        okButton = (ImageView) findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        // 分享微博
        shareSelected = true; // 微博默认是选中的
        // The new user id, read from the PINK_DIARY preferences, is formatted into the welcome
        // text as a string.
        int newUserId = SPUtil.getInt(this, "PINK_DIARY", "new_user_id");
        welcomeText = String.format(getString(R.string.sq_third_welcome_cont), newUserId + "");

        TextView recommendTv = (TextView) findViewById(R.id.recommend_tv);
        recommendTv.setTextColor(skinResourceUtil.getNewColor3());
    }

    private void prepareView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.share_check_btn:
                // Read after the click has already toggled the switch, so it holds the new state.
                shareSelected = switchButton.isChecked();
                break;
            case R.id.ok:
                LogUtil.d(TAG, "分享：" + shareSelected);
                int sex = -1;
                if (!ActivityLib.isEmpty(this.sex)) {
                    sex = Integer.parseInt(this.sex);
                }
                // Opens the binding screen in addition to, not instead of, the share flow below.
                if (sexInfoFlag == 1) {
                    Intent intent = new Intent(this, SnsBindingMobileActivity.class);
                    intent.putExtra("param", "param");
                    startActivity(intent);
                    SPUtil.put(ThirdWelcomeActivity.this, "mobile_binding_version", AppUtils.getVersionCode(ThirdWelcomeActivity.this));
                }
                // In binding mode the activity finishes right after starting the share and follow,
                // without waiting for results; otherwise handleMessage ends it.
                if (shareSelected) {
                    shareAndFinish();
                    attentionWeibo();
                    if ("binding".equals(bindingFlag)) {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void shareAndFinish() {
        // showDialog must come before setMessage because progressDialog is created by
        // onCreateDialog on first show, and created again after removeDialog.
        showDialog(dialogId);
        progressDialog.setMessage(getString(R.string.ui_working));
        // With no login type it finishes, but onClick still goes on to attentionWeibo, which
        // finishes again; the isFinishing check in finish keeps the user page from opening twice.
        if (loginType == null) {
            finish();
            return;
        }

        String shareText = welcomeText + getString(R.string.app_download_msg);

        // Only the "weibo" type shares; any other type finishes at once.
        if (loginType.equals("weibo")) {
            new WeiboUtil(this, handler).weiboShare(shareText);
        } else {
            finish();
        }
    }

    private void attentionWeibo() {
        LogUtil.d(TAG, "thirdWeiboSelect = " + shareSelected);

        // Reached on the second call, after a result message: closes the progress dialog and ends.
        if (!shareSelected) {
            removeDialog(dialogId);
            finish();
            return;
        }

        // Cleared before following so that the handler's next call to attentionWeibo takes the
        // finish branch.
        shareSelected = false;
        showDialog(dialogId);
        progressDialog.setMessage(getString(R.string.ui_working));
        if ("weibo".equals(loginType)) {
            new WeiboUtil(this, handler).attentionFF(1353436321L, getString(R.string.ff_qq_weibo_name), handler);
            return;
        }
        finish();
    }

    /**
     * handler消息处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Every message closes the progress dialog first, whatever its code.
        removeDialog(dialogId);
        // 1004, 2004 and 2503 call attentionWeibo, which finishes once shareSelected is false;
        // 1009, 1503 and 2005 finish directly; other codes only close the dialog.
        switch (msg.what) {
            case 1004:
                attentionWeibo();
                break;
            case 1009:
                finish();
                break;
            case 1503:
                finish();
                break;
            case 2004:
                attentionWeibo();
                break;
            case 2005:
                finish();
                break;
            case 2503:
                attentionWeibo();
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * dialog回调创建
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case dialogId:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.ui_working));
                progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.load_progress));
                progressDialog.setIndeterminate(true);
                // Not cancelable, and the key listener swallows back and search, so the user
                // cannot leave the progress dialog while a request runs.
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                dialog = progressDialog;
                break;
            default:
                break;
        }
        // Null for any id other than dialogId.
        return dialog;
    }

    @Override
    public void finish() {
        // Every path out goes through here; outside binding mode the first call also opens the
        // main user page before closing.
        if (!"binding".equals(bindingFlag) && !isFinishing()) {
            ActionUtil.goActivity("pinksns://user/main", this);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                int sex = -1;
                if (!ActivityLib.isEmpty(this.sex)) {
                    sex = Integer.parseInt(this.sex);
                }
                if (sexInfoFlag == 1) {
                    Intent i = new Intent(this, SnsBindingMobileActivity.class);
                    i.putExtra("param", "param");
                    startActivity(i);
                    SPUtil.put(ThirdWelcomeActivity.this, "mobile_binding_version", AppUtils.getVersionCode(this));
                }
                finish();
                return true;

            default:
                break;
        }
        // Back is always consumed, and it follows the same binding-prompt rule as the ok button
        // without sharing. Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
