/*
 * Receives the values that fastjson parses from a suit's data.json: an id, the strings default,
 * light, lamp, curtain, sill, wallpaper and wallpaper_light, and a contains list of id and type
 * pairs. Each field has a getter and a setter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 桌面套装目录下 data.json 的内容
 */
public class TableNetSuitBean {
    private int id;
    /**
     * default is a Java keyword, so the annotation binds that JSON key to defaultX.
     */
    @JSONField(name = "default")
    private String defaultX;
    private String light;
    private String lamp;
    private String curtain;
    private String sill;
    private String wallpaper;
    /**
     * The underscored name keeps the property equal to the JSON key wallpaper_light.
     */
    private String wallpaper_light;
    /**
     * Stays null when the JSON has no contains key, since only setContains assigns it, so check it
     * before iterating.
     */
    private List<ContainsBean> contains;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public String getLamp() {
        return lamp;
    }

    public void setLamp(String lamp) {
        this.lamp = lamp;
    }

    public String getCurtain() {
        return curtain;
    }

    public void setCurtain(String curtain) {
        this.curtain = curtain;
    }

    public String getSill() {
        return sill;
    }

    public void setSill(String sill) {
        this.sill = sill;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public String getWallpaper_light() {
        return wallpaper_light;
    }

    public void setWallpaper_light(String wallpaper_light) {
        this.wallpaper_light = wallpaper_light;
    }

    public List<ContainsBean> getContains() {
        return contains;
    }

    public void setContains(List<ContainsBean> contains) {
        this.contains = contains;
    }

    /**
     * Static nested class, so each list element can be created without an enclosing
     * TableNetSuitBean instance.
     */
    public static class ContainsBean {
        private int id;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
