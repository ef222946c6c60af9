/*
 * Contract for the discover card groups: an asynchronous network load reported through a callback,
 * and a synchronous cache read.
 */
package calnofen.xiaoxiaotu.com.advance.ui.sns.discover.presenter;

import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroups;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public interface DiscoverIManager {
    void loadCardGroupsByNet(NetCallbacks.LoadResultCallback<MineCardGroups> callbacks, boolean forceReport);

    MineCardGroups getCardGroupsByCache();
}
