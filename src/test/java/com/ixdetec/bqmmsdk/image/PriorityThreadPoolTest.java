/*
 * Checks that a PriorityThreadPool built with DownloadThreadFactory runs three submitted tasks at
 * once. Each task counts down `started` and then blocks on `finish`. If fewer than three ran
 * together, the third countdown would never come, and started.await would return false after 10 s.
 */
package com.ixdetec.bqmmsdk.image;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolTest {

    @Test
    public void imageDownloadsSubmittedTogetherRunAtTheSameTime() throws Exception {
        PriorityThreadPool pool = new PriorityThreadPool(new DownloadThreadFactory());
        final CountDownLatch started = new CountDownLatch(3);
        final CountDownLatch finish = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            // Each download holds its thread until all three have started.
            pool.execute(pool.newTaskFor((Callable<Void>) () -> {
                started.countDown();
                // The 20 s cap bounds how long a worker stays held if the release below never
                // happens.
                finish.await(20, TimeUnit.SECONDS);
                return null;
            }));
        }
        boolean together = started.await(10, TimeUnit.SECONDS);
        // The release comes before shutdown and the assertion, so blocked workers end even when
        // the check fails.
        finish.countDown();
        pool.shutdown();
        assertTrue(together);
    }
}
