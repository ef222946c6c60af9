/*
 * Callback passing a cycle id, two user ids and a position.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface AddFavoriteTopicListener {

	void addFavoriteTopic(int cycle_id,int apply_user_id,int base_user_id,int position);
	
}
