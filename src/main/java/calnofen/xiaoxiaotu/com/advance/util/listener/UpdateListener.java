/*
 * Callback that receives one object each time the registered data changes.
 */
package calnofen.xiaoxiaotu.com.advance.util.listener;

/**
 * 通用刷新监听器
 *
 */

@Deprecated
public interface UpdateListener {
	void update(Object obj);
}
