/*
 * Runs the chat GIF panel against the local server. The panel loads trending GIFs when it is made.
 * A keyword search then loads page 1, a failed page 2 shows a toast, and page 2 is asked for
 * again. Tapping a GIF passes it to the callback. The final checks cover the signed query strings
 * in request order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.view.GifStickerView;

@RunWith(RobolectricTestRunner.class)
public class GifBuildTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Left on this machine after the test, as LocalServer leaves SNS_API_URL.
        ApiUtil.GIF_API_URL = server.url() + "open-api/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gifsOfAKeywordComeSignedPageByPageAndTheTappedOneIsSent() throws Exception {
        // The answers are used in order: trending, search page 1, page 2 failing with 500, then
        // page 2 again with one GIF.
        server.answer(200, "{\"count\":1,\"emojis\":[{\"text\":\"hot\",\"main\":\"t.gif\"}]}")
                .answer(200, "{\"count\":2,\"emojis\":[{\"text\":\"cat\",\"main\":\"c1.gif\",\"width\":240},{\"text\":\"kitty\",\"main\":\"c2.gif\"}]}")
                .answer(500, "")
                .answer(200, "{\"count\":1,\"emojis\":[{\"text\":\"cat3\",\"main\":\"c3.gif\"}]}");
        // An empty host activity is enough, as the panel is built in code, not from the activity's
        // layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat tools' GIF panel asks for trending GIFs as it is made.
        GifStickerView gifs = new GifStickerView(activity);
        final List<EmojisBean> sent = new ArrayList<>();
        // The callback collects each GIF the panel sends, so the tapped one can be read back.
        gifs.setGifEmojiCallBack(sent::add);
        // Besides the GIFs the list holds its refresh header and its load-more footer.
        final RecyclerView.Adapter shown = ((RecyclerView) gifs.findViewById(R.id.gif_recycler_view)).getAdapter();
        // One trending GIF plus the header and footer makes three items.
        LocalServer.waitFor(() -> shown.getItemCount() == 3);

        gifs.searchGif("cat");
        // The search replaces the trending GIF: two cat GIFs plus header and footer makes four.
        LocalServer.waitFor(() -> shown.getItemCount() == 4);
        // The toast count is noted first, since only a new toast shows that the failed page was
        // reported.
        int tips = ShadowToast.shownToastCount();
        gifs.onLoadMore();
        LocalServer.waitFor(() -> ShadowToast.shownToastCount() > tips);
        // The failed page is asked for again.
        gifs.onLoadMore();
        // The retried page adds one GIF: three plus header and footer makes five.
        LocalServer.waitFor(() -> shown.getItemCount() == 5);
        // Position 2 gives the third GIF, c3.gif, so positions given here count GIFs only, not the
        // header.
        gifs.onItemClick(null, 2);

        assertEquals("c3.gif", sent.get(0).getMain());
        assertTrue(server.request(0).startsWith("/open-api/trending?app_id=YOUR_GIF_APP_ID&p=1&size=20&"));
        // Splitting on the space keeps only path and query from the request line.
        String search = server.request(1).split(" ")[0];
        assertTrue(search.startsWith("/open-api/emojis/net/search?app_id=YOUR_GIF_APP_ID&p=1&q=cat&size=20&"));
        // The signed text is the query up to, but not including, the signature, with parameters in
        // name order: app_id, p, q, size.
        String query = search.substring(search.indexOf('?') + 1, search.indexOf("&signature="));
        // The signature is the upper-case MD5 of API base, endpoint path and that query joined
        // with no separators.
        assertEquals(SecurityLib.EncryptToMD5(ApiUtil.GIF_API_URL + "emojis/net/search" + query).toUpperCase(),
                search.substring(search.indexOf("&signature=") + 11));
        // The failed request and the retry both ask for page 2, so the failure did not move the
        // page on.
        assertTrue(server.request(2).contains("&p=2&"));
        assertTrue(server.request(3).contains("&p=2&"));
    }
}
