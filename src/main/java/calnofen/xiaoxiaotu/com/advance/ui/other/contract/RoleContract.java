/*
 * Pairs an empty view interface with a presenter whose one call applies a time-type setting to a
 * role node.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;

public class RoleContract {
    public interface IView{

    }
    public interface IPresenter{

        void setRoleTimeSetting(RoleNode node, int timeType);
    }
}
