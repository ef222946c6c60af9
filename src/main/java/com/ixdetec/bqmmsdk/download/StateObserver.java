/*
 * Base observer for DownloadStateNotifier. It drops updates that don't carry a DownloadTask and
 * passes task updates to notifyUpdate.
 */
package com.ixdetec.bqmmsdk.download;

import java.util.Observable;
import java.util.Observer;

public abstract class StateObserver implements Observer {
    @Override
    public void update(final Observable observable, final Object data) {
        if (data instanceof DownloadTask) {
            DownloadTask task1 = (DownloadTask) data;
            notifyUpdate(task1);
        }
    }

    public abstract void notifyUpdate(DownloadTask task);
}
