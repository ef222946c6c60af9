/*
 * Checks that UserUtil.getSexForToutiao returns the sex value of the saved signed-in user. The
 * test saves a MyPeopleNode parsed from login JSON, sets a token, and logs off afterwards.
 */
package calnofen.xiaoxiaotu.com.advance.util.userinfo;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;

@RunWith(RobolectricTestRunner.class)
public class UserUtilTest {

    @After
    public void tearDown() {
        // Logs the saved user off after each test so later tests start signed out.
        MyPeopleNode.getPeopleNode().logoff();
    }

    @Test
    public void theFeedGetsTheGenderOfTheSignedInUser() throws Exception {
        // signed in as the login screen leaves it: a boy with uid 42
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42,\"nickname\":\"mo\",\"sex\":1}}"))
                .savePeopleNode("fenfen", "digest");
        // A 32-character self token is set alongside the saved user so the user reads as signed
        // in.
        ApiUtil.setSelfToken("0123456789abcdef0123456789abcdef");

        // The saved JSON has "sex":1, so the expected value is 1.
        assertEquals(1, UserUtil.getSexForToutiao());
    }
}
