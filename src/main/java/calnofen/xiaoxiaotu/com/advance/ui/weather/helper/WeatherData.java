/*
 * Holds three static lookup tables that are filled once when the class loads. weather turns a
 * Chinese condition label into the numeric code that UIWeatherData understands. home_weather and
 * weather_detail turn a key made of 'd' or 'n' plus a two-digit code into a drawable id: the first
 * gives a home-screen background, the second a detail image. Both drawable tables use the same 82
 * keys, grouped the same way into fine, cloud, rain, snow and fog, each with a day and a night
 * form. Callers read the maps directly, with no methods in between.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weather.helper;

import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;

public class WeatherData {
    /**
     * Maps a label to a code. A label not listed returns null, and unboxing that null into an int
     * throws, so an unknown label needs checking first. Many labels share a code, so the map
     * cannot be reversed: code 2 comes back from nine labels and code 7 from seven.
     */
    public static HashMap<String, Integer> weather = new HashMap<String, Integer>();
    /**
     * Keys are 'd' or 'n' followed by exactly two digits, so "d07" matches but "d7" does not. Any
     * other form, or a code not listed, returns null. Values are drawable resource ids boxed as
     * Integer.
     */
    public static HashMap<String, Integer> home_weather = new HashMap<String, Integer>();
    /**
     * Uses the same keys and groups as home_weather, with detail images in place of backgrounds;
     * for example "n25" gives weather_night_rain here and home_weather_bg_rain_night there.
     */
    public static HashMap<String, Integer> weather_detail = new HashMap<String, Integer>();

    static {
        // Labels must match exactly, so extra spaces or a different grade wording find nothing.
        // This table only yields the codes 0, 1, 2, 3, 6, 7, 8, 9, 10, 11, 12 and 14. Codes 4, 5,
        // 13 and 15, which UIWeatherData handles, never come from here.
        weather.put("晴", 0);
        // "雨", "小雨" and "冻雨" all give code 1 and so share one icon.
        weather.put("雨",1);
        weather.put("多云", 9);
        weather.put("阴", 12);
        weather.put("阵雨", 11);
        weather.put("雷阵雨", 6);
        weather.put("雷阵雨伴有冰", 8);
        // Mixed rain and snow goes to code 2 together with every snow grade below, so it shows as
        // snow.
        weather.put("雨夹雪", 2);
        weather.put("小雨", 1);
        weather.put("中雨", 3);
        weather.put("大雨", 7);
        // All heavy-rain grades collapse to code 7, so the display cannot tell them apart.
        weather.put("暴雨", 7);
        weather.put("大暴雨", 7);
        weather.put("特大暴雨", 7);
        weather.put("阵雪", 2);
        weather.put("小雪", 2);
        weather.put("中雪", 2);
        weather.put("大雪", 2);
        weather.put("暴雪", 2);
        // Fog takes code 9, the same as "多云", so it gets the cloud label and drawable.
        weather.put("雾", 9);
        weather.put("冻雨",1);
        weather.put("沙尘暴", 10);
        // Each range label gets a single code: "中到大雨" takes 3 like "中雨", while "大到暴雨" takes 7 like
        // "大雨".
        weather.put("小到中雨", 3);
        weather.put("中到大雨", 3);
        weather.put("大到暴雨", 7);
        weather.put("暴雨到大暴雨", 7);
        weather.put("大暴雨到特大", 7);
        weather.put("小到中雪", 2);
        weather.put("中到大雪", 2);
        weather.put("大到暴雪", 2);
        // "浮尘" keeps its own code 14, but "扬沙", "强沙尘暴" and "霾" below all reuse 10, the code of
        // "沙尘暴".
        weather.put("浮尘", 14);
        weather.put("扬沙", 10);
        weather.put("强沙尘暴", 10);
        weather.put("霾", 10);

        // 首页背景图片
        home_weather.put("d00", R.drawable.home_weather_bg_fine_day);
        // "d99" also gives the fine day background. Keys are placed in groups one by one, not by
        // numeric range, so "d02" is fog even though "d01" is cloud and "d03" is rain.
        home_weather.put("d99", R.drawable.home_weather_bg_fine_day);

        // Night keys mirror the day keys one for one, so every 'd' entry has an 'n' twin with the
        // night drawable of the same group.
        home_weather.put("n00", R.drawable.home_weather_bg_fine_night);
        home_weather.put("n99", R.drawable.home_weather_bg_fine_night);

        // Cloud keys are 01, 20, 29, 30 and 31, which is not a contiguous range.
        home_weather.put("d01", R.drawable.home_weather_bg_cloud_day);
        home_weather.put("d20", R.drawable.home_weather_bg_cloud_day);
        home_weather.put("d29", R.drawable.home_weather_bg_cloud_day);
        home_weather.put("d30", R.drawable.home_weather_bg_cloud_day);
        home_weather.put("d31", R.drawable.home_weather_bg_cloud_day);

        home_weather.put("n01", R.drawable.home_weather_bg_cloud_night);
        home_weather.put("n20", R.drawable.home_weather_bg_cloud_night);
        home_weather.put("n29", R.drawable.home_weather_bg_cloud_night);
        home_weather.put("n30", R.drawable.home_weather_bg_cloud_night);
        home_weather.put("n31", R.drawable.home_weather_bg_cloud_night);

        // Rain keys are 03 to 12, 19 and 21 to 25. The numbers 13 to 18 and 20 in between belong
        // to other groups.
        home_weather.put("d03", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d04", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d05", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d06", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d07", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d08", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d09", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d10", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d11", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d12", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d19", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d21", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d22", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d23", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d24", R.drawable.home_weather_bg_rain_day);
        home_weather.put("d25", R.drawable.home_weather_bg_rain_day);

        home_weather.put("n03", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n04", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n05", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n06", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n07", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n08", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n09", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n10", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n11", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n12", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n19", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n21", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n22", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n23", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n24", R.drawable.home_weather_bg_rain_night);
        home_weather.put("n25", R.drawable.home_weather_bg_rain_night);

        // Snow keys are 13 to 17 and 26 to 28.
        home_weather.put("d13", R.drawable.home_weather_bg_snow_day);
        home_weather.put("d14", R.drawable.home_weather_bg_snow_day);
        home_weather.put("d15", R.drawable.home_weather_bg_snow_day);
        home_weather.put("d16", R.drawable.home_weather_bg_snow_day);
        home_weather.put("d17", R.drawable.home_weather_bg_snow_day);
        home_weather.put("d26", R.drawable.home_weather_bg_snow_day);
        home_weather.put("d27", R.drawable.home_weather_bg_snow_day);
        home_weather.put("d28", R.drawable.home_weather_bg_snow_day);

        home_weather.put("n13", R.drawable.home_weather_bg_snow_night);
        home_weather.put("n14", R.drawable.home_weather_bg_snow_night);
        home_weather.put("n15", R.drawable.home_weather_bg_snow_night);
        home_weather.put("n16", R.drawable.home_weather_bg_snow_night);
        home_weather.put("n17", R.drawable.home_weather_bg_snow_night);
        home_weather.put("n26", R.drawable.home_weather_bg_snow_night);
        home_weather.put("n27", R.drawable.home_weather_bg_snow_night);
        home_weather.put("n28", R.drawable.home_weather_bg_snow_night);

        // Fog keys are 02, 18, 32, 49 and 53 to 58. Numbers such as 33 to 48 or 50 to 52 are not
        // listed, so get returns null for them.
        home_weather.put("d02", R.drawable.home_weather_bg_fog_day);
        home_weather.put("d18", R.drawable.home_weather_bg_fog_day);
        home_weather.put("d53", R.drawable.home_weather_bg_fog_day);
        home_weather.put("d32", R.drawable.home_weather_bg_fog_day);
        home_weather.put("d49", R.drawable.home_weather_bg_fog_day);
        home_weather.put("d54", R.drawable.home_weather_bg_fog_day);
        home_weather.put("d55", R.drawable.home_weather_bg_fog_day);
        home_weather.put("d56", R.drawable.home_weather_bg_fog_day);
        home_weather.put("d57", R.drawable.home_weather_bg_fog_day);
        home_weather.put("d58", R.drawable.home_weather_bg_fog_day);

        home_weather.put("n02", R.drawable.home_weather_bg_fog_night);
        home_weather.put("n18", R.drawable.home_weather_bg_fog_night);
        home_weather.put("n53", R.drawable.home_weather_bg_fog_night);
        home_weather.put("n32", R.drawable.home_weather_bg_fog_night);
        home_weather.put("n49", R.drawable.home_weather_bg_fog_night);
        home_weather.put("n54", R.drawable.home_weather_bg_fog_night);
        home_weather.put("n55", R.drawable.home_weather_bg_fog_night);
        home_weather.put("n56", R.drawable.home_weather_bg_fog_night);
        home_weather.put("n57", R.drawable.home_weather_bg_fog_night);
        home_weather.put("n58", R.drawable.home_weather_bg_fog_night);

        // Repeats the background table key for key. When adding a code, put it in both lists, or
        // one lookup will succeed while the other returns null.
        weather_detail.put("d00", R.drawable.weather_day_fine);
        weather_detail.put("d99", R.drawable.weather_day_fine);

        weather_detail.put("n00", R.drawable.weather_night_fine);
        weather_detail.put("n99", R.drawable.weather_night_fine);

        weather_detail.put("d01", R.drawable.weather_day_cloud);
        weather_detail.put("d20", R.drawable.weather_day_cloud);
        weather_detail.put("d29", R.drawable.weather_day_cloud);
        weather_detail.put("d30", R.drawable.weather_day_cloud);
        weather_detail.put("d31", R.drawable.weather_day_cloud);

        weather_detail.put("n01", R.drawable.weather_night_cloud);
        weather_detail.put("n20", R.drawable.weather_night_cloud);
        weather_detail.put("n29", R.drawable.weather_night_cloud);
        weather_detail.put("n30", R.drawable.weather_night_cloud);
        weather_detail.put("n31", R.drawable.weather_night_cloud);

        weather_detail.put("d03", R.drawable.weather_day_rain);
        weather_detail.put("d04", R.drawable.weather_day_rain);
        weather_detail.put("d05", R.drawable.weather_day_rain);
        weather_detail.put("d06", R.drawable.weather_day_rain);
        weather_detail.put("d07", R.drawable.weather_day_rain);
        weather_detail.put("d08", R.drawable.weather_day_rain);
        weather_detail.put("d09", R.drawable.weather_day_rain);
        weather_detail.put("d10", R.drawable.weather_day_rain);
        weather_detail.put("d11", R.drawable.weather_day_rain);
        weather_detail.put("d12", R.drawable.weather_day_rain);
        weather_detail.put("d19", R.drawable.weather_day_rain);
        weather_detail.put("d21", R.drawable.weather_day_rain);
        weather_detail.put("d22", R.drawable.weather_day_rain);
        weather_detail.put("d23", R.drawable.weather_day_rain);
        weather_detail.put("d24", R.drawable.weather_day_rain);
        weather_detail.put("d25", R.drawable.weather_day_rain);

        weather_detail.put("n03", R.drawable.weather_night_rain);
        weather_detail.put("n04", R.drawable.weather_night_rain);
        weather_detail.put("n05", R.drawable.weather_night_rain);
        weather_detail.put("n06", R.drawable.weather_night_rain);
        weather_detail.put("n07", R.drawable.weather_night_rain);
        weather_detail.put("n08", R.drawable.weather_night_rain);
        weather_detail.put("n09", R.drawable.weather_night_rain);
        weather_detail.put("n10", R.drawable.weather_night_rain);
        weather_detail.put("n11", R.drawable.weather_night_rain);
        weather_detail.put("n12", R.drawable.weather_night_rain);
        weather_detail.put("n19", R.drawable.weather_night_rain);
        weather_detail.put("n21", R.drawable.weather_night_rain);
        weather_detail.put("n22", R.drawable.weather_night_rain);
        weather_detail.put("n23", R.drawable.weather_night_rain);
        weather_detail.put("n24", R.drawable.weather_night_rain);
        weather_detail.put("n25", R.drawable.weather_night_rain);

        weather_detail.put("d13", R.drawable.weather_day_snow);
        weather_detail.put("d14", R.drawable.weather_day_snow);
        weather_detail.put("d15", R.drawable.weather_day_snow);
        weather_detail.put("d16", R.drawable.weather_day_snow);
        weather_detail.put("d17", R.drawable.weather_day_snow);
        weather_detail.put("d26", R.drawable.weather_day_snow);
        weather_detail.put("d27", R.drawable.weather_day_snow);
        weather_detail.put("d28", R.drawable.weather_day_snow);

        weather_detail.put("n13", R.drawable.weather_night_snow);
        weather_detail.put("n14", R.drawable.weather_night_snow);
        weather_detail.put("n15", R.drawable.weather_night_snow);
        weather_detail.put("n16", R.drawable.weather_night_snow);
        weather_detail.put("n17", R.drawable.weather_night_snow);
        weather_detail.put("n26", R.drawable.weather_night_snow);
        weather_detail.put("n27", R.drawable.weather_night_snow);
        weather_detail.put("n28", R.drawable.weather_night_snow);

        weather_detail.put("d02", R.drawable.weather_day_fog);
        weather_detail.put("d18", R.drawable.weather_day_fog);
        weather_detail.put("d53", R.drawable.weather_day_fog);
        weather_detail.put("d32", R.drawable.weather_day_fog);
        weather_detail.put("d49", R.drawable.weather_day_fog);
        weather_detail.put("d54", R.drawable.weather_day_fog);
        weather_detail.put("d55", R.drawable.weather_day_fog);
        weather_detail.put("d56", R.drawable.weather_day_fog);
        weather_detail.put("d57", R.drawable.weather_day_fog);
        weather_detail.put("d58", R.drawable.weather_day_fog);

        weather_detail.put("n02", R.drawable.weather_night_fog);
        weather_detail.put("n18", R.drawable.weather_night_fog);
        weather_detail.put("n53", R.drawable.weather_night_fog);
        weather_detail.put("n32", R.drawable.weather_night_fog);
        weather_detail.put("n49", R.drawable.weather_night_fog);
        weather_detail.put("n54", R.drawable.weather_night_fog);
        weather_detail.put("n55", R.drawable.weather_night_fog);
        weather_detail.put("n56", R.drawable.weather_night_fog);
        weather_detail.put("n57", R.drawable.weather_night_fog);
        // Keys outside the 82 listed, for instance "d60", return null here just as they do in
        // home_weather.
        weather_detail.put("n58", R.drawable.weather_night_fog);

    }
}
