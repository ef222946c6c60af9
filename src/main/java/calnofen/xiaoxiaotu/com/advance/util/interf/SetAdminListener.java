/*
 * Callback passing category, operator id, role, user id and group id.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface SetAdminListener {
	void setAdminCallback(int category, int operator_id, int role, int user_id,
			int group_id);
}
