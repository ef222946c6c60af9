/*
 * Checks the login password form on the change password screen. Each of three bad inputs shows a
 * tip and sends nothing. A good input sends one updateLoginPasswd request carrying MD5 hashes of
 * both passwords and the user's uid, then the screen closes. Every case goes through the send
 * helper, which fills the three fields and presses send.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtSecurity;

@RunWith(RobolectricTestRunner.class)
public class SnsChangePwdActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
    }

    @After
    public void tearDown() {
        server.stop();
        MyPeopleNode.getPeopleNode().logoff();
    }

    /**
     * Fills old, new and repeat fields, presses send and returns the last tip shown, so each call
     * reports what the screen told the user for that input.
     */
    private static String send(Activity screen, String old, String new1, String new2) {
        ((EditText) screen.findViewById(R.id.sns_changepwd_oldpwd)).setText(old);
        ((EditText) screen.findViewById(R.id.sns_changepwd_newpwd1)).setText(new1);
        ((EditText) screen.findViewById(R.id.sns_changepwd_newpwd2)).setText(new2);
        screen.findViewById(R.id.sns_changepwd_btn_send).performClick();
        return LocalServer.lastTip();
    }

    @Test
    public void theLoginPasswordChangesOnlyWithTheOldOneAndTwoEqualNewOnes() throws Exception {
        SnsChangePwdActivity screen = Robolectric.buildActivity(SnsChangePwdActivity.class, new Intent(app, SnsChangePwdActivity.class)).setup().get();
        // An empty old password is refused before the length or match checks.
        assertEquals(app.getString(R.string.ui_lock_pwd_again), send(screen, "", "secret2", "secret2"));
        // "short" has five characters, one under the six required.
        assertEquals(app.getString(R.string.pwd_atleast_six), send(screen, "secret1", "short", "short"));
        // Both new passwords are long enough but differ in their last character.
        assertEquals(app.getString(R.string.ui_lock_diff_pwd), send(screen, "secret1", "secret2", "secret3"));
        // None of the three refused inputs reached the server.
        assertEquals(0, server.count());

        // Only the valid attempt gets an answer queued, as it is the only one that makes a
        // request.
        server.answer(200, "{\"resultData\":true}");
        send(screen, "secret1", "secret2", "secret2");
        LocalServer.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertTrue(server.request(0).startsWith("/snsApi.php?do=updateLoginPasswd "));
        // Passwords travel as lowercase MD5 hex, so the check hashes the same plain text and
        // compares it in lower case.
        assertTrue(server.request(0).contains(XxtSecurity.EncryptToMD5("secret1").toLowerCase()));
        assertTrue(server.request(0).contains(XxtSecurity.EncryptToMD5("secret2").toLowerCase()));
        // hostUid comes from the user node built in setUp.
        assertEquals("42", server.field(0, "hostUid"));
    }
}
