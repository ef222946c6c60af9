// Stand-in for the Getui push SDK (com.igexin.sdk), which no package registry serves. A plain
// stand-in: there is no push service behind it, so nothing is registered, no tag is sent and no
// message ever arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** No push service to start: nothing happens. */
    public void initialize(Context context, Class<?> pushService) {
    }

    /** No push service runs, so there is none to stop. */
    public void stopService(Context context) {
    }

    /** No push service to deliver to the intent service: nothing happens. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
    }

    /** Tags cannot be sent anywhere: answers that nothing was sent (a non-zero code). */
    public int setTag(Context context, Tag[] tags, String sn) {
        return -1;
    }
}
