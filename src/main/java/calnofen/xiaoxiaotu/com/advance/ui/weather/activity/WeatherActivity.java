/*
 * Shows a weather screen. Cached weather JSON from preferences is drawn first, then a presenter
 * fetches fresh data for the cached city, and a city chosen in SelectLocationActivity fetches data
 * for that city. All three results pass through applyWeather, which binds the node, rebuilds the
 * forecast rows, fills the hourly list and turns the snow, rain, star, cloud and plane effects on
 * or off. Scrolling swaps the large header for a compact title, and sharing renders the whole page
 * to an image file. weatherNode and cityId are the state these paths share, and the lifecycle
 * callbacks pause, resume and stop the effects.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weather.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.myUtils.ImageUtil;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.location.SelectLocationActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.JSDialogNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.HomeWeatherContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.WeatherBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.HomeWeatherPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.weather.adapter.HourlyWeatherAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.ForecastNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.HourlyWeatherNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ViewParamsHelper;
import calnofen.xiaoxiaotu.com.advance.util.weather_animator.simple.CloudAnimator;
import calnofen.xiaoxiaotu.com.advance.util.weather_animator.simple.HotballAnimator;
import calnofen.xiaoxiaotu.com.advance.util.weather_animator.simple.PlaneAnimator;
import calnofen.xiaoxiaotu.com.advance.util.weather_animator.simple.rain.FlakeView;
import calnofen.xiaoxiaotu.com.advance.view.FFScrollView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomJSDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;
import calnofen.xiaoxiaotu.com.databinding.ActivityWeatherBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemForcastBinding;

/**
 * Acts as its own click listener for the back, warning, city and share views. It is also the
 * presenter's view, receiving results in getWeatherSuccess, and an OnListener whose refresh(int)
 * triggers updateSkin.
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener, HomeWeatherContract.IView, OnListener {

    /**
     * Tag passed to LogUtil by onActivityResult.
     */
    private static String logTag = "WeatherActivity";
    private ActivityWeatherBinding binding;
    private HourlyWeatherAdapter hourlyAdapter;
    /**
     * The node most recently passed to applyWeather, or null before the first one; shareWeather
     * returns at once while it is null.
     */
    private WeatherNode weatherNode;
    private HomeWeatherPresenter presenter;

    /**
     * Copied from each non-null node in applyWeather. It stays null when no cached weather was
     * parsed, and that null is what initResponseHandler passes to the presenter.
     */
    private String cityId;
    /**
     * Bounds of the top details layout as reported by ViewParamsHelper; null until that callback
     * runs, and updateTitleVisibility does nothing while it is null.
     */
    private Rect detailsRect;
    private Rect pinnedRect;

    private ViewParamsHelper viewParamsHelper;

    /**
     * Created in startAnimations, started or stopped by applyWeather and stopped in onDestroy. The
     * day-cloud animators are offset by one from their views: cloudDayAnimator drives ivCloudDay1,
     * cloudDay1Animator drives ivCloudDay2 and cloudDay2Animator drives ivCloudDay3.
     */
    private HotballAnimator hotballAnimator;
    private PlaneAnimator planeAnimator;
    private CloudAnimator cloudSunnyAnimator;
    private CloudAnimator cloudSunny1Animator;
    private CloudAnimator cloudSunny2Animator;
    private CloudAnimator cloudDayAnimator;
    private CloudAnimator cloudDay1Animator;
    private CloudAnimator cloudDay2Animator;

    /**
     * Created lazily by applyWeather when their effect is switched on, so each may still be null;
     * onPause and onResume touch only those that exist.
     */
    private FlakeView rainFlakeView;
    private FlakeView snowFlakeView;
    private FlakeView starFlakeView;

    /**
     * Created on the thread that builds the activity, so the runnable posted by
     * showUpdateTimeBriefly runs on that same thread.
     */
    private Handler handler = new Handler();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The steps run in this order because each one needs the state set by the one before it.
        // The animators and the hourly list's adapter must exist before initData, since
        // applyWeather starts and stops them and fills the hourly list.
        // initData restores cityId from the cache before initResponseHandler requests weather for
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_weather);
        startAnimations();
        initView();
        initData();
        initResponseHandler();
        initViewData();
        initViewParams();
        initScrollListener();
        // The warning text is the only view given its click listener in this method; the other ids
        // in onClick must be wired outside it.
        binding.tvWeatherWarm.setOnClickListener(this);
    }

    /**
     * Builds all eight animators but starts only the hot ball and the three sunny clouds. The
     * plane and day-cloud animators stay idle until applyWeather decides from the current
     * conditions, which may also stop the sunny clouds started here.
     */
    private void startAnimations() {
        hotballAnimator = new HotballAnimator(binding.ivHotball);
        planeAnimator = new PlaneAnimator(binding.ivPlane);
        cloudSunnyAnimator = new CloudAnimator(binding.ivCloudSunny);
        cloudSunny1Animator = new CloudAnimator(binding.ivCloudSunny1);
        cloudSunny2Animator = new CloudAnimator(binding.ivCloudSunny2);
        cloudDayAnimator = new CloudAnimator(binding.ivCloudDay1);
        cloudDay1Animator = new CloudAnimator(binding.ivCloudDay2);
        cloudDay2Animator = new CloudAnimator(binding.ivCloudDay3);

        hotballAnimator.start();

        // Loads the snow-scene figure from a local drawable without a placeholder image.
        GlideImageLoader.create(binding.ivSnowPerson).loadLocalImageNoPlaceholder(R.drawable.icon_snow_day_person);

        cloudSunnyAnimator.start();
        cloudSunny1Animator.start();
        cloudSunny2Animator.start();
    }

    /**
     * Shows the last stored weather before any network call. It reads the JSON kept under
     * "weather_detail_510" in the "common" store, the same key onActivityResult writes after a
     * city change.
     */
    @Override
    public void initData() {
        super.initData();
        // weatherNode is always null during onCreate, so on first creation this branch always
        // runs.
        if (weatherNode == null) {
            OldSPUtil.getSp(this);
            String weatherData = SPUtil.getString(this, "common", "weather_detail_510", "");
            if (!ActivityLib.isEmpty(weatherData)) {
                // Any parse or apply failure is swallowed, leaving weatherNode null and cityId
                // unset, and the screen waits for the presenter result.
                try {
                    WeatherNode mWeatherNode = JSON.parseObject(weatherData, WeatherNode.class);
                    applyWeather(mWeatherNode);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The presenter's answer comes back through getWeatherSuccess and replaces whatever the cache
     * showed.
     */
    @Override
    public void initResponseHandler() {
        super.initResponseHandler();
        presenter = new HomeWeatherPresenter(this, this);
        presenter.getHomeWeather(cityId);
    }

    /**
     * A horizontal LinearLayoutManager makes the hourly entries scroll sideways; the adapter holds
     * no rows until showHourly gives it data.
     */
    @Override
    public void initView() {
        super.initView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hourlyAdapter = new HourlyWeatherAdapter(this);
        binding.rvHoursLy.setAdapter(hourlyAdapter);
        binding.rvHoursLy.setLayoutManager(layoutManager);
    }

    @Override
    public void initViewData() {
        super.initViewData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result data the method returns before calling super.onActivityResult.
        if (data == null) {
            LogUtil.d(logTag, "切换城市，返回为空");
            return;
        }
        switch (requestCode) {
            case 100:
                String jsonStr = data.getStringExtra("result");
                LogUtil.d(logTag, "jsonStr" + jsonStr);
                try {
                    final JSONObject jsonObject = new JSONObject(jsonStr);
                    // When offline, no request is made and only a toast is shown; the current
                    // weather stays on screen.
                    if (NetUtils.isConnected(this)) {
                        HttpClient.getInstance().enqueue(WeatherBuild.getWeatherDetail(jsonObject.optString("cityid")), new
                                WeatherResponseHandler(this) {
                                    @Override
                                    public void onSuccess(HttpResponse httpResponse) {
                                        super.onSuccess(httpResponse);
                                        WeatherNode weatherNode = (WeatherNode) httpResponse.getObject();
                                        applyWeather(weatherNode);
                                        // On success it marks "get_city_auto" as 1 and overwrites
                                        // the cached detail JSON, so the next initData shows the
                                        // newly chosen city. It then posts RxBus event 20166 to
                                        // other subscribers.
                                        SPUtil.put(WeatherActivity.this, "common",
                                                "get_city_auto", 1);
                                        SPUtil.put(WeatherActivity.this, "common", "weather_detail_510",
                                                httpResponse.getResult());
                                        RxBus.getDefault().send(new RxBusEvent(20166));
                                    }
                                });
                    } else {
                        ToastUtil.makeToast(WeatherActivity.this, getString(R.string.sns_offline));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.tvWeatherWarm:
                // The title joins alarm fields W5 and W7 with a fixed suffix, and the body joins
                // W1 and W9 with a tab between them.
                String title = binding.getWeatherNode().getAlarm().getW5() + binding.getWeatherNode()
                        .getAlarm().getW7() + "预警";
                String desc = binding.getWeatherNode().getAlarm().getW1() + '\t' + binding.getWeatherNode()
                        .getAlarm().getW9();
                JSDialogNode jsDialogNode = new JSDialogNode();
                jsDialogNode.setTitle(title);
                // The dialog gets a single button labelled with R.string.know_lock.
                ArrayList<String> otherBtns = new ArrayList<>();
                otherBtns.add(getResources().getString(R.string.know_lock));
                jsDialogNode.setOtherBtns(otherBtns);
                jsDialogNode.setDesc(desc);
                CustomJSDialog.showTipDialog(this, jsDialogNode);
                break;
            // Opens the picker in weather mode; its answer returns to onActivityResult under
            // request code 100.
            case R.id.layoutCity:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("web_city", 1);
                bundle.putString("type", "weather");
                intent.putExtras(bundle);
                intent.setClass(this, SelectLocationActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.ivWeatherShare:
                shareWeather();
                break;
            default:
                break;
        }
    }


    /**
     * Replaces the hourly list with a static screenshot of it so it shows up in the drawing cache.
     */
    private void saveScreenshot() {
        // The capture covers only the on-screen part of layoutHours, taken from its global visible
        // rect.
        int[] widthHeight = ScreenUtils.getScreenWidthHeight(this);
        String sdCardPath = SystemUtil.getPhotoFolder();

        // Each call writes a new file named with the current milliseconds, and this code never
        // deletes these files.
        File file = new File(sdCardPath, "weather_share_image" + System.currentTimeMillis() + ".jpg");

        Rect frame = new Rect();
        binding.layoutHours.getGlobalVisibleRect(frame);

        Bitmap bitmap = XxtBitmapUtil.takeScreenShotByRect(this, frame);
        // When the capture is null, nothing is written, yet the reload below still runs on the
        // same path.
        if (bitmap != null) {
            ImageUtil.saveBitmap(bitmap, file.getAbsolutePath());
        }

        // The reload is scaled to the screen width and height before it is placed in
        // ivHoursScreenshot.
        Bitmap renderBitmap = XxtBitmapUtil.getBitmapFromSD(file.getAbsolutePath(), widthHeight[0], widthHeight[1]);
        binding.ivHoursScreenshot.setImageBitmap(renderBitmap);
    }

    /**
     * Renders the whole page into a JPEG and opens the share sheet. It first changes several views
     * into a share layout, with the forecast rows and controls hidden and the logo shown. Every
     * exit path restores those views, whether it succeeds, fails or throws. tvWeatherUpdateTime is
     * left hidden on every path and reappears only when showUpdateTimeBriefly runs again.
     */
    private void shareWeather() {
        try {
            if (weatherNode == null) {
                return;
            }
            int[] widthHeight = ScreenUtils.getScreenWidthHeight(this);
            RelativeLayout.LayoutParams toplayoutParams = (RelativeLayout.LayoutParams) binding
                    .weatherDetailsToplayout.getLayoutParams();
            // Pins the header to the screen width before the unconstrained measure below lets the
            // layout size itself.
            toplayoutParams.width = widthHeight[0];
            binding.weatherDetailsToplayout.setLayoutParams(toplayoutParams);
            binding.layoutForcast.setVisibility(View.GONE);
            binding.ivPinklogShare.setVisibility(View.VISIBLE);
            binding.ivTitleBack.setVisibility(View.GONE);
            binding.ivWeatherShare.setVisibility(View.GONE);
            binding.tvWeatherUpdateTime.setVisibility(View.GONE);

            // Must run while the RecyclerView is still visible, since it captures the on-screen
            // rows before they are hidden.
            saveScreenshot();
            binding.rvHoursLy.setVisibility(View.GONE);
            binding.ivHoursScreenshot.setVisibility(View.VISIBLE);

            binding.layoutTotal.setDrawingCacheEnabled(true);

            // Measuring with UNSPECIFIED in both directions sizes layoutTotal to all of its
            // content rather than the visible screen. The layout call then applies that size, so
            // the drawing cache holds the full scrolled page.
            binding.layoutTotal.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            binding.layoutTotal.layout(0, 0, binding.layoutTotal.getMeasuredWidth(), binding.layoutTotal
                    .getMeasuredHeight());
            binding.layoutTotal.buildDrawingCache(true);
            Bitmap bitmap = binding.layoutTotal.getDrawingCache(true);
            if (bitmap != null) {
                String sdCardPath = SystemUtil.getPhotoFolder();
                // A missing or empty photo folder falls through to the failure path below.
                if (TextUtils.isEmpty(sdCardPath) || !(new File(sdCardPath).exists())) {
                } else {
                    File file = new File(sdCardPath, "weather_share_image" + System.currentTimeMillis() + ".jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    int ret = XxtBitmapUtil.saveBitmapToSD(bitmap, file.getPath());
                    // saveBitmapToSD returning 1 while the file exists is the only case treated as
                    // success.
                    if (ret == 1 && file.exists()) {
                        PinkClickEvent.onEvent(this, "web_btn_share");

                        ShareNode shareNode = weatherNode.getShareNode();
                        shareNode.setImagePath(file.getAbsolutePath());
                        if (shareNode != null) {
                            // Logged-in users with a token get share type "all"; everyone else
                            // gets "social".
                            if (FApplication.checkLoginAndToken()) {
                                shareNode.setShareTypeNet("all");
                            } else {
                                shareNode.setShareTypeNet("social");
                            }
                        }
                        binding.scrollViewWeather.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        // The share sheet is shown with prompt code 30003 before the views are
                        // restored, and the method returns so that the failure toast below is
                        // skipped.
                        ShareWay shareWay = new ShareWay(this, shareNode, 0, true, true, "weather");
                        shareWay.showNetAlert(this, 30003);
                        binding.layoutTotal.setDrawingCacheEnabled(false);
                        binding.layoutForcast.setVisibility(View.VISIBLE);
                        binding.ivPinklogShare.setVisibility(View.GONE);
                        binding.rvHoursLy.setVisibility(View.VISIBLE);
                        binding.ivHoursScreenshot.setVisibility(View.GONE);
                        binding.ivTitleBack.setVisibility(View.VISIBLE);
                        binding.ivWeatherShare.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
            // Reached when the cache bitmap is null, the folder is unusable or the save fails. It
            // undoes the share layout and shows R.string.share_failure.
            binding.rvHoursLy.setVisibility(View.VISIBLE);
            binding.ivHoursScreenshot.setVisibility(View.GONE);
            binding.ivTitleBack.setVisibility(View.VISIBLE);
            binding.ivWeatherShare.setVisibility(View.VISIBLE);
            binding.layoutTotal.setDrawingCacheEnabled(false);
            binding.layoutForcast.setVisibility(View.VISIBLE);
            binding.ivPinklogShare.setVisibility(View.GONE);

            ToastUtil.makeTipToast(this, getString(R.string.share_failure));
        } catch (Exception e) {
            binding.rvHoursLy.setVisibility(View.VISIBLE);
            binding.ivHoursScreenshot.setVisibility(View.GONE);
            binding.ivTitleBack.setVisibility(View.VISIBLE);
            binding.ivWeatherShare.setVisibility(View.VISIBLE);
            binding.layoutTotal.setDrawingCacheEnabled(false);
            binding.layoutForcast.setVisibility(View.VISIBLE);
            binding.ivPinklogShare.setVisibility(View.GONE);

            ToastUtil.makeTipToast(this, getString(R.string.share_failure));
        }
    }

    /**
     * A no-op for this listener.
     */
    @Override
    public void refresh(RefreshNode node) {

    }

    @Override
    public void refresh(int callNum) {
        updateSkin();
    }

    @Override
    public void finishListener(int requestCode) {

    }

    @Override
    public void getWeatherSuccess(WeatherNode weatherNode) {
        applyWeather(weatherNode);
    }

    /**
     * Accepts null. A null node clears the binding and forecast rows, shows the update label and
     * leaves cityId unchanged. The effect branch only runs when the node, its forecast and its
     * current conditions are all present; otherwise a toast is shown and the top background is set
     * to the empty-record image.
     */
    private void applyWeather(WeatherNode mWeatherNode) {
        weatherNode = mWeatherNode;
        binding.setWeatherNode(weatherNode);
        fillForecast(weatherNode);
        showUpdateTimeBriefly();
        if (weatherNode != null) {
            cityId = weatherNode.getCityid();
        }
        if (weatherNode != null && weatherNode.getForcast() != null && weatherNode.getCurrent() != null) {
            // For each flake type a value of 0 turns the effect on. A new view is added only when
            // none is attached, so repeated calls never stack duplicates. Any other value pauses
            // the view, clears its animation and detaches it, but the field keeps the view.
            if (weatherNode.getCurrent().getVisibilityForSnow() == 0) {
                if (snowFlakeView == null || snowFlakeView.getParent() == null) {
                    snowFlakeView = new FlakeView(this, EnumConst.FlakeType.SNOW);
                    binding.layoutRainContainer.addView(snowFlakeView);
                    snowFlakeView.resume();
                }
            } else if (snowFlakeView != null && snowFlakeView.getParent() != null) {
                snowFlakeView.pause();
                snowFlakeView.clearAnimation();
                binding.layoutRainContainer.removeView(snowFlakeView);
            }

            // Rain and snow share layoutRainContainer, while stars use layoutStarContainer.
            if (weatherNode.getCurrent().getVisibilityForRain() == 0) {
                if (rainFlakeView == null || rainFlakeView.getParent() == null) {
                    rainFlakeView = new FlakeView(this, EnumConst.FlakeType.RAIN);
                    binding.layoutRainContainer.addView(rainFlakeView);
                    rainFlakeView.resume();
                }
            } else if (rainFlakeView != null && rainFlakeView.getParent() != null) {
                rainFlakeView.pause();
                rainFlakeView.clearAnimation();
                binding.layoutRainContainer.removeView(rainFlakeView);
            }

            if (weatherNode.getCurrent().getVisibilityForStar() == 0) {
                if (starFlakeView == null || starFlakeView.getParent() == null) {
                    starFlakeView = new FlakeView(this, EnumConst.FlakeType.STAR);
                    binding.layoutStarContainer.addView(starFlakeView);
                    starFlakeView.resume();
                }
            } else if (starFlakeView != null && starFlakeView.getParent() != null) {
                starFlakeView.pause();
                starFlakeView.clearAnimation();
                binding.layoutStarContainer.removeView(starFlakeView);
            }


            // The three sunny clouds share one flag. For example, a value of 0 makes all three
            // images VISIBLE and starts their animators, while any other value hides all three
            // with GONE and stops the animators.
            binding.ivCloudSunny.setVisibility(weatherNode.getCurrent().getVisibilityForCloudSunny() == 0 ? View
                    .VISIBLE : View.GONE);
            binding.ivCloudSunny1.setVisibility(weatherNode.getCurrent().getVisibilityForCloudSunny() == 0 ? View
                    .VISIBLE : View.GONE);
            binding.ivCloudSunny2.setVisibility(weatherNode.getCurrent().getVisibilityForCloudSunny() == 0 ? View
                    .VISIBLE : View.GONE);
            if (weatherNode.getCurrent().getVisibilityForCloudSunny() == 0) {
                cloudSunnyAnimator.start();
                cloudSunny1Animator.start();
                cloudSunny2Animator.start();
            } else {
                cloudSunnyAnimator.stop();
                cloudSunny1Animator.stop();
                cloudSunny2Animator.stop();
            }

            // The three day clouds follow the same rule, using the cloudy flag.
            binding.ivCloudDay1.setVisibility(weatherNode.getCurrent().getVisibilityForCloudy() == 0 ? View.VISIBLE :
                    View.GONE);
            binding.ivCloudDay2.setVisibility(weatherNode.getCurrent().getVisibilityForCloudy() == 0 ? View.VISIBLE :
                    View.GONE);
            binding.ivCloudDay3.setVisibility(weatherNode.getCurrent().getVisibilityForCloudy() == 0 ? View.VISIBLE :
                    View.GONE);
            if (weatherNode.getCurrent().getVisibilityForCloudy() == 0) {
                cloudDayAnimator.start();
                cloudDay1Animator.start();
                cloudDay2Animator.start();
            } else {
                cloudDayAnimator.stop();
                cloudDay1Animator.stop();
                cloudDay2Animator.stop();
            }

            binding.ivPlane.setVisibility(weatherNode.getCurrent().getVisibilityForPlane() == 0 ? View.VISIBLE : View
                    .GONE);
            if (weatherNode.getCurrent().getVisibilityForPlane() == 0) {
                planeAnimator.start();
            } else {
                planeAnimator.stop();
            }

            // The hourly list is refreshed only inside this branch, so on the null-data path the
            // earlier hourly rows remain.
            showHourly(weatherNode == null ? null : weatherNode.getHour());


        } else {
            ToastUtil.makeToast(this, getResources().getString(R.string.weather_null_toast));
            binding.ivTopBackgroup.setBackgroundResource(R.drawable.all_record_empty);
        }
    }

    /**
     * Makes the list visible, replaces the adapter's data and redraws every row.
     */
    private void showHourly(List<HourlyWeatherNode> nodes) {
        binding.rvHoursLy.setVisibility(View.VISIBLE);
        hourlyAdapter.setParams(nodes);
        hourlyAdapter.notifyDataSetChanged();
    }


    /**
     * Clears the old rows first, so applying weather again never duplicates them. Each remaining
     * forecast entry becomes one row, full width and 60dp tall. For example, 7 entries with hourly
     * data give the today summary plus 6 rows. Without hourly data all 7 become rows and the today
     * summary is left as it was.
     */
    private void fillForecast(WeatherNode weatherNode) {
        binding.layoutForcast.removeAllViews();

        List<ForecastNode> nodes = weatherNode == null ? null : weatherNode.getForcast();
        LayoutInflater inflaFater = LayoutInflater.from(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, DisplayUtils.dip2px(this, 60));
        if (nodes != null && nodes.size() > 0) {
            // With hourly data present, the first forecast entry is shown as today's summary
            if (weatherNode != null && weatherNode.getHour() != null && weatherNode.getHour().size() > 0) {
                ForecastNode todayNode = nodes.get(0);
                showToday(todayNode);
                nodes.remove(0);
            }
            // When the only entry was used for today, no rows are added.
            if (nodes.size() == 0) {
                return;
            }
            for (ForecastNode curNode : nodes) {
                if (curNode != null) {
                    // The row layout is inflated and then bound again as ItemForcastBinding. That
                    // local variable shadows the field, so the container is reached through
                    // this.binding.
                    ViewDataBinding forBinding = DataBindingUtil.inflate(inflaFater, R.layout.layout_one_day_weather,
                            null, false);
                    View view = forBinding.getRoot();
                    ItemForcastBinding binding = DataBindingUtil.bind(view);
                    binding.setForecastNode(curNode);
                    this.binding.layoutForcast.addView(view);
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * The temperature reads high, then low, e.g. tempHigh "25" and tempLow "18" give "25 ~ 18".
     */
    private void showToday(ForecastNode forecastNode) {
        binding.tvTodayDate.setText(forecastNode.getDate());
        binding.tvTodayTemp.setText(forecastNode.getTempHigh() + " ~ " + forecastNode.getTempLow());
    }

    /**
     * Shows the update-time label and hides it 2000 ms later. Earlier posts are not cancelled, so
     * if applyWeather runs at 0 ms and again at 1500 ms, the label hides at 2000 ms, just 500 ms
     * after the second call.
     */
    private void showUpdateTimeBriefly() {
        binding.tvWeatherUpdateTime.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.tvWeatherUpdateTime.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * 获取顶部布局相对于父容器的位置参数
     */
    private void initViewParams() {
        // The callback's width, height, x and y become a Rect, e.g. x 0, y 0, w 1080, h 600 give
        // bottom 600, which updateTitleVisibility compares against. The helper instance itself is
        // not kept.
        new ViewParamsHelper(binding.weatherDetailsToplayout).addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {
            @Override
            public void report(View view, int w, int h, int x, int y) {
                detailsRect = new Rect(x, y, x + w, y + h);
            }
        });
    }

    private void initScrollListener() {
        // With no binding or scroll view, no listener is set and the header never switches.
        if (binding == null || binding.scrollViewWeather == null) {
            return;
        }

        // Only onScrollChanged does anything; the other scroll callbacks are empty.
        binding.scrollViewWeather.setOnScrollViewListener(new FFScrollView.OnScrollViewListener() {
            @Override
            public void onScrollStart(FFScrollView scrollView, int x, int y, int oldX, int oldY) {
            }

            @Override
            public void onScrollStop(FFScrollView scrollView, int x, int y, int oldX, int oldY) {

            }

            @Override
            public void onScrollTop(FFScrollView scrollView, int x, int y, int oldX, int oldY) {
            }

            @Override
            public void onScrollBottom(FFScrollView scrollView, int x, int y, int oldX, int oldY) {
            }

            @Override
            public void onScrollUp(FFScrollView scrollView, int x, int y, int oldX, int oldY) {
            }

            @Override
            public void onScrollDown(FFScrollView scrollView, int x, int y, int oldX, int oldY) {
            }

            @Override
            public void onScrollChanged(FFScrollView scrollView, int x, int y, int oldX, int oldY) {
                updateTitleVisibility();
            }
        });
    }

    /**
     * Compares the on-screen y of tvWeatherTemp with detailsRect.bottom. With bottom 600, a y of
     * 650 keeps the full header; once scrolling brings y to 600 or less, the compact title
     * replaces it. Each view is checked before being set, so the frequent scroll events do not
     * reapply the same visibility.
     */
    private void updateTitleVisibility() {
        int[] tvb = new int[2];
        binding.tvWeatherTemp.getLocationOnScreen(tvb);

        if (detailsRect != null) {
            if (tvb[1] <= detailsRect.bottom) {
                // INVISIBLE keeps the space that the summary and description occupy, while the
                // city row is removed with GONE.
                if (binding.layoutToadyWeather.getVisibility() != View.INVISIBLE){
                    binding.layoutToadyWeather.setVisibility(View.INVISIBLE);
                }
                if (binding.tvWeatherDesc.getVisibility() != View.INVISIBLE){
                    binding.tvWeatherDesc.setVisibility(View.INVISIBLE);
                }
                if (binding.layoutCity.getVisibility() != View.GONE){
                    binding.layoutCity.setVisibility(View.GONE);
                }
                if (binding.layoutWeatherTitle.getVisibility() != View.VISIBLE){
                    binding.layoutWeatherTitle.setVisibility(View.VISIBLE);
                }
            } else {
                if (binding.layoutToadyWeather.getVisibility() != View.VISIBLE){
                    binding.layoutToadyWeather.setVisibility(View.VISIBLE);
                }
                if (binding.tvWeatherDesc.getVisibility() != View.VISIBLE){
                    binding.tvWeatherDesc.setVisibility(View.VISIBLE);
                }
                if (binding.layoutCity.getVisibility() != View.VISIBLE){
                    binding.layoutCity.setVisibility(View.VISIBLE);
                }
                if (binding.layoutWeatherTitle.getVisibility() != View.GONE){
                    binding.layoutWeatherTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (hotballAnimator != null) {
            hotballAnimator.stop();
        }
        if (planeAnimator != null) {
            planeAnimator.stop();
        }
        if (cloudSunnyAnimator != null) {
            cloudSunnyAnimator.stop();
        }
        if (cloudSunny1Animator != null) {
            cloudSunny1Animator.stop();
        }
        if (cloudSunny2Animator != null) {
            cloudSunny2Animator.stop();
        }
        if (cloudDayAnimator != null) {
            cloudDayAnimator.stop();
        }
        if (cloudDay1Animator != null) {
            cloudDay1Animator.stop();
        }
        if (cloudDay2Animator != null) {
            cloudDay2Animator.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rainFlakeView != null) {
            rainFlakeView.pause();
        }
        if (snowFlakeView != null) {
            snowFlakeView.pause();
        }
        if (starFlakeView != null) {
            starFlakeView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rainFlakeView != null) {
            rainFlakeView.resume();
        }
        if (snowFlakeView != null) {
            snowFlakeView.resume();
        }
        if (starFlakeView != null) {
            starFlakeView.resume();
        }
    }


}
