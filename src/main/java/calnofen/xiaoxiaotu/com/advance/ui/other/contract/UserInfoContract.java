/*
 * Gives a user profile screen a presenter for the more menu, messaging and received gifts.
 * getReceivedGiftList takes the two gift layouts as arguments, so the presenter works on those
 * widgets directly rather than through IView, whose only callback is pullHerBlackSuccess.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;

public class UserInfoContract {
    public interface IView{
        void pullHerBlackSuccess();
    }
    public interface IPresenter{

        void clickMore(HerPeopleNode himNode, boolean isBlack, boolean isVip);

        void sendMessage(HerPeopleNode userNode, boolean isFollow);

        void getReceivedGiftList(int uid, RelativeLayout giftLayout, LinearLayout giftListLayout);
    }
}
