// Stand-in for the Weex SDK (com.taobao.weex), which no package registry serves.
// A native module a page calls; it knows the page (instance) it serves.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    // Told when the page's activity is created or destroyed; the module base has nothing of its
    // own to set up or let go.
    public void onActivityCreate() {
    }

    public void onActivityDestroy() {
    }
}
