/*
 * Binds group chat conditions to adapter rows, checking the count and that each row shows a
 * condition's name, info and whether it is reached. It also checks that a recycled row is rebound
 * fully for a new condition.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatConditionNode;

@RunWith(RobolectricTestRunner.class)
public class SnsGroupChatConditionAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rowsShowEachConditionAndWhetherItIsReached() throws Exception {
        // Each condition is parsed from JSON with name, info and result, where result 1 is reached
        // and 0 is not.
        ArrayList<GroupChatConditionNode.GroupChatCondition> conditions = new ArrayList<>();
        conditions.add(new GroupChatConditionNode.GroupChatCondition(
                new JSONObject("{\"name\":\"Members\",\"info\":\"50 members\",\"result\":1}")));
        conditions.add(new GroupChatConditionNode.GroupChatCondition(
                new JSONObject("{\"name\":\"Days\",\"info\":\"30 days\",\"result\":0}")));
        SnsGroupChatConditionAdapter adapter = new SnsGroupChatConditionAdapter(context);
        // With no data set the adapter reports no rows rather than failing.
        assertEquals(0, adapter.getCount());
        adapter.setData(conditions);
        assertEquals(2, adapter.getCount());

        // A parent is passed so the row layout can be inflated with parent layout params.
        FrameLayout parent = new FrameLayout(context);
        View reached = adapter.getView(0, null, parent);
        assertEquals("Members", ((TextView) reached.findViewById(R.id.tvConditionName)).getText().toString());
        assertEquals("50 members", ((TextView) reached.findViewById(R.id.tvConditionInfo)).getText().toString());
        // The icon is checked by the resource it was made from, since the view only holds a
        // drawable.
        assertEquals(R.drawable.plugin_finished_icon, Shadows.shadowOf(
                ((ImageView) reached.findViewById(R.id.ivConditionResult)).getDrawable()).getCreatedFromResId());
        // The recycled row is rebound for the unreached condition.
        View notReached = adapter.getView(1, reached, parent);
        // Rebinding must replace the text as well as the icon, or the recycled row would still
        // show "Members".
        assertEquals("Days", ((TextView) notReached.findViewById(R.id.tvConditionName)).getText().toString());
        assertEquals(R.drawable.plugin_unfinished_icon, Shadows.shadowOf(
                ((ImageView) notReached.findViewById(R.id.ivConditionResult)).getDrawable()).getCreatedFromResId());
    }
}
