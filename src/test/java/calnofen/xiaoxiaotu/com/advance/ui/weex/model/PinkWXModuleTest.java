/*
 * Drives the Weex bridge module against a real activity under Robolectric. Before each test, the
 * page is opened by link through ActionUtil and the PinkWXActivity that was started is built. A
 * fresh PinkWXModule then gets a WXSDKInstance built on that activity. Each test calls one module
 * method the page would call: navigation bar setup, screenshot or payment. It then checks what the
 * activity shows or whether it finishes, or what reaches the JSCallback. The screenshot test sends
 * HTTP through a local server set as the default ProxySelector and puts the old selector back
 * afterwards, because that selector is shared by the whole process.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvovel.libpinkpay.PaymentActivity;

import org.robolectric.shadows.ShadowActivity;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;
import calnofen.xiaoxiaotu.com.advance.ui.weex.activity.PinkWXActivity;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

@RunWith(RobolectricTestRunner.class)
public class PinkWXModuleTest {

    /**
     * Both fields are rebuilt by openPage before every test, so no test sees a page or module left
     * by another.
     */
    private PinkWXActivity activity;
    private PinkWXModule module;

    @Before
    public void openPage() throws Exception {
        // 防连点的时间是静态的，别的测试留下的值不算
        Field lastClick = PhoneUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // A null target works because the field is static; 0 makes the clicks in these tests count
        // as the first, not as repeats.
        lastClick.setLong(null, 0);
        // The page opens through the same link handling the app uses, and the intent it starts
        // from the application context is read back from the application's shadow below.
        ActionUtil.stepToWhere(RuntimeEnvironment.getApplication(), "pinkwx://ffdiamond/app.weex.js?op=mine", "");
        activity = Robolectric.buildActivity(PinkWXActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // 页面调用模块时，SDK 把页面的实例交给模块
        module = new PinkWXModule();
        // The activity's views changed by configNavigationBar in the first test are reached
        // through this instance.
        module.mWXSDKInstance = new WXSDKInstance(activity);
    }

    @Test
    public void aPageSeveralLevelsDeepTakesBackItselfAndCloseLeaves() {
        Map<String, Object> param = new HashMap<>();
        param.put("closeButton", true);
        // No callback is passed; the test only looks at the views the call changes.
        module.configNavigationBar(param, null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlClose).getVisibility());
        activity.findViewById(R.id.rlBack).performClick();
        // Back does not finish the activity here, so the page steps back within itself; only
        // close, checked next, ends the activity.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.rlClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenshotSavedToTheCdnGivesThePageItsUrl() throws Exception {
        // 又拍云的表单上传经由本机代理回答，请求不出本机
        HttpServer upyun = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upyun.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            // The whole form body is read before replying, so the client is not answered while it
            // is still sending.
            while (in.read(new byte[4096]) > 0) {
                // 先收完上传的表单再回答
            }
            // A fixed success reply with a relative url; the test only checks that cdn_url ends
            // with this path, so whatever base the module puts in front does not matter.
            byte[] bytes = "{\"code\":200,\"url\":\"/20261214/shot.png\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        upyun.start();
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI is routed to the local server as an HTTP proxy, so the upload reaches
                // it instead of the network.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, upyun.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // The finally block restores the selector and stops the server even when an assertion
        // fails, since a leftover selector would redirect later tests.
        try {
            final Map<String, Object> answer = new HashMap<>();
            Map<String, Object> param = new HashMap<>();
            // save_cdn 1 asks for the upload and save_album 0 leaves the album out; area gives the
            // region as four comma-separated numbers.
            param.put("save_cdn", 1);
            param.put("save_album", 0);
            param.put("area", "0,0,750,750");
            module.screenshot(param, new JSCallback() {
                @Override
                public void invoke(Object data) {
                    answer.putAll((Map<String, Object>) data);
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                }
            });
            // The answer comes asynchronously; this waits until the callback has filled the map
            // before any assertion reads it.
            LocalSnsApi.waitFor(() -> !answer.isEmpty());

            assertEquals("success", answer.get("result"));
            assertTrue(((String) answer.get("cdn_url")).endsWith("/20261214/shot.png"));
            // tmp_path names the local file of the shot, which must still exist after the upload.
            assertTrue(new File((String) answer.get("tmp_path")).exists());
        } finally {
            ProxySelector.setDefault(old);
            upyun.stop(0);
        }
    }

    @Test
    public void aPurchaseFromThePageAnswersUnpaid() throws Exception {
        final Map<String, Object> answer = new HashMap<>();
        JSCallback page = new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer.putAll((Map<String, Object>) data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        };
        Map<String, Object> charge = new HashMap<>();
        charge.put("channel", "alipay");
        charge.put("amount", 600);
        // The module starts the payment screen for result from the page's activity; no real
        // payment runs.
        module.startPingxxPay(charge, page);

        ShadowActivity.IntentForResult toPay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), toPay.intent.getComponent().getClassName());
        // The payment screen is built from the very intent that was started, so it sees the charge
        // the module passed.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, toPay.intent).setup().get();
        // In the test the payment screen finishes during setup, leaving a result code and intent
        // behind.
        assertTrue(payment.isFinishing());
        // Handing that result back to the page's activity is what makes the module answer the page
        // callback.
        shadowOf(activity).receiveResult(toPay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        // result false tells the page the purchase was not paid.
        assertEquals(false, answer.get("result"));
    }
}
