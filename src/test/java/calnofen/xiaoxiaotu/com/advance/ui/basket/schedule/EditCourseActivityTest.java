/*
 * Robolectric test checking that the course editor opens for a course whose term has no stored
 * timetable rows and can still save. The intent carries an AddCourseNode under "object" and the
 * term under "object2", both using term id "t1". The test waits for the progress dialog to close,
 * supplies values through onSuccess, then posts and waits for the screen to finish.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.dialog.ProgressDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.AddCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class EditCourseActivityTest {

    /**
     * A fresh database helper before and after, so the term really has no stored rows when the
     * screen loads.
     */
    @Before
    @After
    public void closeDatabase() {
        DBOpenHelper.destroyInstance();
    }

    @Test
    public void aCourseWithNoStoredRowsLoadsAndCanBeSaved() throws Exception {
        ScheduleCourseNode course = new ScheduleCourseNode();
        course.setCourse_name("Maths");
        course.setCourse_id("c1");
        AddCourseNode node = new AddCourseNode();
        node.setColorNode(course);
        node.setTerm_id("t1");
        ScheduleTermNode term = new ScheduleTermNode();
        term.setTerm_id("t1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCourseActivity.class)
                .putExtra("object", node).putExtra("object2", term);
        EditCourseActivity screen = Robolectric.buildActivity(EditCourseActivity.class, intent).setup().get();

        // the term has no stored rows: the lookup reports that as a failure
        ProgressDialog progress = ReflectionHelpers.getField(screen, "progressDialog");
        LocalServer.waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());

        // Supplies the sorted set {1, 2} through onSuccess before posting, so the course has
        // values to save.
        screen.onSuccess(new TreeSet<>(Arrays.asList(1, 2)));
        screen.findViewById(R.id.edit_course_post).performClick();
        // Saving finishes the screen asynchronously, so the test polls isFinishing before
        // asserting it.
        LocalServer.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
