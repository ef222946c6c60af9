/*
 * Feeds the diary tab a list of 20 diaries from a local SNS API and then scrolls one pixel at a
 * time. It checks that the first diary is logged as shown exactly once. The count is taken from
 * the behaviour log on disk, measured as a difference from what earlier runs in the same process
 * had already written.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;
import net.calvovel.userbehaviorsdk.util.UserBehaviorFileUtils;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DiaryAndNewsFragmentTest {

    /** How many exposure records the feed item has in the behaviour log, once the pool has written them. */
    private static int exposuresOf(int feedId) throws Exception {
        // The shared behaviour pool is cast to ThreadPoolExecutor only to read how many tasks are
        // running.
        ThreadPoolExecutor behaviour = (ThreadPoolExecutor) UserBehaviorUtils.userBehaviorPool;
        // Polls every 20 ms while the pool is busy, and gives up after 20 seconds so that a stuck
        // writer cannot hang the test; the count is then taken from whatever was written.
        for (long end = System.currentTimeMillis() + 20000; behaviour.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        File log = new File(UserBehaviorFileUtils.getUserBehaviorCacheDir() + "user_log_temp_620.log");
        int count = 0;
        // A log file that does not exist yet counts as zero records.
        for (String line : log.exists() ? Files.readAllLines(log.toPath()) : Collections.<String>emptyList()) {
            // The closing quote in the match keeps ids apart: feedId 1 matches "v":"1" but not
            // "v":"10" or "v":"12".
            if (line.contains("home_feed_show") && line.contains("\"v\":\"" + feedId + "\"")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aFeedItemScrolledSlowlyWhileItIsFirstOnScreenIsReportedShownOnce() throws Exception {
        // Builds a JSON array of ids 1 to 20, each a diary titled "diary N", with a comma before
        // every item except the first, e.g. [{"id":1,...},{"id":2,...}].
        StringBuilder feed = new StringBuilder("[");
        for (int id = 1; id <= 20; id++) {
            feed.append(id > 1 ? "," : "").append("{\"id\":").append(id)
                    .append(",\"doc_type\":\"diary\",\"title\":\"diary ").append(id).append("\"}");
        }
        try (LocalSnsApi api = new LocalSnsApi()) {
            api.answer("getFeedList", feed.append("]").toString());
            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DiaryAndNewsFragment fragment = new DiaryAndNewsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tabType", "diary");
            fragment.setArguments(bundle);
            int before = exposuresOf(1);   // records of an earlier run in this process
            // commitNow attaches the fragment at once, so its root view exists on the next line.
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = fragment.root.findViewById(R.id.recyclerView);
            // Scrolling starts only after the first diary's title is on screen, so the first
            // exposure is already recorded before the slow scroll begins.
            LocalSnsApi.waitFor(() -> LocalSnsApi.findText(list, "diary 1") != null);

            // the reader scrolls on slowly, a pixel at a time, with the same diary first on screen
            for (int i = 0; i < 5; i++) {
                list.scrollBy(0, 1);
                // Idling the main looper after each pixel lets scroll callbacks, and any exposure
                // reporting they trigger, run before the next step.
                ShadowLooper.idleMainLooper();
            }
            // Exactly one new record for diary 1 means the five small scrolls added none beyond
            // the first showing.
            assertEquals(1, exposuresOf(1) - before);
        }
    }
}
