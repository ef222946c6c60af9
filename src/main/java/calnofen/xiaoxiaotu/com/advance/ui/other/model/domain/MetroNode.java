/*
 * Describes one city's metro map: id, name, map and icon image addresses, version, and flags for
 * download, selection, storage and display. It is built either empty, keeping the field defaults,
 * or from a JSONObject. It can be written back out with toJsonObject, which uses a different id
 * key and covers only some of the fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MetroNode implements Serializable {

    /**
     * 版本
     */
    private String version;
    /**
     * 地铁图片
     */
    private String mapUrl;
    /**
     * 地铁ICON 图片
     */
    private String iconUrl;
    /**
     * 城市地铁名字
     */
    private String cityName;
    /**
     * 地铁ID 初始为-1
     */
    private int mapID = -1;
    /**
     * need to download
     * 根据此值，判断是否需要下载
     */
    private boolean needDownload = true;
    /**
     * 是否已选择了此地铁
     */
    private boolean isSelected = false;

    /**
     * 是否存入数据库
     */
    private boolean isSave = false;

    /**
     * 是否可以显示
     */
    private String showingStatus;

    public MetroNode() {
    }

    public MetroNode(JSONObject json) {
        if (json != null) {
            // optInt gives 0 for a missing or non-numeric cityid, so the -1 default survives only
            // the no-arg constructor or a null json. For example, an object holding only a name
            // yields mapID 0.
            mapID = json.optInt("cityid");
            cityName = json.optString("name");
            mapUrl = json.optString("mapurl");
            iconUrl = json.optString("icon");
            // Set to "1" on every build from a non-null JSONObject; the no-arg constructor leaves
            // it null.
            showingStatus = "1";
        }
    }

    public String getShowingStatus() {
        return showingStatus;
    }

    public void setShowingStatus(String showingStatus) {
        this.showingStatus = showingStatus;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public int getMapID() {
        return mapID;
    }

    public void setMapID(int mapID) {
        this.mapID = mapID;
    }

    public boolean getNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean getIsSave() {
        return isSave;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    /**
     * Writes mapID under id rather than cityid, so passing the result back to
     * MetroNode(JSONObject) gives mapID 0. needDownload goes out as the text true or false.
     * version, showingStatus and the selection and save flags are left out. A JSONException is
     * printed, and the partly filled object is still returned.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", mapID);
            json.put("name", cityName);
            json.put("bNeedDownload", String.valueOf(needDownload));
            json.put("icon", iconUrl);
            json.put("mapurl", mapUrl);
            json.put("bNeedDownload", String.valueOf(getNeedDownload()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


}
