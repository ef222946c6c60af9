package net.calvovel.logsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSettingScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsWebBrowserActivity;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge.JsResponseCallback;
import calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge.PinkWebView;
import net.calvovel.libpinkpay.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogClientTest {

    /** Whether today's log file gets a line ending with each text (5 s at most); its three writer threads keep no order. */
    private static boolean logged(String... ends) throws Exception {
        File file = new File(LogClient.getAppRoot(), LogClient.getNowDate() + ".txt");
        for (int i = 0; i < 100; i++) {
            List<String> lines = file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
            int found = 0;
            for (String end : ends) {
                for (String line : lines) {
                    if (line.endsWith(end)) {
                        found++;
                        break;
                    }
                }
            }
            if (found == ends.length) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void anUnpaidAnswerReachesThePageAndIsLogged() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SnsWebBrowserActivity.class);
        open.putExtra("url", "about:blank");
        SnsWebBrowserActivity page = Robolectric.buildActivity(SnsWebBrowserActivity.class, open).setup().get();
        PinkWebView webView = (PinkWebView) page.findViewById(calnofen.xiaoxiaotu.com.R.id.main_webView1);
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        webView.setOnActivityResultCallback(new JsResponseCallback(webView.bridge, "1") {
            @Override
            public void apply(JSONObject data) {
                answers.add(data);
            }
        });

        // As JsCallHandlers.startPingxxPay sends it for a channel that no SDK here serves.
        Intent pay = new Intent(page, PaymentActivity.class);
        pay.putExtra("net.calvovel.pinkpay.PaymentActivity.CHARGE", "{\"channel\":\"alipay\"}");
        page.startActivityForResult(pay, PinkWebView.REQUEST_CODE_PAYMENT);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).create().get();
        // The page hands the result to its web view in PinkWebBaseActivity and again itself.
        shadowOf(page).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        assertEquals(0, ((JSONObject) answers.poll(5, TimeUnit.SECONDS)).getInt("payStatusResult"));
        assertTrue(logged("[PinkWebView fail channel_not_supported] "));
    }

    @Test
    public void linesAreEscapedAndTheUploadIsRefusedOffline() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogClient client = LogClient.getInstance();
        client.writeLog("支付 ok\tdone");
        client.writeLog("second");
        assertTrue(logged("\\u652f\\u4ed8 ok\\u0009done", "second"));

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        final BlockingQueue<Boolean> reports = new ArrayBlockingQueue<>(1);
        SnsSettingScreen.upLoadLog(app, new NetCallbacks.LoadCallback() {
            @Override
            public void report(boolean isSuccess) {
                reports.add(isSuccess);
            }
        });
        assertFalse(reports.poll(5, TimeUnit.SECONDS));
        String[] zips = new File(LogClient.getZipRoot()).list();
        assertEquals(0, zips.length);

        // Without writable external storage there is no log folder at all.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(LogClient.getAppRoot());
    }
}
