/*
 * Lazily created, process-wide singleton that wraps one cached thread pool and runs the Runnables
 * handed to it.
 */
package calnofen.xiaoxiaotu.com.advance.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用共用的后台线程池
 */
public class DefaultThreadPool {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile DefaultThreadPool instance;

    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones, with no upper
     * bound.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private DefaultThreadPool() {
    }

    public static DefaultThreadPool getInstance() {
        if (instance == null) {
            synchronized (DefaultThreadPool.class) {
                if (instance == null) {
                    instance = new DefaultThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
