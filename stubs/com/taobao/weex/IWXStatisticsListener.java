// Stand-in for the Weex SDK (com.taobao.weex), which no package registry serves.
// Told the steps of loading a page; with no renderer none of them is ever reached.
package com.taobao.weex;

public interface IWXStatisticsListener {
    void onSDKEngineInitialize();

    void onJsFrameworkStart();

    void onJsFrameworkReady();

    void onFirstScreen();

    void onHttpStart();

    void onHeadersReceived();

    void onHttpFinish();

    void onFirstView();

    void onException(String errCode, String msg, String extInfo);
}
