/*
 * Wraps the AMap SDK for one-shot location requests and for paged nearby POI searches.
 * startOnceLocation runs a LocationTask on the shared thread pool with this object as its
 * callback. onSuccess and onFailure report to the AMapLocationCallBack and clear the isLocating
 * flag, which blocks overlapping requests. nearQuery builds a PoiSearch around a center point and
 * reuses it while the key, center and mode stay the same, so nearQueryNextPager only moves on to
 * the next page. Results reach the OnMapListener as GeoNode lists. setAMapLocationCallBack must be
 * called before startOnceLocation, and setOnMapListener before any search result arrives.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.AMapLocationCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.OnMapListener;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

/**
 * 高德定位SDK
 */
public class AMapLocationManager implements LocationCallback {

    private Context context;
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;
    private AMapLocationCallBack callBack;
    private OnMapListener mapListener;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    /**
     * Page index sent with each search; it starts at 1, is reset to 1 when the query changes, and
     * is increased by nearQueryNextPager.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Mode of the current search; the result listener reads this field rather than the argument,
     * so it reflects the latest nearQuery call.
     */
    private boolean isInputTips = false;
    /**
     * Key and center of the search currently held in poiSearch.
     */
    private String lastQuerySign;
    /**
     * Category filter passed to every PoiSearch.Query, with the categories separated by a vertical
     * bar.
     */
    private String poiTypes = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|"
            + "医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息";

    private boolean onceLocation = true;
    /**
     * True from startOnceLocation until onSuccess or onFailure, so any repeated calls in between
     * are ignored.
     */
    private boolean isLocating = false;

    public AMapLocationManager(Context context) {
        this.context = context;
    }

    /**
     * A null option here is replaced by the default one on the first location request.
     */
    public AMapLocationManager(Context context, AMapLocationClientOption locationOption) {
        this.context = context;
        this.locationOption = locationOption;
    }

