/*
 * Plays the page's side of the JS bridge inside the browser screen. open starts a URL through
 * ActionUtil and builds the SnsWebBrowserActivity it launches. call hands the bridge one queued
 * message, as the page's prompt() would, and reads back the javascript: URL the bridge loads. It
 * then parses the JSON reply. A page on the first host gets responseData; a page on a look-alike
 * host gets a reply without it.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsWebBrowserActivity;
import calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge.PinkWebView;

@RunWith(RobolectricTestRunner.class)
public class PinkJSBridgeTest {

    private static final String PREFIX = "javascript:PinkJSBridge._handleMessageFromPink(";

    /** What the page's bridge script sends through prompt(), and the message the page gets back. */
    private static JSONObject call(PinkWebView webView, String handler) throws Exception {
        // A queue of one message; the reply must echo callbackId cb_1 as its responseId.
        String queue = "[{\"handlerName\":\"" + handler + "\",\"data\":{},\"callbackId\":\"cb_1\"}]";
        webView.bridge.promptOnJsPrompt(webView.getUrl(), "",
                "pink://private/setresult/scene&" + Base64.encodeToString(queue.getBytes(), Base64.NO_WRAP));
        String js = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        assertTrue(js, js.startsWith(PREFIX));
        // Cutting off the prefix and the last two characters leaves the JSON argument of the call.
        JSONObject reply = new JSONObject(js.substring(PREFIX.length(), js.length() - 2));
        assertEquals("cb_1", reply.getString("responseId"));
        return reply;
    }

    private static PinkWebView open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionUtil.stepToWhere(from, url, "");
        SnsWebBrowserActivity browser = Robolectric.buildActivity(SnsWebBrowserActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        return browser.mWebView;
    }

    @Test
    public void pagesOfTrustedHostsGetAnswersAndOthersGetNothing() throws Exception {
        PinkWebView trusted = open("https://d.fenfenriji.com/web/act/index.html");
        assertTrue(call(trusted, "getNetworkType").getJSONObject("responseData").has("type"));

        // The host starts with the allowed name but belongs to another domain, so matching only
        // the start of the host would let it through.
        PinkWebView other = open("https://fenfenriji.com.example.org/page.html");
        // a refused call is answered without data
        assertFalse(call(other, "getNetworkType").has("responseData"));
    }
}
