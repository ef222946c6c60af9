/*
 * Parses a notice from JSON that has no date field and checks that toMainNode still converts it,
 * with content going into back_ground and link into mainExtend.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeNodeTest {

    @Test
    public void aNoticeWithoutADateStillTurnsIntoADiaryWord() throws Exception {
        NoticeNode notice = new NoticeNode(new JSONObject("{\"id\":3,\"content\":\"Keep going\",\"link\":\"http://a\"}"));

        assertEquals("Keep going", notice.toMainNode().getBack_ground());
        assertEquals("http://a", notice.toMainNode().getMainExtend());
    }
}
