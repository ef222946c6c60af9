/*
 * Contract for receiving a chosen plugin object and for a hide-view notification.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 插件回调
 */
public interface PluginCallback {
    void setPluginCallback(Object pluginobject);
    void hideViewCallback();
}
