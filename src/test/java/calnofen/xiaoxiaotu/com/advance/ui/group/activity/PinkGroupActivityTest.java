/*
 * Checks that PinkGroupActivity lists the signed-in user's groups from "getGroupMeList" and that
 * tapping a row opens PinkGroupTopicListActivity for that group's gid. The login flag and token
 * are written to the old preferences before the screen is built. LocalSnsApi answers both calls
 * the screen makes, and the test waits for the row's text before clicking.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;

@RunWith(RobolectricTestRunner.class)
public class PinkGroupActivityTest {

    @Test
    public void myGroupsAreListedAndOneOpensItsTopics() throws Exception {
        // commit writes at once, so the values are stored before the activity reads them during
        // setup.
        OldSPUtil.getSp(FApplication.appContext).edit().putBoolean("is_login", true)
                .putString("self_ff_token", "token").commit();
        try (LocalSnsApi api = new LocalSnsApi()) {
            api.answer("getGroupMeList", "{\"counts\":1,\"groups\":[{\"gid\":7,\"name\":\"Cats\",\"member_num\":3}]}")
                    .answer("choiceGroup", "[]");
            final PinkGroupActivity activity = Robolectric.buildActivity(PinkGroupActivity.class).setup().get();
            final View list = activity.findViewById(R.id.mXRecyclerView);
            // The list fills only after the answer arrives, so this polls until some view in it
            // shows "Cats".
            LocalSnsApi.waitFor(() -> LocalSnsApi.findText(list, "Cats") != null);

            // The name text's parent is the row, which holds the rlGroupItem click target.
            View row = (View) LocalSnsApi.findText(list, "Cats").getParent();
            row.findViewById(R.id.rlGroupItem).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(PinkGroupTopicListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(7, next.getIntExtra("gid", 0));
        }
    }
}
