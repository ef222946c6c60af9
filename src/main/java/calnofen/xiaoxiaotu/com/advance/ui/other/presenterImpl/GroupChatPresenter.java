/*
 * Presenter that connects a group chat screen to the network client and the instant-messaging
 * service. It loads the member map, rebuilds a page of stored messages with sender details, and
 * assembles outgoing messages (text, emotion, image, audio, sticker, share). Most outgoing
 * messages go through sendGroupMessage2, which serializes them for PinkImService.
 * initGroupChatPresenter supplies the ids, and groupInfo comes from initGroupChatNode or
 * getGroupInfo. Every send path dereferences groupInfo, so it must be set before any send.
 * getMessageListData shares the responseCount field with its async lookups to decide when the list
 * is complete.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valnezo.sdk.model.DTImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImMessageUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.im.model.MessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatUserNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MessageDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PassEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.GroupChatContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HerUserInfoBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.ParseEmotionBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatUsersResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HerUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ParseEmotionResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.snsmessage.group.SnsGroupChatRecordActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.interf.SendGroupChatMsgCallback;
import calnofen.xiaoxiaotu.com.advance.util.interf.SendMessageCallback;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class GroupChatPresenter implements GroupChatContract.IPresenter {
    private GroupChatContract.IView view;
    /**
     * Source of gid, name, attribute and cover for outgoing messages. getGroupInfo overwrites it
     * with each reply.
     */
    private GroupChatNode groupInfo;
    private int userId;
    /**
     * Copied onto emotion and text messages only; the other builders leave device unset or pass it
     * to GroupChatBuild.
     */
    private String device;
    private int groupId;

    private SendGroupChatMsgCallback sendCallback;
    private ParseEmotionResponseHandler emotionHandler;
    private Context context;
    /**
     * Placeholder contents, read from string resources once in the constructor and reused as the
     * visible text of attachment messages.
     */
    private String imageText;
    private String shareText;
    private String audioText;
    private  String logTag = "GroupChatPresenter";
    // number of messages whose sender has been resolved
    private int responseCount = 0;

    /**
     * Must run before getGroupInfo, which does nothing while userId or groupId is still 0.
     */
    public void initGroupChatPresenter(int userId,int groupId,String device){
        this.userId = userId;
        this.device = device;
        this.groupId = groupId;
    }

    public  void initGroupChatNode(GroupChatNode groupChatNode){
        this.groupInfo = groupChatNode;
    }



    /**
     * Reads three string resources from context, so context must be usable at construction. The
     * shared callbacks are then built once for the presenter's lifetime.
     */
    public GroupChatPresenter(Context context, GroupChatContract.IView view) {
        this.view = view;
        this.context = context;
        this.imageText = context.getString(R.string.chat_image_content);
        this.shareText = context.getString(R.string.chat_share_content);
        this.audioText = context.getString(R.string.chat_audio_content);

        initCallbacks();
    }

    /**
     * Both callbacks are built once and reused for every send, so they cannot capture values per
     * request; the emotion path comes back with each reply instead.
     */
    private void  initCallbacks(){
        // Forwards a send outcome to the view: success passes the result through, failure calls
        // sendMessageFail.
        sendCallback = new SendGroupChatMsgCallback() {
            @Override
            public void onSuccess(Object result) {
                view.sendMessageSuccess(result);
            }

            @Override
            public void onFail() {
             view.sendMessageFail();
            }
        };

        // Runs when the server has parsed an emotion. It uses the path its own request carried,
        // so two sends that overlap each keep their own path.
        emotionHandler = new ParseEmotionResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // A null parse result, or one without a data node, ends here silently; nothing is
                // sent and the view is not told.
                PassEmotionNode result =(PassEmotionNode) response.getObject();
                if (result != null){
                    MessageDataNode dataNode = result.getMessageDataNode();
                    if (dataNode != null){

                        GroupChatDetailNode groupChatDetailNode = new GroupChatDetailNode();
                        // The visible content is the reply's extra object, cast to String; a
                        // non-String value would throw ClassCastException here.
                        groupChatDetailNode.setContent((String) response.getEx_object());
                        groupChatDetailNode.setAvatar(MyPeopleNode.getPeopleNode().getAvatar());
                        groupChatDetailNode.setNickname(MyPeopleNode.getPeopleNode().getNickname());
                        // Needs groupInfo already set; the gid comes from it, not from the groupId
                        // field.
                        groupChatDetailNode.setGid(groupInfo.getGid());
                        groupChatDetailNode.setUid(userId);
                        groupChatDetailNode.setMsgType("emotion");
                        groupChatDetailNode.setData(dataNode);
                        groupChatDetailNode.setDevice(device);
                        groupChatDetailNode.setTime(CalendarUtil.getNowTimeMillis());
                        sendGroupMessage2(userId,groupInfo.getGid(),groupChatDetailNode,groupInfo);
                    }
                }

            }
        };
    }

    @Override
    public  void  getGroupChatUsers(int myUid, int gid, @NotNull NetCallbacks.LoadResultCallback<Map<Integer, GroupChatUserNode>> callback){
        // Member lookup for gid as seen by myUid. The reply is turned into a uid-keyed map, or
        // into a single-entry fallback map.
        HttpClient.getInstance().enqueue(GroupChatBuild.getChatUsers(myUid, gid,0,500, 0), new GroupChatUsersResponseHandler(context){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                GroupChatUserNodes groupChatUserNodes = (GroupChatUserNodes) response.getObject();
                Map<Integer, GroupChatUserNode> userMap = new HashMap<>();
                // Util.listIsValid decides whether the reply's member list is used; otherwise the
                // fallback below runs.
                if (groupChatUserNodes != null && Util.listIsValid(groupChatUserNodes.getGroupChatUserNode())) {
                    for (GroupChatUserNode userNode : groupChatUserNodes.getGroupChatUserNode()) {
                        // Entries without an SnsUserNode or with a uid of 0 or less are skipped. A
                        // repeated uid keeps the last entry.
                        if (userNode != null && userNode.getSnsUserNode() != null && userNode.getSnsUserNode().getUid() > 0) {
                            userMap.put(userNode.getSnsUserNode().getUid(), userNode);
                        }
                    }
                    // Reports success even if every entry was filtered out, so the caller may
                    // receive an empty map.
                    callback.report(true,userMap);
                }else {
                    // Fallback fetches the profile of myUid, with the logged-in user as viewer.
                    // For myUid 42 this yields {42: node}, whose remark is the nickname. A failed
                    // lookup reports false and null.
                    getUserinfoInGroup(MyPeopleNode.getPeopleNode().getUid(), myUid, new NetCallbacks.LoadResultCallback() {
                        @Override
                        public void report(boolean b, Object o) {
                            SnsUserNode snsUserNode = (SnsUserNode) o;
                            if (b && snsUserNode != null) {
                                GroupChatUserNode groupChatUserNode = new GroupChatUserNode();
                                groupChatUserNode.setUid(snsUserNode.getUid());
                                groupChatUserNode.setRemark(snsUserNode.getNickname());
                                groupChatUserNode.setLevel(snsUserNode.getLevel());
                                groupChatUserNode.setSnsUserNode(snsUserNode);
                                userMap.put(snsUserNode.getUid(), groupChatUserNode);
                                callback.report(true,userMap);
                            }else {
                                callback.report(false,null);
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode responseNode) {
                super.onFailure(errorNo, responseNode);
                // Any request failure reports false with a null map, the same as a failed
                // fallback.
                callback.report(false,null);
            }
        });
    }

    @Override
    public  void  getMessageListData(long start,long limit, long count, boolean moreMessage, Map<Integer, GroupChatUserNode> userMap){
        List<ImMessage> dataList = PinkImMessageUtil.selectByPage(context, PinkImService.getInstance().getCurrentSessionId(), limit, count);
        ArrayList<GroupChatDetailNode> messages = new ArrayList<>();
        int size = 0;
        int msgSize = 0;
        if (dataList == null) {
            msgSize = 0;
        }else {
            msgSize = dataList.size();
        }
        if (userMap == null){
            size = 0;
        }else {
            size = userMap.size();
        }
        // With no stored messages, or an empty or null member map, the view is told of failure and
        // no lookup starts.
        if (msgSize == 0 || size == 0) {
            view.getMessageListFail();
            return;
        }

        // Reset before the loop because the async replies of this pass compare against it; a
        // leftover value from an earlier pass would end this one early or never.
        responseCount = 0;

        for(ImMessage imMessage : dataList) {
            // Each stored message body is the JSON of a GroupChatDetailNode, as written by
            // sendGroupMessage2. The stored sender, uuid and send status are layered on top.
            GroupChatDetailNode detailNode = PinkJSON.parseObject(imMessage.getContent(), GroupChatDetailNode.class);
            detailNode.setUser(imMessage.getFromUid());
            detailNode.setUuid(imMessage.getUuid());
            detailNode.setSendStatus(imMessage.getMsgSendStatus());
            // Sender details come from getUser first and from getUsers only when getUser is null.
            // A cached member entry below overrides both.
            if (detailNode.getUser() != null){
                detailNode.setAvatar(detailNode.getUser().getAvatar());
                detailNode.setNickname(detailNode.getUser().getNickname());
                detailNode.setUid((int) detailNode.getUser().getUid());
            }else if (detailNode.getUsers() != null){
                detailNode.setAvatar(detailNode.getUsers().getAvatar());
                detailNode.setNickname(detailNode.getUsers().getNickname());
                detailNode.setUid(detailNode.getUsers().getUid());
            }
            GroupChatUserNode cachedUser = userMap.get(detailNode.getUid());
            // A cached member is counted even when it has no SnsUserNode, but in that case the
            // message is left out of the list.
            if (cachedUser != null) {
                detailNode.setRemark(cachedUser.getRemark());
                SnsUserNode cachedSnsUser = cachedUser.getSnsUserNode();
                if(cachedSnsUser != null) {
                    detailNode.setAvatar(cachedSnsUser.getAvatar());
                    detailNode.setUid(cachedSnsUser.getUid());
                    detailNode.setNickname(cachedSnsUser.getNickname());
                    detailNode.setUsers(cachedSnsUser);
                    messages.add(detailNode);
                }
                responseCount ++;
            } else {
                // Copied into a local because msgSize is assigned in two branches, so the
                // anonymous class cannot capture it directly.
                int finalSize = msgSize;
                // The map is filled only when a reply arrives. Several messages from the same
                // unknown uid in one pass each start their own request.
                getUserinfoInGroup(MyPeopleNode.getPeopleNode().getUid(), detailNode.getUid(), new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report(boolean b, Object o) {
                        handleNode(b, (SnsUserNode) o);
                    }

                    public void handleNode(boolean success, SnsUserNode snsUserNode) {
                        // Failures are counted too, so one failed lookup still lets the pass
                        // finish; that message is simply dropped.
                        responseCount++;
                        if (success && snsUserNode != null) {
                            GroupChatUserNode groupChatUserNode = new GroupChatUserNode();
                            groupChatUserNode.setUid(snsUserNode.getUid());
                            groupChatUserNode.setRemark(snsUserNode.getNickname());
                            groupChatUserNode.setLevel(snsUserNode.getLevel());
                            groupChatUserNode.setSnsUserNode(snsUserNode);
                            userMap.put(snsUserNode.getUid(), groupChatUserNode);
                            detailNode.setAvatar(snsUserNode.getAvatar());
                            detailNode.setUid(snsUserNode.getUid());
                            detailNode.setNickname(snsUserNode.getNickname());
                            detailNode.setUsers(snsUserNode);
                            // Async-resolved messages are appended when their reply arrives, so
                            // they can follow the cached ones rather than keep the stored order.
                            messages.add(detailNode);
                        }
                        // Example: 3 messages, 2 of them cached. The loop leaves responseCount at
                        // 2, so the check after the loop fails. The one reply raises it to 3,
                        // equal to finalSize, and the view gets the list here.
                        if (finalSize == responseCount) {
                            view.getMessageListSuccess(messages, moreMessage);
                        }
                    }
                });
            }
        }

        // True right after the loop only when every sender was cached; otherwise the last async
        // reply reports success.
        if (msgSize == responseCount){
            view.getMessageListSuccess(messages, moreMessage);
        }

    }


    @Override
    public  void  sendGifEmojiMessage(EmojisBean emojisBean){
        ArrayList<SnsAttachment> attachment = new ArrayList<>();
        SnsAttachment snsAttachment = new SnsAttachment();
        snsAttachment.setAttachmentPath(emojisBean.getMain());
        snsAttachment.setAttachmentType(1);
        snsAttachment.setInfo(emojisBean.getWidth() + "," + emojisBean.getHeight());
        snsAttachment.setInfo(emojisBean.getWidth() + "," + emojisBean.getHeight());
        attachment.add(snsAttachment);

        GroupChatDetailNode groupChatDetailNode = new GroupChatDetailNode();
        groupChatDetailNode.setContent(imageText);
        groupChatDetailNode.setAvatar(MyPeopleNode.getPeopleNode().getAvatar());
        groupChatDetailNode.setNickname(MyPeopleNode.getPeopleNode().getNickname());
        groupChatDetailNode.setGid(groupInfo.getGid());
        groupChatDetailNode.setUid(userId);
        groupChatDetailNode.setMsgType("text");
        groupChatDetailNode.setTime(CalendarUtil.getNowTimeMillis());
        groupChatDetailNode.setAttachment(attachment);
        LogUtil.d(logTag,"sendGifEmojiMessage->groupChatDetailNode=" + groupChatDetailNode.toString());
        // The view is given the message before it is handed to the IM service, so it shows up
        // locally regardless of the send outcome.
        view.sendMessageSuccess(groupChatDetailNode);
        // Targets the groupId field, while the text and emotion paths target groupInfo.getGid().
        sendGroupMessage2(userId, groupId, groupChatDetailNode, groupInfo);
    }

    @Override
    public  void  getGroupInfo(){
        // Skipped until initGroupChatPresenter has set both ids to non-zero values; no failure is
        // reported to the view.
        if (userId != 0 && groupId != 0) {
            HttpClient.getInstance().enqueue(GroupChatBuild.getGroupChatInfo(userId, groupId + ""), new GroupChatInfoResponseHandler(context) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // Assigned before the null check, so a reply with no object leaves groupInfo
                    // null, and later sends would then fail on it.
                    groupInfo = (GroupChatNode) response.getObject();
                    if (groupInfo != null) {
                        view.getGroupInfoSuccess(groupInfo);
                    }
                }
            });
        }
    }


    @Override
    public  void  sendEmotionMessage(String emotionPath){
        // emotionHandler builds the outgoing message once the parse reply arrives.
        HttpClient.getInstance().enqueue( ParseEmotionBuild.parseEmotion(userId,emotionPath,"emotion"), emotionHandler);
    }

    @Override
    public  void  sendsendDTImageMessage(DTImage dtImage){
        ArrayList<SnsAttachment> attachment = new ArrayList<>();
        SnsAttachment snsAttachment = new SnsAttachment();
        snsAttachment.setAttachmentPath("https://img.chatapp.example/diary/coupon/15548776984489/coupon.png" + "?dtdata=" + dtImage.getImage() + "&dtid=" + dtImage.getId());
        snsAttachment.setAttachmentType(1);
        snsAttachment.setInfo(dtImage.getWidth() + "," + dtImage.getHeight());
        snsAttachment.setInfo(dtImage.getWidth() + "," + dtImage.getHeight());
        attachment.add(snsAttachment);

        GroupChatDetailNode groupChatDetailNode = new GroupChatDetailNode();
        groupChatDetailNode.setContent(imageText);
        groupChatDetailNode.setAvatar(MyPeopleNode.getPeopleNode().getAvatar());
        groupChatDetailNode.setNickname(MyPeopleNode.getPeopleNode().getNickname());
        groupChatDetailNode.setGid(groupInfo.getGid());
        groupChatDetailNode.setUid(userId);
        groupChatDetailNode.setMsgType("text");
        groupChatDetailNode.setTime(CalendarUtil.getNowTimeMillis());
        groupChatDetailNode.setAttachment(attachment);
        LogUtil.d(logTag,"sendGifEmojiMessage->groupChatDetailNode=" + groupChatDetailNode.toString());
        view.sendMessageSuccess(groupChatDetailNode);
        sendGroupMessage2(userId, groupId, groupChatDetailNode, groupInfo);
    }

    @Override
    public  void  sendsendStickerMessage(String dtCode){
        ArrayList<SnsAttachment> attachment = new ArrayList<>();
        SnsAttachment snsAttachment = new SnsAttachment();
        snsAttachment.setAttachmentPath("https://img.chatapp.example/diary/coupon/15548776984489/coupon.png" + "?dtcode=" + dtCode);
        snsAttachment.setAttachmentType(1);
        snsAttachment.setInfo("240,240");
        snsAttachment.setInfo("240,240");
        attachment.add(snsAttachment);

        GroupChatDetailNode groupChatDetailNode = new GroupChatDetailNode();
        groupChatDetailNode.setContent(imageText);
        groupChatDetailNode.setAvatar(MyPeopleNode.getPeopleNode().getAvatar());
        groupChatDetailNode.setNickname(MyPeopleNode.getPeopleNode().getNickname());
        groupChatDetailNode.setGid(groupInfo.getGid());
        groupChatDetailNode.setUid(userId);
        groupChatDetailNode.setMsgType("text");
        groupChatDetailNode.setTime(CalendarUtil.getNowTimeMillis());
        groupChatDetailNode.setAttachment(attachment);
        LogUtil.d(logTag,"sendGifEmojiMessage->groupChatDetailNode=" + groupChatDetailNode.toString());
        view.sendMessageSuccess(groupChatDetailNode);
        sendGroupMessage2(userId, groupId, groupChatDetailNode, groupInfo);
    }


    @Override
    public  void  sendImageMessage(String imagePath,int position){
        // Uploads the image and sends it through GroupChatBuild rather than sendGroupMessage2.
        // Success is published on RxBus under event code 39000 with the result.
        new GroupChatBuild().postAttachmentGroupChat(userId, groupInfo.getGid(), device, this.imageText, 0, imagePath, "", 0, "", "", "", "", "", context, groupInfo, new SendMessageCallback() {
            @Override
            public void onSuccess(Object result) {
                RxBus.getDefault().send(new RxBusEvent(39000, result));
            }
            @Override
            public void onFail() {
            }

            @Override
            public void uploadFail() {
                // Position lets the view mark which pending image failed to upload.
                view.sendImageMessageFail(position);
            }
        });
    }

    @Override
    public  void  sendTextMessage(String messageText){
        // Input that ActivityLib.isEmpty rejects is only logged; the view receives no callback.
        if (ActivityLib.isEmpty(messageText)){
            Log.d(logTag,"sendTextMessage->=输入文字为空");
            return;
        }else {
            GroupChatDetailNode groupChatDetailNode = new GroupChatDetailNode();
            groupChatDetailNode.setContent(messageText);
            groupChatDetailNode.setAvatar(MyPeopleNode.getPeopleNode().getAvatar());
            groupChatDetailNode.setNickname(MyPeopleNode.getPeopleNode().getNickname());
            groupChatDetailNode.setGid(groupInfo.getGid());
            groupChatDetailNode.setUid(userId);
            groupChatDetailNode.setMsgType("text");
            groupChatDetailNode.setDevice(device);
            groupChatDetailNode.setTime(CalendarUtil.getNowTimeMillis());
            // Unlike the sticker and GIF paths, the view is not handed the message before sending.
            sendGroupMessage2(userId, groupInfo.getGid(), groupChatDetailNode, groupInfo);
        }

    }

    @Override
    public  void  sendAudioMessage(String audioPath,int audioDuration){
        // Audio follows the image upload path, with the audio placeholder, path and duration.
        // Success is published under RxBus event code 39002, and an upload failure reaches the
        // view as a general send failure.
        new GroupChatBuild().postAttachmentGroupChat(userId, groupInfo.getGid(), device, this.audioText, 0, "", audioPath, audioDuration, "", "", "", "", "", context, groupInfo, new SendMessageCallback() {
            @Override
            public void onSuccess(Object result) {
                RxBus.getDefault().send(new RxBusEvent(39002, result));
            }

            @Override
            public void onFail() {

            }

            @Override
            public void uploadFail() {
                    view.sendMessageFail();
            }
        });
    }

    @Override
    public  void  sendShareMessage(ShareNode shareNode){
        // A null share node is ignored. A missing image URL becomes an empty string so the data
        // node never carries null there.
        if (shareNode != null) {
            String action = shareNode.getAction_url();
            String image = "";
            if (shareNode.getImageUrl() != null) {
                image = shareNode.getImageUrl();
            }
            // No avatar or nickname is set on this node, so the ImUser built in sendGroupMessage2
            // takes whatever the node holds by default.
            GroupChatDetailNode node = new GroupChatDetailNode();
            node.setContent(shareText);
            node.setGid(groupInfo.getGid());
            node.setUid(userId);
            node.setMsgType("share");
            node.setTime(CalendarUtil.getNowTimeMillis());
            MessageDataNode dataNode = new MessageDataNode();
            dataNode.setAction(action);
            dataNode.setContent(shareNode.getContent());
            dataNode.setImage(image);
            dataNode.setTitle(shareNode.getTitle());
            dataNode.setTpl(0);
            node.setData(dataNode);
            sendGroupMessage2(userId, groupId, node, groupInfo);
        }
    }

    @Override
    public  void  historyMessage(long gid, String groupName){
        if (groupInfo != null) {
            Intent intent = new Intent(context, SnsGroupChatRecordActivity.class);
            intent.putExtra("gid", gid);
            intent.putExtra("gname", groupInfo.getName());
            context.startActivity(intent);
        }
    }

    /**
     * Copies the group's attribute, first cover (only when the cover list is non-empty) and name
     * into the node. The whole node becomes the JSON message body, with the sender built from the
     * node's own avatar, nickname and uid.
     */
    private void sendGroupMessage2(int uid, int gid, GroupChatDetailNode node, GroupChatNode groupChatNode) {
        node.setAttribute(groupChatNode.getAttribute());
        if (groupChatNode.getCover() != null && groupChatNode.getCover().size() > 0) {
            node.setCover(groupChatNode.getCover().get(0));
        }
        node.setName(groupChatNode.getName());

        ImUser imUser = new ImUser();
        imUser.setAvatar(node.getAvatar());
        imUser.setNickname(node.getNickname());
        imUser.setUid(node.getUid());


        MessageNode messageNode = new MessageNode();
        messageNode.setFromUser(imUser);
        messageNode.setMessage(PinkJSON.toJSONString(node));
        messageNode.setToGid(gid);
        messageNode.setUid(uid);
        messageNode.setType("groupMessage");
        // The uid argument becomes the message's uid and gid its target group; callers pass either
        // groupId or groupInfo.getGid() as gid.
        PinkImService.getInstance().sendGroupMessage(messageNode, false);
    }


    /**
     * Fetches uid's profile as seen by myUid and copies selected fields into a new SnsUserNode. A
     * null reply object and a request failure both report false with null.
     */
    public void getUserinfoInGroup(int myUid, int uid, @NotNull NetCallbacks.LoadResultCallback<SnsUserNode> callback) {
        HttpClient.getInstance().enqueue(HerUserInfoBuild.getHerUserInfo(myUid, uid), new HerUserInfoResponseHandler(context){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The reply object is cast to HerPeopleNode; a reply of another type would throw
                // ClassCastException here.
                PeopleNode node = (HerPeopleNode) response.getObject();
                if(node != null) {
                    SnsUserNode user = new SnsUserNode();
                    user.setNickname(node.getNickname());
                    user.setAvatar(node.getAvatar());
                    user.setAbility_level(node.getAbility_level());
                    user.setIs_ability(node.getIs_ability());
                    user.setIs_vip(node.getIs_vip());
                    user.setIs_year_vip(node.getIs_year_vip());
                    user.setUid(node.getUid());
                    user.setVerified(node.getVerified());
                    user.setLevel(node.getLevel());
                    callback.report(true,user);
                }else {
                    callback.report(false,null);
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode responseNode) {
                super.onFailure(errorNo, responseNode);
                callback.report(false,null);
            }
        });
    }

}
