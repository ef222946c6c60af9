// Stand-in for the Weex SDK (com.taobao.weex), which no package registry serves.
// A plain stand-in for the page renderer: there is no JavaScript engine here, so a page is never
// rendered; every render request is answered through the render listener's onException.
package com.taobao.weex;

import android.content.Context;

import java.util.Map;

import com.taobao.weex.common.WXRenderStrategy;

public class WXSDKInstance {

    /** The error code given to onException when a page cannot be rendered. */
    public static final String ERR_NO_RENDERER = "-1";

    private final Context context;
    private IWXRenderListener renderListener;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy strategy) {
        renderFailed(pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy strategy) {
        renderFailed(url);
    }

    private void renderFailed(String page) {
        if (renderListener != null) {
            renderListener.onException(this, ERR_NO_RENDERER, "no weex renderer to render " + page);
        }
    }

    /** No page runs, so no page hears the event. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    // No page runs, so the activity's life has nothing to pass on to.
    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }
}
