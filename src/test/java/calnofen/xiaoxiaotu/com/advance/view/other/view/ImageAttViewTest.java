/*
 * Checks ImageAttView in no-picture mode. Tapping the is_no_pic_lay layout opens
 * ViewAttachmentsActivity at image 0 with every attachment passed in the intent, and each relative
 * path is turned into a full image URL through UrlUtil.getWebpUrl.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;

/**
 * Fixes the screen at 360x640 dp and xxhdpi so the view measures the same in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ImageAttViewTest {

    @Test
    public void tappingTheImageCountInNoPictureModeOpensTheViewerAtTheFirstImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting is_pic_mode to false puts the view in the no-picture mode under test.
        SPUtil.put(activity, "is_pic_mode", false);
        ImageAttView view = new ImageAttView(activity);
        ArrayList<SnsAttachment> images = new ArrayList<SnsAttachment>();
        for (String path : new String[] { "/p/a.jpg", "/p/b.jpg" }) {
            SnsAttachment image = new SnsAttachment();
            image.setAttachmentType(1);
            image.setAttachmentPath(path);
            images.add(image);
        }
        view.setParams(images);

        view.findViewById(R.id.is_no_pic_lay).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewAttachmentsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("start_img", -1));
        // The attachments travel as a Serializable ArrayList under "action_parm", two entries for
        // the two paths given.
        ArrayList<SnsAttachment> shown = (ArrayList<SnsAttachment>) next.getSerializableExtra("action_parm");
        assertEquals(2, shown.size());
        // The relative path /p/b.jpg must come back as the host-prefixed URL passed through
        // getWebpUrl.
        assertEquals(UrlUtil.getWebpUrl("http://img.imagehost.example/p/b.jpg"), shown.get(1).getAttachmentPath());
    }
}
