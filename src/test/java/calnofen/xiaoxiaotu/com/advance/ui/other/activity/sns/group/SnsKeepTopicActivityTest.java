/*
 * Robolectric test of editing a saved topic draft. The release fails against a LocalSnsApi that
 * has no answer for addTopic, and discarding the edits afterwards must leave the stored draft
 * unchanged and post nothing more. posts counts addTopic requests in everything the api received,
 * and storedTitle reads a draft's title from the local topic table.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.SnsDBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;

@RunWith(RobolectricTestRunner.class)
public class SnsKeepTopicActivityTest {

    private static int posts(LocalSnsApi api) {
        // A limit of -1 keeps trailing empty parts, so n occurrences always give n + 1 parts. For
        // example, one addTopic gives 2 parts and a count of 1.
        return api.received.toString().split("\"action\":\"addTopic\"", -1).length - 1;
    }

    private static String storedTitle(int id) {
        try (Cursor c = SnsDBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT title FROM topic WHERE id=?", new String[]{String.valueOf(id)})) {
            // Gives null when no row has that id, and the cursor is closed either way.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void discardingTheEditsOfADraftWhoseReleaseFailedKeepsTheDraftAndPostsNothing() throws Exception {
        TopicNode draft = new TopicNode();
        draft.setId(4321);
        draft.setGid(7);
        draft.setTitle("Cats on the roof");
        draft.setContent("Two cats sat on the roof all day");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsKeepTopicActivity.class)
                .putExtra("object", draft).putExtra("isDrafts", true);
        try (LocalSnsApi api = new LocalSnsApi()) {   // addTopic gets the error answer
            final SnsKeepTopicActivity activity = Robolectric.buildActivity(SnsKeepTopicActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.sns_topic_title)).setText("Cats on the big roof");
            // The title is edited first, so a wrong save would show up as the new title in the
            // table.
            activity.findViewById(R.id.sns_btn_release).performClick();
            // back asks whether to keep the edits once the failed release has come back
            LocalSnsApi.waitFor(() -> {
                // Back is pressed again on every round, and waitFor stops as soon as any dialog
                // exists.
                activity.findViewById(R.id.sns_btn_back).performClick();
                return ShadowDialog.getLatestDialog() != null;
            });
            // The negative button discards the edits.
            ShadowDialog.getLatestDialog().findViewById(R.id.new_dialog_negative).performClick();
            // The wait ends early if a second post goes out or a row with the draft's id appears,
            // and the asserts below tell which happened.
            LocalSnsApi.waitFor(() -> posts(api) > 1 || storedTitle(4321) != null);

            // The failed release is the only post allowed, and the failure message lists
            // everything received.
            assertEquals(api.received.toString(), 1, posts(api));
            // The table keeps the draft's own title, not the discarded edit.
            assertEquals("Cats on the roof", storedTitle(4321));
        }
    }
}
