/*
 * Opens SnsSearchActivity against a LocalServer and checks the diary search tab. Each test first
 * waits for the three opening list requests that the tabs send on start, and takes the count at
 * that moment as the index of its first search request. It then queues the answers, types a
 * keyword and clicks search. The first test checks the listed diaries, the request path and that
 * the keyword is saved in the search history. The second checks that searching a new keyword while
 * the first search is still unanswered leaves the new keyword's diaries in the list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.search.tools.SearchSpTool;

@RunWith(RobolectricTestRunner.class)
public class SnsSearchActivityTest {

    private LocalServer server;
    /**
     * The URL is a static shared by every test in the process, so it is kept here for tearDown to
     * put back.
     */
    private final String api = ApiUtil.SNS_API_URL;

    /**
     * Each list's refresh header spins its heart until its refresh ends. Frames that don't move
     * the clock keep that spin from running on while the test idles the main looper.
     */
    @Before
    public void framesDoNotMoveTheClock() {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    @After
    public void tearDown() {
        ApiUtil.SNS_API_URL = api;
        // server is still null when a test fails before creating one.
        if (server != null) server.stop();
    }

    @Test
    public void aSearchListsTheFoundDiariesAndIsKeptInTheHistory() throws Exception {
        server = new LocalServer();
        SnsSearchActivity screen = Robolectric.buildActivity(SnsSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsSearchActivity.class)).setup().get();
        // its three tabs each ask for their opening list (hot diaries, users, groups; answered 404) first
        LocalServer.waitFor(() -> server.count() == 3);
        // before is the index that the next request will get in server.request(...).
        int before = server.count();

        server.answer(200, "{\"resultData\":[{\"bodyId\":7,\"content\":\"cats on the roof\"},"
                + "{\"bodyId\":8,\"content\":\"two cats\"}]}");
        ((TextView) screen.findViewById(R.id.sns_search_edittext)).setText("cats");
        screen.findViewById(R.id.sns_search_btn).performClick();
        RecyclerView list = screen.findViewById(R.id.rec_diary_recycler_view);
        // More than two rows, because the refresh header and footer are always counted.
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() > 2);
        assertEquals(2 + 2, list.getAdapter().getItemCount());   // two diaries + refresh header and footer

        // The request line is also the failure message, so a failing run shows what was actually
        // sent.
        assertTrue(server.request(before), server.request(before).startsWith("/snsApi.php?do=getSearchDiary"));
        assertTrue(server.request(before), server.request(before).contains("cats"));
        assertEquals("cats", SearchSpTool.getSearchString(screen).toString());
    }

    @Test
    public void aNewKeywordWhileASearchRunsListsTheNewKeywordsDiaries() throws Exception {
        server = new LocalServer();
        SnsSearchActivity screen = Robolectric.buildActivity(SnsSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsSearchActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rec_diary_recycler_view);
        // The tip view sits beside the list in the same parent, so it is looked up from the list's
        // parent.
        TextView tip = ((View) list.getParent()).findViewById(R.id.first_line);
        // the opening hot list (answered 404) has ended when the page shows the network tip
        LocalServer.waitFor(() -> server.count() == 3 && screen.getString(R.string.error_network).contentEquals(tip.getText()));
        int before = server.count();

        server.answer(200, "{\"resultData\":[{\"bodyId\":7,\"content\":\"cats on the roof\"},"
                + "{\"bodyId\":8,\"content\":\"two cats\"}]}")
                .answer(200, "{\"resultData\":[{\"bodyId\":9,\"content\":\"a dog\"}]}");
        TextView edit = screen.findViewById(R.id.sns_search_edittext);
        edit.setText("cats");
        screen.findViewById(R.id.sns_search_btn).performClick();
        // the answer for "cats" is not in yet when "dogs" is searched
        edit.setText("dogs");
        screen.findViewById(R.id.sns_search_btn).performClick();
        // Both searches must have reached the server, and the list must hold the one "dogs" diary
        // rather than the two from "cats".
        LocalServer.waitFor(() -> server.count() == before + 2 && list.getAdapter().getItemCount() == 1 + 2);

        assertEquals(1 + 2, list.getAdapter().getItemCount());   // one diary + refresh header and footer
        // The second request after before is the "dogs" search.
        assertTrue(server.request(before + 1), server.request(before + 1).contains("dogs"));
    }
}
