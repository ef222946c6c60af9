/*
 * Same parameter shape as AddFavoriteTopicListener: cycle, two users, position.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface RemoveFavoriteTopicListener {

	void removeFavoriteTopic(int cycle_id,int unapply_user_id,int base_user_id,int position);
	
}
