/*
 * Checks SnsAttachment's JSON handling: an audio attachment whose info string has no comma keeps
 * its id but gets duration 0, and a video's comma-separated info survives a round trip through
 * toJSONObject and the JSONObject constructor.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnsAttachmentTest {

    @Test
    public void audioWhoseInfoHasNoCommaGetsNoDuration() throws Exception {
        SnsAttachment audio = new SnsAttachment(new JSONObject("{\"id\":4,\"attachmentType\":2,\"info\":\"12\"}"));

        assertEquals(4, audio.getId());
        assertEquals(0, audio.getDuration());
    }

    @Test
    public void aVideoAttachmentKeepsItsInfoWhenStoredAndLoadedAgain() throws Exception {
        SnsAttachment video = new SnsAttachment();
        video.setAttachmentType(3);
        video.setInfo("8,40960,/v/1.jpg");

        SnsAttachment loaded = new SnsAttachment(video.toJSONObject());

        assertEquals("8,40960,/v/1.jpg", loaded.getInfo());
    }
}
