/*
 * Checks that editing the user profile with a local photo that does not exist fails through the
 * handler exactly once and sends nothing to the server. A LocalServer is started before the test
 * and stopped after it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;

@RunWith(RobolectricTestRunner.class)
public class UserBuildTest {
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
    public void aProfileEditWhosePhotoFailsToUploadIsReportedAsFailedAndNotSent() throws Exception {
        // A success reply is queued, so a profile request that did get sent would succeed; the
        // zero request count below shows none was sent.
        server.answer(200, "{\"resultData\":true}");
        ArrayList<String> localPhotos = new ArrayList<String>();
        localPhotos.add("/missing/photo.jpg");
        final int[] failures = new int[1];

        // Only localPhotos carries data here; the other arguments are null, empty or -1.
        new UserBuild().editUserInfo(null, 42, null, null, null, -1, null, "", -1, -1, -1, localPhotos,
                new UniversalResponseHandler(app) {
                    @Override
                    public void onFailure(int what, ResponseNode responseNode) {
                        failures[0]++;
                    }
                });
        LocalServer.waitFor(() -> failures[0] > 0);

        assertEquals(1, failures[0]);
        // No request reached the server, so the failed upload stopped the edit before it was sent.
        assertEquals(0, server.count());
    }
}
