/*
 * Callbacks for starting a refresh and for showing its loading state.
 */
package calnofen.xiaoxiaotu.com.advance.util.listener;

public interface RefreshListener {
	void onStartRefresh();
	void onShowLoading();
}
