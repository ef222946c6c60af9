/*
 * Fetches weather for the home screen through HttpClient and hands parsed results to the
 * HomeWeatherContract view. getWeatherByIp first asks for a city id from the device IP and passes
 * it on to getHomeWeather. That method caches the raw reply in shared preferences under the common
 * store, then delivers the WeatherNode to the view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.contract.HomeWeatherContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.WeatherBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherCityIDResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class HomeWeatherPresenter implements HomeWeatherContract.IPresenter {
    private HomeWeatherContract.IView view;
    private Context context;

    public HomeWeatherPresenter(Context context, HomeWeatherContract.IView view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void getHomeWeather(String id_510) {
        // Only the success path is overridden; failures are left to WeatherResponseHandler.
        HttpClient.getInstance().enqueue(WeatherBuild.getWeatherDetail(id_510), new WeatherResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                WeatherNode weatherNode = (WeatherNode) response.getObject();
                SPUtil.put(context, "common", "weather_detail_510", response.getResult());
                view.getWeatherSuccess(weatherNode);
            }
        });
    }

    @Override
    public void getWeatherByIp() {
        HttpClient.getInstance().enqueue(WeatherBuild.getCityidbyip(), new WeatherCityIDResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                // super.onSuccess is skipped; the returned city id string goes straight in as the
                // weather id.
                getHomeWeather(response.getResult());
            }
        });
    }
}
