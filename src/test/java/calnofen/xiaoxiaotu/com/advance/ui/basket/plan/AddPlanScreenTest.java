/*
 * Checks that a plan written on the add-plan form is stored under today's date with a default
 * time. The test also checks the plan list's month title. It opens the list, reads its title,
 * follows the create button to the form, posts one plan, and then reads today's entries back
 * through MainStorage. The database instance is dropped before and after the test so that the
 * count of one holds.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

@RunWith(RobolectricTestRunner.class)
public class AddPlanScreenTest {

    @Before
    @After
    public void closeDatabase() {
        DBOpenHelper.destroyInstance();
    }

    @Test
    public void planWrittenOnTheFormIsStoredForToday() {
        ActivityController<ShowPlanScreen> list = Robolectric.buildActivity(ShowPlanScreen.class).setup();
        // the title names this month with its year
        Calendar now = Calendar.getInstance();
        // Calendar months count from zero, hence the +1: a MONTH value of 2 is expected as 3月
        // after the year.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) list.get().findViewById(R.id.show_plan_top_tv)).getText().toString());
        list.get().findViewById(R.id.ivCreate).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddPlanScreen.class.getName(), add.getComponent().getClassName());

        ActivityController<AddPlanScreen> form = Robolectric.buildActivity(AddPlanScreen.class, add).setup();
        ((EditText) form.get().findViewById(R.id.add_plan_content_edt)).setText("call mom");
        // Only the content is filled in; no time is picked before posting.
        form.get().findViewById(R.id.add_plan_post).performClick();
        // Runs pending main-looper tasks before the database is read.
        ShadowLooper.idleMainLooper();

        // selectByDate is cast to a list of MainNode, and today must hold exactly the one new
        // plan.
        List<MainNode> today = (List<MainNode>) new MainStorage(form.get()).selectByDate(CalendarUtil.getNowDate());
        assertEquals(1, today.size());
        assertEquals("call mom", ((PlanNode) today.get(0)).getContent());
        // With no time chosen, the plan must carry 08:00:00.
        assertEquals("08:00:00", today.get(0).getTime_hms());
        form.destroy();
        // Tears down the form first, then takes the list screen through pause and stop to destroy.
        list.pause().stop().destroy();
    }
}
