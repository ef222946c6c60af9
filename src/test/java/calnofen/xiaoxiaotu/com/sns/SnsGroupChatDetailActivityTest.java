/*
 * Drives SnsGroupChatDetailActivity from start to finish as a signed-in user with uid 42. Each
 * test opens a group chat the way the group list does: wait for the behaviour pool, save the user
 * and token, create and enter the group's ImSession, start the chat from ActionUtil.goActivity's
 * intent, and confirm the title. The tests then send text, voice or a shared topic and check the
 * stored ImMessage rows through PinkImMessageUtil or the text on screen. Network answers come from
 * LocalSnsApi or, for the voice upload, a local HttpServer reached through a swapped default
 * ProxySelector that the test puts back.
 */
package calnofen.xiaoxiaotu.com.sns;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImMessageUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;
import calnofen.xiaoxiaotu.com.advance.ui.im.model.ReceivedMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkIM;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.mp3recorder.MP3RecorderTest;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

@RunWith(RobolectricTestRunner.class)
public class SnsGroupChatDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set by openMyGroupChatScreen (or directly in the share test) and then used by each test to
     * read that session's messages.
     */
    private ImSession session;

    /** Logs me in once the app's start-up record is done: it reads the user on the behaviour pool and, logged out, logs off. */
    private void logIn() throws InterruptedException {
        ThreadPoolExecutor behaviour = (ThreadPoolExecutor) UserBehaviorUtils.userBehaviorPool;
        // Polls every 20 ms for at most 20 s until the behaviour pool has no active task;
        // otherwise its logoff could run after the login below.
        for (long end = System.currentTimeMillis() + 20000; behaviour.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        MyPeopleNode me = MyPeopleNode.getPeopleNode();
        // uid 42 matches the owner uid passed to PinkImSessionUtil.getSession, so the session
        // belongs to this user.
        me.uid = 42;
        me.savePeopleNode();
        ApiUtil.setSelfToken("0123456789abcdef0123456789abcdef");
    }

    /** Opens my group's chat as the list of my groups does: enter its session, then the chat. */
    private SnsGroupChatDetailActivity openMyGroupChat(int gid) throws InterruptedException {
        return openMyGroupChatScreen(gid).get();
    }

    /**
     * Returns the controller, not just the activity, so a test can pause and resume the chat.
     */
    private ActivityController<SnsGroupChatDetailActivity> openMyGroupChatScreen(int gid) throws InterruptedException {
        logIn();
        GroupChatNode group = new GroupChatNode();
        group.setGid(gid);
        group.setName("Knitters");
        // The session is created and entered before the chat opens, so messages sent from the
        // screen are stored under it.
        session = PinkImSessionUtil.getSession(app, 42, ImEnumConst.TargetType.GROUP, gid);
        PinkImService.getInstance().enterSession(session);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActionUtil.goActivity(group, SnsGroupChatDetailActivity.class, list);
        // The chat is built from the exact intent goActivity started from the list activity, so it
        // gets the extras the real list would pass.
        ActivityController<SnsGroupChatDetailActivity> chat = Robolectric.buildActivity(SnsGroupChatDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        assertEquals("Knitters", ((TextView) chat.get().findViewById(R.id.sq_gc_chat_title)).getText().toString());
        return chat;
    }

    @Test
    public void aMessageSentInMyGroupIsKeptAsSendingUntilTheServerConfirmsIt() throws Exception {
        // Each test uses its own gid, 7031 to 7034, so each gets its own session and message list.
        SnsGroupChatDetailActivity chat = openMyGroupChat(7031);
        ((EditText) chat.findViewById(R.id.edit_text)).setText("hello all");
        chat.findViewById(R.id.btn_send).performClick();
        // Reads the first page, up to 20 messages, of this session; only the one just sent is
        // expected.
        List<ImMessage> messages = PinkImMessageUtil.selectByPage(app, session.getId(), 0, 20);
        assertEquals(1, messages.size());
        ImMessage sent = messages.get(0);
        assertEquals(ImMessage.MsgSendStatus.SENDING, sent.getMsgSendStatus());
        // The stored content is a JSON object whose "content" field holds the typed text.
        assertEquals("hello all", com.alibaba.fastjson.JSON.parseObject(sent.getContent()).getString("content"));

        // the server's receipt carries the message's uuid
        ReceivedMessageNode receipt = new ReceivedMessageNode();
        receipt.setUuid(sent.getUuid());
        // A receipt carrying the sent message's uuid moves that row from SENDING to SUCCESS.
        PinkImService.getInstance().onReceived(receipt);
        assertEquals(ImMessage.MsgSendStatus.SUCCESS,
                PinkImMessageUtil.selectMessageByUUID(app, sent.getUuid()).getMsgSendStatus());
    }

    @Test
    public void aVoiceHeldAndReleasedIsUploadedAsAnMp3AndKeptAsSending() throws Exception {
        // Grants RECORD_AUDIO so the hold-to-talk button may start recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PinkIM.getInstance();   // MainActivity's IM login makes it on the main thread before any chat opens
        // the upload host's audio bucket answers here: only that host goes to this server
        AtomicReference<byte[]> upload = new AtomicReference<>();
        // Port 0 lets the system choose a free port; the proxy below points at whatever address
        // was bound.
        HttpServer bucket = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bucket.createContext("/YOUR_AUDIO_BUCKET", exchange -> {
            upload.set(exchange.getRequestBody().readAllBytes());
            // ISO_8859_1 turns each character into one byte, so the Content-Length sent next
            // matches the body.
            byte[] answer = "{\"code\":200,\"url\":\"/voice/1.mp3\"}".getBytes(ISO_8859_1);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        bucket.start();
        // The original selector is kept so every other host goes through it and it can be put back
        // in the finally block.
        ProxySelector refused = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Only requests for the upload host are sent through an HTTP proxy at the local
                // server; every other URI is handed to the original selector.
                return "v0.api.upyun.com".equals(uri.getHost())
                        ? List.of(new Proxy(Proxy.Type.HTTP, bucket.getAddress())) : refused.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            SnsGroupChatDetailActivity chat = openMyGroupChat(7032);
            // Switching to voice input makes the hold-to-talk button visible, as the next
            // assertion checks.
            chat.findViewById(R.id.audio_btn).performClick();
            View talk = chat.findViewById(R.id.audio_start_btn);
            assertEquals(View.VISIBLE, talk.getVisibility());
            AtomicInteger given = MP3RecorderTest.speak(6);   // 6 reads of half a second of a 440 Hz tone
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            MP3RecorderTest.waitFor(() -> given.get() == 6);
            // Lifting the finger ends the recording, which leads to the upload and the stored
            // message.
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            MP3RecorderTest.awaitEncoder();   // before the main looper hands the file on
            // Waits until a message row exists in this session's first page.
            MP3RecorderTest.waitFor(() -> !PinkImMessageUtil.selectByPage(app, session.getId(), 0, 20).isEmpty());

            ImMessage sent = PinkImMessageUtil.selectByPage(app, session.getId(), 0, 20).get(0);
            assertEquals(ImMessage.MsgSendStatus.SENDING, sent.getMsgSendStatus());
            JSONObject content = JSON.parseObject(sent.getContent());
            assertEquals("[语音]", content.getString("content"));
            JSONObject voice = content.getJSONArray("voiceList").getJSONObject(0);
            assertEquals(3, voice.getIntValue("duration"));
            assertEquals("/voice/1.mp3", voice.getString("attachmentPath"));   // where the bucket put it
            byte[] mp3 = Files.readAllBytes(Paths.get(voice.getString("sourcePath")));
            assertEquals(0xFF, mp3[0] & 0xFF);                 // an MPEG audio frame header
            assertEquals(0xE0, mp3[1] & 0xE0);
            // Both byte arrays are decoded with ISO_8859_1, which maps each byte to one character,
            // so contains() checks that the file's exact bytes appear in the uploaded body.
            assertTrue(new String(upload.get(), ISO_8859_1).contains(new String(mp3, ISO_8859_1)));   // all of it went up
        } finally {
            // Restores the selector and stops the server even on failure, so later tests do not
            // send that host here.
            ProxySelector.setDefault(refused);
            bucket.stop(0);
        }
    }

    @Test
    public void myGroupsMessagesShowWhenIComeBackAfterItsMemberListFailedToLoad() throws Exception {
        // The first visit stores a message in group 7033 before the member list is set to fail.
        SnsGroupChatDetailActivity earlier = openMyGroupChat(7033);
        ((EditText) earlier.findViewById(R.id.edit_text)).setText("anyone here?");
        earlier.findViewById(R.id.btn_send).performClick();
        try (LocalSnsApi api = new LocalSnsApi()) {   // answers the member list with an error at first
            ActivityController<SnsGroupChatDetailActivity> chat = openMyGroupChatScreen(7033);
            // Answers only after the chat has asked for the member list, so that first request
            // gets the error.
            LocalSnsApi.waitFor(() -> api.received.indexOf("getChatUsers") >= 0);
            api.answer("getChatUsers", "{\"counts\":1,\"users\":[{\"uid\":42,\"user\":{\"uid\":42,\"nickname\":\"Me\"}}]}");
            View screen = chat.get().getWindow().getDecorView();
            // Each poll pauses and resumes the chat before looking for the earlier message, and
            // stops once the text is on screen.
            LocalSnsApi.waitFor(() -> {
                chat.pause().resume();   // I leave the chat and come back
                return LocalSnsApi.findText(screen, "anyone here?") != null;
            });
            assertTrue(LocalSnsApi.findText(screen, "anyone here?") != null);
        }
    }

    @Test
    public void afterSharingATopicToMyGroupTheMessagesSentThereStillShow() throws Exception {
        // Logs in directly because this test builds the chat's intent by hand instead of calling
        // openMyGroupChatScreen.
        logIn();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GroupChatNode group = new GroupChatNode();
        group.setGid(7034);
        group.setName("Knitters");
        session = PinkImSessionUtil.getSession(app, 42, ImEnumConst.TargetType.GROUP, 7034);
        PinkImService.getInstance().enterSession(session);
        ShareNode topic = new ShareNode();
        topic.setTitle("Cats");
        try (LocalSnsApi api = new LocalSnsApi()) {
            // The member list is answered before the chat opens, so its first request succeeds.
            api.answer("getChatUsers", "{\"counts\":1,\"users\":[{\"uid\":42,\"user\":{\"uid\":42,\"nickname\":\"Me\"}}]}");
            // the topic's share sheet opens my group's chat with the topic and my words
            ActionUtil.goActivity(group, SnsGroupChatDetailActivity.class, list);
            // The extras shareToFlag 1, the topic and the words "look at this" make the chat open
            // with a share of this topic.
            SnsGroupChatDetailActivity chat = Robolectric.buildActivity(SnsGroupChatDetailActivity.class,
                    shadowOf(list).getNextStartedActivity().putExtra("shareToFlag", 1)
                            .putExtra("shareNode", topic).putExtra("editText", "look at this")).setup().get();
            View screen = chat.getWindow().getDecorView();
            LocalSnsApi.waitFor(() -> LocalSnsApi.findText(screen, "look at this") != null);
            assertTrue(LocalSnsApi.findText(screen, "look at this") != null);

            ((EditText) chat.findViewById(R.id.edit_text)).setText("thanks all");
            chat.findViewById(R.id.btn_send).performClick();
            // Runs the main looper's pending work so the message just sent is drawn before the
            // text is searched.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(LocalSnsApi.findText(screen, "thanks all") != null);
        }
    }
}
