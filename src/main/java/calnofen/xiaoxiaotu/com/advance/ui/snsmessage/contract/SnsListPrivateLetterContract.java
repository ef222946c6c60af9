/*
 * Defines the session list contract: the presenter's selectAllSession answers through the view's
 * showAllSessions, or through notLogin.
 */
package calnofen.xiaoxiaotu.com.advance.ui.snsmessage.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatMessageNode;

public class SnsListPrivateLetterContract {

    public interface IView {
        void notLogin();
        void showAllSessions(List<ChatMessageNode> list);
    }

    public interface IPresenter {
        void selectAllSession();
    }
}
