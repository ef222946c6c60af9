/*
 * Feeds push payloads straight into GTPushIntentService.onReceiveMessageData and checks the
 * notifications recorded by Robolectric's NotificationManager shadow. push wraps a title, content
 * and an extras object carrying the type into the JSON the service parses. A type 20 push is shown
 * at once, and its tap goes through PreNotificationActivity to the link in its action. A type 1
 * push is shown only once a user id and token are saved and the app's process reads as in the
 * background. Its text changes to a fixed string when the show-content setting is off, and input
 * that is not JSON posts nothing.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.notification.PreNotificationActivity;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

@RunWith(RobolectricTestRunner.class)
public class GTPushIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * setupService runs onCreate, so the service is ready for direct onReceiveMessageData calls.
     */
    private final GTPushIntentService service = Robolectric.setupService(GTPushIntentService.class);

    private void push(int type, String extras) throws Exception {
        String payload = new JSONObject().put("title", "Pink").put("content", "hello")
                .put("extras", new JSONObject(extras).put("type", type).toString()).toString();
        // The payload is passed as UTF-8 bytes, the form the push SDK's message object carries.
        service.onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes("UTF-8")));
    }

    @Test
    public void anActivityPushIsShownAndItsTapOpensTheLinkItCarries() throws Exception {
        push(20, "{\"action\":\"pinksns://app/diary/create\"}");

        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Pink", shadowOf(notification).getContentTitle().toString());
        assertEquals("hello", shadowOf(notification).getContentText().toString());
        PreNotificationActivity pre = Robolectric.buildActivity(PreNotificationActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        android.content.Intent next = shadowOf(pre).getNextStartedActivity();
        // The started intent carries the link as its data, and resolving it through the package
        // manager shows which activity the manifest maps that link to.
        assertEquals(Uri.parse("pinksns://app/diary/create"), next.getData());
        assertEquals(KeepDiaryActivity.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void aMessagePushNeedsLoginAndTheAppInTheBackgroundAndHidesTheTextWhenAsked() throws Exception {
        // a page record of an earlier test reads the user on the behaviour pool and, logged out, logs
        // off through FApplication.appContext: let it end before this test logs in
        ThreadPoolExecutor behaviour = (ThreadPoolExecutor) UserBehaviorUtils.userBehaviorPool;
        // Waits while the pool has running tasks, for at most 20 seconds of real time, then
        // carries on either way.
        for (long end = System.currentTimeMillis() + 20000; behaviour.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        String extras = "{\"fNickname\":\"Amy\"}";
        push(1, extras);
        // While logged out, the message push posts nothing.
        assertEquals(0, shadowOf(notificationManager).size());

        MyPeopleNode people = MyPeopleNode.getPeopleNode();
        people.uid = 42;
        // A saved user id together with a token set below are what the service takes as logged in.
        people.savePeopleNode();
        ApiUtil.setSelfToken("0123456789abcdef0123456789abcdef");
        push(1, extras);
        // the app is in front: no notification
        assertEquals(0, shadowOf(notificationManager).size());

        // A single process entry with the app's package name and IMPORTANCE_CACHED makes the
        // ActivityManager shadow report the app as in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        push(1, extras);
        // Message notifications use a fixed id, so each new one replaces the last and is looked up
        // by that id.
        Notification message = shadowOf(notificationManager).getNotification(Constant.PUSH_MESSAGE_NOTIFICATION_ID);
        // The text is the nickname from extras, then a fixed phrase from resources, then the
        // content.
        assertEquals("Amy" + app.getString(calnofen.xiaoxiaotu.com.R.string.user_sendmessage_toyou) + "hello",
                shadowOf(message).getContentText().toString());

        // With this setting off, the same push shows a fixed resource string in place of the
        // message text.
        SPUtil.put(app, "push_display_push_content_setting", false);
        push(1, extras);
        message = shadowOf(notificationManager).getNotification(Constant.PUSH_MESSAGE_NOTIFICATION_ID);
        assertEquals(app.getString(calnofen.xiaoxiaotu.com.R.string.get_push_no_content_message),
                shadowOf(message).getContentText().toString());

        // a payload that is not JSON is dropped
        notificationManager.cancelAll();
        service.onReceiveMessageData(app, new GTTransmitMessage("not json".getBytes("UTF-8")));
        // The parse failure stays inside the service: no exception reaches the test and nothing is
        // posted.
        assertEquals(0, shadowOf(notificationManager).size());
    }
}
