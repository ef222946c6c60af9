// Stand-in for the Weex SDK (com.taobao.weex), which no package registry serves.
// Hands a module's answer back to the page: once (invoke) or keeping the callback for more.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
