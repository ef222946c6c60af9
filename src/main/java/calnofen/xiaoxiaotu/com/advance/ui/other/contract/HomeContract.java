package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import com.amap.api.location.AMapLocation;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;

/**
 * MVP contract for the home screen.
 */
public class HomeContract {

	public interface IView {

		void notifyQuickLocationVisibility ();

		void getLocationSuccess(AMapLocation location);

		void getWeatherSuccess (WeatherNode node);

		void loadRoleNodeSuccess (RoleNode roleNode);

		void loadRoleNodeFail ();

		/**
		 * Passes the role's records as main list nodes.
		 */
		void loadRoleRecordSuccess(List<MainNode> recordes);
	}

	public interface IPresenter {

		/**
		 * Fetches weather for a known city id.
		 */
		void getHomeWeather (String cityId);

		/**
		 * Fetches weather from the network address when no city id is set.
		 */
		void getWeatherByIp ();

		void getRoleNode();

		void bindMyGroup();

		void setRoleNode(RoleNode roleNode);
	}
}
