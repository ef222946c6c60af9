/*
 * Covers four settings screens, each built with Robolectric and clicked through its rows: about,
 * sync, the settings list and general settings. Choices are checked in the stored preferences
 * through SPUtil, and also by building the screen again, since a new instance only knows what was
 * saved. Within each test the steps build on each other's stored values, so their order matters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsGeneralSetting;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSettingScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkSwitchButton;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Used both to build the intents and to read the stored preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theAboutScreenShowsTheVersionAndWritesMailToTheStudio() {
        ShowAboutScreen about = Robolectric.buildActivity(ShowAboutScreen.class, new Intent(app, ShowAboutScreen.class)).setup().get();
        assertEquals("版本 5.00", ((TextView) about.findViewById(R.id.about_ver_txt)).getText().toString());
        // the logo is for channel 18 only
        assertEquals(View.GONE, about.findViewById(R.id.splash_zhushou_logo).getVisibility());
        about.findViewById(R.id.about_link_mail).performClick();
        // The mail link starts an ACTION_SENDTO intent with a mailto address rather than opening
        // another screen.
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@studio.example", mail.getDataString());
    }

    @Test
    public void syncSettingsKeepTheSwitchAndSendAGuestToLoginBeforeTheVipPage() {
        // the signed-in user is kept in a static: start as a guest whatever ran before
        MyPeopleNode.getPeopleNode().logoff();
        SyncManagerActivity sync = Robolectric.buildActivity(SyncManagerActivity.class, new Intent(app, SyncManagerActivity.class)).setup().get();
        PinkSwitchButton button = sync.findViewById(R.id.pinkSwitchButton);
        // With nothing stored the switch starts on.
        assertTrue(button.isChecked());
        button.performClick();
        // The read falls back to true, so this only passes if the tap actually wrote false.
        assertFalse(SPUtil.getBoolean(app, "move_sync_switch", true));
        // nobody has paid: the offer to open the cloud membership stays
        assertEquals(View.VISIBLE, sync.findViewById(R.id.llOpenVip).getVisibility());

        sync.findViewById(R.id.btnOpenCloud).performClick();
        Intent next = shadowOf(sync).getNextStartedActivity();
        // The intent need not name a class, so its target is resolved through the package manager
        // instead of getComponent.
        assertEquals(LoginSreen.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);

        SyncManagerActivity again = Robolectric.buildActivity(SyncManagerActivity.class, new Intent(app, SyncManagerActivity.class)).setup().get();
        // A second screen reads the stored false and opens with the switch off.
        assertFalse(((PinkSwitchButton) again.findViewById(R.id.pinkSwitchButton)).isChecked());
    }

    @Test
    public void theSettingsListShowsTheLockStateAndLeadsToTheLockSettings() {
        // A start_lock value stored in the passcode preferences makes the list show the lock as
        // on.
        SPUtil.put(app, "passcode", "start_lock", "digest");
        SnsSettingScreen settings = Robolectric.buildActivity(SnsSettingScreen.class, new Intent(app, SnsSettingScreen.class)).setup().get();
        assertEquals(app.getString(R.string.main_cnt_menu_pwd_status_on), ((TextView) settings.findViewById(R.id.parm_passwd_lock_status)).getText().toString());
        settings.findViewById(R.id.parm_locker_lay).performClick();
        assertEquals(PasswdDetailSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void generalSettingsKeepTheRowsChoiceAndCleaningTheCacheResetsThem() {
        SnsGeneralSetting general = Robolectric.buildActivity(SnsGeneralSetting.class, new Intent(app, SnsGeneralSetting.class)).setup().get();
        // "no pictures" and "fixed pager" are stored inverted, the watermark as shown
        general.findViewById(R.id.no_pic_lay).performClick();
        general.findViewById(R.id.water_mark_lay).performClick();
        general.findViewById(R.id.pager_random_lay).performClick();
        // Every read falls back to true, so all three false values prove one tap on each row wrote
        // its key.
        assertFalse(SPUtil.getBoolean(app, "is_pic_mode", true));
        assertFalse(SPUtil.getBoolean(app, "use_water_mark", true));
        assertFalse(SPUtil.getBoolean(app, "pager_random", true));

        SnsGeneralSetting again = Robolectric.buildActivity(SnsGeneralSetting.class, new Intent(app, SnsGeneralSetting.class)).setup().get();
        // A new screen restores both choices: no_pic shows checked because is_pic_mode is false,
        // and the watermark shows unchecked because use_water_mark is false.
        assertTrue(((CompoundButton) again.findViewById(R.id.btn_no_pic)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.btn_water_mark)).isChecked());
        // Cleaning the cache resets these settings, so a third screen shows the defaults again: no
        // pictures off, watermark on.
        again.findViewById(R.id.parm_cache_clean).performClick();
        SnsGeneralSetting cleaned = Robolectric.buildActivity(SnsGeneralSetting.class, new Intent(app, SnsGeneralSetting.class)).setup().get();
        assertFalse(((CompoundButton) cleaned.findViewById(R.id.btn_no_pic)).isChecked());
        assertTrue(((CompoundButton) cleaned.findViewById(R.id.btn_water_mark)).isChecked());
    }
}
