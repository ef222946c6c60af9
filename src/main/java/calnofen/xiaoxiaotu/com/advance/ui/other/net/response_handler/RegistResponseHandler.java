/*
 * Handles a registration reply once handleData accepts it. It logs off a previous user whose uid
 * differs, stores the server time, and stores the token only when it has 32 characters. For a
 * positive uid only, it saves the uid and the login flags and posts true as message 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class RegistResponseHandler extends BaseResponseHandler {

	public RegistResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		HttpResponse newResponse = handleData(response);
		if (newResponse != null) {
			MyPeopleNode lastLogin = MyPeopleNode.getPeopleNode();
			JSONObject json = new JSONObject(newResponse.getResult());
			// A missing uid reads as 0, which skips both the saving and the posting below.
			int uid = json.optInt("uid", 0);
			// This runs with the user read before anything new is saved, so the comparison is
			// against the previous login.
			logOffMismatchedUser(lastLogin, uid);
			ApiUtil.setServerTime(json.optLong("serverTime"));
			String token = json.optString("token");
			// A token of any other length leaves the stored token unchanged, including the empty
			// string optString returns for a missing key.
			if (token != null && token.length() == 32) {
				ApiUtil.setSelfToken(token);
			}
			// With a uid of 0 or less, nothing is posted and the caller gets no success message.
			if (uid > 0) {
				SharedPreferences sp = OldSPUtil.getSp(context);
				SPUtil.put(context, "PINK_DIARY", "new_user_id", Integer.valueOf(uid));

				SPTool.saveString(sp, "tempa", "login_type", "fenfen");
				SPTool.saveBoolean(sp, "tempa", "is_login", true);

				newResponse.setObject(true);
				Message successMessage = obtainMessage(0, newResponse);
				sendMessage(successMessage);
			}
		}
	}

	/**
	 * 上一次登录用户与此次不一致时，清除上一次登录用户数据
	 * 
	 * @param lastUser
	 * @param uid
	 */
	private void logOffMismatchedUser(MyPeopleNode lastUser, int uid) {
		// A previous uid of 0 means there is no earlier user. For example, a previous uid of 12
		// and a new uid of 34 triggers loginOff, while 34 and 34 does not.
		if (lastUser != null && lastUser.getUid() != 0 && lastUser.getUid() != uid) {
			LoginRegistBuild.loginOff(context, false, lastUser);
		}
	}
}
