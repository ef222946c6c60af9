/*
 * Handles a login response. It parses the user JSON into a MyPeopleNode and logs off the previous
 * user when a different uid signs in. It records the server time and caches a 32-character token.
 * VIP flags are tracked in static fields across logins, and the shared unavailable-materials set
 * is cleared whenever either flag changes. The result is then posted with message code 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils;

public class LoginResponseHandler extends BaseResponseHandler {

	private Context context;
	/**
	 * Last VIP flags seen by any instance; being static, they carry over between logins and start
	 * at 0.
	 */
	public static int isVip = 0;
	public static int is_sync_vip = 0;

	public LoginResponseHandler(Context context) {
		super(context);
		this.context = context;
	}

	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		// The stored user is read first so that logoffLastUser can compare it with the newly
		// parsed node.
		MyPeopleNode oldNode = MyPeopleNode.getPeopleNode();
		msg = handleData(msg);
		if (msg != null) {
			JSONObject json = new JSONObject(msg.getResult());
			MyPeopleNode node = new MyPeopleNode(json);
			msg.setObject(node);
			logoffLastUser(context, oldNode, node);
			MyPeopleNode.getPeopleNode().setServerTime(
					json.optLong("serverTime"));
			ApiUtil.setServerTime(json.optLong("serverTime"));
			String token = json.optString("token");
			// Only a token of exactly 32 characters is cached; any other length leaves the stored
			// token unchanged.
			if (token != null && token.length() == 32) {
				// 缓存用户TOKEN
				ApiUtil.setSelfToken(token);
			}
			boolean isNeedUpdateVip = false;
			if (node != null) {
				// Example: stored isVip 0 and node.is_vip 1 updates both statics and clears the
				// materials set once, and a later login with the same flags clears nothing.
				if (isVip != node.is_vip
						|| is_sync_vip != node.is_sync_vip) {
					isVip = node.is_vip;
					is_sync_vip = node.is_sync_vip;
					isNeedUpdateVip = true;
				}
			}

			if (isNeedUpdateVip) {
				MaterialAvailabelTool.unAvailableMaterils.clear();
			}

			// Reset on every successful login, whether or not the VIP flags changed.
			ProgressTipShowUtils.firstOpenVipForSync = false;

			sendMessage(obtainMessage(0, msg));
		}
	}

	public static void logoffLastUser(Context context, MyPeopleNode myPeopleNode, MyPeopleNode temp) {
		// Logs off only when a previous user with a nonzero uid exists and its uid differs from
		// the new one. A first login (null or uid 0) or a re-login as the same uid changes
		// nothing. temp must be non-null.
		if (myPeopleNode != null && myPeopleNode.getUid() != 0
				&& myPeopleNode.getUid() != temp.getUid()) {
			LoginRegistBuild.loginOff(context, false, myPeopleNode);
			MaterialAvailabelTool.unAvailableMaterils.clear();
		}
	}
}
