/*
 * Tests the user-behaviour SDK under Robolectric: an event recorded to the temp log, upload
 * retries that drop the file after three refusals, a timer that keeps going during a slow upload,
 * and rounding in floatLimited. The tests share the process-wide uploader and the log files on
 * disk, and run in name order. The waitFor helper polls real time while the tests advance the main
 * looper by hand. logFile and tempLog read the files the SDK writes.
 */
package net.calvovel.userbehaviorsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import net.calvovel.userbehaviorsdk.bean.DeviceInfoModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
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
import java.util.concurrent.CopyOnWriteArrayList;

// The application makes the uploader once per process, its timer on the first test's main looper: that test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class UserBehaviorUtilsTest {

    /**
     * Polls up to 100 times at 50 ms, about 5 s. The final assert calls the condition once more,
     * so a timeout fails the test instead of passing silently. Exceptions thrown by the condition
     * propagate.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static File logFile(String name) {
        // The name is appended directly to the returned directory string; no separator is added
        // here.
        return new File(UserBehaviorFileUtils.getUserBehaviorCacheDir() + name);
    }

    private static List<String> tempLog() throws Exception {
        File temp = logFile("user_log_temp_620.log");
        // Returns an empty list while no temp log exists, so waitFor conditions can run before the
        // first write.
        return temp.exists() ? Files.readAllLines(temp.toPath()) : Collections.<String>emptyList();
    }

    @Test
    public void aTappedEventIsRecordedWithItsPageAndAttributes() throws Exception {
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        PinkClickEvent.onEvent(shop, "shop_top_tab", Collections.singletonMap("tab_id", "3"));
        // The last line is the one checked, because earlier events may already sit in the same
        // temp log.
        waitFor(() -> tempLog().size() > 0 && tempLog().get(tempLog().size() - 1).contains("shop_top_tab"));

        JSONObject record = new JSONObject(tempLog().get(tempLog().size() - 1));
        assertEquals("event", record.getString("t"));
        // The expected values show that p is the simple class name and ppt is the superclass chain
        // from Object down to it, joined with '/'.
        assertEquals("Activity", record.getString("p"));
        assertEquals("Object/Context/ContextWrapper/ContextThemeWrapper/Activity", record.getString("ppt"));
        JSONObject attribute = record.getJSONArray("attrs").getJSONObject(0);
        // attrs holds one k/v object per map entry; the single entry tab_id→3 gives "tab_id=3".
        assertEquals("tab_id=3", attribute.getString("k") + "=" + attribute.getString("v"));
    }

    /** Lets the uploader's timer fire until the server has had n uploads (a restart each second keeps its interval short). */
    private static void uploadUntil(LocalServer server, int n) throws Exception {
        // Each round restarts the timer, advances the main looper by one simulated second, and
        // sleeps 50 ms of real time so an upload on another thread can reach the server. The
        // exact-count assert also fails if an extra upload arrives.
        for (int i = 0; i < 100 && server.count() < n; i++) {
            UserBehaviorUtils.getUploader().restart();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertEquals(n, server.count());
    }

    private static void record(String event) throws Exception {
        UserBehaviorUtils.onEvent(RuntimeEnvironment.getApplication(), event);
        // Matches on the whole file as text, so the event name may appear anywhere in the log.
        waitFor(() -> tempLog().toString().contains(event));
    }

    /** The application registers the uploader; it sends the log, a JSON array, to the behaviour host. */
    @Test
    public void aBehaviourLogRefusedThriceIsDroppedAndTheNextIsUploadedWithTheSignedInUser() throws Exception {
        UserBehaviorUtils.getUploader().stop();   // no upload before the server is there
        // SNS_API_URL is saved and put back right after new LocalServer(), so only
        // URL_USER_BEHAVIOR points at the local server.
        String snsApi = ApiUtil.SNS_API_URL;
        LocalServer server = new LocalServer();
        ApiUtil.SNS_API_URL = snsApi;   // only the behaviour host is here
        ApiUtil.URL_USER_BEHAVIOR = server.url() + "v1/andorid/events?stm=";
        // uid 7 and vip 1 are saved so the last upload's events can be checked for "7" and "1".
        MyPeopleNode me = MyPeopleNode.getPeopleNode();
        me.uid = 7;
        me.is_vip = 1;
        me.savePeopleNode();
        record("sync_start");

        // The server refuses: the file is retried twice and dropped at the third refusal.
        File upload = logFile("user_log_upload_620.log");
        // Trace: refusal 1 brings the count to 1 and the upload file stays; refusal 2 brings it to
        // 2 and the file stays. Refusal 3 brings it to 3, after which the file is expected to be
        // deleted.
        for (int refusal = 1; refusal <= 3; refusal++) {
            server.answer(200, "{\"errorNo\":\"E500\"}");
            uploadUntil(server, refusal);
            if (refusal < 3) {
                waitFor(upload::exists);
            }
        }
        waitFor(() -> !upload.exists());

        // A body without errorNo is answered, so this upload is expected to count as accepted.
        server.answer(200, "{}");
        record("sync_end");
        uploadUntil(server, 4);
        // The refused uploads are indexes 0 to 2, so index 3 is the first upload after the drop.
        String request = server.request(3);
        assertTrue(request, request.startsWith("/v1/andorid/events?stm="));
        // The recorded request is the path, one space, then the body, so everything after the
        // first space is the JSON array.
        JSONArray sent = new JSONArray(request.substring(request.indexOf(' ') + 1));
        String events = "";
        for (int i = 0; i < sent.length(); i++) {
            JSONObject event = sent.getJSONObject(i);
            // optString gives "" when uid or vip is missing, so such an event reads like
            // "sync_end:: " and fails the check.
            events += event.getString("e") + ":" + event.optString("uid") + ":" + event.optString("vip") + " ";
        }
        // sync_start must be absent because its file was dropped at the third refusal.
        assertTrue(events, events.contains("sync_end:7:1 ") && !events.contains("sync_start"));
        waitFor(() -> !upload.exists());
        server.stop();
    }

    /** An upload that takes longer than the timer's interval: the timer goes on and the next cycle sends the file again. */
    @Test
    public void bTheTimerGoesOnWhileAnUploadIsUnderWay() throws Exception {
        // Stopping the shared uploader leaves only the one built here firing.
        UserBehaviorUtils.getUploader().stop();
        record("slow_upload");
        final List<UserBehaviorUploader.UserBehaviorUploadCallback> uploads = new CopyOnWriteArrayList<>();
        UserBehaviorUploader uploader = new UserBehaviorUploader(RuntimeEnvironment.getApplication(), new UserBehaviorUploader.UserBehaviorApiInterface() {
            public String[] getUidAndVip() { return new String[]{"0", "0"}; }
            // Callbacks are stored, not answered, so each upload stays under way until the test
            // reports on it.
            public void uploadLog(File logFile, UserBehaviorUploader.UserBehaviorUploadCallback callback) { uploads.add(callback); }
            public void uploadDeviceInfo(DeviceInfoModel deviceInfo, UserBehaviorUploader.UserBehaviorUploadCallback callback) { }
        });
        uploader.start();
        for (int i = 0; i < 60 && uploads.size() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        // Ten more simulated seconds pass while the first callback is still unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the upload is still under way
        // Reporting failure keeps the file, so the next cycle sends it again.
        uploads.get(0).report(false);
        for (int i = 0; i < 60 && uploads.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        uploader.stop();
        // The wait loop stops at two, so exactly two uploads show the timer kept cycling.
        assertEquals(2, uploads.size());
    }

    @Test
    public void dividingKeepsTheGivenNumberOfDecimals() {
        // 10 / 3 = 3.333…, kept to two decimals gives 3.33. A delta of 0 requires an exact match
        // with 3.33f.
        assertEquals(3.33f, UserBehaviorUtils.floatLimited(10, 3, 2), 0f);
    }
}
