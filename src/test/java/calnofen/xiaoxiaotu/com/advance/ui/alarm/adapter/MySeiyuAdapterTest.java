/*
 * Checks that a voice card recovers from a failed download. The adapter is bound to one
 * AlarmResourceBean whose URLs point at a LocalServer with nothing queued. The test taps the price
 * area and waits until the loading spinner hides and the download button shows again. The server
 * is stopped after the test.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MySeiyuAdapterTest {

    private LocalServer server;

    @After
    public void tearDown() {
        // The field is only assigned inside the test, so a failure before that assignment would
        // otherwise make teardown throw as well.
        if (server != null) server.stop();
    }

    @Test
    public void aFailedDownloadPutsTheCardBackToItsDownloadButton() throws Exception {
        server = new LocalServer(); // nothing queued: every download answers 404
        AlarmResourceDataBean data = new AlarmResourceDataBean();
        data.setId("7");
        data.setName("Rain");
        AlarmResourceBean bean = new AlarmResourceBean();
        bean.setData(data);
        bean.setDownload_url(server.url() + "audio.mp3");
        bean.setCover(server.url() + "cover.png");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MySeiyuAdapter adapter = new MySeiyuAdapter(activity);
        adapter.setData(Collections.singletonList(bean));
        // The card is created and bound by hand with a plain FrameLayout as its parent; no
        // RecyclerView is needed.
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(card, 0);
        View loading = card.itemView.findViewById(R.id.pbLoading);
        View button = card.itemView.findViewById(R.id.tvSeiyuPrice);

        card.itemView.findViewById(R.id.llSeiyuPrice).performClick();
        // The spinner must show right after the tap, before the request has failed.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Blocks until the spinner is GONE, which only happens once the 404 answer has been
        // handled.
        LocalServer.waitFor(() -> loading.getVisibility() == View.GONE);

        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
