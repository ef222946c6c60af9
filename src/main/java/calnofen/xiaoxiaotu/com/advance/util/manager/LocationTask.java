/*
 * Runs a single location request on a prepared client. run first installs a one-shot listener,
 * then starts locating, and the first result is sorted into success or failure for the callback.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * 用设置好的定位客户端开始定位，结果交给 LocationCallback：错误码为 0 是成功，其余是失败
 */
public class LocationTask implements Runnable {

    private AMapLocationClient locationClient;
    private LocationCallback callback;

    public LocationTask(AMapLocationClient locationClient, LocationCallback callback) {
        this.locationClient = locationClient;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The listener is set before startLocation so that the first result cannot be missed.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Unregistering on the first result makes each run report only once.
                locationClient.unRegisterLocationListener(this);
                if (aMapLocation == null) {
                    // A null result is reported as code -1 with an empty message.
                    callback.onFailure(-1, "");
                } else if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    callback.onSuccess(aMapLocation);
                } else {
                    callback.onFailure(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                }
            }
        });
        locationClient.startLocation();
    }
}
