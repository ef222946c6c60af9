/*
 * Binding adapters for weather screens. weatherBg looks up a background resource in
 * WeatherData.weather_detail by weather type. The two margin adapters set an ImageView's top or
 * bottom margin from a dimension resource, assuming the view sits in a RelativeLayout.
 */
package calnofen.xiaoxiaotu.com.advance.util.databinding;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.WeatherData;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class WeatherBindingAdapter {

    @BindingAdapter("weatherBg")
    public static void setWeatherBackgroudImage(View view,String weatherType) {
        // An unknown type only logs and keeps the current background; a known one is looked up a
        // second time to set it.
        if(WeatherData.weather_detail.get(weatherType) == null) {
            LogUtil.d("BindingAdapter","image_bg为空");
        } else {
            // 更改背景
            view.setBackgroundResource(WeatherData.weather_detail.get(weatherType));
        }
    }

    /**
     * marginTop属性
     */
    @BindingAdapter("marginTopDimenRes")
    public static void setMarginTopDimenRes(ImageView im, int resid) {
        try {
            // If the parent is not a RelativeLayout, the cast throws ClassCastException, which is
            // caught, and the margin stays as it was.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im.getLayoutParams();
            // getDimensionPixelOffset truncates the dimension to whole pixels, so 10.7px becomes
            // 10.
            layoutParams.topMargin = im.getContext().getResources().getDimensionPixelOffset(resid);
            // Setting the params again after changing the field is what makes the view request a
            // new layout.
            im.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * marginBottom属性
     */
    @BindingAdapter("marginBottomDimenRes")
    public static void setMarginBottomDimenRes(ImageView im, int resid) {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im.getLayoutParams();
            layoutParams.bottomMargin = im.getContext().getResources().getDimensionPixelOffset(resid);
            im.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
