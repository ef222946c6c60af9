/*
 * Connects the location screen to AMapLocationManager: the constructor registers this presenter as
 * the location callback and hands the map listener on, startLocation asks for a single fix, and
 * nearby queries and their next pages go straight to the manager with the given node, city and
 * dialog flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.lbs.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.ui.lbs.contract.LbsContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.AMapLocationCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.OnMapListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.AMapLocationManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class LbsPresenter implements LbsContract.ILbsPresenter,AMapLocationCallBack {

    private Context context;

    private LbsContract.ILbsView view;

    private AMapLocationManager locationManager;

    public LbsPresenter(Context ctx, LbsContract.ILbsView iLbsView, @NotNull OnMapListener onMapListener){
        this.context = ctx;
        this.view = iLbsView;
        locationManager = new AMapLocationManager(ctx);
        locationManager.setAMapLocationCallBack(this);
        locationManager.setOnMapListener(onMapListener);
    }

    @Override
    public void startLocation() {
        locationManager.startOnceLocation();
    }

    @Override
    public void onLocationSuccess(@NotNull AMapLocation aMapLocation) {
        // Only an error code of 0 counts as a usable fix; it becomes a GeoNode passed to the view,
        // while any other code is only logged with its code and message, so the view hears
        // nothing.
        if (aMapLocation.getErrorCode() == 0) {
            //解析定位结果
            GeoNode geoNode = new GeoNode(aMapLocation);

            view.onLocationChanged(geoNode);
        } else {
            LogUtil.d("nnn","location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());
        }
    }

    @Override
    public void onLocationFailed(int statusCode, @NotNull String description) {

    }

    @Override
    public void nearQuery(@NotNull GeoNode geoNode,String city, boolean showDialog) {
        locationManager.nearQuery(geoNode,city,showDialog);
    }

    @Override
    public void nearQueryNextPager(@NotNull GeoNode geoNode,String city, boolean showDialog) {
        locationManager.nearQueryNextPager(geoNode,city,showDialog);
    }
}
