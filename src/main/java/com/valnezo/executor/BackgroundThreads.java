/*
 * Holds two process-wide handlers: one posts to the main thread, and the other posts to a single
 * background-priority handler thread started when the class loads.
 */
package com.valnezo.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class BackgroundThreads {
    //** Fields ****************************************************************

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final HandlerThread backgroundThread = new HandlerThread(
            "dt_background_thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
    public static final Handler backgroundHandler;

    //** Static Constructor/Destructor ******************************************

    static {
        // Started before getLooper, which waits for a started thread's looper but returns null for
        // an unstarted one.
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }
}
