/*
 * Shows push notification settings, where each setting has a row layout and a SwitchButton, and a
 * tap on either saves the switch state to preferences under that setting's key. On create the
 * switches are first filled from local preferences. If a login token is present, the server's push
 * info is then fetched, saved through PushInfo and read back into the switches. Message, comment
 * and new-fans changes are uploaded as forbidden flags, sound, night-disturb and display-content
 * changes as push settings, and the activity switch is stored only locally. updateViewData, run on
 * create and from refresh(int), shows or hides the account rows by login state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushInfo;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.RemindDailyScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PushBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PushInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SwitchButton;

/**
 * 推送开关设置
 *
 */
public class PushRemindSetting extends BaseActivity implements View.OnClickListener, OnListener, SkinManager.ISkinUpdate {

    private ImageView backButton;
    /**
     * One switch per setting; onClick pairs each with the row layout of the same name and with one
     * preference key.
     */
    private SwitchButton messageSwitch, commentSwitch, newFansSwitch, spareSwitch, activitySwitch, soundSwitch, nightDisturbSwitch, displayContentSwitch;
    /**
     * Whole-row tap targets; a tap on a row flips its switch in code, unlike a tap on the switch
     * itself.
     */
    private RelativeLayout messageLayout, commentLayout, newFansLayout, spareLayout, activityLayout, soundLayout, nightDisturbLayout, displayContentLayout;
    private View line1View, line2View, line3View, spareView;
    /**
     * Uid of the current user, re-read from MyPeopleNode right before each upload instead of
     * relying on the value set in initData.
     */
    private int userId;
    private TextView nightDisturbTimeText;
    /**
     * Quiet-hour bounds read from preferences in restoreSwitches; they are used only to fill
     * nightDisturbTimeText.
     */
    private int startHour;
    private int endHour;
    private TextView displayContentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_remind_setting);
        // Views must be bound before restoreSwitches and updateViewData touch them, or those calls
        // would dereference null fields.
        initView();
        // Local preferences fill the switches at once, so the screen shows the saved values when
        // logged out or before the network reply arrives.
        restoreSwitches();
        // Only a logged-in user fetches server state; its reply later overwrites the switches
        // through restoreSwitches.
        if (FApplication.checkLoginAndToken()) {
            initData();
        }
        // Rows tied to the account are shown or hidden here by login state.
        updateViewData();
        updateSkin();

    }

    @Override
    public void initView() {
        TAG = "PushRemindSetting";
        // Registers this screen under id 20075; onDestroy removes the same id, so the two numbers
        // must stay equal.
        ListenerNode.getListenerNode().registerListener(20075, this);

        backButton = (ImageView) findViewById(R.id.remind_setting_back);
        backButton.setOnClickListener(this);

        messageSwitch = (SwitchButton) findViewById(R.id.push_message_sb);
        messageLayout = (RelativeLayout) findViewById(R.id.push_message_lay);
        messageLayout.setOnClickListener(this);
        messageSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
        // Both the switch and its row get this listener; onClick handles the two ids differently.
        messageSwitch.setOnClickListener(this);

        commentSwitch = (SwitchButton) findViewById(R.id.push_comment_sb);
        commentLayout = (RelativeLayout) findViewById(R.id.push_comment_lay);
        commentLayout.setOnClickListener(this);
        commentSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
        commentSwitch.setOnClickListener(this);

        newFansSwitch = (SwitchButton) findViewById(R.id.push_new_fans_sb);
        newFansLayout = (RelativeLayout) findViewById(R.id.push_new_fans_lay);
        newFansLayout.setOnClickListener(this);
        newFansSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
        newFansSwitch.setOnClickListener(this);

        activitySwitch = (SwitchButton) findViewById(R.id.push_activity_sb);
        activityLayout = (RelativeLayout) findViewById(R.id.push_activity_lay);
        activityLayout.setOnClickListener(this);
        activitySwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
        activitySwitch.setOnClickListener(this);

        soundSwitch = (SwitchButton) findViewById(R.id.push_sound_sb);
        soundLayout = (RelativeLayout) findViewById(R.id.push_sound_lay);
        soundLayout.setOnClickListener(this);
        soundSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
        soundSwitch.setOnClickListener(this);

        nightDisturbSwitch = ((SwitchButton) findViewById(R.id.push_night_prevent_disturb_sb));
        nightDisturbLayout = ((RelativeLayout) findViewById(R.id.push_night_prevent_disturb_lay));
        nightDisturbLayout.setOnClickListener(this);
        nightDisturbSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
        nightDisturbSwitch.setOnClickListener(this);

        displayContentSwitch = ((SwitchButton) findViewById(R.id.push_display_push_content_sb));
        displayContentLayout = (RelativeLayout) findViewById(R.id.push_display_push_content_lay);
        displayContentLayout.setOnClickListener(this);
        displayContentSwitch.setImg(R.drawable.v1_switch_off, R.drawable.v1_switch_on);
        displayContentSwitch.setOnClickListener(this);

        nightDisturbTimeText = ((TextView) findViewById(R.id.push_night_prevent_disturb_time_tv));
        // This row has no switch; it only opens another screen.
        findViewById(R.id.parm_daily_remind_lay).setOnClickListener(this);//定时提醒

        line1View = findViewById(R.id.push_line1);
        line2View = findViewById(R.id.push_line2);
        line3View = findViewById(R.id.push_line3);

        displayContentText = ((TextView) findViewById(R.id.display_push_content_tv));

    }

    @Override
    public void updateViewData() {
        // Logged in: all account rows, dividers and both hint texts show, and the activity row
        // keeps its bottom-of-group background under the message, comment and new-fans rows.
        if (FApplication.checkLoginAndToken()) {
            messageLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
            newFansLayout.setVisibility(View.VISIBLE);
            soundLayout.setVisibility(View.VISIBLE);
            nightDisturbLayout.setVisibility(View.VISIBLE);
            displayContentLayout.setVisibility(View.VISIBLE);
            line1View.setVisibility(View.VISIBLE);
            line2View.setVisibility(View.VISIBLE);
            line3View.setVisibility(View.VISIBLE);
            activityLayout.setBackgroundResource(R.drawable.rectangle_bottom_selector);

            nightDisturbTimeText.setVisibility(View.VISIBLE);
            displayContentText.setVisibility(View.VISIBLE);

        } else {
            // Logged out: everything tied to the account is hidden, leaving the activity row alone
            // in its group, so it takes the single-row background instead.
            messageLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            newFansLayout.setVisibility(View.GONE);
            soundLayout.setVisibility(View.GONE);
            nightDisturbLayout.setVisibility(View.GONE);
            displayContentLayout.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
            line2View.setVisibility(View.GONE);
            line3View.setVisibility(View.GONE);
            activityLayout.setBackgroundResource(R.drawable.rectangle_singel_selector);

            nightDisturbTimeText.setVisibility(View.GONE);
            displayContentText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same id 20075 as registered in initView.
        ListenerNode.getListenerNode().unRegisterListener(20075);
    }

    /**
     * 设置开关的状态
     */
    private void restoreSwitches() {
        // Defaults used when a key was never saved: every switch is on except night-disturb, which
        // starts off.
        messageSwitch.setChecked(SPUtil.getBoolean(this, "push_message_setting", true));
        commentSwitch.setChecked(SPUtil.getBoolean(this, "push_comment_setting", true));
        newFansSwitch.setChecked(SPUtil.getBoolean(this, "push_new_fans_setting", true));
        activitySwitch.setChecked(SPUtil.getBoolean(this, "push_activity_setting", true));
        soundSwitch.setChecked(SPUtil.getBoolean(this, "push_sound_setting", true));
        nightDisturbSwitch.setChecked(SPUtil.getBoolean(this, "push_night_prevent_disturb_setting",
                false));
        displayContentSwitch.setChecked(SPUtil.getBoolean(this, "push_display_push_content_setting",
                true));

        // Read without an explicit default, so the value for a never-saved key is whatever
        // SPUtil.getInt returns.
        startHour = SPUtil.getInt(this, "push_start_hour");
        endHour = SPUtil.getInt(this, "push_end_hour");

        // Both hours fill the night_prevent_disturb_time format string as two int arguments, for
        // example 23 and 8.
        nightDisturbTimeText.setText(getString(R.string.night_prevent_disturb_time, startHour, endHour));
    }

    @Override
    public void initData() {
        userId = MyPeopleNode.getPeopleNode().getUid();

        // The request is asynchronous; the switches keep their local values until onSuccess runs.
        HttpClient.getInstance().enqueue(PushBuild.getPushInfo(), new PushInfoResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The reply object is cast to PushInfo. savePushInfo gets this activity as
                // context, and restoreSwitches then re-reads every switch and both hours from
                // preferences, so the stored values reach the screen.
                PushInfo pushInfo = (PushInfo) response.getObject();
                pushInfo.savePushInfo(PushRemindSetting.this);
                PushRemindSetting.this.restoreSwitches();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Every setting has two click paths. A row tap reads the switch, flips it with setChecked
        // and stores the new value. A tap on the switch stores whatever isChecked reports at that
        // moment without calling setChecked. Example: message is on and its row is tapped, so the
        // switch becomes off and push_message_setting is stored as false.
        switch (v.getId()) {
        case R.id.remind_setting_back:
            closePage();
            break;
        case R.id.push_message_lay:
            if (messageSwitch.isChecked()) {
                messageSwitch.setChecked(false);
                SPUtil.put(this, "push_message_setting", false);
            } else {
                messageSwitch.setChecked(true);
                SPUtil.put(this, "push_message_setting", true);
            }

            // Uploads only when logged in; otherwise the change lives only in preferences.
            // Message, comment and new-fans changes all go through uploadPushTag, which sends the
            // three flags together.
            if (FApplication.checkLoginAndToken()) {
                uploadPushTag();
            }
            break;
        case R.id.push_message_sb:
            if (messageSwitch.isChecked()) {
                SPUtil.put(this, "push_message_setting", true);
            } else {
                SPUtil.put(this, "push_message_setting", false);
            }
            if (FApplication.checkLoginAndToken()) {
                uploadPushTag();
            }
            break;
        case R.id.push_comment_lay:
            if (commentSwitch.isChecked()) {
                commentSwitch.setChecked(false);
                SPUtil.put(this, "push_comment_setting", false);
            } else {
                commentSwitch.setChecked(true);
                SPUtil.put(this, "push_comment_setting", true);
            }

            if (FApplication.checkLoginAndToken()) {
                uploadPushTag();
            }
            break;
        case R.id.push_comment_sb:
            if (commentSwitch.isChecked()) {
                SPUtil.put(this, "push_comment_setting", true);
            } else {
                SPUtil.put(this, "push_comment_setting", false);
            }

            if (FApplication.checkLoginAndToken()) {
                uploadPushTag();
            }
            break;
        case R.id.push_new_fans_lay:
            if (newFansSwitch.isChecked()) {
                newFansSwitch.setChecked(false);
                SPUtil.put(this, "push_new_fans_setting", false);
            } else {
                newFansSwitch.setChecked(true);
                SPUtil.put(this, "push_new_fans_setting", true);
            }

            if (FApplication.checkLoginAndToken()) {
                uploadPushTag();
            }
            break;
        case R.id.push_new_fans_sb:
            if (newFansSwitch.isChecked()) {
                SPUtil.put(this, "push_new_fans_setting", true);
            } else {
                SPUtil.put(this, "push_new_fans_setting", false);
            }

            if (FApplication.checkLoginAndToken()) {
                uploadPushTag();
            }
            break;
        // Neither the activity row nor its switch calls the server; the value is only stored.
        case R.id.push_activity_lay:
            if (activitySwitch.isChecked()) {
                activitySwitch.setChecked(false);
                SPUtil.put(this, "push_activity_setting", false);
            } else {
                activitySwitch.setChecked(true);
                SPUtil.put(this, "push_activity_setting", true);
            }
            break;
        case R.id.push_activity_sb:
            if (activitySwitch.isChecked()) {
                SPUtil.put(this, "push_activity_setting", true);
            } else {
                SPUtil.put(this, "push_activity_setting", false);
            }
            break;
        case R.id.push_sound_lay:
            if (soundSwitch.isChecked()) {
                soundSwitch.setChecked(false);
                SPUtil.put(this, "push_sound_setting", false);
            } else {
                soundSwitch.setChecked(true);
                SPUtil.put(this, "push_sound_setting", true);
            }

            // Sound changes call uploadPushSettings, which rebuilds and resends the whole settings
            // request from the current switches.
            if (FApplication.checkLoginAndToken()) {
                uploadPushSettings();
            }
            break;
        case R.id.push_sound_sb:
            if (soundSwitch.isChecked()) {
                SPUtil.put(this, "push_sound_setting", true);
            } else {
                SPUtil.put(this, "push_sound_setting", false);
            }

            if (FApplication.checkLoginAndToken()) {
                uploadPushSettings();
            }
            break;
        // Opens the daily reminder screen without touching any preference.
        case R.id.parm_daily_remind_lay:
            startActivity(new Intent(this, RemindDailyScreen.class));
            break;
        // Only the on/off flag is stored here; the hours shown come from push_start_hour and
        // push_end_hour, which this screen never writes.
        case R.id.push_night_prevent_disturb_lay:
            if (nightDisturbSwitch.isChecked()) {
                nightDisturbSwitch.setChecked(false);
                SPUtil.put(this, "push_night_prevent_disturb_setting",
                        false);
            } else {
                nightDisturbSwitch.setChecked(true);
                SPUtil.put(this, "push_night_prevent_disturb_setting",
                        true);
            }

            if (FApplication.checkLoginAndToken()) {
                uploadPushSettings();
            }
            break;
        case R.id.push_night_prevent_disturb_sb:
            if (nightDisturbSwitch.isChecked()) {
                SPUtil.put(this, "push_night_prevent_disturb_setting",
                        true);
            } else {
                SPUtil.put(this, "push_night_prevent_disturb_setting",
                        false);
            }

            if (FApplication.checkLoginAndToken()) {
                uploadPushSettings();
            }
            break;
        case R.id.push_display_push_content_lay:
            if (displayContentSwitch.isChecked()) {
                displayContentSwitch.setChecked(false);
                SPUtil.put(this, "push_display_push_content_setting",
                        false);
            } else {
                displayContentSwitch.setChecked(true);
                SPUtil.put(this, "push_display_push_content_setting",
                        true);
            }

            if (FApplication.checkLoginAndToken()) {
                uploadPushSettings();
            }
            break;
        case R.id.push_display_push_content_sb:
            if (displayContentSwitch.isChecked()) {
                SPUtil.put(this, "push_display_push_content_setting",
                        true);
            } else {
                SPUtil.put(this, "push_display_push_content_setting",
                        false);
            }

            if (FApplication.checkLoginAndToken()) {
                uploadPushSettings();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 设置推送接受标签
     */
    private void uploadPushTag() {
        // Each flag is 0 when its switch is on and 1 when it is off, the reverse of the switch
        // state.
        final int messageForbidden;
        final int commentForbidden;
        final int incomeForbidden;

        // Example: message on, new fans off, comment on gives messageForbidden 0, commentForbidden
        // 1 and incomeForbidden 0, sent in that order after userId.
        if (messageSwitch.isChecked()) {
            messageForbidden = 0;
        } else {
            messageForbidden = 1;
        }

        if (newFansSwitch.isChecked()) {
            commentForbidden = 0;
        } else {
            commentForbidden = 1;
        }

        if (commentSwitch.isChecked()) {
            incomeForbidden = 0;
        } else {
            incomeForbidden = 1;
        }

        // userId is read here from the current user; callers check login before calling, so
        // userId is the logged-in uid here.
        userId = MyPeopleNode.getPeopleNode().getUid();
        // Enqueued with no response handler, so this screen never reads the upload's result.
        HttpClient.getInstance().enqueue(
                PushBuild.setPushTag(userId, messageForbidden, commentForbidden, incomeForbidden));
    }

    /**
     * 设置推送通知
     */
    private void uploadPushSettings() {

        // Everything starts at zero; st and et stay 0 unless night-disturb is on.
        int qtMap = 0;
        int msg = 0;
        int display_content = 0;
        String platform = "";
        int st = 0;
        int et = 0;

        // 如果勾选了夜间防打扰，将开始于应结束时间传入
        if (nightDisturbSwitch.isChecked()) {
            // The fixed hours 23 and 8 are sent, not the startHour and endHour read in
            // restoreSwitches; qtMap 0 marks night-disturb as on.
            st = 23;
            et = 8;
            qtMap = 0;
        } else {
            // qtMap 1 marks night-disturb as off, with st and et left at 0.
            qtMap = 1;
        }

        // Same inverted rule as the tag flags: 0 when the switch is on, 1 when it is off.
        if (displayContentSwitch.isChecked()) {
            display_content = 0;
        } else {
            display_content = 1;
        }

        // msg is never changed from 0, and platform is always the literal getui.
        platform = "getui";
        userId = MyPeopleNode.getPeopleNode().getUid();
        HttpClient.getInstance().enqueue(
                PushBuild.setPush(this, userId, qtMap, display_content, msg, st, et, platform));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page through closePage; the method returns false for every key, back
        // included, and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        }
        return false;
    }

    private void closePage() {
        finish();
    }

    @Override
    public void refresh(int dataId) {
        // Any dataId re-runs updateViewData, so the rows follow the current login state.
        updateViewData();
    }

    @Override
    public void finishListener(int dataId) {

    }

    @Override
    public void refresh(RefreshNode refreshNode) {

    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Entries map either a view id or a view object to a skin resource name; updateSkin hands
        // the whole map to skinResourceUtil.
        mapSkin.put(R.id.push_remind_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_lay, "s3_top_banner3");
        mapSkin.put(R.id.push_new_message_tv, "new_color3");

        mapSkin.put(nightDisturbTimeText, "new_color3");
        mapSkin.put(R.id.display_push_content_tv, "new_color3");

        mapSkin.put(R.id.push_message_tv, "new_color1");
        mapSkin.put(R.id.push_comment_tv, "new_color1");
        mapSkin.put(R.id.push_new_fans_tv, "new_color1");
        mapSkin.put(R.id.push_activity_tv, "new_color1");
        mapSkin.put(R.id.push_sound_tv, "new_color1");
        mapSkin.put(R.id.parm_daily_remind_tv, "new_color1");
        mapSkin.put(R.id.push_night_prevent_disturb_tv, "new_color1");
        mapSkin.put(R.id.push_display_push_content_tv, "new_color1");

        // Row backgrounds follow each row's place in its group: message at the top, comment and
        // new fans in the center, activity at the bottom, and the rest as single rows.
        mapSkin.put(R.id.push_message_lay, "rectangle_top_selector");
        mapSkin.put(R.id.push_comment_lay, "rectangle_center_selector");
        mapSkin.put(R.id.push_new_fans_lay, "rectangle_center_selector");
        mapSkin.put(R.id.push_activity_lay, "rectangle_bottom_selector");
        mapSkin.put(R.id.push_sound_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.parm_daily_remind_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.push_night_prevent_disturb_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.push_display_push_content_lay, "rectangle_singel_selector");

        mapSkin.put(line1View, "new_color6_30C");
        mapSkin.put(line2View, "new_color6_30C");
        mapSkin.put(line3View, "new_color6_30C");

    }

    @Override
    public void updateSkin() {
        // The map is rebuilt on every call, before changeSkin applies it.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
