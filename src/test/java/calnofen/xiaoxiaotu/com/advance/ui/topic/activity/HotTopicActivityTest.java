/*
 * Checks how HotTopicActivity splits the hot topic list: the first five topics go into a nested
 * header RecyclerView and the rest follow as plain rows. A second test checks that loading more,
 * when all topics fit the header, keeps the header shown. Frames are either paused or made not to
 * move the clock, so each poll calls layOut to measure and lay out the window by hand before
 * searching for text. resumeFrames unpauses the choreographer after every test so later tests get
 * frames again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.topic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;

@RunWith(RobolectricTestRunner.class)
public class HotTopicActivityTest {

    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
    }

    /** 帧停着（刷新头的动画一直转），按高屏幕手动排一次版 */
    private static void layOut(HotTopicActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 3000);
    }

    @Test
    public void theFirstFiveHotTopicsHeadTheListAndTheRestFollow() throws Exception {
        StringBuilder topics = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            // Builds seven topics, {"id":i,"name":"Ti"}, joined by commas.
            topics.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"T").append(i).append("\"}");
        }
        ShadowChoreographer.setPaused(true);
        try (LocalSnsApi api = new LocalSnsApi()) {
            // Serves the topic list for the getHotDiaryTopicList action, seven topics with count
            // 7.
            api.answer("getHotDiaryTopicList", "{\"count\":7,\"topics\":[" + topics + "]}");
            final HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class).setup().get();
            final View list = activity.findViewById(R.id.mXRecyclerView);
            LocalSnsApi.waitFor(() -> {
                layOut(activity);
                // T6 is the first topic past the five-item header, so finding it means the plain
                // rows are laid out.
                return LocalSnsApi.findText(list, "T6") != null;
            });

            View header = LocalSnsApi.findText(list, "# T1");
            // Header topics show with a "# " prefix; walking up from "# T1" to the nearest
            // enclosing RecyclerView finds the header's own list, not the outer one.
            while (!(header instanceof RecyclerView)) {
                header = (View) header.getParent();
            }
            assertEquals(5, ((RecyclerView) header).getAdapter().getItemCount());
            assertNotNull(LocalSnsApi.findText(list, "T7"));
            // The fifth topic appears only in the header as "# T5", so it is not repeated among
            // the rows below.
            assertNull(LocalSnsApi.findText(list, "T5"));
        }
    }

    @Test
    public void pullingUpWhenAllHotTopicsFitTheHeaderKeepsTheScreen() throws Exception {
        // 帧照走、不拨时钟：停着的帧让窗口排版的同步屏障一直挡着，晚到的网络回复就送不到界面
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // LocalServer 会补发上一个测试留在请求队列里的消息
        LocalServer server = new LocalServer();
        try {
            // Three topics are fewer than five, so all of them fit the header and the row part
            // stays empty.
            server.answer(200, "{\"resultData\":{\"count\":3,\"topics\":[{\"id\":1,\"name\":\"T1\"},"
                    + "{\"id\":2,\"name\":\"T2\"},{\"id\":3,\"name\":\"T3\"}]}}");
            final HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class).setup().get();
            final View list = activity.findViewById(R.id.mXRecyclerView);
            LocalSnsApi.waitFor(() -> {
                layOut(activity);
                return LocalSnsApi.findText(list, "# T3") != null;
            });

            activity.onLoadMore();   // 上拉加载更多，列表部分是空的
            layOut(activity);
            // The header's topics must still be on screen after the empty load more.
            assertNotNull(LocalSnsApi.findText(list, "# T3"));
        } finally {
            server.stop();
        }
    }
}
