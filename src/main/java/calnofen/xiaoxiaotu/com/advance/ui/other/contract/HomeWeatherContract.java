package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;

/**
 * MVP contract for the home weather widget alone.
 */
public class HomeWeatherContract {

	public interface IView {

		void getWeatherSuccess(WeatherNode node);
	}

	public interface IPresenter {

		/**
		 * Fetches weather for a known city id; getWeatherByIp is the fallback.
		 */
		void getHomeWeather (String cityId);

		void getWeatherByIp ();

	}
}
