/*
 * Callback through which a child page hands its newly built XRecyclerView to the host.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.hoeminterface;

import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 子页面的列表创建好后通知宿主
 */
public interface AsyncLoadingListViewListener {
    void finishLoadingListener(XRecyclerView list);
}
