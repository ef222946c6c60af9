// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// A plain stand-in: no platform client can be reached through it, so no platform counts as
// installed, nothing is shared and nobody is signed in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No platform client can be used through the stand-in. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * The config is ignored in this stub; the SDK keeps it for later sign-ins.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    /** Nobody can be signed in through the stand-in: the listener hears the attempt fail. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("sign-in is not available"));
        }
    }

    /** No share or sign-in is ever under way, so no result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
