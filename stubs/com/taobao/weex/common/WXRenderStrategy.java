// Stand-in for the Weex SDK (com.taobao.weex), which no package registry serves.
// How a page is rendered.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ONCE
}
