/*
 * Robolectric test of binding a phone number. The screen fetches a picture code, a tap sends that
 * code with the number to get a texted code, and a second tap sends the texted code and a password
 * to bind. A LocalServer answers the four requests in turn, and the test checks what the app sent
 * in the third and fourth.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

@RunWith(RobolectricTestRunner.class)
public class SnsBindingMobileActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42,\"nickname\":\"kit\"}}"));
        SPTool.saveString(OldSPUtil.getSp(app), "tempa", "login_type", "fenfen");
    }

    @After
    public void tearDown() {
        server.stop();
        MyPeopleNode.getPeopleNode().logoff();
    }

    @Test
    public void aPictureCodeLeadsOnToTheTextedCodeAndTheBinding() throws Exception {
        // The answers are used in request order: the first carries the picture code key, and the
        // fourth answers the binding.
        server.answer(200, "{\"resultData\":{\"captcha_key\":\"k1\",\"captcha_url\":\"\"}}")
                .answer(200, "{\"resultData\":{\"success\":true}}")
                .answer(200, "{\"resultData\":true}")
                .answer(200, "{\"resultData\":true}");
        // As the login and the home screen open it.
        Intent intent = new Intent(app, SnsBindingMobileActivity.class).putExtra("param", "param");
        SnsBindingMobileActivity screen = Robolectric.buildActivity(SnsBindingMobileActivity.class, intent).setup().get();
        // Waits for the screen's own picture code request before filling the form, so the first
        // tap is not the first request.
        LocalServer.waitFor(() -> server.count() == 1);
        ((EditText) screen.findViewById(R.id.mobile_number_edt)).setText("13912345678");
        ((EditText) screen.findViewById(R.id.reg_image_code_edt)).setText("ab12");
        // One tap leads to two requests, the second and third. The third asks for the texted code
        // and carries the number with the 86 prefix.
        screen.findViewById(R.id.sns_binding_mobile_btn).performClick();
        // The code-sent state: the code and password fields show.
        LocalServer.waitFor(() -> screen.findViewById(R.id.change_phone_imageCode_passwd).getVisibility() == View.VISIBLE);
        assertTrue(server.request(2).contains("86-13912345678"));
        assertTrue(server.request(2).contains("mobile_bind"));

        ((EditText) screen.findViewById(R.id.change_auth_code_edt)).setText("2468");
        ((EditText) screen.findViewById(R.id.change_phone_register_password_edt)).setText("secret1");
        // A second tap, not a double tap: PhoneUtils.isFastClick reads the real clock.
        ReflectionHelpers.setStaticField(PhoneUtils.class, "lastClickTime", 0L);
        screen.findViewById(R.id.sns_binding_mobile_btn).performClick();
        // The screen finishes after the binding answer, with four requests made in all.
        LocalServer.waitFor(screen::isFinishing);
        assertEquals(4, server.count());
        // The binding request carries the number and the texted code.
        assertTrue(server.request(3).contains("accountBind"));
        assertTrue(server.request(3).contains("86-13912345678"));
        assertTrue(server.request(3).contains("2468"));
        assertTrue(screen.isFinishing());
    }
}
