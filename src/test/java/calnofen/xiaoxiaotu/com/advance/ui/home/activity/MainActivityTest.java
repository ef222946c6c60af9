/*
 * Robolectric tests for MainActivity. start registers TodayStepService's own binder for bind
 * requests to that service, then sets up the activity and idles the looper. Helpers walk the view
 * tree: tool finds a shown view tagged with a BasketItemNode of a given icon id, shows finds any
 * TextView containing a text, and shownPage taps a tab and returns the one visible fragment in
 * R.id.content. The tests cover the home page diary tool opening the diary list, a failed video
 * upload broadcast raising a dialog on the activity, and the bottom tabs.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.today.step.lib.TodayStepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.ShowDiaryScreenActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BasketItemNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.DiscoverFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.HomeFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.MineFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsHomeFrage;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.fragment.ToutiaoFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshDatabase() {   // the helper is a singleton: don't reuse an earlier test's database
        DBOpenHelper.destroyInstance();
    }

    private static Class<?> shownPage(MainActivity home, int tab) {
        home.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        Class<?> shown = null;
        // Only fragments in the R.id.content container count; the assert fails if two of them are
        // visible at once.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && f.isVisible()) {
                assertEquals(null, shown);   // one page at a time
                shown = f.getClass();
            }
        }
        // Null when no page in the container is visible.
        return shown;
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        // Robolectric binds no service by itself: hand MainActivity the step service's own binder
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(new Intent()));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static View tool(View v, int icon) {
        // isShown skips hidden copies of a tool; the first match in depth-first order is returned.
        if (v.getTag() instanceof BasketItemNode && ((BasketItemNode) v.getTag()).getIconResourceId() == icon && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tool(((ViewGroup) v).getChildAt(i), icon);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // Matches on contains, so a row holding more text than the search string still counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theDiaryToolOnTheHomePageListsTheWrittenDiaries() {
        LocalDiaryNode diary = new LocalDiaryNode();
        diary.setDate_ymd(20240307);
        diary.setTime_hms("09:30:00");
        diary.setTitle("Picnic");
        diary.setContent("by the lake");
        // Inserted before start so the home page and the diary list read it from the database.
        assertTrue(new DiaryStorage(app).insert(diary));
        MainActivity home = start();

        tool(home.getWindow().getDecorView(), 13).performClick();   // 13: the diary tool
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowDiaryScreenActivity.class.getName(), open.getComponent().getClassName());
        ShowDiaryScreenActivity diaries = Robolectric.buildActivity(ShowDiaryScreenActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = diaries.findViewById(R.id.xRecyclerView);
        assertEquals(1 + 2, list.getAdapter().getItemCount());   // the diary + refresh header and footer
        // The RecyclerView creates row views only after measure and layout, so without these calls
        // shows would find no row text.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertTrue(shows(list, "by the lake"));
    }

    @Test
    public void aFailedVideoUploadAsksOverTheHomeScreen() {
        MainActivity home = start();
        DiaryNode video = new DiaryNode();
        video.setVideoPath("/nowhere/clip.mp4");
        // Sent through LocalBroadcastManager with the DiaryNode extra; idling the looper delivers
        // it to MainActivity.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("video_upyun_fail_broadcast").putExtra("VIDEO_INTENT", video));
        ShadowLooper.idleMainLooper();

        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing() && shows(asked.getWindow().getDecorView(), app.getString(R.string.upload_fail)));
        // on a device a dialog on the application context has no window to show in
        assertSame(home, ((ContextWrapper) asked.getContext()).getBaseContext());
    }

    @Test
    public void theBottomTabsSwitchPagesAndWritingAsksAGuestToSignIn() {
        MainActivity home = start();

        assertEquals(MineFragment.class, shownPage(home, R.id.mine));
        // The mine tab is tab 4; after the home tab below, the current tab is 0.
        assertEquals(4, home.getCurrentTab());
        assertEquals(ToutiaoFragment.class, shownPage(home, R.id.ivNews));
        assertEquals(DiscoverFragment.class, shownPage(home, R.id.discover));
        assertEquals(SnsHomeFrage.class, shownPage(home, R.id.sns));
        assertEquals(HomeFragment.class, shownPage(home, R.id.home));
        assertEquals(0, home.getCurrentTab());

        // on the community tab a second tap means "write": a guest is sent to sign in
        shownPage(home, R.id.sns);
        home.findViewById(R.id.sns).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(next != null && LoginSreen.class.getName().equals(next.getComponent().getClassName()));
    }
}
