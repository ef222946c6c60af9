/*
 * With a local SNS API reporting zero followed groups and a single "Pets" category, checks that
 * the group picker lists "Pets" in its tab indicator and shows the empty view on its first page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;

@RunWith(RobolectricTestRunner.class)
public class SelectGroupActivityTest {

    @Test
    public void aUserInNoGroupSeesAnEmptyMinePage() throws Exception {
        // try-with-resources closes the local API even when an assertion fails, so its answers do
        // not carry over to other tests.
        try (LocalSnsApi api = new LocalSnsApi()) {
            api.answer("getMyFollowGroups", "{\"counts\":0,\"groups\":[]}")
                    .answer("getCategoryList", "{\"cats\":[{\"cid\":3,\"cname\":\"Pets\"}]}");
            SelectGroupActivity activity = Robolectric.buildActivity(SelectGroupActivity.class).setup().get();
            final ViewPager pager = activity.findViewById(R.id.group_pager);
            // Pager pages appear only after the answers are handled, so the test waits for at
            // least one child before it reads page 0.
            LocalSnsApi.waitFor(() -> pager.getChildCount() > 0);

            View mine = pager.getChildAt(0);
            assertNotNull(LocalSnsApi.findText(activity.findViewById(R.id.magicIndicator), "Pets"));
            assertEquals(View.VISIBLE, mine.findViewById(R.id.emptyView).getVisibility());
        }
    }
}
