/*
 * Checks that GroupChatBuild reports failure exactly once through the caller's handler when a
 * local image it has to upload is missing. This is tested both for creating a chat group with a
 * cover and for editing a group's info with images. Each test logs in uid 42 by building a
 * MyPeopleNode, counts onFailure calls in a one-element array and waits on LocalServer.waitFor
 * until one arrives.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatSubmitResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;

@RunWith(RobolectricTestRunner.class)
public class GroupChatBuildTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aFailedCoverUploadReportsTheGroupCreationAsFailed() throws Exception {
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
        ArrayList<String> cover = new ArrayList<String>();
        // The only cover path has no file behind it, so its upload fails.
        cover.add("/missing/cover.jpg");
        final int[] failures = new int[1];

        new GroupChatBuild().createChatGroupUpload(42, "readers", 1, "", cover,
                new GroupChatSubmitResponseHandler(app) {
                    @Override
                    public void onFailure(int what, ResponseNode responseNode) {
                        failures[0]++;
                    }
                });
        LocalServer.waitFor(() -> failures[0] > 0);

        // The count must be exactly 1, so a duplicate failure report would also fail the test.
        assertEquals(1, failures[0]);
    }

    @Test
    public void aFailedImageUploadReportsTheGroupChatEditAsFailed() throws Exception {
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
        ArrayList<String> images = new ArrayList<String>();
        // The only image path has no file behind it, so its upload fails.
        images.add("/missing/photo.jpg");
        final int[] failures = new int[1];

        new GroupChatBuild().editChatGroupInfo(null, 7, 42, "readers", 1, "", images,
                new UniversalResponseHandler(app) {
                    @Override
                    public void onFailure(int what, ResponseNode responseNode) {
                        failures[0]++;
                    }
                });
        LocalServer.waitFor(() -> failures[0] > 0);

        // Again exactly one failure for the one missing image.
        assertEquals(1, failures[0]);
    }
}
