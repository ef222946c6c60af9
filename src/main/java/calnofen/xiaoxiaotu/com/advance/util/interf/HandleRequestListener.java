/*
 * Callback passing request id, action, request, user id and group id.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface HandleRequestListener {
	void handleRequest(int requestId,int action,int request,int userId,
			int group_id);
}
