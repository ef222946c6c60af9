/*
 * Builds GET requests to the weather service: one finds a city id from the caller's IP, the other
 * fetches that city's weather. Both use getRequest with only a URL, cache(2) and
 * hint_error(false).
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

public class WeatherBuild {
	/**
	 * 根据IP获取天气的city_id
	 */
	public static HttpRequest getCityidbyip() {
		String url = ApiUtil.WEATHER_URL + "weather/cityidbyip" + "?"
				+ ApiUtil.getGetAppInfo();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url)).cache(2)
				.hint_error(false).build();
	}

	/**
	 * 获取指定city_id的天气情况
	 */
	public static HttpRequest getWeatherDetail(String cityId) {
		String url = ApiUtil.WEATHER_URL + "weather/detail"
				+ "?cityid=" + cityId;
		// Appending CalendarUtil.getHour() changes the key every hour; one city at hour 14 and at
		// hour 15 uses two keys.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url)).key(url + CalendarUtil.getHour()).cache(2) // 每一个小时请求一次
				.hint_error(false).build();
	}
}
