/*
 * Aggregates one city's weather: current conditions, a forecast list, an hourly list and an
 * optional alarm. From these it derives a share payload and view values for the screen layout. The
 * visibility and margin methods each re-check whether the hour list is non-empty, so the hourly
 * section and the background margins always agree. `getShareNode` reads the first one or two
 * forecast entries together with `current`.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weather.model;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;

public class WeatherNode implements Serializable {

    private String action;
    private String cityid;
    private String city;
    private String date;

    /**
     * 预警
     */

    private WeatherAlarm alarm;

    private String servertime;
    private CurrentWeatherNode current;
    /**
     * Read by `getShareNode` only for entries 0 and 1.
     */
    private ArrayList<ForecastNode> forcast;

    /**
     * A null or empty list hides the hourly section and selects the "no hour" margins.
     */
    private List<HourlyWeatherNode> hour;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public CurrentWeatherNode getCurrent() {
        return current;
    }

    public void setCurrent(CurrentWeatherNode current) {
        this.current = current;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<ForecastNode> getForcast() {
        return forcast;
    }

    public void setForcast(ArrayList<ForecastNode> forcast) {
        this.forcast = forcast;
    }

    public WeatherAlarm getAlarm() {
        return alarm;
    }

    public void setAlarm(WeatherAlarm alarm) {
        this.alarm = alarm;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    /**
     * Concatenates the city with the AQI label, e.g. a city plus " 空气良". `current` must be set
     * before this is called.
     */
    public String getWeatherInfo() {
        return city + current.getAqiInfo();
    }

    public List<HourlyWeatherNode> getHour() {
        return hour;
    }

    public void setHour(List<HourlyWeatherNode> hour) {
        this.hour = hour;
    }

    /**
     * Returns null unless the forecast list is non-empty and `current` is set. Otherwise it builds
     * a title from the city and current weather, and a summary from one or two forecast days plus
     * the date.
     */
    public ShareNode getShareNode() {
        ShareNode shareNode = null;

        if (forcast != null && forcast.size() != 0 && current != null) {
            ForecastNode weatherNode1 = forcast.get(0);
            // The second day is left out when the list has only one entry.
            ForecastNode weatherNode2 = forcast.size() > 1 ? forcast.get(1) : null;

            // "°C" is appended to the raw temp text here, not the "°" form from `getTempDesc`.
            String title = getCity() + "," + current.getWeather() + "," + current.getTemp() + "°C";

            String content = "【" + weatherNode1.getDay() + "】" + weatherNode1.getWeather() + "," + weatherNode1.getTemp() + "°C" + "\n"
                    + (weatherNode2 == null ? "" : "【" + weatherNode2.getDay() + "】" + weatherNode2.getWeather() + "," + weatherNode2.getTemp() + "°C" + "\n")
                    + getDate();

            String url = ApiUtil.ACTION_URL + getCityid();
            JSONObject shareBodyJson = new JSONObject();
            // If a `put` fails, the exception is only printed and the partly filled JSON is still
            // wrapped in the share node.
            try {
                shareBodyJson.put("shareType", "all");
                shareBodyJson.put("title", title);
                shareBodyJson.put("summary", content);
                shareBodyJson.put("image_url", "http://cdn.example/web/images/3rdSharedLogo.png");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            shareNode = new ShareNode(shareBodyJson);
        }

        return shareNode;
    }

    public int getVisibilityForHours() {
        boolean hasHours = false;

        // Visible only when the hour list exists and has at least one entry.
        if (hour != null && hour.size() > 0) {
            hasHours = true;
        }

        if (!hasHours) {
            return View.GONE;
        }

        return View.VISIBLE;
    }

    /**
     * Returns a dimension resource id, not a pixel value; the caller must resolve it.
     */
    public int getMarginTopDimenResOfBg() {
        boolean hasHours = false;

        if (hour != null && hour.size() > 0) {
            hasHours = true;
        }

        if (hasHours) {
            return R.dimen.weather_margin_top_has_hour;
        } else {
            return R.dimen.weather_margin_top_no_hour;
        }
    }

    /**
     * Uses the same hour-list test as the top margin, so both margins switch together.
     */
    public int getMarginBottomDimenResOfBg() {
        boolean hasHours = false;

        if (hour != null && hour.size() > 0) {
            hasHours = true;
        }

        if (hasHours) {
            return R.dimen.weather_margin_bottom_has_hour;
        } else {
            return R.dimen.weather_margin_bottom_no_hour;
        }
    }

    @Override
    public String toString() {
        // The hour list is left out. `alarm` is printed through its own `toString` inside quotes.
        return "WeatherNode{" +
                "action='" + action + '\'' +
                ", cityid='" + cityid + '\'' +
                ", city='" + city + '\'' +
                ", date='" + date + '\'' +
                ", current=" + current +
                ", forcast=" + forcast +
                ", alarm='" + alarm + '\'' +
                ", servertime='" + servertime + '\'' +
                '}';
    }
}
