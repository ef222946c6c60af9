/*
 * Holds a place as eight strings, filled from a JSON object, an AMap location fix or an AMap POI
 * search result, and written back by toJsonObject under the same keys the JSON constructor reads.
 * copy, compare and isEmpty let callers duplicate a place, test two places for sameness and test
 * for no place at all.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 地理位置信息
 */
public class GeoNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;// 地点名
    private String address;
    private String province;
    private String city;
    private String region;// 区县
    private String cityCode;
    private String latitude;
    private String longitude;

    public GeoNode() {
        super();
    }

    /**
     * Missing keys become empty strings, whereas a null argument or the no-argument constructor
     * leaves fields null; compare treats null and "" as different, so a JSON-built place never
     * matches a fully unset one.
     */
    public GeoNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            name = jsonObject.optString("name");
            address = jsonObject.optString("address");
            province = jsonObject.optString("province");
            city = jsonObject.optString("city");
            region = jsonObject.optString("region");
            cityCode = jsonObject.optString("cityCode");
            latitude = jsonObject.optString("latitude");
            longitude = jsonObject.optString("longitude");
        }
    }

    /**
     * 定位结果
     */
    public GeoNode(AMapLocation location) {
        if (location != null) {
            name = location.getAoiName();
            address = location.getAddress();
            province = location.getProvince();
            city = location.getCity();
            region = location.getDistrict();
            cityCode = location.getCityCode();
            // Coordinates are kept as decimal text, e.g. a latitude of 31.23 becomes "31.23".
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }
    }

    /**
     * 周边搜索结果
     */
    public GeoNode(PoiItem poiItem) {
        if (poiItem != null) {
            name = poiItem.getTitle();
            address = poiItem.getSnippet();
            province = poiItem.getProvinceName();
            city = poiItem.getCityName();
            region = poiItem.getAdName();
            cityCode = poiItem.getCityCode();
            // Without a LatLonPoint the coordinates stay null, so a POI-built place may lack them.
            if (poiItem.getLatLonPoint() != null) {
                latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
                longitude = String.valueOf(poiItem.getLatLonPoint().getLongitude());
            }
        }
    }

    /**
     * Null fields are left out of the output since org.json drops keys put with null; reading it
     * back through the JSON constructor then gives empty strings for them.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("address", address);
        jsonObject.put("province", province);
        jsonObject.put("city", city);
        jsonObject.put("region", region);
        jsonObject.put("cityCode", cityCode);
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);
        return jsonObject;
    }

    /**
     * Copies field by field; the strings are immutable, so changing the copy through its setters
     * never alters this node.
     */
    public GeoNode copy() {
        GeoNode node = new GeoNode();
        node.name = name;
        node.address = address;
        node.province = province;
        node.city = city;
        node.region = region;
        node.cityCode = cityCode;
        node.latitude = latitude;
        node.longitude = longitude;
        return node;
    }

    /**
     * 同一个地点: 名字和地址都相同
     */
    public boolean compare(GeoNode node) {
        // TextUtils.equals treats two nulls as equal, so two places with neither name nor address
        // compare as the same; city, region and coordinates are ignored, so the same name and
        // address in two cities still match.
        return node != null && TextUtils.equals(name, node.name) && TextUtils.equals(address, node.address);
    }

    /**
     * 没有任何地点信息
     */
    public boolean isEmpty() {
        // Only name, address, city and province are checked, so a node holding just coordinates or
        // a cityCode counts as empty; TextUtils.isEmpty is true for null and "" alike.
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(address) && TextUtils.isEmpty(city) && TextUtils.isEmpty(province);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
