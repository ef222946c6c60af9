/*
 * Robolectric test checking that the adapter listing a user's downloaded scrap series shows the
 * series name for a frame entry. It passes one empty FrameNodes paired with one named
 * ScrapShopNode to setFrameData. It then creates and binds a holder at position 0, as a
 * RecyclerView would, and reads the bound name text.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;

@RunWith(RobolectricTestRunner.class)
public class SnsMineScrapListAdapterTest {

    @Test
    public void aDownloadedFrameSeriesIsListedByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrapShopNode shopNode = new ScrapShopNode();
        shopNode.setName("Lace");
        shopNode.setTask(new Task());
        // "frames" is the list type the adapter is created for; frame data is then supplied
        // through setFrameData.
        SnsMineScrapListAdapter adapter = new SnsMineScrapListAdapter(activity, "frames");
        adapter.setFrameData(new ArrayList<FrameNodes>(Collections.singletonList(new FrameNodes())),
                Collections.singletonList(shopNode));

        // A bare FrameLayout stands in as the parent, since no RecyclerView is attached. View type
        // 0 is passed.
        SnsMineScrapListAdapter.ScrapViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Lace", holder.nameText.getText().toString());
    }
}
