/*
 * Robolectric tests for the daily-word history screen, run against a LocalServer. Each test points
 * the static ApiUtil.GET_DAILY_WORLD URL at the server and has it answer a canned JSON array. It
 * then waits for the RecyclerView adapter to fill, lays the list out, and reads the date text of
 * the first row. tearDown restores the static URL and stops the server.
 */
package calnofen.xiaoxiaotu.com.advance.ui.dailyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

@RunWith(RobolectricTestRunner.class)
public class DailyWordHistoryActivityTest {

    private LocalServer server;
    /**
     * The original URL is captured when the test instance is created, so tearDown can restore the
     * static field for later tests.
     */
    private final String host = ApiUtil.GET_DAILY_WORLD;

    @After
    public void tearDown() {
        ApiUtil.GET_DAILY_WORLD = host;
        // server is null if the test failed before creating it.
        if (server != null) server.stop();
    }

    @Test
    public void theLastDaysWordsAreListedNewestFirst() throws Exception {
        server = new LocalServer();
        // Keeps the path and its trailing "?", so the screen appends its query; the request check
        // below expects a start= parameter there.
        ApiUtil.GET_DAILY_WORLD = server.url() + "activity/wisdoms?";
        // DailyWorldResponseHandler reads the body as a bare JSON array
        server.answer(200, "[{\"id\":1,\"content\":\"older\",\"date\":\"20240301\"},"
                + "{\"id\":2,\"content\":\"newer\",\"date\":\"20240302\"}]");

        DailyWordHistoryActivity screen = Robolectric.buildActivity(DailyWordHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyWordHistoryActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.dailyWordRcycleView);
        // Rows arrive asynchronously from the server, so the test polls until the adapter holds
        // any.
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(server.request(0).startsWith("/activity/wisdoms?start="));
        // A RecyclerView creates no child views until it is measured and laid out. The 4000 px
        // height lets every row fit.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        TextView firstDate = list.getChildAt(0).findViewById(R.id.dailyWordDate);
        // The first row shows the newer entry's day, 02, even though the server sent that entry
        // second.
        assertTrue(firstDate.getText().toString(), firstDate.getText().toString().contains("02"));
    }

    @Test
    public void aWordWithoutADateIsListedUnderToday() throws Exception {
        server = new LocalServer();
        ApiUtil.GET_DAILY_WORLD = server.url() + "activity/wisdoms?";
        // The only item has no date field.
        server.answer(200, "[{\"id\":1,\"content\":\"undated\"}]");

        DailyWordHistoryActivity screen = Robolectric.buildActivity(DailyWordHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyWordHistoryActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.dailyWordRcycleView);
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        TextView date = list.getChildAt(0).findViewById(R.id.dailyWordDate);
        // The expected text is today's date formatted by the same CalendarUtil calls, so the test
        // does not depend on the date format.
        assertEquals(CalendarUtil.getAccountTime(CalendarUtil.getNowDate()), date.getText().toString());
    }
}
