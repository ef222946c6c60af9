/*
 * Plugin data changes: add takes a data object, while remove and revise take a position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 插件数据回调
 */
public interface PluginDataCallback {
    void addDataCallback(Object data);

    void removeCallback(int position);
    
    void reviseCallback(int position);
   
}
