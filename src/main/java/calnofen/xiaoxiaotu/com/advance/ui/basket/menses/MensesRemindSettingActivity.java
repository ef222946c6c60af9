/*
 * Edits three reminders: two period warnings and an ovulation reminder. Each is stored in a
 * `MensesSettingNode` as a "days:hour:minute" string plus a 1/0 on flag. The setting is read from
 * `MensesSettingStorage`. `initViewData` then keeps a copy in `originalSetting`, splits the
 * strings into the `warn1Days`, `warn2Days` and `ovulationDays` arrays, and fills the labels and
 * switches. The reminder dialogs only change those arrays. On save, `fillSettingFromViews` writes
 * the arrays and switch states back into `setting`, and storage is updated only when the result
 * differs from the copy.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SwitchButton;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomMensesRemindDialog;

/**
 * 经期提醒设置
 *
 */
public class MensesRemindSettingActivity extends BaseActivity
        implements View.OnClickListener, SkinManager.ISkinUpdate {
    private TextView warn1Text, warn2Text, ovulationText;

    private SwitchButton warn1Switch, warn2Switch, ovulationSwitch;

    private MensesSettingStorage settingStorage;

    /**
     * 载入时设置的副本，用于判断是否有修改
     */
    private MensesSettingNode originalSetting;

    /**
     * 提醒日期,修改后的设置，初始为mensesSettingNode
     */
    private MensesSettingNode setting;

    private String logTag = "MensesRemindSettingActivity";

    private DaoRequestResultCallback settingCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object obj) {
            setting = (MensesSettingNode) obj;
            handler.sendEmptyMessage(20045);
        }

        @Override
        public void onFail() {

        }
    };

    /**
     * The constructor runs before `onCreate` and starts from the shared static node; `initRMethod`
     * then replaces this with the stored setting, which may be null.
     */
    public MensesRemindSettingActivity() {
        setting = MensesActivity.mensesSettingNode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.plugins_menses_remind_setting);
        super.onCreate(savedInstanceState);

        // `initView` and `initData` come first, because `initRMethod` uses `settingStorage` and
        // may call `initViewData`, which needs the views.
        initView();
        initData();
        initRMethod();
        // When `initRMethod` already ran `initViewData`, this runs it again on the same strings.
        // The arrays, labels and `originalSetting` copy come out the same.
        initViewData();
        updateSkin();
    }


    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.plugins_menses_btn_back).setOnClickListener(this);
        findViewById(R.id.plugins_menses_setting_warn_1_days_sp).setOnClickListener(this);
        findViewById(R.id.plugins_menses_setting_warn_2_days_sp).setOnClickListener(this);
        findViewById(R.id.plugins_menses_setting_ovulation_remind).setOnClickListener(this);
        warn1Text = (TextView) findViewById(R.id.plugins_menses_setting_warn_1_days);
        warn2Text = (TextView) findViewById(R.id.plugins_menses_setting_warn_2_days);
        ovulationText = (TextView) findViewById(R.id.plugins_menses_setting_warn_1_days3);
        warn1Switch = (SwitchButton) findViewById(R.id.plugins_menses_setting_warn_btn1);
        warn2Switch = (SwitchButton) findViewById(R.id.plugins_menses_setting_warn_btn2);
        ovulationSwitch = (SwitchButton) findViewById(R.id.plugins_menses_setting_warn_btn3);

        findViewById(R.id.ivSave).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        settingStorage = new MensesSettingStorage(this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // If storage returns null, `initViewData` skips everything, so no labels or switches are
        // filled.
        setting = settingStorage.selectMensesSetting();
        if (setting != null) {
            initViewData();
        }
    }

    /**
     * Each array is {days, hour, minute}; the {2, 8, 0} defaults stay whenever the stored string
     * is empty.
     */
    private int[] warn1Days = {2, 8, 0};
    private int[] warn2Days = {2, 8, 0};
    private int[] ovulationDays = {2, 8, 0};

    @Override
    public void initViewData() {
        super.initViewData();

        if (setting != null) {
            // The copy is taken before any edits, so `saveSetting` can tell whether anything
            // changed.
            originalSetting = (MensesSettingNode) setting.copy(setting);

            String warn1 = setting.getWarn1();
            if (!ActivityLib.isEmpty(warn1)) {
                // The string must hold at most three colon-separated integers. "3:9:30" gives {3,
                // 9, 30}, while "3" changes only days and keeps hour 8 and minute 0.
                String warns[] = warn1.split(":");
                for (int i = 0; i < warns.length; i++) {
                    warn1Days[i] = Integer.parseInt(warns[i]);
                }
            }

            String warn2 = setting.getWarn2();
            if (!ActivityLib.isEmpty(warn2)) {
                String warns[] = warn2.split(":");
                for (int i = 0; i < warns.length; i++) {
                    warn2Days[i] = Integer.parseInt(warns[i]);
                }
            }

            // The extended info is parsed before `getOvulationRecord` is read, so the ovulation
            // fields are filled first.
            setting.parseExtend(setting.extendInfo());
            String ovulation = setting.getOvulationRecord();
            if (!ActivityLib.isEmpty(ovulation)) {
                String warns[] = ovulation.split(":");
                for (int i = 0; i < warns.length; i++) {
                    ovulationDays[i] = Integer.parseInt(warns[i]);
                }
            }

            // `menses_setting_warn` takes days, hour and minute, so {3, 9, 30} fills it with 3, 9
            // and 30.
            warn1Text
                    .setText(getResources().getString(R.string.menses_setting_warn,
                            warn1Days[0], warn1Days[1], warn1Days[2]));
            warn2Text
                    .setText(getResources().getString(R.string.menses_setting_warn,
                            warn2Days[0], warn2Days[1], warn2Days[2]));
            ovulationText
                    .setText(getResources().getString(R.string.menses_setting_warn,
                            ovulationDays[0], ovulationDays[1], ovulationDays[2]));

            // Only a stored 1 shows the switch as on; any other value shows it as off.
            warn1Switch.setChecked(setting.getWarn1On() == 1);
            warn2Switch.setChecked(setting.getWarn2On() == 1);
            ovulationSwitch.setChecked(setting.getOvulationrecordon() == 1);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSave:
                saveSetting();
                break;
            case R.id.plugins_menses_btn_back:
                finish();
                break;
            case R.id.plugins_menses_setting_warn_1_days_sp:
                // The dialog opens with the current array values, and `warn1Listener` writes the
                // confirmed values back.
                new CustomMensesRemindDialog(MensesRemindSettingActivity.this)
                        .setDefaultNum(warn1Days[0], warn1Days[1], warn1Days[2])
                        .setDialogInterfaceDateListener(warn1Listener).show();
                break;
            case R.id.plugins_menses_setting_warn_2_days_sp:
                new CustomMensesRemindDialog(MensesRemindSettingActivity.this)
                        .setDefaultNum(warn2Days[0], warn2Days[1], warn2Days[2])
                        .setDialogInterfaceDateListener(warn2Listener).show();
                break;
            case R.id.plugins_menses_setting_ovulation_remind:
                new CustomMensesRemindDialog(MensesRemindSettingActivity.this)
                        .setDefaultNum(ovulationDays[0], ovulationDays[1], ovulationDays[2])
                        .setDialogInterfaceDateListener(ovulationListener).show();
                break;
        }
    }

    private DialogListener.DialogMenseRemindListener warn1Listener = new DialogListener.DialogMenseRemindListener() {

        @Override
        public void onPositiveListener(int days, int hour, int mminte) {
            // Only the in-memory array and the label change; nothing is stored until `saveSetting`
            // runs.
            warn1Days[0] = days;
            warn1Days[1] = hour;
            warn1Days[2] = mminte;
            warn1Text
                    .setText(getResources().getString(R.string.menses_setting_warn,
                            days, hour, mminte));
        }

        @Override
        public void onNegativeListener() {

        }
    };

    private DialogListener.DialogMenseRemindListener warn2Listener = new DialogListener.DialogMenseRemindListener() {

        @Override
        public void onPositiveListener(int days, int hour, int mminte) {
            warn2Days[0] = days;
            warn2Days[1] = hour;
            warn2Days[2] = mminte;
            warn2Text
                    .setText(getResources().getString(R.string.menses_setting_warn,
                            days, hour, mminte));
        }

        @Override
        public void onNegativeListener() {

        }
    };

    private DialogListener.DialogMenseRemindListener ovulationListener = new DialogListener.DialogMenseRemindListener() {

        @Override
        public void onPositiveListener(int days, int hour, int mminte) {
            ovulationDays[0] = days;
            ovulationDays[1] = hour;
            ovulationDays[2] = mminte;
            ovulationText
                    .setText(getResources().getString(R.string.menses_setting_warn,
                            days, hour, mminte));
        }

        @Override
        public void onNegativeListener() {

        }
    };

    /**
     * 保存
     */
    private void saveSetting() {
        // This writes the edits into `setting` itself, so the comparison below sees the user's
        // current values.
        fillSettingFromViews();

        // When `beCompare` reports a match with the copy taken at load time, the screen closes
        // without writing anything.
        if (originalSetting.beCompare(setting)) {
            LogUtil.d(logTag, "162");
            finish();
        } else {
            // The update passes a null callback. The static node is replaced as well, so
            // `MensesActivity` reads the new values from memory.
            settingStorage.update(setting, null);
            MensesActivity.mensesSettingNode = setting;

            finish();
        }
    }

    private void fillSettingFromViews() {
        // This joins the array back into the form `initViewData` splits: {3, 9, 30} becomes
        // "3:9:30".
        setting.setWarn1(warn1Days[0] + ":" + warn1Days[1] + ":" + warn1Days[2]);
        setting.setWarn1On(warn1Switch.isChecked() ? 1 : 0);

        setting.setWarn2(warn2Days[0] + ":" + warn2Days[1] + ":" + warn2Days[2]);
        setting.setWarn2On(warn2Switch.isChecked() ? 1 : 0);

        setting.setOvulationRecord(ovulationDays[0] + ":" + ovulationDays[1] + ":" + ovulationDays[2]);
        // This gives the same 1/0 mapping as the two switches above, written as a negated check.
        setting.setOvulationrecordon(!ovulationSwitch.isChecked() ? 0 : 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the screen, and the key is still passed on to the base class, whose
            // result is returned.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initSkin() {
        super.initSkin();

        // Header, row and background ids are mapped to skin resource names; `updateSkin` rebuilds
        // this map before calling `changeSkin`.
        mapSkin.put(R.id.header_container, "s3_top_banner3");

        mapSkin.put(R.id.plugins_menses_setting_warn_1_days_sp,
                "rectangle_top_selector");
        mapSkin.put(R.id.plugins_menses_setting_ovulation_remind,
                "rectangle_center_selector");
        mapSkin.put(R.id.plugins_menses_main, "s2_tile_big_bg_efc");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);

        // Night mode recolours these texts and divider lines directly, because they are not in
        // `mapSkin`.
        if (skinResourceUtil.isNight()) {
            ((TextView) findViewById(R.id.plugins_menses_remind_txt1)).setTextColor(
                    ContextCompat.getColor(MensesRemindSettingActivity.this, R.color.new_color1_night));
            ((TextView) findViewById(R.id.plugins_menses_setting_warn_1_days)).setTextColor(
                    ContextCompat.getColor(MensesRemindSettingActivity.this, R.color.new_color4_night));
            ((TextView) findViewById(R.id.tv_plugins_menses_setting_warn)).setTextColor(
                    ContextCompat.getColor(MensesRemindSettingActivity.this, R.color.new_color1_night));
            ((TextView) findViewById(R.id.plugins_menses_setting_warn_2_days)).setTextColor(
                    ContextCompat.getColor(MensesRemindSettingActivity.this, R.color.new_color4_night));
            ((TextView) findViewById(R.id.plugins_menses_ovulation_remind_txt1)).setTextColor(
                    ContextCompat.getColor(MensesRemindSettingActivity.this, R.color.new_color1_night));
            ((TextView) findViewById(R.id.plugins_menses_setting_warn_1_days3)).setTextColor(
                    ContextCompat.getColor(MensesRemindSettingActivity.this, R.color.new_color4_night));
            findViewById(R.id.line)
                    .setBackgroundColor(ContextCompat.getColor(MensesRemindSettingActivity.this, R.color.line_color_night));
            findViewById(R.id.line2)
                    .setBackgroundColor(ContextCompat.getColor(MensesRemindSettingActivity.this, R.color.line_color_night));
        }
    }
}
