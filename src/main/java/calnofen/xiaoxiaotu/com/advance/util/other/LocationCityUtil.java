/*
 * Builds two-element arrays for place data: slot 0 holds a display label and slot 1 the result of
 * SecurityLib.EncryptToMD5 over a joined province/city/region string. Each of the three sources (a
 * diary's geo data, a GeoNode, an AMap location) uses the municipalitys table to choose which
 * fields go into that key. Both slots stay null when the input is null.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.util.HashMap;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;

public class LocationCityUtil {

    /**
     * Only membership is checked. A city code with a non-empty lookup switches the key to a
     * different field combination, and an unlisted code gives null, which TextUtils.isEmpty treats
     * as empty.
     */
    public static HashMap<String, String> municipalitys = new HashMap<String, String>();

    static {
        municipalitys.put("010", "北京");
        municipalitys.put("021", "上海");
        municipalitys.put("022", "天津");
        municipalitys.put("023", "重庆");
    }

    /**
     * The label is "city·name" when the place name is set and differs from the city, otherwise the
     * province. Listed codes hash province+region; all other codes hash province+city.
     */
    public static String[] getCityCode(LocalDiaryNode node) {
        String[] s = new String[2];
        if (node == null || node.getGeo() == null) {
            return s;
        }
        GeoNode mGeoNode = node.getGeo();
        if (mGeoNode != null) {
            if (!TextUtils.isEmpty(mGeoNode.getName()) && !(mGeoNode.getName()).equals(mGeoNode.getCity())) {
                s[0] = mGeoNode.getCity() + "·" + mGeoNode.getName();
            } else {
                s[0] = mGeoNode.getProvince();
            }
            if (!TextUtils.isEmpty(municipalitys.get(node.getGeo().getCityCode()))) {
                s[1] = SecurityLib.EncryptToMD5(node.getGeo().getProvince() + node.getGeo().getRegion());
            } else {
                s[1] = SecurityLib.EncryptToMD5(node.getGeo().getProvince() + node.getGeo().getCity());
            }
        }

        return s;
    }

    /**
     * Unlike the diary variant, the label falls back to the city rather than the province, and
     * listed codes hash the city alone.
     */
    public static String[] getCityCode(GeoNode node) {
        String[] s = new String[2];
        if (node != null) {
            if (!TextUtils.isEmpty(node.getName()) && !(node.getName()).equals(node.getCity())) {
                s[0] = node.getCity() + "·" + node.getName();
            } else {
                s[0] = node.getCity();
            }
            if (!TextUtils.isEmpty(municipalitys.get(node.getCityCode()))) {
                s[1] = SecurityLib.EncryptToMD5(node.getCity());
            } else {
                s[1] = SecurityLib.EncryptToMD5(node.getProvince() + node.getCity());
            }
        }
        return s;
    }

    /**
     * The label is the AOI name in both branches. Only the key differs: the city alone for listed
     * codes, province+city otherwise.
     */
    public static String[] getDiaryLocation(AMapLocation aMapLocation) {
        String[] location = new String[2];
        if (aMapLocation != null) {
            if (!TextUtils.isEmpty(municipalitys.get(aMapLocation.getCityCode()))) {
                location[0] = aMapLocation.getAoiName();
                location[1] = SecurityLib.EncryptToMD5(aMapLocation.getCity());
            } else {
                location[0] = aMapLocation.getAoiName();
                location[1] = SecurityLib.EncryptToMD5(aMapLocation.getProvince() + aMapLocation.getCity());
            }
        }

        return location;

    }
}
