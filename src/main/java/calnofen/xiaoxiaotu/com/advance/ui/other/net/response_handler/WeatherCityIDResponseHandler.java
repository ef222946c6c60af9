/*
 * Only binds BaseResponseHandler's type parameter and class argument to String, overriding no
 * methods.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

/**
 * 根据IP取天气的城市id: 结果就是城市id
 */
public class WeatherCityIDResponseHandler extends BaseResponseHandler<String> {
    public WeatherCityIDResponseHandler(Context context) {
        super(context, String.class);
    }
}
