/*
 * Holds a city's weather alarm fields and maps the alarm text in `w7` to a coloured background
 * drawable. `toString` prints every field for logging.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weather.model;

import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.R;

public class WeatherAlarm {

    private String city;
    private String w11;
    private String w5;
    private String w8;
    private String w9;
    private String w1;
    private String w4;
    private String cityid;
    private String w3;
    private String w10;
    private String w2;
    private String w6;
    private String w7;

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

    public String getW10() {
        return w10;
    }

    public void setW10(String w10) {
        this.w10 = w10;
    }

    public String getW11() {
        return w11;
    }

    public void setW11(String w11) {
        this.w11 = w11;
    }

    public String getW1() {
        return w1;
    }

    public void setW1(String w1) {
        this.w1 = w1;
    }

    public String getW2() {
        return w2;
    }

    public void setW2(String w2) {
        this.w2 = w2;
    }

    public String getW3() {
        return w3;
    }

    public void setW3(String w3) {
        this.w3 = w3;
    }

    public String getW4() {
        return w4;
    }

    public void setW4(String w4) {
        this.w4 = w4;
    }

    public String getW5() {
        return w5;
    }

    public void setW5(String w5) {
        this.w5 = w5;
    }

    public String getW6() {
        return w6;
    }

    public void setW6(String w6) {
        this.w6 = w6;
    }

    public String getW7() {
        return w7;
    }

    public void setW7(String w7) {
        this.w7 = w7;
    }

    public String getW8() {
        return w8;
    }

    public void setW8(String w8) {
        this.w8 = w8;
    }

    public String getW9() {
        return w9;
    }

    public void setW9(String w9) {
        this.w9 = w9;
    }

    @Override
    public String toString() {
        return "WeatherAlarm{" +
                "city='" + city + '\'' +
                ", w11='" + w11 + '\'' +
                ", w5='" + w5 + '\'' +
                ", w8='" + w8 + '\'' +
                ", w9='" + w9 + '\'' +
                ", w1='" + w1 + '\'' +
                ", w4='" + w4 + '\'' +
                ", cityid='" + cityid + '\'' +
                ", w3='" + w3 + '\'' +
                ", w10='" + w10 + '\'' +
                ", w2='" + w2 + '\'' +
                ", w6='" + w6 + '\'' +
                ", w7='" + w7 + '\'' +
                '}';
    }

    /**
     * Defaults to blue. It stays blue when `w7` is empty or mentions "蓝色". Otherwise yellow,
     * orange and red are checked in that order, so the first colour word found wins. For example,
     * text containing "橙色" gives the orange shape. Text with none of these words falls back to
     * blue.
     */
    public int getAlarmBackground() {
        int bgResId = R.drawable.shape_weather_alarm_blue;

        // The blue check runs first: text mentioning both "蓝色" and "红色" stays blue.
        if ((!TextUtils.isEmpty(w7)) && (!w7.contains("蓝色"))) {
            if (w7.contains("黄色")) {
                bgResId = R.drawable.shape_weather_alarm_yellow;
            }else if (w7.contains("橙色")) {
                bgResId = R.drawable.shape_weather_alarm_orange;
            }else if (w7.contains("红色")) {
                bgResId = R.drawable.shape_weather_alarm_red;
            }
        }

        return bgResId;
    }
}
