/*
 * Holds the settings for one ad slot, read from a JSON object. Plain fields come through org.json
 * opt methods, while "show_arg" is read as text and parsed with fastjson into an AdParamShowArg.
 * Getters and setters are named after the JSON keys rather than the field names.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdParamShowArg;

public class AdParams implements Serializable {
    /**
     * Included in toString only, so the debug output starts with the tag.
     */
    private String TAG = "AdParams";

    private int id;

    private String source;

    private String position;

    private String showType;

    private AdParamShowArg showArg;

    private String adPositionCode;

    private String adType;

    public AdParams() {

    }

    /**
     * jsonObject must be non-null; missing string keys become empty strings and a missing id
     * becomes 0.
     */
    public AdParams(JSONObject jsonObject) {
        this.id = jsonObject.optInt("id");
        this.source = jsonObject.optString("source");
        this.position = jsonObject.optString("position");
        this.showType = jsonObject.optString("show_type");
        // Read from the key ad_postion_code, spelled exactly as the server sends it.
        this.adPositionCode = jsonObject.optString("ad_postion_code");
        this.adType = jsonObject.optString("ad_type");

        // optString gives a nested object as its JSON text, which fastjson then parses; a missing
        // or empty value leaves showArg null.
        String showArgStr = jsonObject.optString("show_arg");
        if (!TextUtils.isEmpty(showArgStr)) {
            // Malformed text makes fastjson throw at runtime, and nothing here catches it.
            this.showArg = JSON.parseObject(showArgStr, AdParamShowArg.class);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * The snake_case accessor names match the JSON keys, not the camelCase fields they read.
     */
    public String getShow_type() {
        return showType;
    }

    public void setShow_type(String showType) {
        this.showType = showType;
    }

    public AdParamShowArg getShow_arg() {
        return showArg;
    }

    public void setShow_arg(AdParamShowArg showArg) {
        this.showArg = showArg;
    }

    public String getAd_postion_code() {
        return adPositionCode;
    }

    public void setAd_postion_code(String adPositionCode) {
        this.adPositionCode = adPositionCode;
    }

    public String getAd_type() {
        return adType;
    }

    public void setAd_type(String adType) {
        this.adType = adType;
    }

    @Override
    public String toString() {
        // Lists every field, including the nested showArg through its own toString.
        return "AdParams{" +
                "TAG='" + TAG + '\'' +
                ", id=" + id +
                ", source='" + source + '\'' +
                ", position='" + position + '\'' +
                ", show_type='" + showType + '\'' +
                ", show_arg=" + showArg +
                ", ad_postion_code='" + adPositionCode + '\'' +
                ", ad_type='" + adType + '\'' +
                '}';
    }
}
