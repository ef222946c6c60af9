/*
 * Checks the BMI entry flow end to end. Dragging the height and weight rulers sets 175 cm and 70
 * kg. Confirming must store one BMI record and open the result screen, which shows 22.9. drag()
 * turns a tick count into a leftward swipe, and the database instance is dropped around each test.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.BmiStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.view.RulerView;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

@RunWith(RobolectricTestRunner.class)
public class BmiRecordTest {

    /**
     * Running destroyInstance both before and after each test stops the shared DBOpenHelper from
     * carrying a database over between tests.
     */
    @Before
    @After
    public void closeDatabase() {
        DBOpenHelper.destroyInstance();
    }

    /** 按住刻度尺往左拖 ticks 格 */
    private static void drag(RulerView ruler, int ticks) {
        // Ticks are treated as 8 dp apart, converted to pixels for the current density.
        int gap = DensityUtils.dp2px(ruler.getContext(), 8);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at x 500 and then moves and lifts ticks × gap to the left. Both
        // move and up use the end point.
        float[] xs = {500, 500 - ticks * gap, 500 - ticks * gap};
        for (int i = 0; i < 3; i++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], xs[i], 10, 0);
            ruler.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void heightAndWeightFromTheRulersAreSavedAndRated() {
        ActivityController<ShowBMIEditActivity> edit = Robolectric.buildActivity(ShowBMIEditActivity.class).setup();
        ShowBMIEditActivity activity = edit.get();
        // 15 height ticks and 200 weight ticks are the drags that bring the rulers to 175 cm and
        // 70 kg from their start, as the checks below confirm.
        drag((RulerView) activity.findViewById(R.id.bmi_edit_rulerView_height), 15);
        drag((RulerView) activity.findViewById(R.id.bmi_edit_rulerView_weight), 200);
        assertEquals("175.0cm", ((TextView) activity.findViewById(R.id.bmi_edit_height_num_tv)).getText().toString());
        activity.findViewById(R.id.bmi_edit_confirm_lay).performClick();

        // Exactly one record must exist, so confirming saves once and the database starts empty.
        List<BmiNode> stored = new BmiStorage(activity).selectByType();
        assertEquals(1, stored.size());
        assertEquals(175f, stored.get(0).getHeight(), 0.01f);
        assertEquals(70f, stored.get(0).getWeight(), 0.01f);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowBMIResultActivity.class.getName(), result.getComponent().getClassName());
        ShowBMIResultActivity page = Robolectric.buildActivity(ShowBMIResultActivity.class, result).setup().get();
        // The result page must show the same one-decimal figure as BMITool: 70 / 1.75² = 22.857,
        // shown as 22.9.
        assertEquals("22.9", ((TextView) page.findViewById(R.id.bmi_value)).getText().toString());
        // Destroys the edit screen before @After drops the database instance.
        edit.destroy();
    }
}
