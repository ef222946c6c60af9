/*
 * Answers connectivity questions from ConnectivityManager, WifiManager and the network interfaces:
 * whether an active network is available, whether Wi-Fi is switched on, which kind of network is
 * active (as a name or a numeric code), and the device's IP address. The isNetConnected variants
 * also show a toast through ToastUtil when no active network is found. openSetting opens the
 * system wireless settings screen. Each method looks up its system service on every call and keeps
 * no state.
 */
package calnofen.xiaoxiaotu.com.advance.util.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class NetUtils {


    /**
     * False for a null context or no active network. Otherwise the result is
     * NetworkInfo.isAvailable, so a network that is present but unavailable also gives false.
     */
    public static boolean isConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        }
        return false;
    }


    public static boolean isNetConnected(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        // Reached only for a null context or no active network; an active but unavailable network
        // returns false above without a toast.
        ToastUtil.makeToast(context, R.string.sns_offline);
        return false;
    }


    public static boolean isNetConnected(Context context, @IdRes int resStringId) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        // Same rule as the one-argument version, but the toast text comes from the given resource
        // id.
        ToastUtil.makeToast(context, resStringId);
        return false;
    }


    public static boolean isWifi(Context context) {
        // Reports whether the Wi-Fi radio is switched on, not whether the active network is Wi-Fi.
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }


    public static void openSetting(Activity activity) {
        Intent intent = new Intent("/");
        // The explicit settings component is tried first. If the device has no such activity, the
        // catch falls back to the Settings.ACTION_WIRELESS_SETTINGS action. Both use request code
        // 0.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
        intent.setAction("android.intent.action.VIEW");
        try {
            activity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
        }
    }


    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static String getNetworkType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return "";
        }

        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }

        String netType = "";
        // The result is wifi, a name for a mapped mobile subtype (such as lte for
        // NETWORK_TYPE_LTE), or an empty string for no network, other network types or an unmapped
        // subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            // The map is rebuilt on every call; EVDO_0, EVDO_A and EVDO_B all map to evdo.
            SparseArray<String> sparseArray = new SparseArray<>();
            sparseArray.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "unknown");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_GPRS, "gprs");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_EDGE, "edge");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_UMTS, "umts");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_CDMA, "cdma");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "evdo");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "evdo");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_1xRTT, "1xrtt");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_HSDPA, "hsdpa");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_HSUPA, "hsupa");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_HSPA, "hspa");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_IDEN, "iden");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "evdo");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_LTE, "lte");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_EHRPD, "ehrpd");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_HSPAP, "hspa+");
            sparseArray.put(TelephonyManager.NETWORK_TYPE_GSM, "gsm");
            if (sparseArray.get(subType) != null) {
                netType = sparseArray.get(subType).toString();
            }
        }
        return netType;
    }


    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return 0;
        }

        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }

        int netType = 0;

        // Codes: 0 for no service, no network or another type, 1 for ethernet, 2 for Wi-Fi, 3 for
        // mobile.
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            netType = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = 2;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            netType = 3;
        }
        return netType;
    }


    @SuppressWarnings("deprecation")
    public static int getMobileType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return 0;
        }

        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }

        int subType = 0;
        // Returns the raw subtype for mobile networks and 0 otherwise, the same value as
        // TelephonyManager.NETWORK_TYPE_UNKNOWN.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            subType = info.getSubtype();
        }
        return subType;
    }


    @RequiresPermission(value = Manifest.permission.INTERNET)
    public static String getIPAddress(boolean useIpv4) {
        try {
            // addresses of all active, non-loopback interfaces, each added at the front
            LinkedList<InetAddress> addrs = new LinkedList<>();
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf.isUp() && !intf.isLoopback()) {
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        addrs.addFirst(enumIpAddr.nextElement());
                    }
                }
            }
            // Because the list was built with addFirst, the address enumerated last is tested
            // first, and the first match in that order wins.
            for (InetAddress addr : addrs) {
                if (!addr.isLoopbackAddress()) {
                    String sAddr = addr.getHostAddress();
                    // An address is treated as IPv4 when its text form has no colon.
                    boolean isIPv4 = sAddr.indexOf(':') < 0;
                    if (useIpv4) {
                        if (isIPv4) {
                            return sAddr;
                        }
                    } else {
                        if (!isIPv4) {
                            int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                            return delim < 0 ?
                                    sAddr.toUpperCase() :
                                    sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also returned when no address of the requested family is found.
        return "";
    }

}
