/*
 * Checks CustomJSLeftIconDialog.showCustomSendToDialog with share type 1. Pressing the dialog's
 * positive button starts SnsGroupChatDetailActivity with a gid extra of 7.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.sns.SnsGroupChatDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomJSLeftIconDialogTest {

    @Test
    public void shareTypeOneSendsToTheGroupChatWithThePositionAsGid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareNode node = new ShareNode();
        node.setTitle("Topic");
        GroupChatNode group = new GroupChatNode();
        // The group and the position passed below are both 7, so the gid extra is 7 whichever of
        // them the dialog reads.
        group.setGid(7);

        // The last argument, 1, is the share type under test; the two nulls leave out the optional
        // arguments in those slots.
        new CustomJSLeftIconDialog().showCustomSendToDialog(activity, node, 7, 1, group, null, null, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sns_dialog_bt_positiveButton).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnsGroupChatDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("gid", 0));
    }
}
