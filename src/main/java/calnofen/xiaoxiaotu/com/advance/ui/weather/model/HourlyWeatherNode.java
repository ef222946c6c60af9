/*
 * Plain serializable holder for one hourly entry (icon code, icon URL, temperature and time), kept
 * in `WeatherNode`'s hour list. That list's size decides whether the hourly section is shown.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weather.model;

import java.io.Serializable;

public class HourlyWeatherNode implements Serializable {

    private String weather_img;
    private String weather_img_url;

    private String temp;
    private String time;

    public String getWeather_img() {
        return weather_img;
    }

    public void setWeather_img(String weather_img) {
        this.weather_img = weather_img;
    }

    public String getWeather_img_url() {
        return weather_img_url;
    }

    public void setWeather_img_url(String weather_img_url) {
        this.weather_img_url = weather_img_url;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
