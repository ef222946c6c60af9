/*
 * Settings hub whose rows each open another screen or action; the account, sync and blacklist rows
 * first require a logged-in user and otherwise open the login screen. Two tasks run off the click
 * path. A static log upload zips the log directory on a pool thread, uploads it as an attachment
 * and sends the file's server address through an HTTP call. A feedback unread-count query runs on
 * every onResume and hands its result to the main thread through handler messages 20126 and 20127.
 * onResume also refreshes the passcode-lock label, and RxBus events 20117 and 20118 close the
 * screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import java.util.ArrayList;

import net.calvovel.logsdk.LogClient;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.LogoScreen;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.ZipUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.PasswdDetailSetActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ShowAboutScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.SyncManagerActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UmengBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.attachment.AttachmentUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class SnsSettingScreen extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    private ImageView backButton;
    private TextView passwdLockStatusView;//密码锁开关按钮
    private String tag = "SnsSettingScreen";
    public static String storeFile = "serverUrl";
    public static String banner_storeFile = "bannerUrl";
    public static String discoverFile = "discoverUrl";
    public static String openVipFile = "openVipFile";

    /**
     * Public-rules page opened by the parm_gongyue row through ActionUtil.stepToWhere, titled with
     * the sns_public_rules string.
     */
    private String noticeRuleUrl = "http://d.diaryapp.example/diary/notice/rule.html";
    private TextView feedbackCountView;
    /**
     * Written by the feedback callback just before it posts 20126, then read by handleMessage to
     * fill the badge.
     */
    private int unreadFeedbackCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_setting_screen);
        initView();
        updateSkin();
    }

    /**
     * Runs entirely on DefaultThreadPool and reports once through callback, which may be null;
     * each failure path reports false. The report can arrive off the main thread, since the early
     * checks report from the pool thread, so callers must switch threads before touching views.
     */
    public static void upLoadLog(final Context context, final NetCallbacks.LoadCallback callback) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                String path = LogClient.getAppRoot();
                // Stops before any work when there is no context, the log root does not exist, or
                // there is no network.
                if (context == null || !FileUtil.doesExisted(path)
                        || !NetUtils.isConnected(context)) {
                    if (callback != null) {
                        callback.report(false);
                    }
                    return;
                }
                // A UUID file name gives each run its own zip under the zip root, and ZipUtil.zip
                // packs the whole log root into it.
                String local = LogClient.getZipRoot() + "/" + IOLib.UUID() + ".zip";
                ZipUtil.zip(path, local);
                SnsAttachment attachment = new SnsAttachment();
                attachment.setSourcePath(local);
                attachment.setAttachmentPath(local);
                attachment.setAttachmentType(5);
                ArrayList<SnsAttachment> list = new ArrayList<SnsAttachment>();
                list.add(attachment);
                ArrayList<SnsAttachment> upLoadList = AttachmentUtils.uploadAttachments(context,
                        list);
                // The local zip is deleted once uploadAttachments returns, whether or not the
                // upload succeeded.
                FileUtil.deleteFile(local);
                // 上传到服务器后，再做协议传输

                if (Util.listIsValid(upLoadList)) {
                    // Only the first uploaded attachment is used; its server path is appended to
                    // the image host to form the address sent to the log endpoint.
                    String url = "http://img.diaryapp.example" + upLoadList.get(0).getServerPath();
                    // The final result comes from this response handler: true on success, false on
                    // failure.
                    HttpClient.getInstance().enqueue(UmengBuild.getUploadLog(url),
                            new BaseResponseHandler<Boolean>(context, Boolean.class) {

                                @Override
                                public void onSuccess(HttpResponse httpResponse) {
                                    super.onSuccess(httpResponse);
                                    if (callback != null) {
                                        callback.report(true);
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, ResponseNode responseNode) {
                                    super.onFailure(errCode, responseNode);
                                    if (callback != null) {
                                        callback.report(false);
                                    }
                                }

                            });
                } else {
                    // An empty or invalid upload result counts as failure.
                    if (callback != null) {
                        callback.report(false);
                    }
                }
            }
        };
        DefaultThreadPool.getInstance().execute(r);
    }

    /**
     * Every row uses this activity as its click listener and is dispatched by view id in onClick.
     * The FeedbackAPI calls set the back icon and history text size for the feedback screen opened
     * later.
     */
    @Override
    public void initView() {
        feedbackCountView = (TextView)findViewById(R.id.feedback_count_tv);
        backButton = (ImageView) findViewById(R.id.parm_mysetup_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.parm_acc_mang_lay).setOnClickListener(this);
        findViewById(R.id.parm_locker_lay).setOnClickListener(this);
        findViewById(R.id.news_remind_lay).setOnClickListener(this);
        findViewById(R.id.sync_manage_lay).setOnClickListener(this);
        findViewById(R.id.general_setting_lay).setOnClickListener(this);
        findViewById(R.id.parm_shortcut_lay).setOnClickListener(this);
        findViewById(R.id.parm_about_lay).setOnClickListener(this);
        findViewById(R.id.parm_gongyue_lay).setOnClickListener(this);
        findViewById(R.id.parm_black_lay).setOnClickListener(this);
        findViewById(R.id.upload_log_lay).setOnClickListener(this);
        findViewById(R.id.parm_feedback_lay).setOnClickListener(this);
        passwdLockStatusView = (TextView) findViewById(R.id.parm_passwd_lock_status);
        FeedbackAPI.setBackIcon(R.drawable.sns_btn_back_efc);
        FeedbackAPI.setHistoryTextSize(14);
    }

    /**
     * Asynchronous: the callback stores the count and posts a message instead of touching views,
     * so the badge changes on the handler's thread. Success shows the badge, and an error hides
     * it.
     */
    private void queryFeedbackUnreadCount() {
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int unreadCount) {
                unreadFeedbackCount = unreadCount;
                handler.sendEmptyMessage(20126);
            }

            @Override
            public void onError(int code, String message) {
                handler.sendEmptyMessage(20127);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After handling the two feedback codes, every message is still passed on to the base
        // class.
        switch (msg.what) {
            case 20126:
                feedbackCountView.setVisibility(View.VISIBLE);
                BdPushUtil.showPushImg(unreadFeedbackCount, feedbackCountView);
                break;
            case 20127:
                feedbackCountView.setVisibility(View.GONE);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.general_setting_lay:
                in = new Intent(SnsSettingScreen.this,SnsGeneralSetting.class);
                startActivity(in);

                break;
            case R.id.parm_mysetup_back:
                LogUtil.d(304);
                finish();
                break;
            case R.id.parm_acc_mang_lay:
                // Account, sync and blacklist all check FApplication.checkLoginAndToken and send a
                // logged-out user to LoginSreen instead.
                if(FApplication.checkLoginAndToken()){
                	ActionUtil.goActivity("pinksns://user/account",SnsSettingScreen.this);
                }else{
                	startActivity(new Intent(SnsSettingScreen.this, LoginSreen.class));
                }
                break;
            case R.id.parm_locker_lay:
            	in = new Intent(SnsSettingScreen.this,PasswdDetailSetActivity.class);
            	startActivity(in);
                break;
            case R.id.news_remind_lay:
                ActionUtil.goActivity("pinksns://user/push_remind_setting",
                        SnsSettingScreen.this);
                break;
            case R.id.sync_manage_lay:
                if(FApplication.checkLoginAndToken()){
                	in = new Intent(SnsSettingScreen.this, SyncManagerActivity.class);
                	startActivity(in);
                } else{
                	startActivity(new Intent(SnsSettingScreen.this, LoginSreen.class));
                }
                 
                break;
            case R.id.parm_shortcut_lay:
            	addShortcut();
                break;
            case R.id.parm_about_lay:
                Intent in2 = new Intent(SnsSettingScreen.this, ShowAboutScreen.class);
                startActivity(in2);
                break;
            case R.id.parm_gongyue_lay:
                ActionUtil.stepToWhere(SnsSettingScreen.this, noticeRuleUrl,
                        getString(R.string.sns_public_rules));
                break;
            case R.id.parm_feedback_lay:
                PinkClickEvent.onEvent(SnsSettingScreen.this, "umeng_feedback");
                // Offline taps only show a toast; the break leaves the switch before any feedback
                // setup.
                if(!NetUtils.isConnected(SnsSettingScreen.this)){
                    ToastUtil.makeToast(SnsSettingScreen.this, getString(R.string.sns_offline));
                    break;
                }
                try {
                    // The uid is placed unquoted into the JSON text, so it parses only when it
                    // reads as a JSON value such as a number. A JSONException is caught, and the
                    // feedback screen is then not opened.
                    JSONObject json = new JSONObject("{\"uid\":" + MyPeopleNode.getPeopleNode().getUid() + "}");
                    FeedbackAPI.setAppExtInfo(json);
                    FeedbackAPI.openFeedbackActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.upload_log_lay:
                if(!NetUtils.isConnected(SnsSettingScreen.this)){
                    ToastUtil.makeToast(SnsSettingScreen.this, getString(R.string.sns_offline));
                    break;
                }
                // The upload starts only after the user confirms in the dialog;
                // uploadLogDialogListener runs upLoadLog, and cancelling does nothing.
                NewCustomDialog.showDialog(SnsSettingScreen.this, R.string.upload_log_tip, R.string.dialog_upload, R.string.dialog_cancel, NewCustomDialog.DIALOG_TYPE.NORMAL, uploadLogDialogListener);
                break;
            case R.id.parm_black_lay:
                // The click event name differs by login state, so the two paths are counted
                // separately.
                if(FApplication.checkLoginAndToken()){
                    PinkClickEvent.onEvent(SnsSettingScreen.this, "mine_btn_blacklist");
                	ActionUtil.goActivity("pinksns://user/blacklist",SnsSettingScreen.this);
                }else{
                	PinkClickEvent.onEvent(SnsSettingScreen.this, "mine_btn_blacklist_notlogin");
                	startActivity(new Intent(SnsSettingScreen.this, LoginSreen.class));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Besides the base handling, events 20117 and 20118 close this screen.
     */
    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            case 20117:
            case 20118:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Runs on every return to this screen, so the lock label and feedback badge reflect changes
     * made in screens opened from here, such as PasswdDetailSetActivity. A non-empty "start_lock"
     * value in the "passcode" store shows the lock as on; empty or missing shows it as off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String passwd = SPUtil.getString("passcode", "start_lock", this);
        if (!TextUtils.isEmpty(passwd)) {
            passwdLockStatusView.setText(getResources().getString(R.string.main_cnt_menu_pwd_status_on));
        } else {
            passwdLockStatusView.setText(getResources().getString(R.string.main_cnt_menu_pwd_status_off));
        }
        queryFeedbackUnreadCount();
    }

    /**
     * Asks the launcher, through the INSTALL_SHORTCUT broadcast, to add a home-screen icon with
     * the app name and icon that launches LogoScreen. The "duplicate" extra set to false asks the
     * launcher not to add a second copy. Any exception is only logged, so the user gets no message
     * on failure.
     */
    private void addShortcut() {
        try {
            Intent shortcut = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this,
                            R.mipmap.app_icon));
            String name = getString(R.string.app_name);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    name);
            // 快捷方式的动作
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClass(this, LogoScreen.class);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // 不重复创建快捷方式
            shortcut.putExtra("duplicate", false);
            // 发送广播
            sendBroadcast(shortcut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回退键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly without calling the superclass, and the method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void initSkin() {
        // super.initSkin runs first, then each row id is mapped to a selector drawable name
        // alongside the page background and top banner.
        super.initSkin();
        mapSkin.put(R.id.sns_setting_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_setting_top_lay, "s3_top_banner3");
        mapSkin.put(R.id.parm_acc_mang_lay, "rectangle_top_selector");
        mapSkin.put(R.id.parm_locker_lay, "rectangle_center_selector");
        mapSkin.put(R.id.news_remind_lay, "rectangle_bottom_selector");
        mapSkin.put(R.id.sync_manage_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.general_setting_lay, "rectangle_top_selector");
        mapSkin.put(R.id.parm_shortcut_lay, "rectangle_center_selector");
        mapSkin.put(R.id.parm_about_lay, "rectangle_center_selector");
        mapSkin.put(R.id.parm_gongyue_lay, "rectangle_center_selector");
        mapSkin.put(R.id.parm_feedback_lay, "rectangle_center_selector");
        mapSkin.put(R.id.parm_black_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.upload_log_lay, "rectangle_bottom_selector");

    }

    /**
     * Rebuilds mapSkin and has skinResourceUtil apply it; onCreate calls this once after initView.
     */
    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * A field initialiser, so the listener exists before any click can show the dialog. Because
     * report may run on a background thread, the toast is posted with runOnUiThread.
     */
    private DialogListener.DialogInterfaceListener uploadLogDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            upLoadLog(SnsSettingScreen.this, new NetCallbacks.LoadCallback() {
                @Override
                public void report(final boolean isSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isSuccess){
                                ToastUtil.makeToast(SnsSettingScreen.this, getString(R.string.upload_log_success));
                            } else {
                                ToastUtil.makeToast(SnsSettingScreen.this, getString(R.string.upload_log_fail));
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onNegativeListener() {

        }
    };
}
