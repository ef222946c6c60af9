/*
 * Keeps a process-wide registry that routes refresh and finish calls to listeners by an integer
 * key. getListenerNode lazily creates the one shared instance. registerListener fills the refresh
 * map and registerFinishListener fills the finish map, and each replaces any listener already
 * stored under the same key. refreshListener and finishListener look up each key and call the
 * matching listener, skipping keys that have none. onDestroy empties everything and drops the
 * shared instance, so the next getListenerNode call builds a new one.
 */
package calnofen.xiaoxiaotu.com.advance.util.listener;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * Activity监听器
 */
@Deprecated
public class ListenerNode {

	private static ListenerNode instance;

	/** 注册的监听器 **/
	private Map<Integer, OnListener> registeredListeners = new HashMap<Integer, OnListener>();
	/** 需要finish的监听器 */
	private Map<Integer, OnListener> finishListeners = new HashMap<Integer, OnListener>();

	/** 用于日志记录 */
	private String tag = "ListenerNode";

	/**
	 * Creates the instance on the first call and returns that same one afterwards, until onDestroy
	 * clears it.
	 */
	public static ListenerNode getListenerNode() {

		if (null == instance) {
			instance = new ListenerNode();
		}

		return instance;
	}

	/**
	 * 注册监听器
	 * 
	 * @param what  标识每一个监听器，一般用Activity的请求码会区分监听器 
	 * @param onListener
	 * @see {@link #refreshListener(Integer...)}
	 */
	public void registerListener(int what, OnListener onListener) {
		// These null checks matter after onDestroy, which sets registeredListeners to null; calls
		// on that old object then do nothing instead of throwing.
		if (null != registeredListeners)
			registeredListeners.put(what, onListener);
	}

	/**
	 * 解绑Activity同时移除相应的监听器
	 * 
	 * @param what
	 */
	public void unRegisterListener(int what) {
		// Removing the key from both maps leaves nothing half registered; a key that is absent is
		// simply ignored.
		if (null != registeredListeners)
			registeredListeners.remove(what);

		if (null != finishListeners)
			finishListeners.remove(what);
	}

	public void registerFinishListener(int what, OnListener onListener) {
		// Stores into the finish map, replacing any earlier listener for the same key; the guard
		// reads registeredListeners, so after onDestroy this call does nothing.
		if (null != registeredListeners)
			finishListeners.put(what, onListener);
	}

	/**
	 * 根据requestCode通知相应监听器刷新，一般配合Activity的requestCode一起用
	 * 
	 * @param what
	 * @see{{@link #registerListener(int, OnListener)}} onCreate 注册请求码对应的监听器
	 * @see{{@link #unRegisterListener(int)}} onDestroy移除对应的监听器
	 * @see{{@link #finishListener(Integer...)}} 需要关掉此Activity时调用,一般配合finish()系列方法用
	 */
	public void refreshListener(Integer... whats) {
		// A call with no arguments or with a null array does nothing.
		if (null != whats && whats.length > 0) {
			for (int i = 0; i < whats.length; i++) {
				// Unboxing here means a null element in whats throws NullPointerException.
				int what = whats[i];
				if (null != registeredListeners) {
					OnListener onListener = registeredListeners.get(what);
					if (null != onListener) {
						onListener.refresh(what);
					}
				}
			}
		}
	}

	/**
	 * Picks the listener by node.getWhat() and passes it the whole node, so the listener also gets
	 * the attached object; a null node or an unknown key does nothing.
	 */
	public void refreshListener(RefreshNode node) {
		if (null != node && null != registeredListeners) {
			OnListener onListener = registeredListeners.get(node.getWhat());
			if (null != onListener) {
				onListener.refresh(node);
			}
		}
	}

	/**
	 * 需要关闭对应Activity调用
	 * 
	 * @param whats
	 */
	public void finishListener(Integer... whats) {
		// Same walk as refreshListener(Integer...), but over the finish map, calling
		// finishListener(what) on each listener found.
		if (null != whats && whats.length > 0) {
			for (int i = 0; i < whats.length; i++) {
				int what = whats[i];
				if (null != finishListeners) {
					OnListener onListener = finishListeners.get(what);
					if (null != onListener) {
						onListener.finishListener(what);
					}
				}
			}
		}
	}

	/**
	 * Empties both maps but keeps them and the shared instance, so new registrations still work
	 * afterwards.
	 */
	public void removeListener() {
		if (null != registeredListeners)
			registeredListeners.clear();

		if (null != finishListeners)
			finishListeners.clear();
	}

	/**
	 * 当需要回收两个集合的引用时调用
	 */
	public void onDestroy() {
		// The shared instance is emptied and dropped first; then this object's refresh map is
		// cleared and set to null, which turns later register and refresh calls on it into no-ops
		// through the null checks.
		LogUtil.d(tag, "onDestroy");
		if (null != instance) {
			instance.removeListener();
			instance = null;
		}

		if (null != registeredListeners) {
			registeredListeners.clear();
			registeredListeners = null;
		}
	}

}
