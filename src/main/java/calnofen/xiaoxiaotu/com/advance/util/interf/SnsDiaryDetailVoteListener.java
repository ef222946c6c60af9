/*
 * Callback passing a vote id, an option id and a position.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface SnsDiaryDetailVoteListener {

	void voteListener(int vote_id,int option_id,int position);
	
}
