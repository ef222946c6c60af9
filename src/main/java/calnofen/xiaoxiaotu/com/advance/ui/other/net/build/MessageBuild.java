/*
 * Builds the message-centre HTTP requests and sends private and group IM messages through the
 * PinkImService singleton. The static builders return HttpRequest objects that the caller
 * enqueues. sendAttachmentMessage uploads image and voice files on DefaultThreadPool, turns the
 * result into a PrivateLetterNode with server paths, hands it to the caller's callback and then
 * sends it through sendIM. The two resend methods first copy the node's send status onto the
 * locally stored ImMessage found by uuid, then send again with the second sendMessage argument set
 * to true.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.app.Activity;
import android.content.Context;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImMessageUtil;
import calnofen.xiaoxiaotu.com.advance.ui.im.model.MessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.interf.SendMessageCallback;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadAttachment;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

public class MessageBuild {
    /**
     * Instance field used as the log tag inside the upload callback of sendAttachmentMessage.
     */
    private String tag = "MessageBuild";

    /**
     * 获取消息中心信息列表
     */
    public static HttpRequest getMessageInfoList(int uid, int sortType, String searchkey, int sort, int pageSize, int pageNumber) {
        final String url = ApiUtil.SNS_API_URL + "getMessageInfo";
        RequestBody requestBody = ApiUtil.getMessageInfoList(uid, sortType, searchkey, sort, pageSize, pageNumber);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .build();
        return httpRequest;
    }

    /**
     * 获取我的私聊最新消息信息列表
     */
    public static HttpRequest getMessageList(int uid) {
        String url = ApiUtil.SNS_API_URL + "getMessageList";
        RequestBody requestBody = ApiUtil.getMessageList(uid);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .cache(2)
                .build();
        return httpRequest;
    }


    /**
     * 发送私信
     */
    public static HttpRequest sendMessage(int from, int rUid, String msgText, ArrayList<SnsAttachment> mList, String imgUrl, String url, String thumbUrl, String localFilePath) {
        String urlRequest = ApiUtil.SNS_API_URL + "sendMessage";
        RequestBody requestBody = ApiUtil.sendMessage(0, from, rUid, 0, msgText, mList, imgUrl, url, thumbUrl, localFilePath);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(urlRequest, requestBody))
                .build();
        return httpRequest;
    }


    /**
     * 发送IM
     */
    public void sendMessage(Context context, final PrivateLetterNode letterNode) {
        // Instance entry point that forwards to the static sendIM with the arguments in reverse
        // order.
        sendIM(letterNode, context);
    }


    /**
     * 异步发送带图片与语音的IM
     */
    public void sendAttachmentMessage(final int from, final int uid, final String content, final String imgFilePath, final String voiceFilePath, int voiceDuration,
                                      String msgType, String businessSign, String transid, String transtype, final Context context, final SendMessageCallback callback) {
        ArrayList<SnsAttachment> list = new ArrayList<SnsAttachment>();
        // Builds the upload list: an image becomes an attachment of type 1 and a voice file one of
        // type 2. Either can be absent, so the list holds zero, one or two entries.
        if (!ActivityLib.isEmpty(imgFilePath)) {
            SnsAttachment snsAttachment = new SnsAttachment();
            snsAttachment.setSourcePath(imgFilePath);
            snsAttachment.setAttachmentPath(imgFilePath);
            snsAttachment.setAttachmentType(1);
            list.add(snsAttachment);
        }
        if (!ActivityLib.isEmpty(voiceFilePath)) {
            SnsAttachment snsAttachment = new SnsAttachment();
            snsAttachment.setSourcePath(voiceFilePath);
            snsAttachment.setAttachmentPath(voiceFilePath);
            snsAttachment.setAttachmentType(2);
            snsAttachment.setDuration(voiceDuration);
            // info holds the duration followed by ",0"; for example, 12 gives "12,0".
            snsAttachment.setInfo(String.valueOf(voiceDuration) + ",0");
            list.add(snsAttachment);
        }

        AsyncUpLoadAttachment loadAttachment = new AsyncUpLoadAttachment(context, new SnsControlCallBack() {
            @Override
            public void onSuccess(Object object) {
                // A null result does nothing, and the callback is not told.
                if (object != null) {
                    ArrayList<SnsAttachment> mList = (ArrayList<SnsAttachment>) object;
                    // An empty upload result is reported to the callback as uploadFail, and no
                    // message is sent.
                    if (mList.size() == 0) {
                        callback.uploadFail();
                        return;
                    }

                    PrivateLetterNode letterNode = new PrivateLetterNode();
                    letterNode.setContent(content);
                    letterNode.setmUid(uid);
                    letterNode.setUid(from);
                    // msgType is set to "text" even when the message carries attachments.
                    letterNode.setMsgType("text");
                    letterNode.setTime(CalendarUtil.getNowTimeMillis());

                    for (SnsAttachment snsAttachment : mList) {
                        // Each local path is replaced by the path the server returned, so the
                        // message that is sent refers to the uploaded files.
                        snsAttachment.setAttachmentPath(snsAttachment.getServerPath());
                    }
                    // The same mList is used for both fields. When an image and a voice file are
                    // both sent, attachment and voiceList each hold both entries.
                    if (!ActivityLib.isEmpty(imgFilePath))
                        letterNode.setAttachment(mList);
                    if (!ActivityLib.isEmpty(voiceFilePath))
                        letterNode.setVoiceList(mList);
                    LogUtil.d(tag, "sendAttachmentMessage->privateLetterNode=" + PinkJSON.toJSON(letterNode));

                    // The callback gets the node before sendIM runs. sendIM then sets type,
                    // nickname, id and avatar on this same object.
                    callback.onSuccess(letterNode);
                    sendIM(letterNode, context);
                }
            }

            @Override
            public void onFail(int state) {
                if (callback != null) {
                    callback.uploadFail();
                }
            }
        }, list);
        // The upload and everything in its callback run on the thread pool, so this method returns
        // before anything is sent.
        DefaultThreadPool.getInstance().execute(loadAttachment);
    }


    /**
     * 发送私信
     */
    public static void sendIM(PrivateLetterNode mNewIM, Context ctx) {
        // Type 1 marks a first send; the resend methods use 2. The id is the current time in
        // milliseconds, and the sender's nickname and avatar come from the signed-in user.
        mNewIM.setType(1);
        mNewIM.setmNickname(MyPeopleNode.getPeopleNode().getNickname());
        mNewIM.setId(CalendarUtil.getNowTimeMillis());
        mNewIM.setAvatar(MyPeopleNode.getPeopleNode().getAvatar());
        MessageNode node = new MessageNode();
        // The letter is serialized only after the fields above are set, so the JSON message
        // includes them.
        node.setMessage(PinkJSON.toJSONString(mNewIM));
        node.setToUid(mNewIM.getmUid());

        ImUser user = new ImUser();
        user.setAvatar(mNewIM.getAvatar());
        user.setNickname(mNewIM.getmNickname());
        user.setUid(mNewIM.getUid());
        node.setFromUser(user);
        node.setUid(mNewIM.getUid());
        node.setType("message");//发送文本消息
        PinkImService webService = PinkImService.getInstance();
        // The second argument is false for a first send; both resend methods pass true.
        webService.sendMessage(node, false);
    }

    /**
     * 重新发送私信
     */
    public static void resendMyPrivateIM(Activity ctx, PrivateLetterNode mNewIM) {
        // Type 2 marks a resend. Apart from the uuid and the database update below, the node is
        // built the same way as in sendIM.
        mNewIM.setType(2);
        mNewIM.setmNickname(MyPeopleNode.getPeopleNode().getNickname());
        mNewIM.setId(CalendarUtil.getNowTimeMillis());
        mNewIM.setAvatar(MyPeopleNode.getPeopleNode().getAvatar());
        MessageNode node = new MessageNode();
        node.setMessage(PinkJSON.toJSONString(mNewIM));
        node.setToUid(mNewIM.getmUid());

        ImUser user = new ImUser();
        user.setAvatar(mNewIM.getAvatar());
        user.setNickname(mNewIM.getmNickname());
        user.setUid(mNewIM.getUid());
        node.setFromUser(user);
        node.setUid(mNewIM.getUid());
        node.setType("message");
        // The existing uuid is kept so the resend matches the stored message. That row's send
        // status is updated from mNewIM before sending; if no row is found, the message is still
        // sent.
        node.setUuid(mNewIM.getUuid());
        ImMessage imMessage = PinkImMessageUtil.selectMessageByUUID(ctx, mNewIM.getUuid());
        if (null != imMessage) {
            imMessage.setMsgSendStatus(mNewIM.getSendStatus());
            PinkImMessageUtil.update(ctx, imMessage);
        }
        PinkImService webService = PinkImService.getInstance();
        webService.sendMessage(node, true);
    }


    /**
     * 重新发送讨论组私信
     */
    public static void resendMyGroupIM(Activity ctx, GroupChatDetailNode mNewIM) {
        // Group resend: the node keeps the message's own id, gid and group. mNewIM is serialized
        // as given, without the sender fields that the private-message methods set.
        MessageNode node = new MessageNode();
        node.setId(String.valueOf(mNewIM.getId()));
        node.setType("groupMessage");
        node.setUid(mNewIM.getUid());
        ImUser user = new ImUser();
        user.setAvatar(mNewIM.getAvatar());
        user.setNickname(mNewIM.getNickname());
        user.setUid(mNewIM.getUid());
        user.setAvatar(mNewIM.getAvatar());
        node.setFromUser(user);

        node.setImGroup(mNewIM.getGroup());
        node.setToGid(mNewIM.getGid());
        node.setMessage(PinkJSON.toJSONString(mNewIM));
        node.setFromUser(user);
        node.setUid(mNewIM.getUid());
        node.setUuid(mNewIM.getUuid());
        // As for private messages, the stored group message found by uuid takes mNewIM's send
        // status before the resend goes out.
        ImMessage imMessage = PinkImMessageUtil.selectMessageByUUID(ctx, mNewIM.getUuid());
        if (null != imMessage) {
            imMessage.setMsgSendStatus(mNewIM.getSendStatus());
            PinkImMessageUtil.update(ctx, imMessage);
        }
        PinkImService webService = PinkImService.getInstance();
        webService.sendMessage(node, true);
    }

    /**
     * 删除一条消息
     */
    public static HttpRequest removeMessage(int uid, int messageId, int messageType) {
        final String url = ApiUtil.SNS_API_URL + "removeMessage";
        RequestBody requestBody = ApiUtil.removeMessage(uid, messageId, messageType);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .build();
        return httpRequest;
    }

    /**
     * 重置未读消息（IM）
     */
    public static HttpRequest resetUnReadNum(int uid, int messageCount) {
        // The action travels in the URL query string ("imSupport&action=resetUnReadNum"),
        // alongside the body from ApiUtil.resetUnReadNum.
        final String url = ApiUtil.SNS_API_URL + "imSupport&action=resetUnReadNum";
        RequestBody requestBody = ApiUtil.resetUnReadNum(uid, messageCount);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .build();
        return httpRequest;
    }
}
