/*
 * Checks that picking a role in RoleSelectActivity saves a RoleNode that keeps the uuid it was
 * opened with and splits the day into schedule times and card time ranges. pick opens the screen
 * with a start node and the "object2" flag, clicks the role, waits for the screen to finish, then
 * reads role 0 back through RoleManager. ranges turns the saved node into one short string so a
 * single assertion covers every time. Times are seconds from midnight, e.g. 25200 / 3600 = 7, i.e.
 * 07:00.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSchedulesNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;

@RunWith(RobolectricTestRunner.class)
public class RoleSelectActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Picks a role the way HomeFragment opens the screen, waits for the screen to close and reads the saved role. */
    private RoleNode pick(int viewId) throws Exception {
        // the role file is written only while the card is mounted, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The uuid is checked on the saved node to show that the start node's id is kept.
        RoleNode start = new RoleNode();
        start.setUuid("device-1");
        Intent intent = new Intent(app, RoleSelectActivity.class).putExtra("object", start).putExtra("object2", true);
        RoleSelectActivity screen = Robolectric.buildActivity(RoleSelectActivity.class, intent).setup().get();
        screen.findViewById(viewId).performClick();
        // Up to 300 rounds of 20 ms, about 6 seconds, running main-looper work each time, since
        // the save completes asynchronously before the screen finishes.
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        final List<Object> saved = new ArrayList<>();
        // saved.get(0) below throws if onSuccess has not run by the time getRoleNode returns, so
        // the test relies on this read answering before it returns.
        RoleManager.getRoleManager(app).getRoleNode(0, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                saved.add(obj);
            }

            @Override
            public void onFail() {
            }
        });
        return (RoleNode) saved.get(0);
    }

    private static String ranges(RoleNode role) {
        StringBuilder sb = new StringBuilder();
        // Schedule times come first, in saved order, each followed by a space.
        for (RoleSchedulesNode s : role.getSchedules()) sb.append(s.getTime()).append(' ');
        for (RoleSettingNode s : role.getSettings()) {
            // Only these three cards appear in the expected string; ranges of other cards are left
            // out.
            if ("dayRecommend".equals(s.getCard()) || "niteRecommend".equals(s.getCard()) || "planner".equals(s.getCard())) {
                sb.append(s.getCard()).append(' ').append(s.getFrom()).append('-').append(s.getTo()).append(' ');
            }
        }
        // trim drops the trailing space.
        return sb.toString().trim();
    }

    @Test
    public void aChosenRoleIsSavedWithItsDayCutIntoCardTimes() throws Exception {
        // Work days give dayRecommend 41400-82800, from 11:30 to 23:00, while planner and
        // niteRecommend share the evening, 64800-82800, from 18:00 to 23:00.
        RoleNode worker = pick(R.id.select_role_work);
        assertEquals(RoleNode.WORKER_ROLE, worker.getRole());
        assertEquals("device-1", worker.getUuid());
        // work days pair the sorted times: 07:00-08:00, 11:30-14:00, 18:00-23:00
        assertEquals("25200 28800 41400 50400 64800 82800 dayRecommend 41400-82800 planner 64800-82800 niteRecommend 64800-82800",
                ranges(worker));
    }
}
