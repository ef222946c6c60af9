/*
 * MVP contract for a group chat: the presenter loads messages over a timestamp window; sends text,
 * image, audio, share, emotion, GIF emoji, DTImage and sticker messages; and fetches group info
 * and members. Results return to IView, except member pages, which go to a LoadResultCallback.
 * Image sends and image results each carry an int position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import com.valnezo.sdk.model.DTImage;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisBean;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class GroupChatContract {

    public interface IView {

        /**
         * callback messages
         * @param list
         * @param isRefresh
         */
        void getMessageListSuccess(ArrayList<GroupChatDetailNode> list, boolean isRefresh);

        /**
         * Failure takes no isRefresh flag, unlike success.
         */
        void getMessageListFail();

        void sendMessageSuccess(Object object);

        /**
         * Only the image results carry a position; the text results do not.
         */
        void sendImageSuccess(Object object, int position);

        void sendImageMessageFail(int position);

        void sendMessageFail();

        void uploadFail();

        void getGroupInfoSuccess(GroupChatNode node);

        void getUserInfoSuccess();

    }

    public interface IPresenter {

        void getMessageListData(long startTimestamp, long endTimestamp, long currentTimestamp, boolean isRefresh,  @NotNull Map< Integer, GroupChatUserNode> member);

        void sendTextMessage(String message);

        void sendImageMessage(String message, int position);

        void sendAudioMessage(String message, int second);

        void sendShareMessage(ShareNode shareNode);

        void sendEmotionMessage(String message);

        void sendGifEmojiMessage(EmojisBean emoji);

        /**
         * The DTImage and sticker sends take an SDK image object and a file path respectively.
         */
        void sendsendDTImageMessage(DTImage image);

        void sendsendStickerMessage(String path);

        /**
         * History search takes a conversation id and a keyword, while MessageContract's version
         * takes a user node.
         */
        void historyMessage(long conversationId, String keyword);

        void getGroupInfo();

        /**
         * Members come back as a map keyed by Integer through the LoadResultCallback rather than
         * through IView.
         */
        void getGroupChatUsers(int currentPage, int pageSize, @NotNull NetCallbacks.LoadResultCallback<Map<Integer, GroupChatUserNode>> callback);

    }
}
