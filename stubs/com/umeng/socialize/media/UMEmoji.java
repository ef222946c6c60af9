// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// An animated emoji to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {

    public UMEmoji(Context context, String url) {
    }
}
