/*
 * Checks the timetable entry point. On a fresh database, opening the schedule must send the user
 * to the term manager. Once a term has been created there, the timetable opens. A later entry
 * skips the manager and opens the timetable directly. nextScreen() waits for the screen each step
 * starts, because the term lookup finishes off the main thread.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTermTest {

    /**
     * Dropping the database instance before the test means the first entry finds no term.
     */
    @Before
    @After
    public void closeDatabase() {
        DBOpenHelper.destroyInstance();
    }

    /** 学期查询在后台线程，结果回到主线程后才跳转 */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent next = null;
        // Up to 250 rounds of 20 ms, about five seconds in all. Each round sleeps so the
        // background work can finish, runs the looper to deliver its result, and checks for a
        // started screen.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Fails here if no screen was started within the time allowed.
        assertNotNull(next);
        return next;
    }

    @Test
    public void firstTermIsCreatedThenTheTimetableOpensDirectly() throws Exception {
        ActivityController<ScheduleScreen> first = Robolectric.buildActivity(ScheduleScreen.class).setup();
        Intent create = nextScreen(first.get());
        assertEquals(TermManagerActivity.class.getName(), create.getComponent().getClassName());

        ActivityController<TermManagerActivity> form = Robolectric.buildActivity(TermManagerActivity.class, create).setup();
        ((EditText) form.get().findViewById(R.id.term_name)).setText("Spring term");
        form.get().findViewById(R.id.term_confirm).performClick();
        // Confirming the named term must go straight on to the timetable.
        assertEquals(ScheduleActivity.class.getName(), nextScreen(form.get()).getComponent().getClassName());
        form.destroy();

        ActivityController<ScheduleScreen> again = Robolectric.buildActivity(ScheduleScreen.class).setup();
        // The second entry skips the manager, which shows that the term was stored.
        assertEquals(ScheduleActivity.class.getName(), nextScreen(again.get()).getComponent().getClassName());
    }
}
