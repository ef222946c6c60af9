/*
 * Callback passing a user id and a position as ints.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface MeFollowListener {

	void onMeFollowListener(int user_id,int position);
	
}
