/*
 * Holds the current conditions for one city and turns them into display values for the weather
 * screen. AQI text and icons come from fixed numeric bands on `aqi`. Which effect views are shown
 * (rain, cloud, plane, snow, star, hotball) is decided from the single `weather_img` code. That
 * code is a one-letter prefix followed by a two-digit code, such as "d00" or "n13". Some checks
 * strip the prefix with `substring(1)`, while others compare the whole prefixed string against the
 * code lists. All string fields start as "" so the getters return non-null values until a setter
 * passes null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weather.model;

import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;

public class CurrentWeatherNode implements Serializable {


    /**
     * Two-digit codes without the day/night prefix, matched against `weather_img.substring(1)`, so
     * rain shows for both "d" and "n" codes.
     */
    public static final List<String> RAIN_CODES = Arrays.asList(
            "03",
            "04", "05", "06", "07", "08",
            "09", "10", "11", "12",
            "21", "22", "23", "24", "25");

    /**
     * Prefix-free codes matched by `getVisibilityForCloudy`, so cloud shows for day and night
     * alike.
     */
    public static final List<String> CLOUD_CODES = Arrays.asList(
            "01",
            "20",
            "29",
            "30",
            "31",
            "02",
            "18",
            "53"
    );

    /**
     * Prefix-free codes, but `getVisibilityForPlane` also requires a "d" in the code, so these
     * never apply to night codes.
     */
    public static final List<String> PLANE_CODES = Arrays.asList(
            "00",
            "01",
            "02",
            "20",
            "29",
            "30",
            "31"
    );

    /**
     * Full prefixed codes, compared with the whole `weather_img`, so only "n" variants can show
     * the star view.
     */
    public static final List<String> STAR_CODES = Arrays.asList(
            "n13",
            "n14",
            "n15",
            "n16",
            "n17",
            "n26",
            "n27",
            "n28",
            "n01",
            "n20",
            "n29",
            "n30",
            "n31",
            "n00"
    );

    /**
     * Full prefixed day codes; the same codes also appear in `SNOW_CODES`, so the snow-person view
     * only ever shows together with the snow view.
     */
    public static final List<String> SNOW_PERSON_GIF_CODES = Arrays.asList(
            "d13",
            "d14",
            "d15",
            "d16",
            "d17",
            "d26",
            "d27",
            "d28"

    );

    /**
     * Full prefixed codes for both day and night, compared with the whole `weather_img`.
     */
    public static final List<String> SNOW_CODES = Arrays.asList(
            "d13",
            "d14",
            "d15",
            "d16",
            "d17",
            "d26",
            "d27",
            "d28",
            "n13",
            "n14",
            "n15",
            "n16",
            "n17",
            "n26",
            "n27",
            "n28"
    );

    /**
     * weather_bg_tag 与 weather_img 共用同一字段
     */
    private int aqi;
    /**
     * Initialised to "" so `getTempDesc` yields "°" rather than "null°" when no temperature was
     * set.
     */
    private String temp = "";
    private String sd = "";
    private String wd = "";
    private String weather = "";
    private String ws = "";

    private String weather_img_url = "";
    private String weather_bg_img = "";
    private String city_bg_img = "";
    /**
     * Backing field for both the `weather_img` and `weather_bg_tag` accessors; setting either one
     * changes what the other returns.
     */
    private String weather_img = "";

    private String update = "";

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeather_bg_img() {
        return weather_bg_img;
    }

    public void setWeather_bg_img(String weather_bg_img) {
        this.weather_bg_img = weather_bg_img;
    }

    public String getWeather_bg_tag() {
        return weather_img;
    }

    public void setWeather_bg_tag(String weather_img) {
        this.weather_img = weather_img;
    }

    public String getWeather_img() {
        return weather_img;
    }

    public void setWeather_img(String weather_img) {
        this.weather_img = weather_img;
    }

    public String getCity_bg_img() {
        return city_bg_img;
    }

    public void setCity_bg_img(String city_bg_img) {
        this.city_bg_img = city_bg_img;
    }

    public String getWeather_img_url() {
        return weather_img_url;
    }

    public void setWeather_img_url(String weather_img_url) {
        this.weather_img_url = weather_img_url;
    }

    public String getWs() {
        return ws;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }

    /**
     * Appends a degree sign, e.g. "25" becomes "25°", and returns "" only when `temp` was set to
     * null.
     */
    public String getTempDesc() {
        return temp == null ? "" : temp + "°";
    }

    /**
     * Picks a label by AQI band and appends it to " 空气": below 50, 50–99, 100–149, 150–199,
     * 200–299, 300–499, and 500 or more. For example, `aqi` 120 gives " 空气轻度污染". Negative values
     * fall into the first band.
     */
    public String getAqiInfo() {
        String aqiInfo = " 空气";
        if ((aqi < 50)) {
            aqiInfo += "优";
        } else if ((aqi >= 50) && (aqi < 100)) {
            aqiInfo += "良";
        } else if ((aqi >= 100) && (aqi < 150)) {
            aqiInfo += "轻度污染";
        } else if ((aqi >= 150) && (aqi < 200)) {
            aqiInfo += "中度污染";
        } else if ((aqi >= 200) && (aqi < 300)) {
            aqiInfo += "重度污染";
        } else if ((aqi >= 300) && (aqi < 500)) {
            aqiInfo += "严重污染";
        } else if (aqi >= 500) {
            aqiInfo += "污染爆表";
        }

        return aqiInfo;
    }

    /**
     * Icon bands: below 200 keeps the default good icon, 200–499 gives the warning icon, and 500
     * or more gives the bad icon.
     */
    public int getApiTreeDrawableResId() {

        int resId = R.drawable.weather_good;
        if (aqi >= 200) {
            if ((aqi >= 200) && (aqi < 500)) {
                resId = R.drawable.weather_warning;
            } else if (aqi >= 500) {
                resId = R.drawable.weather_bad;
            }
        }
        return resId;
    }

    /**
     * Prefixes the band label with the number, e.g. 75 gives "75良". Zero or negative values
     * replace the number entirely and return just "优".
     */
    public String getApiInfos() {

        String infos = "" + aqi;

        if (aqi <= 0) {
            infos = "优";
        } else if (aqi < 50) {
            infos += "优";
        } else if ((aqi >= 50) && (aqi < 100)) {
            infos += "良";
        } else if ((aqi >= 100) && (aqi < 150)) {
            infos += "轻度污染";
        } else if ((aqi >= 150) && (aqi < 200)) {
            infos += "中度污染";
        } else if ((aqi >= 200) && (aqi < 300)) {
            infos += "重度污染";
        } else if ((aqi >= 300) && (aqi < 500)) {
            infos += "严重污染";
        } else if (aqi >= 500) {
            infos += "污染爆表";
        }

        return infos;
    }

    /**
     * Returns 0 (no drawable) unless the code contains "00". A code with "n" wins over "d", so
     * "n00" gives the night hotball and "d00" gives the day one.
     */
    public int getHotballDrawable() {

        if (!TextUtils.isEmpty(weather_img)) {
            if (!weather_img.contains("00")){
                return 0;
            }

            if (weather_img.contains("n")) {
                return R.drawable.sunny_night_hotball;
            } else if (weather_img.contains("d")) {
                return R.drawable.sunny_day_hotball;
            }
        }
        return 0;
    }

    public int getVisibilityForCloudSunny() {
        // Exact match only: "n00" or any other code hides this view.
        if ((!TextUtils.isEmpty(weather_img)) && (weather_img.equals("d00"))) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    public int getVisibilityForCloudy() {
        // The prefix is dropped first, so "d02" and "n02" both match the "02" entry.
        if ((!TextUtils.isEmpty(weather_img)) && CurrentWeatherNode.CLOUD_CODES.contains(weather_img.substring(1))) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    public int getVisibilityForPlane() {
        // `contains("d")` looks anywhere in the code, and the remaining two digits must be in
        // `PLANE_CODES`; "n01" is therefore hidden even though "01" is listed.
        if ((!TextUtils.isEmpty(weather_img)) && (weather_img.contains("d")) && CurrentWeatherNode.PLANE_CODES.contains(weather_img.substring(1))) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    public int getVisibilityForSnow() {
        if ((!TextUtils.isEmpty(weather_img)) && CurrentWeatherNode.SNOW_CODES.contains(weather_img)) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    public int getVisibilityForSnowPerson() {
        if ((!TextUtils.isEmpty(weather_img)) && CurrentWeatherNode.SNOW_PERSON_GIF_CODES.contains(weather_img)) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    public int getVisibilityForRain() {
        // Prefix dropped before lookup, so a day or night code with a listed two-digit suffix
        // shows rain.
        if ((!TextUtils.isEmpty(weather_img)) && RAIN_CODES.contains(weather_img.substring(1))) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    public int getVisibilityForStar() {
        if ((!TextUtils.isEmpty(weather_img)) && STAR_CODES.contains(weather_img)) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

}