    public void setAMapLocationCallBack(AMapLocationCallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnMapListener(OnMapListener poiListener) {
        this.mapListener = poiListener;
    }

    /**
     * Stores the new option in the field as well as returning it, so it is built once and reused
     * by later requests.
     */
    private AMapLocationClientOption createDefaultOption() {

        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setOnceLocation(true);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单位毫秒
        locationOption.setInterval(2000);
        //单位毫秒
        locationOption.setHttpTimeOut(6000);
        //是否允许模拟位置
        locationOption.setMockEnable(false);

        return locationOption;
    }

    private void initLocationClient(AMapLocationClientOption locationOption) {

        // The client is created once and kept; later calls only apply the option again.
        if (null == locationClient) {
            locationClient = new AMapLocationClient(context);
        }

        // This parameter shadows the field; createDefaultOption still writes the field, so the
        // next call passes a non-null option.
        if (null == locationOption) {
            locationOption = createDefaultOption();
        }

        locationClient.setLocationOption(locationOption);
    }

    public void startOnceLocation() {

        // 回调监听不应为空
        if (null == callBack) {
            // Fails early because onSuccess and onFailure call callBack without checking it.
            throw new NullPointerException("AMapLocationManager中AMapLocationCallBack为空");
        }

        // While a request is still in flight, this call does nothing.
        if (!isLocating) {

            initLocationClient(locationOption);
            LocationTask locationTask = new LocationTask(locationClient, this);
            DefaultThreadPool.getInstance().execute(locationTask);
            onceLocation = false;
            // Set after the task is handed off; only onSuccess or onFailure clears it.
            isLocating = true;
        }
    }

    @Override
    public void onSuccess(AMapLocation aMapLocation) {
        // 保存定位信息用于获取默认城市
        SPUtil.put(context, "MapLocation", PinkJSON.toJSON(aMapLocation));
        // Runs after the location is saved as JSON under the key MapLocation; isLocating is
        // cleared afterwards so a new request can start.
        callBack.onLocationSuccess(aMapLocation);
        isLocating = false;
    }

    @Override
    public void onFailure(int code, String errInfo) {
        callBack.onLocationFailed(code, errInfo);
        isLocating = false;
    }

    /**
     * POI查询
     * @param center 需要搜索的位置的中心点
     * @param key    用户输入的查询关键字
     */
    public void nearQuery(final GeoNode center, String key, boolean isInputTips) {

        // Changing the mode, key or center goes back to page 1 and rebuilds the search; the key is
        // compared trimmed, as the next-page calls pass it trimmed.
        String querySign = key.trim() + "|" + (null == center ? "" : center.getLatitude() + "," + center.getLongitude());
        // Example: searching a different key, or the same key at a different center, resets
        // pageNum to 1 and drops the cached search. A null key throws at key.trim().
        if (isInputTips != this.isInputTips || !querySign.equals(lastQuerySign)) {
            pageNum = 1;
            this.isInputTips = isInputTips;
            poiSearch = null;
            lastQuerySign = querySign;
        }

        // An existing search is reused while the mode, key and center stay the same.
        if (poiSearch == null) {

            // If getCityCode throws, the search goes ahead with the default cityCode.
            String cityCode = "";
            if (null != center) {
                try {
                    cityCode = center.getCityCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The query keeps the key exactly as given; only the sign above uses the trimmed key.
            poiQuery = new PoiSearch.Query(key, poiTypes, cityCode);
            poiQuery.setPageSize(pageSize);
            // 是否按城市搜索
            if (isInputTips) {
                // Input-tip searches are limited to the city of the city code.
                poiQuery.setCityLimit(true);
            }
            poiSearch = new PoiSearch(context, poiQuery);
            // 设置搜索的中心点
            if (null != center) {
                // Restricts results to a 1000-metre circle around the center.
                poiSearch.setBound(new PoiSearch.SearchBound(
                        new LatLonPoint(Double.valueOf(center.getLatitude()), Double.valueOf(center.getLongitude())), 1000, true));
            }
            // 设置搜索回调
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                }

                @Override
                public void onPoiSearched(PoiResult poiResult, int rCode) {

                    LogUtil.d("nearQuery", "getNowTimeMillis->4=" + CalendarUtil.getNowTimeMillis());

                    // Routes the failure by the mode stored when the response arrives, so a mode
                    // change made after the request sends it to the other callback.
                    if (rCode != 1000) { // code是 1000表示成功
                        if (AMapLocationManager.this.isInputTips) {
                            mapListener.onGetInputTipsFailed();
                        } else {
                            mapListener.onPoiSearchedFailure();
                        }
                        return;
                    }

                    // Ignores responses whose query does not equal the current poiQuery, such as a
                    // late reply to an earlier search.
                    if (poiResult == null || null == poiResult.getQuery() || !poiResult.getQuery().equals(poiQuery)) {
                        return;
                    }

                    List<PoiItem> poiItems = poiResult.getPois(); // 取得poiitem数据
                    // A page with no results calls no listener.
                    if (null != poiItems && poiItems.size() > 0) {
                        List<GeoNode> list = new ArrayList<>();
                        for (PoiItem pi : poiItems) {
                            GeoNode geoNode = new GeoNode(pi);
                            // 排除当前坐标名称相同的
                            if (null == center || !center.getName().equals(geoNode.getName())) {
                                list.add(geoNode);
                            }
                        }
                        if (null != mapListener) {
                            if (AMapLocationManager.this.isInputTips) {
                                mapListener.onGetInputTips(list);
                            } else {
                                mapListener.onPoiSearched(list);
                            }
                        }
                    }
                }
            });
        }

        // Set on every call, so a reused search asks for the page that nearQueryNextPager moved
        // to.
        poiQuery.setPageNum(pageNum); // 设置查询第几页

        poiSearch.searchPOIAsyn(); // 异步搜索

        LogUtil.d("nearQuery", "getNowTimeMillis->3=" + CalendarUtil.getNowTimeMillis());
    }

    /**
     * Example: after nearQuery fetched page 1, calling this with the same key, center and mode
     * requests page 2 on the reused search; with any of them changed, nearQuery resets the counter
     * and fetches page 1.
     */
    public void nearQueryNextPager(GeoNode center, String key, boolean isInputTips) {
        pageNum++;
        nearQuery(center, key, isInputTips);
    }
}
