/*
 * Callback passing one account id to onRemoveHisAccountListener.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface RemoveHistoryAccountListener {
	void onRemoveHisAccountListener(int account_id);
}
