// Stand-in for the feedback SDK (com.alibaba.sdk.android.feedback), which no package registry
// serves: answer to an unread-count query.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int unreadCount);

    void onError(int code, String message);
}
