/*
 * Logs in through the login screen against a local server. The first test covers a successful
 * phone-number login: what is sent, what is stored, and that the account is offered again next
 * time. The second test covers local refusal of a short password, and a failed request that keeps
 * the user a guest. Each test starts logged off on a fresh database and stops the server
 * afterwards.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;

@RunWith(RobolectricTestRunner.class)
public class LoginSreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // a login updates the local diaries: start on a fresh database
        DBOpenHelper.destroyInstance();
        // Logging off first makes each test start as a guest, whatever an earlier test left
        // behind.
        MyPeopleNode.getPeopleNode().logoff();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
        DBOpenHelper.destroyInstance();
    }

    /**
     * Types the account and password and taps login without waiting, so callers must wait for any
     * network result themselves.
     */
    private LoginSreen typeAndLogin(String account, String password) {
        LoginSreen screen = Robolectric.buildActivity(LoginSreen.class, new Intent(app, LoginSreen.class)).setup().get();
        ((EditText) screen.findViewById(R.id.login_account_edt)).setText(account);
        ((EditText) screen.findViewById(R.id.login_pwd_edt)).setText(password);
        screen.findViewById(R.id.login_login_btn).performClick();
        return screen;
    }

    @Test
    public void aUserSignsInAndTheAccountIsOfferedNextTime() throws Exception {
        // A successful reply carries a token and user info; the avatar URL points at the local
        // server, so an image request for it is answered too.
        String user = "{\"serverTime\":1700000000,\"resultData\":{\"token\":\"0123456789abcdef0123456789abcdef\","
                + "\"userInfo\":{\"uid\":42,\"nickname\":\"mo\",\"avatar\":\"" + server.url() + "a.jpg\"}}}";
        // The same 200 reply is queued six times, leaving answers for any requests that follow the
        // login itself.
        for (int i = 0; i < 6; i++) server.answer(200, user);
        LoginSreen screen = typeAndLogin("13912345678", "secret1");
        LocalServer.waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // a mobile number is sent with its country code, the password as its md5
        assertTrue(server.request(0).startsWith("/snsApi.php?do=userLogin "));
        assertTrue(server.request(0).contains("\"account\":\"86-13912345678\""));
        assertTrue(server.request(0).contains(SecurityLib.EncryptToMD5("secret1").toLowerCase()));
        // Both the login state and the token must be in place after the reply is handled.
        assertTrue(FApplication.checkLoginAndToken());
        assertEquals("mo", new MyPeopleNode().getNickname());
        // the password, even as md5, is not kept on the device
        assertFalse(app.getSharedPreferences("PINK_DIARY", Context.MODE_PRIVATE).contains("user_pwd"));

        // A new screen offers the history button, and choosing the first entry fills the account
        // field with the plain number, without the "86-" prefix that was sent.
        LoginSreen again = Robolectric.buildActivity(LoginSreen.class, new Intent(app, LoginSreen.class)).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.show_his_btn).getVisibility());
        ListView history = again.findViewById(R.id.his_user_listview);
        history.performItemClick(null, 0, 0);
        assertEquals("13912345678", ((EditText) again.findViewById(R.id.login_account_edt)).getText().toString());
    }

    @Test
    public void aShortPasswordForANumberAccountIsRefusedAndAFailedLoginKeepsTheGuest() throws Exception {
        // A seven-digit account with a five-character password is refused on the device: the
        // pwd_too_simple tip is shown and the server counts no request.
        typeAndLogin("1234567", "12345");
        assertEquals(app.getString(R.string.pwd_too_simple), LocalServer.lastTip());
        assertEquals(0, server.count());

        // With the server stopped, the email-account login fails to connect, which is expected to
        // show the sq_error tip while the screen stays open and no login or token is stored.
        server.stop();
        LoginSreen screen = typeAndLogin("mo@mail.example.org", "secret1");
        LocalServer.waitFor(() -> app.getString(R.string.sq_error).equals(LocalServer.lastTip()));
        assertTrue(!screen.isFinishing());
        assertTrue(!FApplication.checkLoginAndToken());
    }
}
