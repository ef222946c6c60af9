/*
 * Receives push SDK callbacks as a GTIntentService subclass and turns transmitted messages into
 * local notifications. When a client id arrives, it is bound through BdPushUtil. A message payload
 * is parsed as JSON and wrapped in a BPushNode, and its title and content are copied onto the
 * nested JPushNode. dispatchPush then picks a show method by the push type. Each show method
 * checks stored preferences and builds an Intent to PreNotificationActivity whose extras tell that
 * screen where to go, then hands it to NotificationUtil.sendNotification; the empty callbacks
 * ignore their events.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.Random;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BPushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.GcPushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.JPushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.NotificationUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.HttpUtils;
import calnofen.xiaoxiaotu.com.notification.PreNotificationActivity;

public class GTPushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String bindClientId) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither binds anything or sets
        // the bound flag.
        if (!TextUtils.isEmpty(bindClientId)) {
            // 绑定个推Cid（绑定本设备）
            BdPushUtil.bindPushClientId(context.getApplicationContext(), bindClientId);
            // The bound flag is recorded only after the static bind call has been made with the
            // application context.
            new BdPushUtil(context).setBind(context, true);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // new String(byte[]) decodes with the platform default charset, so the payload is expected
        // to be text in that encoding.
        String data = new String(payload);

        JSONObject notification = null;
        // A payload that is not a JSON object throws here and is dropped silently, with no
        // notification and no log.
        try {
            notification = new JSONObject(data);
        } catch (Exception e1) {
            return;
        }
        // All three keys must be present; a payload missing any of them, e.g.
        // {"title":"a","content":"b"}, is ignored.
        if (notification != null && notification.has("title") && notification.has("content")
                && notification.has("extras")) {
            BPushNode bPushNode = new BPushNode(notification);
            JPushNode jPushNode = bPushNode.getjPushNode();
            // The show methods and NotificationUtil read the text from the JPushNode, so the
            // top-level title and content are copied onto it first.
            if (jPushNode != null) {
                jPushNode.setTitle(bPushNode.getTitle());
                jPushNode.setContent(bPushNode.getContent());
            }
            dispatchPush(context, bPushNode, jPushNode);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage msg) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }


    /**
     * Routes on BPushNode.getType(): types 1, 2, 4, 5 and 6 are shown only when
     * FApplication.checkLoginAndToken() passes, type 20 is shown without that check, and any other
     * value (e.g. 3) falls to default and shows nothing.
     */
    private void dispatchPush(Context context, BPushNode bPushNode, JPushNode jPushNode) {
        if (bPushNode != null)
            switch (bPushNode.getType()) {
                case 1:
                    if (FApplication.checkLoginAndToken()) { // 判断是否登录且token是否有效
                        showMessageNotification(context, bPushNode, jPushNode);
                    }
                    break;
                case 2:
                    if (FApplication.checkLoginAndToken()) { // 判断是否登录且token是否有效
                        showFollowNotification(context, bPushNode, jPushNode);
                    }
                    break;
                case 4:
                    if (FApplication.checkLoginAndToken()) { // 判断是否登录且token是否有效
                        showCommentNotification(context, bPushNode, jPushNode);
                    }
                    break;
                case 5:
                    if (FApplication.checkLoginAndToken()) { // 判断是否登录且token是否有效
                        showTopicCommentNotification(context, bPushNode, jPushNode);
                    }
                    break;
                case 6:
                    if (FApplication.checkLoginAndToken()) { // 判断是否登录且token是否有效
                        showGroupChatNotification(context, bPushNode, jPushNode);
                    }
                    break;
                case 20:
                    showActivityNotification(context, bPushNode, jPushNode);
                    break;
                default:
                    break;
            }
    }

    private void showActivityNotification(Context context, BPushNode bPushNode, JPushNode jPushNode) {
        NotificationUtil notiUtil = new NotificationUtil();
        String url = bPushNode.getLink();
        Intent intent1 = new Intent(context, PreNotificationActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent1.putExtra("push_type", 20);
        if (!ActivityLib.isEmpty(url) && HttpUtils.isUrl(url)) {
            intent1.putExtra("url", url);
        } else {
            String action = bPushNode.getAction();
            if (!ActivityLib.isEmpty(action)) {
                intent1.putExtra("action", action);
            } else {
                intent1.putExtra("data", "pinksns://user/main");
            }
        }
        // The activity preference defaults to true, so nothing is suppressed until the user has
        // stored false under push_activity_setting.
        if (SPUtil.getBoolean(context, "push_activity_setting", true)) {
            // nextInt(1000) gives 0 to 999, so the id lies in PUSH_AD_ID to PUSH_AD_ID + 999 and
            // two activity pushes can still draw the same id.
            notiUtil.sendNotification(context, new Random().nextInt(1000) + Constant.PUSH_AD_ID, intent1, jPushNode);
        }
    }

    /**
     * Requires a GcPushNode and a true SystemUtil.offAppRunning, and skips messages whose sender
     * uid equals the logged-in user's uid. The text is built as nickname + "(来自" + title + "):" +
     * content, so nickname "Nick", title "Cats" and content "hi" give "Nick(来自Cats):hi".
     */
    private void showGroupChatNotification(Context context, BPushNode bPushNode, JPushNode jPushNode) {
        NotificationUtil notiUtil = new NotificationUtil();
        GcPushNode gcPush = bPushNode.getGcPushNode();
        if (gcPush != null && SystemUtil.offAppRunning(context)) {
            if (gcPush.getUid() != MyPeopleNode.getPeopleNode().getUid()) {// 是不是自己发的私信
                Intent intent1 = new Intent(context, PreNotificationActivity.class);
                intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                intent1.putExtra("launch_pre_activity", true);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("push_type", 6);
                intent1.putExtra("data", "pinksns://my/headline");
                intent1.putExtra("action_type", 2);
                // The per-group preference is read under the group id converted to a string; a
                // stored value of 1 returns before sending, so that group produces no
                // notification.
                int settingType = SPUtil.getInt(context, "gc_setting", "" + bPushNode.getGcPushNode().getGid());
                if (settingType == 1) {
                    return;
                }
                String nickName = gcPush.getNickname();
                String content = nickName + "(来自" + bPushNode.getTitle() + "):" + bPushNode.getContent();
                // The id is PUSH_GROUP_CHATE_MESSAGE plus the group id, so messages from one group
                // share an id while different groups get different ids.
                notiUtil.sendNotification(context, Constant.PUSH_GROUP_CHATE_MESSAGE+gcPush.getGid(), intent1, content,
                        gcPush.getGid());
            }
        }
    }

    /**
     * Unlike the other handlers, the message preference is read through SpUtils.getFromSP from the
     * "setting" store, with a default of true.
     */
    private void showMessageNotification(Context context, BPushNode bPushNode, JPushNode jPushNode) {
        if (SystemUtil.offAppRunning(context)) {
            NotificationUtil notiUtil = new NotificationUtil();
            boolean setting = SpUtils.getFromSP("setting", "push_message_setting", true);
            if (setting) {
                new PushNode(0, 0, 0, 1, 0);
                Intent intent = new Intent(context, PreNotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("push_type", 1);
                intent.putExtra("data", "pinksns://my/headline");
                intent.putExtra("action_type", 2);
                // When displaying content is turned off, the notification shows only a generic
                // resource string and hides the sender and the text.
                boolean displayPushContentSetting = SPUtil.getBoolean(context, "push_display_push_content_setting", true);
                String content = context.getString(R.string.get_push_no_content_message);
                if (displayPushContentSetting) {
                    content = jPushNode.getfNickname() + context.getString(R.string.user_sendmessage_toyou) + jPushNode.getContent();
                }
                // The composed text replaces the JPushNode content because sendNotification takes
                // the node itself, not a separate string.
                jPushNode.setContent(content);
                // Every message push uses the same fixed PUSH_MESSAGE_NOTIFICATION_ID, unlike the
                // random activity ids and the per-group ids.
                notiUtil.sendNotification(context, Constant.PUSH_MESSAGE_NOTIFICATION_ID, intent, jPushNode);
            }
        }
    }

    private void showFollowNotification(Context context, BPushNode bPushNode, JPushNode jPushNode) {
        if (SystemUtil.offAppRunning(context)) {
            NotificationUtil notiUtil = new NotificationUtil();
            boolean setting = SPUtil.getBoolean(context, "push_new_fans_setting", true);
            if (setting) {
                Intent intent = new Intent(context, PreNotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("push_type", 2);
                intent.putExtra("data", "pinksns://user/followers");
                // The followers screen is opened for the currently logged-in user's uid, not for
                // any id carried in the push.
                intent.putExtra("action_parm", MyPeopleNode.getPeopleNode().getUid());
                boolean displayPushContentSetting = SPUtil.getBoolean(context, "push_display_push_content_setting", true);
                String content = context.getString(R.string.get_push_no_content_follow);
                if (displayPushContentSetting) {
                    content = jPushNode.getfNickname() + context.getString(R.string.get_push_follow);
                }
                jPushNode.setContent(content);
                notiUtil.sendNotification(context, Constant.PUSH_FANS_NOTIFICATION_ID, intent, jPushNode);
                // This refresh runs only after a follow notification has been sent, so turning the
                // fans preference off also skips it.
                ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20020)); // 更新更多页面
            }
        }
    }

    private void showCommentNotification(Context context, BPushNode bPushNode, JPushNode jPushNode) {
        if (SystemUtil.offAppRunning(context)) {
            NotificationUtil notiUtil = new NotificationUtil();
            // Comment and topic-comment pushes share the push_comment_setting key, so one stored
            // false silences both types.
            boolean setting = SPUtil.getBoolean(context, "push_comment_setting", true);
            if (setting) {
                new PushNode(1, 0, 0, 0, 0);
                Intent intent = new Intent(context, PreNotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("push_type", 4);
                intent.putExtra("data", "pinksns://my/headline");
                intent.putExtra("action_type", 1);
                boolean displayPushContentSetting = SPUtil.getBoolean(context, "push_display_push_content_setting", true);
                String content = context.getString(R.string.get_push_no_content_comment);
                if (displayPushContentSetting) {
                    content = jPushNode.getfNickname() + context.getString(R.string.get_push_comment) + jPushNode.getContent();
                }
                jPushNode.setContent(content);
                notiUtil.sendNotification(context, Constant.PUSH_COMMENT_NOTIFICATION_ID, intent, jPushNode);

            }

        }
    }

    /**
     * Follows the same steps as showCommentNotification, with push_type 5, topic-specific strings
     * and PUSH_TOPIC_COMMENT_ID as the notification id.
     */
    private void showTopicCommentNotification(Context context, BPushNode bPushNode, JPushNode jPushNode) {
        if (SystemUtil.offAppRunning(context)) {
            NotificationUtil notiUtil = new NotificationUtil();
            boolean setting = SPUtil.getBoolean(context, "push_comment_setting", true);
            if (setting) {
                new PushNode(0, 0, 0, 0, 2);
                Intent intent = new Intent(context, PreNotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("push_type", 5);
                intent.putExtra("data", "pinksns://my/headline");
                intent.putExtra("action_type", 1);
                boolean displayPushContentSetting = SPUtil.getBoolean(context, "push_display_push_content_setting", true);
                String content = context.getString(R.string.get_push_no_content_comment_topic);
                if (displayPushContentSetting) {
                    content = jPushNode.getfNickname() + context.getString(R.string.get_push_comment_topic) + jPushNode.getContent();
                }
                jPushNode.setContent(content);
                notiUtil.sendNotification(context, Constant.PUSH_TOPIC_COMMENT_ID, intent, jPushNode);

            }

        }
    }
}
