/*
 * Holds one forecast day and splits its combined temperature text into high and low parts.
 * `setTemp` fills `tempArray`, and `getTempHigh` and `getTempLow` read its first and second
 * entries with a degree sign, so `setTemp` (or `setTempArray`) must run before those getters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weather.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ForecastNode implements Serializable {

    private String date;
    private String day;
    private String temp;
    private String weather;
    private String weatherIg;

    private String weather_img_url;

    /**
     * Index 0 is read as the high and index 1 as the low.
     */
    private String[] tempArray = new String[2];


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;

        if (!TextUtils.isEmpty(day)) {
            day.replace("-", "\t-\t");
        }

    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;

        // Without a "/" both entries get the same value, so "25" gives "25°" for both high and
        // low; a null or empty temp is copied into both entries too.
        if (TextUtils.isEmpty(temp) || !temp.contains("/")) {
            tempArray[1] = temp;
            tempArray[0] = temp;
        } else {
            // "30/22" becomes {"30", "22"}, so `getTempHigh` returns "30°" and `getTempLow`
            // returns "22°". Any further parts after a second "/" are ignored by the getters.
            tempArray = this.temp.split("/");
        }
    }

    public void setTempArray(String[] tempArray) {
        this.tempArray = tempArray;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeatherIg() {
        return weatherIg;
    }

    public void setWeatherIg(String weatherIg) {
        this.weatherIg = weatherIg;
    }

    public String getTempHigh() {
        return tempArray[0] + "°";
    }

    public String getTempLow() {
        return tempArray[1] + "°";
    }

    public String[] getTempArray() {
        return tempArray;
    }

    public String getWeather_img_url() {
        return weather_img_url;
    }

    public void setWeather_img_url(String weather_img_url) {
        this.weather_img_url = weather_img_url;
    }
}
