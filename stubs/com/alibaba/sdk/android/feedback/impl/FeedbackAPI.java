// Stand-in for the feedback SDK (com.alibaba.sdk.android.feedback), which no package registry
// serves. A plain stand-in: there is no feedback service behind it, so nothing is sent, no
// feedback screen opens and an unread-count query answers with an error.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;

import org.json.JSONObject;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {

    /** The feedback screen while it is open; it never opens here, so this stays null. */
    public static Activity activity;

    // The feedback screen's look and the extra info sent with feedback: there is no screen and
    // no service here, so they are not kept.
    public static void setBackIcon(int resId) {
    }

    public static void setHistoryTextSize(int size) {
    }

    public static void setAppExtInfo(JSONObject info) {
    }

    /** No feedback screen comes with this stand-in: nothing opens. */
    public static void openFeedbackActivity() {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onError(-1, "feedback service not available");
        }
    }
}
