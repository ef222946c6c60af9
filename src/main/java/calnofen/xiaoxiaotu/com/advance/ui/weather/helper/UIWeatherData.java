/*
 * Turns numeric weather codes into display forms: a static table from the code as a string to a
 * Chinese label, and setWeather, which puts a matching drawable into an ImageView. The codes come
 * from WeatherData.weather, which maps label text to the same numbers; for example "霾" gives 10,
 * which shows here as label "沙尘暴" with drawable tq15.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weather.helper;

import android.widget.ImageView;

import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;

public class UIWeatherData {
    /**
     * Keyed by the code as a decimal string, so an int has to be converted first, and an unknown
     * key returns null. It is public and non-final, so every reader sees any change.
     */
    public static HashMap<String, String> UIWeather = new HashMap<String, String>();

    static {
        UIWeather.put("0", "晴");
        UIWeather.put("1", "小雨");
        UIWeather.put("2", "阵雪");
        UIWeather.put("3", "中雨");
        UIWeather.put("4", "多云");
        UIWeather.put("5", "多云");
        UIWeather.put("6", "雷阵雨");
        UIWeather.put("7", "大雨");
        UIWeather.put("8", "雷阵雨伴有冰");
        UIWeather.put("9", "多云");
        UIWeather.put("10", "沙尘暴");
        UIWeather.put("11", "阵雨");
        UIWeather.put("12", "阴");
        UIWeather.put("13", "多云");
        UIWeather.put("14", "浮尘");
        UIWeather.put("15", "夜间晴");
        // "108" has a label but no case in setWeather, where it falls to the default and gets tq1,
        // the same drawable as code 0.
        UIWeather.put("108", "晴");
    }

    /**
     * Any code outside 0 to 15, negatives included, falls to the default tq1. A null ImageView
     * throws on whichever branch runs.
     */
    public static void setWeather(int weather, ImageView weatherImg) {

        switch (weather) {
            case 0:// 晴
                weatherImg.setImageResource(R.drawable.tq1);
                break;
            case 1:// 雨
                weatherImg.setImageResource(R.drawable.tq4);
                break;
            case 2:// 雪
                weatherImg.setImageResource(R.drawable.tq5);
                break;
            case 3:// 中雨
                weatherImg.setImageResource(R.drawable.tq8);
                break;
            // Codes 4 and 13 share tq2, while 5 and 9 get their own drawables, even though the
            // label table gives all four the same text.
            case 4:// 多云
                weatherImg.setImageResource(R.drawable.tq2);
                break;
            case 5:// 多云
                weatherImg.setImageResource(R.drawable.tq13);
                break;
            case 6:// 雷阵雨
                weatherImg.setImageResource(R.drawable.tq6);
                break;
            case 7:// 大雨
                weatherImg.setImageResource(R.drawable.tq7);
                break;
            case 8:// 雷阵雨伴有冰
                weatherImg.setImageResource(R.drawable.tq9);
                break;
            case 9:// 多云
                weatherImg.setImageResource(R.drawable.tq10);
                break;
            case 10:// 沙尘暴
                weatherImg.setImageResource(R.drawable.tq15);
                break;
            case 11:// 阵雨
                weatherImg.setImageResource(R.drawable.tq12);
                break;
            case 12:// 阴
                weatherImg.setImageResource(R.drawable.tq3);
                break;
            case 13:// 多云
                weatherImg.setImageResource(R.drawable.tq2);
                break;
            case 14:// 浮尘
                weatherImg.setImageResource(R.drawable.tq11);
                break;
            case 15:// 夜间晴
                weatherImg.setImageResource(R.drawable.tq16);
                break;
            default:
                weatherImg.setImageResource(R.drawable.tq1);
                break;
        }

    }
}
