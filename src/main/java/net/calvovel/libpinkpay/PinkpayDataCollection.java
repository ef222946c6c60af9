/*
 * Builds a record of device and session details at construction: platform, model and OS release,
 * SDK version, an empty device id, empty channel containers, entry time in seconds and a module
 * tag. sendToServer only writes a debug log.
 */
package net.calvovel.libpinkpay;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinkpayDataCollection {
    private static String[] fieldKeys = {"app_id", "device_id", "enter_time", "sdk_type", "sdk_version", "system",
            "system_version"};
    public String system;
    public String systemVersion;
    public Integer sdkType;
    public String sdkVersion;
    public String gps;
    public Long quitTime;
    public String firstChannel;
    public String deviceId;
    public String lastChannel;
    public List<String> chIds;
    public Map<String, Integer> channels;
    public Long enterTime;
    public String appId;
    public List<Object> nocard;
    public String ip;
    public Map<String, String> extra;

    public PinkpayDataCollection(Context context) {
        system = "Android";
        // Model and release are joined with a comma; for example, model M1 and release 11 give
        // M1,11.
        systemVersion = android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE;
        PinkpayLog.debug("systemVersion=" + systemVersion);
        sdkVersion = "2.1.15";
        deviceId = "";
        PinkpayLog.debug(deviceId);
        chIds = new ArrayList<String>();
        channels = new HashMap<String, Integer>();
        enterTime = currentTimeSeconds();
        appId = "app_id";
        extra = new HashMap<String, String>();
        extra.put("module", "SDK");
	}

    public void sendToServer() {
		PinkpayLog.debug("PinkpayDataCollection.sendToServer");
    }

    private static long currentTimeSeconds() {
        // Integer division drops the milliseconds, so 1700000000999 ms becomes 1700000000.
        return new Date().getTime() / 1000L;
    }
}
