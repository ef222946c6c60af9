/*
 * MVP contract for one-to-one private letters: the presenter loads history between two timestamps,
 * sends several kinds of message, and offers informHer, pullHerBlack, deleteMessage and
 * chooseMessage. It also fetches the other user's SnsUserNode, and the view receives
 * PrivateLetterNode lists and per-action outcomes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import com.valnezo.sdk.model.DTImage;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisBean;

/**
 * @Description MVP Message
 */
public class MessageContract {

    public interface IView {

        /** callback messages
         * @param list
         * @param isRefresh
         */
        void getMessageListSuccess(ArrayList<PrivateLetterNode> list, boolean isRefresh);

        void getMessageListFail();

        void sendMessageSuccess(Object messageNode);

        /**
         * Image results carry no position here, unlike the group chat contract.
         */
        void sendImageSuccess(Object messageNode);

        void sendImageMessageFail();

        void sendMessageFail();

        void uploadFail();

        void getHerUserInfoSuccess(SnsUserNode node);

        void deleteMessageSuccess();

    }

    public interface IPresenter {

        /**
         * Unlike GroupChatContract, no current timestamp or member map is taken.
         */
        void getMessageListData(long startTimestamp, long endTimestamp, boolean isRefresh);

        void sendTextMessage(String message);

        void sendImageMessage(String message);

        void sendAudioMessage(String message, int second);

        /**
         * A type string accompanies the ShareNode here, which the group version does not take.
         */
        void sendShareMessage(ShareNode shareNode, String type);

        void sendEmotionMessage(String message);

        void sendGifEmojiMessage(EmojisBean emoji);

        void sendsendDTImageMessage(DTImage image);

        void sendsendStickerMessage(String path);

        void historyMessage(SnsUserNode herInfo);

        void informHer(SnsUserNode her);

        void getHerUserInfo(int uniqueId);

        void pullHerBlack();

        /**
         * Deletion takes an int key, and its success is reported through deleteMessageSuccess,
         * which takes no arguments.
         */
        void deleteMessage(int uniqueKey);

        /**
         * Takes a position plus the full message list and the list of chosen messages.
         */
        void chooseMessage(int currentPosition, List<PrivateLetterNode> messageList, List<PrivateLetterNode> chooseMessages);
    }
}
