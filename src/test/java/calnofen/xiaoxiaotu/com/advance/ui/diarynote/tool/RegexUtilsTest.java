package calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class RegexUtilsTest {

    /** The body written by RichEditEditor.getContextTextStr is cut back into text and attachment segments. */
    @Test
    public void taggedBodyIsCutIntoTextAndAttachmentSegmentsInOrder() {
        String body = "morning[ATT_IMAGE_0]\n[ATT_IMAGE_1][ATT_AUDIO_0]night";
        assertTrue(RegexUtils.containImgTag(body));
        // Each tag is its own segment, and so is the newline between two tags. Text before and
        // after stays whole.
        assertEquals(Arrays.asList("morning", "[ATT_IMAGE_0]", "\n", "[ATT_IMAGE_1]", "[ATT_AUDIO_0]", "night"),
                RegexUtils.cutStringByImgTag(body));
        // Filtering replaces every tag with the given string, here an empty one.
        assertEquals("morning\nnight", RegexUtils.getFilterString(body, ""));
    }

    /** Plain bodies stay one segment, even when empty, so the editors still get a text box. */
    @Test
    public void untaggedBodyIsOneSegment() {
        // ATT_PHOTO is not a tag kind, so the string counts as plain text.
        assertFalse(RegexUtils.containImgTag("[ATT_PHOTO_1] is not a tag"));
        assertEquals(Collections.singletonList("just text"), RegexUtils.cutStringByImgTag("just text"));
        // Even an empty body gives one empty segment, so the editor still gets a text box.
        assertEquals(Collections.singletonList(""), RegexUtils.cutStringByImgTag(""));
        assertEquals("a$b", RegexUtils.getFilterString("a[ATT_VIDEO_0]b", "$"));
    }
}
