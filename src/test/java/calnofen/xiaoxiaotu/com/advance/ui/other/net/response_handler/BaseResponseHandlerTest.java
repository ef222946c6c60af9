/*
 * Feeds bodies to a response handler and checks what it makes of them. A resultData value, a null
 * and a plain text body each reach onSuccess as a string. A known error number reaches onFailure
 * as a numeric code, with a tip shown from the server's message or from a string resource.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BaseResponseHandlerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds whatever the last reply produced: the object on success or the failure code.
     */
    private Object outcome;
    private final BaseResponseHandler<String> handler = new BaseResponseHandler<String>(app, String.class) {
        @Override
        public void onSuccess(HttpResponse response) {
            outcome = response.getObject();
        }

        @Override
        public void onFailure(int what, ResponseNode node) {
            // The base class's failure handling is kept, as it shows the tip the test reads back.
            super.onFailure(what, node);
            outcome = what;
        }
    };

    private Object reply(String body) throws Exception {
        // Cleared first so a reply that reaches neither callback returns null, not the previous
        // outcome.
        outcome = null;
        handler.sendSuccessMessage(new HttpResponse.Builder().result(body).build());
        // The message is handled on the main looper, which only runs once idled, so outcome is
        // read after it.
        ShadowLooper.idleMainLooper();
        return outcome;
    }

    @Test
    public void serverErrorNumbersBecomeCodesAndTheirTips() throws Exception {
        LocalServer.hideTip();
        // A JSON array in resultData comes back as its JSON text.
        assertEquals("[1,2]", reply("{\"resultData\":[1,2]}"));
        // A null resultData becomes an empty string, not null.
        assertEquals("", reply("{\"resultData\":null}"));
        // A body that is not JSON is passed through unchanged.
        assertEquals("plain", reply("plain"));

        // UC002 maps to 5096, and the tip is the server's own errorMsg.
        assertEquals(5096, reply("{\"errorNo\":\"UC002\",\"errorMsg\":\"wrong password\"}"));
        assertEquals("wrong password", LocalServer.lastTip());
        // With no errorMsg, URP001 gives 500000 and its tip from a string resource; URP003 gives
        // 500002 the same way.
        assertEquals(500000, reply("{\"errorNo\":\"URP001\"}"));
        assertEquals(app.getString(R.string.phonenumber_error_urp001), LocalServer.lastTip());
        assertEquals(500002, reply("{\"errorNo\":\"URP003\"}"));
        assertEquals(app.getString(R.string.phonenumber_error_urp003), LocalServer.lastTip());
    }
}
