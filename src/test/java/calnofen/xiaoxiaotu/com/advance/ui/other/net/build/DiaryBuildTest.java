/*
 * Tests DiaryBuild's posting paths against a LocalServer that is started and stopped around each
 * test. The first test posts a diary to topic 88 and checks the bodyId handed to the handler, the
 * success tip, and the JSON param the request carried, including fields taken from prefs stored
 * for uid 42. The other two give a diary an image and a voice whose files do not exist, post it
 * through writeDairy and through shareLocalWriteDairy, and check that the handler fails exactly
 * once and that the diary still holds its one image attachment.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryShareResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class DiaryBuildTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDiaryPostedToATopicGetsItsBodyIdAndOnlyAVipSendsACardBackground() throws Exception {
        // Logs in uid 42, the uid the prefs keys below end with.
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
        // Only a source id and a card URL are stored, with nothing marking the user as VIP, so the
        // post should carry device_id 6 but no cardbg.
        SPUtil.put(app, "vip_source_id_42", "6");
        SPUtil.put(app, "vip_card_url_42", "card.png");
        // The post's reply hands back bodyId 123.
        server.answer(200, "{\"resultData\":{\"bodyId\":123}}");
        DiaryNode diary = new DiaryNode();
        diary.setContent("rain today");
        GeoNode geo = new GeoNode();
        geo.setCity("Hangzhou");
        diary.setGeo(geo);
        // A one-element array lets the anonymous handler pass its result back to the test.
        final Object[] bodyId = new Object[1];

        new DiaryBuild().writeDairy(diary, 88, new WriteDiaryResponseHandler(app) {
            @Override
            public void onSuccess(HttpResponse response) {
                // Calling super keeps the default success handling, which the tip assertion relies
                // on.
                super.onSuccess(response);
                bodyId[0] = response.getObject();
            }
        });
        LocalServer.waitFor(() -> bodyId[0] != null);

        // The bodyId arrives as the integer 123.
        assertEquals(123, bodyId[0]);
        assertEquals(app.getString(R.string.sq_ok), LocalServer.lastTip());
        // Reads the "param" field of the first request and parses it as JSON.
        JSONObject param = new JSONObject(server.field(0, "param"));
        assertEquals("rain today", param.getString("content"));
        assertEquals(88, param.getInt("topic_id"));
        assertEquals("Hangzhou", param.getJSONObject("geo").getString("city"));
        assertEquals("6", param.getString("device_id"));
        assertFalse(param.has("cardbg"));
    }

    @Test
    public void aDiaryWhoseUploadFailedKeepsOnlyItsImagesForTheNextPost() throws Exception {
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
        DiaryNode diary = diaryWithMissingImageAndVoice();
        final int[] failures = new int[1];

        new DiaryBuild().writeDairy(diary, 88, new WriteDiaryResponseHandler(app) {
            @Override
            public void onFailure(int what, ResponseNode responseNode) {
                failures[0]++;
            }
        });
        LocalServer.waitFor(() -> failures[0] > 0);

        // Exactly one failure, so a second report of the same failed upload would also fail the
        // test.
        assertEquals(1, failures[0]);
        // The image attachment is still on the diary after the failed upload, ready for the next
        // post.
        assertEquals(1, diary.getSnsAttachments().getSnsAttachments().size());
    }

    @Test
    public void aSharedDiaryWhoseUploadFailedKeepsOnlyItsImagesForTheNextPost() throws Exception {
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
        DiaryNode diary = diaryWithMissingImageAndVoice();
        final int[] failures = new int[1];

        new DiaryBuild().shareLocalWriteDairy(diary, new DiaryShareResponseHandler(app) {
            @Override
            public void onFailure(int what, ResponseNode responseNode) {
                failures[0]++;
            }
        });
        LocalServer.waitFor(() -> failures[0] > 0);

        assertEquals(1, failures[0]);
        assertEquals(1, diary.getSnsAttachments().getSnsAttachments().size());
    }

    /**
     * Builds a diary whose image and voice point at paths with no file behind them, so their
     * uploads fail.
     */
    private static DiaryNode diaryWithMissingImageAndVoice() {
        DiaryNode diary = new DiaryNode();
        diary.setSnsAttachments(attachmentsOf(1, "/missing/photo.jpg"));
        diary.setSnsVoiceList(attachmentsOf(2, "/missing/voice.amr"));
        return diary;
    }

    /**
     * Wraps one attachment of the given type (1 for the image, 2 for the voice here) and path in
     * an SnsAttachments.
     */
    private static SnsAttachments attachmentsOf(int type, String path) {
        SnsAttachment attachment = new SnsAttachment();
        attachment.setAttachmentType(type);
        attachment.setAttachmentPath(path);
        ArrayList<SnsAttachment> list = new ArrayList<SnsAttachment>();
        list.add(attachment);
        SnsAttachments attachments = new SnsAttachments();
        attachments.setSnsAttachments(list);
        return attachments;
    }
}
