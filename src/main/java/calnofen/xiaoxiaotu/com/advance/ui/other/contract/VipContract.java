/*
 * Serves several VIP screens from one presenter, with a view interface per screen: devices (read
 * and submit a device name), source setting, follow rule setting, and a card list with card
 * details. Each screen implements only the interface it needs, while all of them share the
 * presenter's method set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DeviceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopDetailBean;

public class VipContract {

    public interface IDeviceView{
        void getDeviceSuccess(List<DeviceNode> deviceNodes);

        void getDeviceFail();

        void submitDeviceSuccess();

        void submitDeviceFail();

    }
    public interface ISourceView{

        void setSourceSuccess();

        void setSourceFail();
    }

    public interface IElegantView{
        void setFollowRuleSuccess();

        void setFollowRuleFail();
    }

    public interface ICardView{
        /**
         * Delivers the cards, the hasNext flag and the banner list in one call. getCardFail
         * carries only the boolean, which has the same type as the action passed to getCardList.
         */
        void getCardSuccess(List<ShopBean> data, boolean hasNext, List<BannerBean> bannerList);

        void getCardFail(boolean action);

        void getCardDetailSuccess(ShopDetailBean node);
    }

    public interface IPresenter{
        void getDeviceInfo();

        void submitDevice(String deviceName);

        void setSource(String source);

        void setFollowRule(int type);

        void shareVipCard();

        void getCardList(boolean action, int page, int listType, String tags);

        void getCardDetail(int id);

        void showOpenVipDialog(String url, String title);

    }
}
