/*
 * A process-wide observable that pushes each state change of a download task to its registered
 * observers, such as StateObserver subclasses.
 */
package com.ixdetec.bqmmsdk.download;

import java.util.Observable;

public final class DownloadStateNotifier extends Observable {
    private static DownloadStateNotifier instance;

    public static synchronized DownloadStateNotifier getInstance() {
        if (null == instance)
            instance = new DownloadStateNotifier();
        return instance;
    }

    public final void notifyStateChanged(final DownloadTask dtask) {
        // notifyObservers does nothing unless setChanged is called first, so both calls are needed
        // for every notification.
        setChanged();
        notifyObservers(dtask);
    }
}
