// Stand-in for the danmaku library DanMuku (com.anbetter.danmuku), which no package registry serves.
// Debug log.
package com.anbetter.danmuku.model.utils;

import android.util.Log;

public class MLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
