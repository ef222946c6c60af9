/*
 * Callback passing a user id and a base id as ints.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface RemoveFollowListener {

	void onRemoveFollowListener(int user_id,int base_id);
	
}
