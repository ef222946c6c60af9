package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        // Group 0 is read into GROUP_ACTIVITY and group 1 into GROUP_EVERY_DAY, as the assertions
        // below show.
        RobotTalkNodes nodes = new RobotTalkNodes(new JSONObject("{\"mobileIsBind\":true,\"messageGroup\":["
                + "{\"group\":0,\"groupArray\":[{\"content\":\"a1\"},{\"content\":\"a2\"},{\"content\":\"a3\"}]},"
                + "{\"group\":1,\"groupArray\":[{\"content\":\"d1\"}]}]}"));

        // Drops the first activity talk (a1) and stores what is left under "robot_content".
        nodes.removeGroupActivity(0, RuntimeEnvironment.getApplication());

        String saved = SPUtil.getString(RuntimeEnvironment.getApplication(), "robot_content");
        // Reading the stored text back through the constructor checks that it keeps mobileIsBind
        // and both groups.
        RobotTalkNodes reloaded = new RobotTalkNodes(new JSONObject(saved));
        assertTrue(reloaded.isMobileIsBind());
        // Three activity talks minus the removed one leaves two, starting with a2.
        assertEquals(2, reloaded.getTalkNodes().get(RobotTalkNodes.GROUP_ACTIVITY).size());
        assertEquals("a2", reloaded.getTalkNodes().get(RobotTalkNodes.GROUP_ACTIVITY).get(0).getContent());
        assertEquals("d1", reloaded.getTalkNodes().get(RobotTalkNodes.GROUP_EVERY_DAY).get(0).getContent());
    }
}
