/*
 * Tests CreatePinkGroupActivity in edit and create modes. open builds the screen with an existing
 * PinkGroupBean as "object" to edit it, or with nothing to create a new group. The edit case runs
 * against LocalSnsApi, which answers "editGroup" and records what was sent. The create case checks
 * the order of the validation tips read back from the toast. Tips go through ToastUtil, so open
 * first cancels any leftover toast, and shownTip lets each toast time out before the next submit.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class CreatePinkGroupActivityTest {

    private static CreatePinkGroupActivity open(PinkGroupBean group) {
        ToastUtil.cancelToast(); // 上一个测试留下的提示框
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePinkGroupActivity.class);
        if (group != null) {
            // 小组资料页“编辑小组”带着已加载的小组打开
            intent.putExtra("object", group);
        }
        return Robolectric.buildActivity(CreatePinkGroupActivity.class, intent).setup().get();
    }

    /** 提示框里的字；提示收起后下一条才换新字 */
    private static String shownTip() {
        // The tip text sits in the toast's custom layout, so it is looked up by that layout's id
        // rather than through the toast's own text.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.menses_habit_toast_bottom);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return tip.getText().toString();
    }

    @Test
    public void theOwnerRenamesTheGroupAndTheInfoPageIsToldToReload() throws Exception {
        // Gid, category, cover and avatar are all filled in, so the form passes every check and
        // the test only changes the name.
        PinkGroupBean group = new PinkGroupBean();
        group.setGid(7);
        group.setName("Cats");
        group.setCategory(3);
        group.setCategoryName("Pets");
        group.setCover("https://img.images.example/cover.png");
        group.setAvatar("https://img.images.example/avatar.png");
        try (LocalSnsApi api = new LocalSnsApi()) {
            // An "editGroup" answer of "true" counts as success, so the screen finishes with
            // RESULT_OK.
            api.answer("editGroup", "true");
            final CreatePinkGroupActivity activity = open(group);
            ((EditText) activity.findViewById(R.id.etGroupName)).setText("Cats and dogs");
            activity.findViewById(R.id.tvSubmit).performClick();
            // The request completes asynchronously; waitFor polls until isFinishing turns true.
            LocalSnsApi.waitFor(activity::isFinishing);

            // What was sent is the failure message, so a failed run shows the request body.
            assertTrue(api.received.toString(), activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            String sent = api.received.toString();
            // The body is matched as JSON text, so gid and category must go out as numbers, not
            // quoted strings.
            assertTrue(sent, sent.contains("\"name\":\"Cats and dogs\"") && sent.contains("\"gid\":7")
                    && sent.contains("\"category\":3"));
        }
    }

    @Test
    public void aNewGroupNeedsANameACategoryAndPictures() {
        CreatePinkGroupActivity activity = open(null);
        activity.findViewById(R.id.tvSubmit).performClick();
        // An empty name is caught first, before category or pictures.
        assertEquals(activity.getString(R.string.create_group_name_empty), shownTip());

        ((EditText) activity.findViewById(R.id.etGroupName)).setText("Cats");
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals(activity.getString(R.string.create_group_category_empty), shownTip());

        // This is what the category picker returns: cid 3 named Pets.
        Intent chosen = new Intent().putExtra("cid", 3).putExtra("cname", "Pets");
        activity.findViewById(R.id.rlCategory).performClick();
        // Hands that result to the screen for the picker intent started by the row click, as
        // onActivityResult would receive it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, chosen);
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals(activity.getString(R.string.create_group_image_empty), shownTip());
        // Missing pictures keep the screen open.
        assertFalse(activity.isFinishing());
    }
}
