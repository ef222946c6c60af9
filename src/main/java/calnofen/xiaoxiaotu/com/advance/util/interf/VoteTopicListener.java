/*
 * Callback passing a cycle id, a client id and a position.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface VoteTopicListener {

	void voteTopic(int cycle_id, int client_id, int position);

}
