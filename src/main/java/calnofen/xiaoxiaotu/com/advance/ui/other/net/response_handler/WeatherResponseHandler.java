/*
 * Binds BaseResponseHandler to WeatherNode through both the type parameter and the class object
 * passed to super, and overrides no methods.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;

/**
 * 天气详情: 结果是 WeatherNode 的 json, 对象为 WeatherNode
 */
public class WeatherResponseHandler extends BaseResponseHandler<WeatherNode> {
    public WeatherResponseHandler(Context context) {
        super(context, WeatherNode.class);
    }
}
