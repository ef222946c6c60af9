/*
 * Contract for the mine page's card groups. Groups arrive through a network callback or come from
 * a cache, and a group list is then rendered into a container view for an activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.presenter;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroup;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroups;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public interface MineIManager {

    void loadMineCardGroupsByNet(NetCallbacks.LoadResultCallback<MineCardGroups> loadResultCallback);

    MineCardGroups getMineCardGroupsByCache();

    void updateViewByCardGroups(@NotNull Activity activity,ViewGroup linearLayout, List<MineCardGroup> list);
}
