package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.ChatRoomBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

/**
 * 退出聊天室定时器执行
 */

public class QuiteCRAlarmReceiver extends BroadcastReceiver {
    private String logTag = "QuiteCRAlarmReceiver";
    public static final String myAction = "com.xiaoxiaotu.quitechatroom";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(logTag, "QuiteCRAlarmReceiver.action=" + action);
        if (myAction.equals(action)) {
            quitChatRoom(context);
        }

    }

    /**
     * Leaves the chat room saved for the current user. The key is the uid followed by "chatRoom",
     * under "common"; 0 there means no room.
     */
    private void quitChatRoom(Context context) {
        final SharedPreferences sharedPreferences = OldSPUtil.getSp(context);
        final int uid = MyPeopleNode.getPeopleNode().getUid();
        final int chatRoomId = SPTool.getInt(sharedPreferences, "common", uid + "chatRoom");
        if (chatRoomId != 0) {
            HttpClient.getInstance().enqueue(ChatRoomBuild.quitChatRoom(uid, chatRoomId), new UniversalResponseHandler(context) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // This unboxes the response object, so it throws if the object is null.
                    boolean result = (Boolean) response.getObject();
                    if (result) {
                        // The saved room is cleared only on a true result. A false result keeps
                        // it, so a later alarm tries again.
                        SPTool.saveInt(sharedPreferences, "common", uid + "chatRoom", 0);
                    }
                }

                @Override
                public void onFailure(int errorNo, ResponseNode responseNode) {
                    super.onFailure(errorNo, responseNode);
                    // On a network or server failure the saved room is cleared anyway, so the app
                    // does not keep trying to leave.
                    SPTool.saveInt(sharedPreferences, "common", uid + "chatRoom", 0);
                }
            });
        }

    }
}
