/*
 * Receives the outcome of an AMap location request, either an AMapLocation or an error code with
 * text.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

import com.amap.api.location.AMapLocation;

public interface AMapLocationCallBack {
    void onLocationSuccess (AMapLocation amapLocation);
    void onLocationFailed (int errorCode , String errorInfo);
}
