/*
 * Runs one private chat between the current user (myUid) and a target user (targetUid), backed by
 * the local IM store and the HTTP client. getMessageListData reads a page of the current session's
 * rows, turns each row's JSON content into a PrivateLetterNode for the view, and records the row
 * in messageMap so deleteMessage can find it later. Sends take different routes: text and share go
 * through MessageBuild.sendMessage, GIF, DTImage and sticker sends show the message in the view at
 * once and then call MessageBuild.sendIM, and image and audio sends upload through
 * sendAttachmentMessage. An emotion send first asks the server to parse the text, and only the
 * reply handler sends the message. initMessagePresenter must run before any send, because every
 * message is stamped with the two uids it stores.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valnezo.sdk.model.DTImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImMessageUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MessageDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PassEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.MessageContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.BlackBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HerUserInfoBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.MessageBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.ParseEmotionBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BlackResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HerUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ParseEmotionResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.snsmessage.message.SnsMessageHistoryActivity;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.SendMessageCallback;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MessagePresenter implements MessageContract.IPresenter {
    /**
     * Upper bound enforced by chooseMessage: once the chosen list holds this many messages, any
     * further selection is refused with a toast.
     */
    public static final int chooseMessageMaxNum = 10;
    private String TAG = "MessagePresenter";
    private MessageContract.IView view;
    private int targetUid;
    private int myUid;
    private Context context;
    private ParseEmotionResponseHandler emotionHandler;
    /**
     * Maps a message's id to its local database row. Only getMessageListData fills it, and later
     * pages add to it, so deleteMessage can only find rows for messages that a page load has read.
     */
    private HashMap<Integer, ImMessage> messageMap = new HashMap<>();

    private String shareContent;
    private String shareText;
    private String imageContent;
    private String audioContent;
    private int messageIndex;

    public MessagePresenter(Context context, MessageContract.IView view) {
        this.view = view;
        this.context = context;

        // These placeholder strings become the text content of messages whose real payload is an
        // attachment or data node.
        imageContent = context.getString(R.string.chat_image_content);
        shareContent = context.getString(R.string.chat_share_content);
        audioContent = context.getString(R.string.chat_audio_content);

        // Built once and reused for every emotion send; each reply carries the text its own
        // request sent.
        initEmotionHandler();
    }

    /**
     * Until this runs both uids are the int default 0, and every message built afterwards carries
     * whatever values are stored here.
     */
    public void initMessagePresenter(int targetUid, int myUid) {
        this.targetUid = targetUid;
        this.myUid = myUid;
    }

    private void initEmotionHandler() {
        emotionHandler = new ParseEmotionResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The parsed emotion comes back as a PassEmotionNode. If it or its data node is
                // null, nothing is sent and no callback reaches the view.
                PassEmotionNode passEmotionNode = (PassEmotionNode) response.getObject();
                if (passEmotionNode != null) {
                    MessageDataNode messageDataNode = passEmotionNode.getMessageDataNode();

                    if (messageDataNode != null) {
                        // Builds an "emotion" letter from the text the request carried plus the
                        // server's data node, then sends it the same way sendTextMessage does.
                        PrivateLetterNode temp = new PrivateLetterNode();
                        temp.setContent((String) response.getEx_object());
                        temp.setmUid(myUid);
                        temp.setUid(targetUid);
                        temp.setMsgType("emotion");
                        temp.setTime(CalendarUtil.getNowTimeMillis());
                        temp.setData(messageDataNode);

                        MessageBuild messageBuild = new MessageBuild();
                        messageBuild.sendMessage(MessagePresenter.this.context, temp);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                // Failure is left entirely to the base handler; the view gets no callback.
                super.onFailure(statusCode, responseNode);
            }
        };
    }

    /**
     * 获取私聊消息列表数据。
     */
    @Override
    public void getMessageListData(long pageStart, long pageEnd, boolean isFirst) {
        ArrayList<PrivateLetterNode> messageList = new ArrayList<>();

        // The session id comes from PinkImService, so this reads whichever session was last
        // entered, for example by sendShareMessage or getHerUserInfo.
        List<ImMessage> imMessageList = PinkImMessageUtil.selectByPage(context,
                PinkImService.getInstance().getCurrentSessionId(), pageStart, pageEnd);

        // A null query result and an empty page both end in getMessageListFail, so the view cannot
        // tell them apart.
        if (imMessageList == null) {
            view.getMessageListFail();
        } else {
            for (ImMessage imMessage : imMessageList) {

                // Each row's content column holds a serialized PrivateLetterNode. The uuid and
                // send status are then taken from the row's own columns instead.
                PrivateLetterNode temp = PinkJSON.parseObject(imMessage.getContent(), PrivateLetterNode.class);
                temp.setUuid(imMessage.getUuid());
                temp.setSendStatus(imMessage.getMsgSendStatus());

                // A message id that repeats across pages replaces the earlier row in the map.
                messageMap.put(temp.getId(), imMessage);

                messageList.add(temp);

            }
            if (messageList.size() > 0) {
                view.getMessageListSuccess(messageList, isFirst);
            } else {
                view.getMessageListFail();
            }

        }
    }

    /**
     * 发送Gif格式表情消息
     */
    @Override
    public void sendGifEmojiMessage(EmojisBean temp) {

        // A single attachment of type 1 whose info is "width,height"; for example, a 200 by 150
        // GIF gives "200,150".
        ArrayList<SnsAttachment> attachments = new ArrayList<>();
        SnsAttachment snsAttachment = new SnsAttachment();
        snsAttachment.setAttachmentPath(temp.getMain());
        snsAttachment.setAttachmentType(1);
        snsAttachment.setInfo(temp.getWidth() + "," + temp.getHeight());
        snsAttachment.setInfo(temp.getWidth() + "," + temp.getHeight());
        attachments.add(snsAttachment);

        PrivateLetterNode privateLetterNode = new PrivateLetterNode();
        // The content is only the image placeholder and the type stays "text"; the GIF itself
        // travels in the attachment.
        privateLetterNode.setContent(imageContent);
        privateLetterNode.setmUid(myUid);
        privateLetterNode.setUid(targetUid);
        privateLetterNode.setMsgType("text");
        privateLetterNode.setTime(CalendarUtil.getNowTimeMillis());

        privateLetterNode.setAttachment(attachments);
        LogUtil.d(TAG, "sendGifEmojiMessage->privateLetterNode=" + privateLetterNode.toString());
        // The view is told of success before sendIM is called, so the message appears whether or
        // not the send later succeeds.
        view.sendMessageSuccess(privateLetterNode);
        MessageBuild.sendIM(privateLetterNode, context);
    }

    @Override
    public void sendEmotionMessage(String text) {
        // Only starts the parse request. The actual send happens in emotionHandler once the server
        // replies.
        HttpClient.getInstance().enqueue(ParseEmotionBuild.parseEmotion(targetUid, text, "emotion"), emotionHandler);
    }

    /**
     * 发送文字
     */
    @Override
    public void sendTextMessage(String text) {
        // Empty input is dropped silently; the view is not notified.
        if (!ActivityLib.isEmpty(text)) {
            PrivateLetterNode temp = new PrivateLetterNode();
            temp.setContent(text);
            temp.setmUid(myUid);
            temp.setUid(targetUid);
            temp.setMsgType("text");
            temp.setTime(CalendarUtil.getNowTimeMillis());

            MessageBuild messageBuild = new MessageBuild();
            messageBuild.sendMessage(context, temp);
        }
    }

    @Override
    public void sendsendDTImageMessage(DTImage dtImage) {
        ArrayList<SnsAttachment> attachments = new ArrayList<>();
        SnsAttachment snsAttachment = new SnsAttachment();
        // The attachment path is a fixed image address with the DTImage's image and id appended as
        // the dtdata and dtid query parameters.
        snsAttachment.setAttachmentPath("https://img.diary-images.example/diary/coupon/15548776984489/coupon.png?dtdata=" + dtImage.getImage() + "&dtid=" + dtImage.getId());
        snsAttachment.setAttachmentType(1);
        snsAttachment.setInfo(dtImage.getWidth() + "," + dtImage.getHeight());
        snsAttachment.setInfo(dtImage.getWidth() + "," + dtImage.getHeight());
        attachments.add(snsAttachment);

        PrivateLetterNode privateLetterNode = new PrivateLetterNode();
        // Unlike the GIF and sticker sends, the content is the DTImage's own text rather than the
        // image placeholder.
        privateLetterNode.setContent(dtImage.getText());
        privateLetterNode.setmUid(myUid);
        privateLetterNode.setUid(targetUid);
        privateLetterNode.setMsgType("text");
        privateLetterNode.setTime(CalendarUtil.getNowTimeMillis());

        privateLetterNode.setAttachment(attachments);
        LogUtil.d(TAG, "sendGifEmojiMessage->privateLetterNode=" + privateLetterNode.toString());
        view.sendMessageSuccess(privateLetterNode);
        MessageBuild.sendIM(privateLetterNode, context);
    }

    @Override
    public void sendsendStickerMessage(String dtcode) {
        ArrayList<SnsAttachment> attachments = new ArrayList<>();
        SnsAttachment snsAttachment = new SnsAttachment();
        // Only the dtcode is carried in the query, and the size is always given as 240 by 240.
        snsAttachment.setAttachmentPath("https://img.diary-images.example/diary/coupon/15548776984489/coupon.png?dtcode=" + dtcode);
        snsAttachment.setAttachmentType(1);
        snsAttachment.setInfo("240,240");
        snsAttachment.setInfo("240,240");
        attachments.add(snsAttachment);

        PrivateLetterNode privateLetterNode = new PrivateLetterNode();
        privateLetterNode.setContent(imageContent);
        privateLetterNode.setmUid(myUid);
        privateLetterNode.setUid(targetUid);
        privateLetterNode.setMsgType("text");
        privateLetterNode.setTime(CalendarUtil.getNowTimeMillis());

        privateLetterNode.setAttachment(attachments);
        LogUtil.d(TAG, "sendGifEmojiMessage->privateLetterNode=" + privateLetterNode.toString());
        view.sendMessageSuccess(privateLetterNode);
        MessageBuild.sendIM(privateLetterNode, context);
    }

    /**
     * 发送图片
     */
    @Override
    public void sendImageMessage(String imagePath) {
        MessageBuild messageBuild = new MessageBuild();
        // The image path fills the image slot; the audio slot is empty and the duration is 0. On
        // success the result object is posted on RxBus under event code 39000. Upload failure and
        // send failure both reach the view as sendImageMessageFail.
        messageBuild.sendAttachmentMessage(targetUid, myUid, imageContent, imagePath, "", 0, "", "", "", "", context, new SendMessageCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        RxBus.getDefault().send(new RxBusEvent(39000, object));
                    }

                    @Override
                    public void uploadFail() {
                        view.sendImageMessageFail();
                    }

                    @Override
                    public void onFail() {
                        view.sendImageMessageFail();
                    }
                }
        );
    }

    @Override
    public void sendShareMessage(ShareNode shareNode, String shareText) {
        // A null shareNode sends nothing.
        if (shareNode != null) {
            //设置当前session
            ImSession session = PinkImSessionUtil.getSession(context, MyPeopleNode.getPeopleNode().getUid(),
                    ImEnumConst.TargetType.USER, myUid);
            PinkImService.getInstance().enterSession(session);

            // An empty or null share text falls back to the share placeholder. The result is kept
            // in the shareText field.
            this.shareText = TextUtils.isEmpty(shareText) ? shareContent : shareText;
            String action_url = shareNode.getAction_url();// 跳转连接
            String imageUrl = "";
            // A missing image URL becomes an empty string, so the data node never holds a null
            // image.
            if (shareNode.getImageUrl() != null) {
                imageUrl = shareNode.getImageUrl();
            }
            PrivateLetterNode letterNode = new PrivateLetterNode();
            letterNode.setContent(this.shareText);
            letterNode.setmUid(myUid);
            letterNode.setUid(targetUid);
            letterNode.setMsgType("share");
            letterNode.setTime(CalendarUtil.getNowTimeMillis());
            MessageDataNode dataNode = new MessageDataNode();
            dataNode.setAction(action_url);
            dataNode.setContent(shareNode.getContent());
            dataNode.setImage(imageUrl);
            dataNode.setTitle(shareNode.getTitle());
            // The template is always 0 for shares sent from here.
            dataNode.setTpl(0);
            letterNode.setData(dataNode);
            MessageBuild messageBuild = new MessageBuild();
            messageBuild.sendMessage(context, letterNode);
        }
    }

    @Override
    public void sendAudioMessage(String audioPath, int duration) {
        MessageBuild messageBuild = new MessageBuild();
        // The audio path goes in the audio slot together with its duration, and the image slot is
        // empty. On success the result is posted under event code 39002. Both failures reach the
        // view as uploadFail.
        messageBuild.sendAttachmentMessage(targetUid, myUid, audioContent, "", audioPath,
                duration, "", "", "", "", context, new SendMessageCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        RxBus.getDefault().send(new RxBusEvent(39002, object));
                    }

                    @Override
                    public void uploadFail() {
                        view.uploadFail();
                    }

                    @Override
                    public void onFail() {
                        view.uploadFail();
                    }
                });
    }

    @Override
    public void deleteMessage(final int id) {
        // The local row is deleted before the server is asked, and the local result is only
        // logged. An id missing from messageMap passes null to delete.
        if (PinkImMessageUtil.delete(context, messageMap.get(id))) {
            LogUtil.d(TAG, "删除一条消息成功letterAndMessage.get(id)-》=");
        } else {
            LogUtil.d(TAG, "删除一条消息失败letterAndMessage.get(id)-》=");
        }

        // The server's Boolean decides the view's outcome: true calls deleteMessageSuccess, and
        // false shows a "cannot delete" toast. The local row is already gone in both cases.
        HttpClient.getInstance().enqueue(MessageBuild.removeMessage(targetUid,
                myUid, id), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                Boolean needdeleted = (Boolean) response.getObject();
                if (needdeleted) {
                    view.deleteMessageSuccess();
                } else {
                    ToastUtil.makeTipToast(context, context.getResources().getString(R.string.ui_action_delete_not));
                }
            }
        });
    }

    @Override
    public void pullHerBlack() {
        // The blacklist request is sent only from the positive button, and BlackResponseHandler
        // handles its reply. The negative button does nothing.
        NewCustomDialog.showDialog(context,
                R.string.sq_ui_lahei, R.string.sq_msg_lahei_ask,
                NewCustomDialog.DIALOG_TYPE.NORMAL,
                new DialogListener.DialogInterfaceListener() {

                    @Override
                    public void onPositiveListener() {
                        HttpClient.getInstance().enqueue(BlackBuild.putBlackList(targetUid, myUid),
                                new BlackResponseHandler(context));
                    }

                    @Override
                    public void onNegativeListener() {
                    }
                });

    }

    @Override
    public void historyMessage(SnsUserNode userNode) {
        if (userNode != null) {
            Intent otherSaveIntent = new Intent(context, SnsMessageHistoryActivity.class);
            // The history screen receives the user node under the "action_parm" key.
            otherSaveIntent.putExtra("action_parm", userNode);
            context.startActivity(otherSaveIntent);
        }
    }

    @Override
    public void informHer(SnsUserNode userNode) {
        if (userNode != null) {
            Intent intent = new Intent();
            intent.setClass(context, SnsInformActivity.class);
            // The report screen gets myUid as "rUid", type 1 and the user node.
            intent.putExtra("rUid", myUid);
            intent.putExtra("type", 1);
            intent.putExtra("userNode", userNode);
            context.startActivity(intent);
        }

    }

    @Override
    public void chooseMessage(int position, List<PrivateLetterNode> messageList, List<PrivateLetterNode> messageChooseList) {
        // A position outside messageList is ignored. Otherwise the tap toggles that message's
        // selection.
        if (messageList.size() > position) {
            if (messageChooseList == null) {
                messageChooseList = new ArrayList<>();
            }
            int chooseMessageNum = messageChooseList.size();
            // 点击了已经选择了的私信，从已选列表中移除。
            if (messageList.get(position).isSelect()) {
                messageList.get(position).setSelect(false);
                int id = messageList.get(position).getId();
                // Removes only the first chosen entry with the same id, then stops.
                for (PrivateLetterNode temp : messageChooseList) {
                    if (temp.getId() == id) {
                        messageChooseList.remove(temp);
                        break;
                    }
                }
            } else {
                // Selection is refused at the cap: with 10 messages already chosen, an eleventh
                // tap only shows a toast and changes nothing.
                if (chooseMessageNum >= chooseMessageMaxNum) {
                    ToastUtil.makeToast(context,
                            context.getString(R.string.max_choose_message));
                } else {
                    messageList.get(position).setSelect(true);
                    messageChooseList.add(messageList.get(position));
                    chooseMessageNum++;
                }
            }
        }
    }

    /**
     * 获取私聊人的信息。
     */
    @Override
    public void getHerUserInfo(int targetUserId) {
        // A target id of 0 is skipped, and the view gets no callback.
        if (targetUserId != 0) {
            int myUserId = MyPeopleNode.getPeopleNode().getUid();
            HttpClient.getInstance().enqueue(HerUserInfoBuild.getHerUserInfo(myUserId, targetUserId, 2, 0),
                    new HerUserInfoResponseHandler(context) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // The response object is cast to HerPeopleNode, and six of its fields are
                    // copied into the SnsUserNode handed to the view.
                    PeopleNode temp = (HerPeopleNode) response.getObject();
                    SnsUserNode snsUserNode = new SnsUserNode();
                    snsUserNode.setVerified(temp.getVerified());
                    snsUserNode.setIs_vip(temp.getIs_vip());
                    snsUserNode.setAbility_level(temp.getAbility_level());
                    snsUserNode.setAvatar(temp.getAvatar());
                    snsUserNode.setUid(temp.getUid());
                    snsUserNode.setNickname(temp.getNickname());

                    //设置当前session
                    ImSession session = PinkImSessionUtil.getSession(MessagePresenter.this.context,
                            MyPeopleNode.getPeopleNode().getUid(), ImEnumConst.TargetType.USER, temp.getUid());
                    PinkImService.getInstance().enterSession(session);

                    view.getHerUserInfoSuccess(snsUserNode);
                }
            });
        }
    }

}
