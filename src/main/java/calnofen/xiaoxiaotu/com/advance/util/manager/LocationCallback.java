/*
 * The result of one location request: either a fix, or an error code with its text.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import com.amap.api.location.AMapLocation;

/**
 * 一次定位的结果
 */
public interface LocationCallback {

    void onSuccess(AMapLocation aMapLocation);

    /**
     * code 为高德定位的错误码，errInfo 为错误说明
     */
    void onFailure(int code, String errInfo);
}
