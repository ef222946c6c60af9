/*
 * Shows a diary's location tag and, optionally, the current weather, and reports location results
 * to a host Handler. For an old diary it only renders the stored GeoNode. For a new diary it runs
 * a one-shot location fix, shows the place, then chains two HTTP requests: a city id lookup, then
 * a weather lookup for that id. Callers set data with setIsNew and setType (plus
 * setWeatherCallBack if wanted) before setHandler, because setHandler starts the work and the
 * location callbacks post to that handler. Clicks open the location picker activity after a
 * location-permission check, unless a fix is in progress.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.lbs.LbsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.AMapLocationCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.WeatherBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherCityIDResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.UIWeatherData;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.CurrentWeatherNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.AMapLocationManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class LocationView extends LinearLayout implements View.OnClickListener, AMapLocationCallBack {
    private static String TAG = "LocationView";
    private RelativeLayout locationLayout;
    private ImageView locationIcon;
    private ProgressBar progressBar;
    private TextView locationText;
    private AMapLocationManager locationManager;
    /**
     * True from the start of a fix until the success or failure callback, or until initViewData
     * renders a stored place; while true, clicks on the tag are ignored.
     */
    private boolean locating = false;
    /**
     * Read from styled attribute index 0, defaulting to true; when false a new diary starts no fix
     * and shows nothing until the user taps.
     */
    private boolean autoLocate = true;//是否自动开始定位
    private int styleType = 0;//0 显示背景  1 不显示背景
    private int displayType = 0; //0 默認， 只显示位置  1 位置+天气
    /**
     * Supplied by setIsNew and replaced by a new GeoNode on every successful fix; sent to the
     * picker activity on click.
     */
    private GeoNode geoNode;//定位数据
    /**
     * Set through setHandler; receives what 5216 with the AMapLocation as obj on success and what
     * 5217 with an error bundle on failure, so it must be set before any fix completes.
     */
    private Handler handler;
    private boolean isNew;//判断是新日记还是老日记
    /**
     * Looked up as a decimal string key in UIWeatherData.UIWeather to find the weather label for
     * an old diary.
     */
    private int weatherKey;
    private WeatherCallBack weatherCallBack;
    private Context context;

    /**
     * Registers this view as the location callback, but starts nothing here; locating is deferred
     * to setHandler so the diary data can be supplied first.
     */
    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        locationManager = new AMapLocationManager(context);
        locationManager.setAMapLocationCallBack(this);
        initAttributes(context, attrs);
    }

    /**
     * Old diary: render stored data. New diary: request one fix only when autoLocate is set and
     * mark it as running so taps are blocked.
     */
    private void start() {
        if (!isNew) {
            initViewData();
        } else {
            if (autoLocate) {
                locationManager.startOnceLocation();
                PinkClickEvent.onEvent(context, "sns_diary_location");
                locating = true;
            }
        }
    }

    /**
     * Renders a stored place; the province must be non-empty, otherwise the text is hidden and
     * only the icon shows. Example: name "Park", weatherKey 3 mapped to "Sunny", displayType 1
     * gives "Park Sunny"; with displayType 0 the label is cleared and the text becomes "Park "
     * with a trailing space; an empty name shows only the city, with no weather.
     */
    public void initViewData() {
        if (geoNode != null && !ActivityLib.isEmpty(geoNode.getProvince())) {
            String showUI = "";
            String key = weatherKey + "";
            if (UIWeatherData.UIWeather.containsKey(key)) {
                showUI = UIWeatherData.UIWeather.get(key);
            }
            // Only type 0 drops the weather label; any other value keeps it.
            if (displayType == 0) {
                showUI = "";
            }
            locationText.setText(TextUtils.isEmpty(geoNode.getName()) ? geoNode.getCity() : (geoNode.getName() + " " + showUI));
            progressBar.setVisibility(View.GONE);
            locationIcon.setVisibility(View.VISIBLE);
            locationIcon.setImageResource(R.drawable.keepdiary_location);
            locationText.setTextColor(ContextCompat.getColor(context, R.color.deep_gray));
            locationText.setVisibility(View.VISIBLE);
            locating = false;

        } else {
            progressBar.setVisibility(View.GONE);
            locationIcon.setVisibility(View.VISIBLE);
            locationIcon.setImageResource(R.drawable.keepdiary_location);
            locationText.setTextColor(ContextCompat.getColor(context, R.color.deep_gray));
            locationText.setVisibility(View.GONE);
        }
    }

    /**
     * The callback is invoked only when a fresh weather request succeeds with a non-empty weather
     * string.
     */
    public void setWeatherCallBack(WeatherCallBack weatherCallBack) {
        this.weatherCallBack = weatherCallBack;
    }

    public interface WeatherCallBack {
        void weatherCallback(String weather);
    }

    /**
     * 判断是新日记还是旧日记
     */
    public void setIsNew(boolean isNew, GeoNode geoNode, int weatherKey) {
        this.isNew = isNew;
        this.geoNode = geoNode;
        this.weatherKey = weatherKey;
    }

    /**
     * 设置显示类型
     */
    public void setType(int type) {
        this.displayType = type;
    }

    /**
     * Besides storing the handler this triggers start, so calling it twice can start two location
     * requests.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        start();
    }

    private void resetState() {
    }

    /**
     * Attribute index 0 is autoLocate and 1 is styleType; the layout is inflated straight into
     * this LinearLayout, and all four child views share this click listener.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.LocationView);
            autoLocate = typedArray.getBoolean(0,
                    true);
            styleType = typedArray.getInt(1, 0);
            typedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.location_tag, this);
        locationLayout = (RelativeLayout) view.findViewById(R.id.location_layout);
        locationIcon = (ImageView) view.findViewById(R.id.sns_location_tag_img);
        locationText = (TextView) view.findViewById(R.id.snsLocationTagInfo);
        locationLayout.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        locationText.setOnClickListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.sns_location_progress);
        progressBar.setOnClickListener(this);
        // styleType 0 keeps the background drawable; any other value removes it.
        if (styleType == 0) {
            locationLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.location_view_bg));
        } else {
            locationLayout.setBackgroundDrawable(null);
        }

    }

    @Override
    public void onClick(View view) {
        // The progress bar is also registered, but its id falls to default, so taps on the spinner
        // do nothing.
        switch (view.getId()) {
            case R.id.sns_location_tag_img:
            case R.id.snsLocationTagInfo:
            case R.id.location_layout:
                if (!locating) {
                    // The context is cast to Activity, so this view must live in an Activity for
                    // taps to work.
                    PermissionRequest.getInstance().requestLocationPermission((Activity) context, new PermissionRequest.PermissionCallback() {
                        @Override
                        public void success() {
                            Intent intent = new Intent(context, LbsActivity.class);
                            // The extra is null when no location is known yet; "object2" tells the
                            // picker whether the diary is new. The result is returned to the host
                            // Activity's onActivityResult with request code 26041.
                            intent.putExtra("object", geoNode != null ? geoNode.copy() : null);
                            Activity activity = (Activity) context;
                            intent.putExtra("object2", isNew);
                            activity.startActivityForResult(intent, 26041);
                        }

                        @Override
                        public void failure() {
                            // Only informs the user; the positive button does nothing more.
                            NewCustomDialog.showSingleDialog(context, "提示", "没有权限访问你的定位。\n友情提示：如您勾选“不再询问”，请到设置-授权管理-应用权限管理界面打开权限。", "确定", true, NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogSingleListener() {
                                @Override
                                public void onPositiveListener() {
                                }
                            });
                        }
                    });
                }

                break;


            default:
                break;
        }
    }

    private void showLocationFailed() {
        progressBar.setVisibility(View.GONE);
        locationIcon.setVisibility(View.VISIBLE);
        locationIcon.setImageResource(R.drawable.keepdiary_location);
        locationText.setTextColor(ContextCompat.getColor(context, R.color.deep_gray));
        Message msg = handler.obtainMessage();
        msg.what = 5217;
        handler.sendMessage(msg);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        locationIcon.setVisibility(View.GONE);
        locationText.setText(context.getResources().getString(R.string.sns_location_loading));
        locationText.setTextColor(ContextCompat.getColor(context, R.color.deep_gray));
    }

    /**
     * Shows the place text at once and replaces geoNode, then fetches weather in two chained
     * requests. If both succeed the text is rewritten, e.g. "Beijing" becomes "Beijing Cloudy"
     * only when displayType is exactly 1, and the weather callback fires.
     */
    private void showLocation(final AMapLocation location) {
        String content = LocationCityUtil.getDiaryLocation(location)[0];
        locationText.setText(content);
        locationText.setVisibility(VISIBLE);
        geoNode = new GeoNode(location);

        HttpClient.getInstance().enqueue(WeatherBuild.getCityidbyip(), new WeatherCityIDResponseHandler(context) {

            @Override
            public void onSuccess(final HttpResponse httpResponse) {
                LogUtil.d(TAG, "httpResponse.getResult=" + httpResponse.getResult());

                // The first reply's result is used as the city id for the weather detail request.
                HttpClient.getInstance().enqueue(WeatherBuild.getWeatherDetail(httpResponse.getResult()),
                        new WeatherResponseHandler(context) {

                            @Override
                            public void onSuccess(HttpResponse httpResponse) {
                                WeatherNode weatherNode = (WeatherNode) httpResponse
                                        .getObject();
                                // A missing weather node or current weather leaves the
                                // location-only text in place and skips the callback.
                                if (weatherNode != null) {
                                    CurrentWeatherNode currentWeather = weatherNode
                                            .getCurrent();
                                    if (currentWeather != null) {
                                        String weather = currentWeather.getWeather();

                                        String content = LocationCityUtil.getDiaryLocation(location)[0];
                                        locationText.setText(content);
                                        if (displayType == 1) {
                                            content += (" " + weather);
                                            locationText.setText(content);
                                        }

                                        //回調天氣
                                        if (weatherCallBack != null && !ActivityLib
                                                .isEmpty(weather)) {
                                            weatherCallBack.weatherCallback(weather);
                                        }

                                    }
                                }
                            }
                        });

            }
        });

        // These steps don't wait for the weather replies, so the spinner is hidden as soon as the
        // place text is set.
        progressBar.setVisibility(View.GONE);
        locationIcon.setVisibility(View.VISIBLE);
        locationIcon.setImageResource(R.drawable.keepdiary_location);
        locationText.setTextColor(ContextCompat.getColor(context, R.color.deep_gray));

    }

    /**
     * Failure state: error icon plus the "location failed" string; the text keeps its visibility.
     */
    private void showErrorIcon() {
        progressBar.setVisibility(View.GONE);
        locationIcon.setVisibility(View.VISIBLE);
        locationIcon.setImageResource(R.drawable.sns_location_error);
        locationText.setTextColor(ContextCompat.getColor(context, R.color.deep_gray));
        locationText.setText(getResources().getString(R.string.sns_location_failed));
    }

    @Override
    public void onLocationSuccess(AMapLocation location) {
        // Cleared first so the tag becomes clickable again even while the weather requests are
        // still pending.
        locating = false;
        showLocation(location);
        Message msg = handler.obtainMessage();
        msg.what = 5216;
        msg.obj = location;
        handler.sendMessage(msg);
    }

    @Override
    public void onLocationFailed(int errorCode, String errorInfo) {
        // The error code and message reach the handler in the message's data bundle under
        // "errorCode" and "errorMessage".
        locating = false;
        showErrorIcon();
        Message msg = handler.obtainMessage();
        msg.what = 5217;
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", errorInfo);
        bundle.putInt("errorCode", errorCode);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

}
