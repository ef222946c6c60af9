/*
 * Callbacks that ListenerNode calls to refresh a screen, either by key or by RefreshNode, or to
 * close it.
 */
package calnofen.xiaoxiaotu.com.advance.util.listener;

/**
 * 本地监听器
 *
 */
@Deprecated
public interface OnListener {
	
	/**key为int*/
	void refresh(int what);
	
	/**对应{@link RefreshNode}*/
	void refresh(RefreshNode refreshNode);
	
	void finishListener(int what);
	
}
