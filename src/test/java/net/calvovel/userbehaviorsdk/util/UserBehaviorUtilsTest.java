package net.calvovel.userbehaviorsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import net.calvovel.userbehaviorsdk.bean.DeviceInfoModel;
import net.calvovel.userbehaviorsdk.tool.SharePreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UserBehaviorUtilsTest {

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static File logFile(String name) {
        return new File(UserBehaviorFileUtils.getUserBehaviorCacheDir() + name);
    }

    private static List<String> tempLog() throws Exception {
        File temp = logFile("user_log_temp_620.log");
        return temp.exists() ? Files.readAllLines(temp.toPath()) : Collections.<String>emptyList();
    }

    @Test
    public void aTappedEventIsRecordedWithItsPageAndAttributes() throws Exception {
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        PinkClickEvent.onEvent(shop, "shop_top_tab", Collections.singletonMap("tab_id", "3"));
        waitFor(() -> tempLog().size() > 0 && tempLog().get(tempLog().size() - 1).contains("shop_top_tab"));

        JSONObject record = new JSONObject(tempLog().get(tempLog().size() - 1));
        assertEquals("event", record.getString("t"));
        assertEquals("Activity", record.getString("p"));
        assertEquals("Object/Context/ContextWrapper/ContextThemeWrapper/Activity", record.getString("ppt"));
        JSONObject attribute = record.getJSONArray("attrs").getJSONObject(0);
        assertEquals("tab_id=3", attribute.getString("k") + "=" + attribute.getString("v"));
    }

    @Test
    public void theLogIsKeptWhileOfflineAndDroppedAfterThreeRefusals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        final AtomicInteger uploads = new AtomicInteger();
        UserBehaviorUtils.register(app, null, new UserBehaviorUploader.UserBehaviorApiInterface() {
            public String[] getUidAndVip() {
                return new String[]{"7", "0"};
            }

            public void uploadLog(File logFile, UserBehaviorUploader.UserBehaviorUploadCallback callback) {
                callback.report(false);
                uploads.incrementAndGet();
            }

            public void uploadDeviceInfo(DeviceInfoModel deviceInfo, UserBehaviorUploader.UserBehaviorUploadCallback callback) {
                callback.report(false);
            }
        });
        UserBehaviorUtils.onEvent(app, "sync_start");
        waitFor(() -> tempLog().size() == 2);

        // First tick, offline: the temp log becomes the upload file, a JSON array of its records.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File upload = logFile("user_log_upload_620.log");
        waitFor(upload::exists);
        waitFor(() -> !logFile("user_log_histroy_620.log").exists());
        JSONArray sent = new JSONArray(new String(Files.readAllBytes(upload.toPath()), "UTF-8"));
        // The pool writes the two records on its own threads, in either order.
        java.util.Set<String> events = new java.util.TreeSet<>();
        for (int i = 0; i < sent.length(); i++) {
            events.add(sent.getJSONObject(i).getString("e") + ":" + sent.getJSONObject(i).getString("uid"));
        }
        assertEquals("[application_on_create:7, sync_start:7]", events.toString());
        assertFalse(logFile("user_log_temp_620.log").exists());
        assertEquals(0, uploads.get());

        // Online, the server refuses: the file is retried twice and dropped at the third refusal.
        shadowOf(manager).setActiveNetworkInfo(online);
        SharePreferencesHelper failures = new SharePreferencesHelper(app, UserBehaviorUploader.maxUploadCountSpForm);
        for (int refusal = 1; refusal <= 3; refusal++) {
            final int expected = refusal;
            UserBehaviorUtils.getUploader().restart();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> uploads.get() == expected);
        }
        waitFor(() -> !upload.exists());
        assertEquals(0, failures.getPrefInt(UserBehaviorUploader.maxUploadCountSpKey, -1));
    }
}
