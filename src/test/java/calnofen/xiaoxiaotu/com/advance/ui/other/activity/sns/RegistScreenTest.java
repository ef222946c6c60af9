/*
 * Walks a mobile-number sign-up through RegistScreen against LocalServer, which serves queued
 * answers in order and records each request. The screen opens without a picture code. Sending the
 * number asks for a texted code. A password that is too short is refused before any request, and a
 * valid one registers the user, who ends up signed in with the returned nickname. Each test starts
 * logged off, and the server is stopped afterwards.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;

@RunWith(RobolectricTestRunner.class)
public class RegistScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        MyPeopleNode.getPeopleNode().logoff();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewUserRegistersWithAMobileNumberAndTheTextedCode() throws Exception {
        // Answers are used in order: request 0 is made when the screen opens, request 1 sends the
        // number, request 2 registers and gets uid and token, and the fourth answer carries the
        // nickname the test waits for.
        server.answer(200, "{\"resultData\":{}}")
                .answer(200, "{\"resultData\":true}")
                .answer(200, "{\"resultData\":{\"uid\":77,\"token\":\"0123456789abcdef0123456789abcdef\"}}")
                .answer(200, "{\"serverTime\":1700000000,\"resultData\":{\"userInfo\":{\"uid\":77,\"nickname\":\"new\"}}}");
        RegistScreen screen = Robolectric.buildActivity(RegistScreen.class, new Intent(app, RegistScreen.class)).setup().get();
        // no picture code is asked: the button opens at once
        LocalServer.waitFor(() -> screen.findViewById(R.id.reg_register_btn).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.reg_auth_code_lay).getVisibility());
        ((EditText) screen.findViewById(R.id.reg_mobile_number_edt)).setText("13912345678");
        screen.findViewById(R.id.reg_register_btn).performClick();
        LocalServer.waitFor(() -> screen.findViewById(R.id.reg_auth_code_lay).getVisibility() == View.VISIBLE);
        // The number goes out with the country prefix 86, joined by a dash.
        assertTrue(server.request(1).contains("86-13912345678"));

        ((EditText) screen.findViewById(R.id.reg_auth_code_edt)).setText("2468");
        ((EditText) screen.findViewById(R.id.reg_phone_register_password_edt)).setText("12345");
        screen.findViewById(R.id.reg_register_btn).performClick();
        // A five-character password is refused on the phone: the tip shows and the count stays at
        // 2, so nothing was sent.
        assertEquals(app.getString(R.string.pwd_atleast_six), LocalServer.lastTip());
        assertEquals(2, server.count());

        ((EditText) screen.findViewById(R.id.reg_phone_register_password_edt)).setText("secret1");
        screen.findViewById(R.id.reg_register_btn).performClick();
        // Polls until a newly built MyPeopleNode reports the nickname from the fourth answer.
        LocalServer.waitFor(() -> "new".equals(new MyPeopleNode().getNickname()));
        assertTrue(screen.isFinishing());
        assertTrue(server.request(2).startsWith("/snsApi.php?do=registerUser "));
        // The password is sent as the lower-case MD5 of "secret1", in the same request as the
        // typed code "2468".
        assertTrue(server.request(2).contains(SecurityLib.EncryptToMD5("secret1").toLowerCase()));
        assertTrue(server.request(2).contains("2468"));
        // Registration leaves both the login and the token stored.
        assertTrue(FApplication.checkLoginAndToken());
        assertEquals("new", new MyPeopleNode().getNickname());
    }
}
