/*
 * Tests RobotTalkNodes, which reads a JSON messageGroup array of groups with their talk contents;
 * the assertions show group 0 read into GROUP_ACTIVITY and group 1 into GROUP_EVERY_DAY. The
 * checks cover removing the shown activity talk and saving the rest to prefs under robot_content,
 * filtering every-day talks by their start and end times, and the activity flag when there are no
 * groups.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class RobotTalkNodesTest {

    @Test
    public void removingShownActivityTalksStoresTheRestInTheShapeTheConstructorReads() throws Exception {
        RobotTalkNodes nodes = new RobotTalkNodes(new JSONObject("{\"mobileIsBind\":true,\"messageGroup\":["
                + "{\"group\":0,\"groupArray\":[{\"content\":\"a1\"},{\"content\":\"a2\"},{\"content\":\"a3\"}]},"
                + "{\"group\":1,\"groupArray\":[{\"content\":\"d1\"}]}]}"));

        // Removes the first activity talk, a1, and saves the remaining nodes under the
        // robot_content key.
        nodes.removeGroupActivity(0, RuntimeEnvironment.getApplication());

        String saved = SPUtil.getString(RuntimeEnvironment.getApplication(), "robot_content");
        // Feeding the saved string back into the constructor shows that it keeps the constructor's
        // input shape, including mobileIsBind.
        RobotTalkNodes reloaded = new RobotTalkNodes(new JSONObject(saved));
        assertTrue(reloaded.isMobileIsBind());
        assertEquals(2, reloaded.getTalkNodes().get(RobotTalkNodes.GROUP_ACTIVITY).size());
        assertEquals("a2", reloaded.getTalkNodes().get(RobotTalkNodes.GROUP_ACTIVITY).get(0).getContent());
        assertEquals("d1", reloaded.getTalkNodes().get(RobotTalkNodes.GROUP_EVERY_DAY).get(0).getContent());
    }

    @Test
    public void showingTheEveryDayTalksKeepsTheOnesOutsideTheirTimeForLater() throws Exception {
        // a window that the current hour is not in
        String later = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12
                ? "\"start\":\"13:00\",\"end\":\"14:00\"" : "\"start\":\"01:00\",\"end\":\"02:00\"";
        // Before noon the second talk's window is 13:00 to 14:00, and otherwise 01:00 to 02:00, so
        // it never contains the current hour; the first talk covers the whole day.
        RobotTalkNodes nodes = new RobotTalkNodes(new JSONObject("{\"messageGroup\":[{\"group\":1,\"groupArray\":["
                + "{\"content\":\"all day\",\"start\":\"00:00\",\"end\":\"23:59\"},"
                + "{\"content\":\"later\"," + later + "}]}]}"));

        // getGroupTalk returns only the talks whose time window contains now.
        assertEquals("all day", nodes.getGroupTalk(RobotTalkNodes.GROUP_EVERY_DAY).get(0).getContent());
        assertEquals(1, nodes.getGroupTalk(RobotTalkNodes.GROUP_EVERY_DAY).size());
        // getTalkNodes still holds both talks, keeping the later one for its time.
        assertEquals(2, nodes.getTalkNodes().get(RobotTalkNodes.GROUP_EVERY_DAY).size());
    }

    @Test
    public void talksWithoutAnyGroupHaveNoActivity() throws Exception {
        // An empty messageGroup gives no activity, even with mobileIsBind true.
        RobotTalkNodes nodes = new RobotTalkNodes(new JSONObject("{\"mobileIsBind\":true,\"messageGroup\":[]}"));

        assertFalse(nodes.isHasActivity());
    }
}
