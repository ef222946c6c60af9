/*
 * Binds the activity_weather layout's views to fields and copies one WeatherNode's data into them.
 * Calling setWeatherNode stores the node, sets dirty bit 1 and requests a rebind. executeBindings
 * later reads the node, its current conditions and its alarm, with a null check at each level,
 * joins some values with string resources, and passes the results to binding adapters and setters.
 * Bit 1 means the node changed and bit 2 means invalidateAll was called. The whole update runs
 * when either bit is set, so any rebind refreshes every bound view at once. The factory methods
 * either inflate the layout or check the layout tag before calling the constructor.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.CurrentWeatherNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherAlarm;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.databinding.WeatherBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.view.FFScrollView;

public class ActivityWeatherBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * Covers only slots 16 to 40, the views with no bound values. Slots 0 to 15 are the views
     * whose tags the constructor clears and that executeBindings writes to.
     */
    private static final SparseIntArray sViewIdsMap = new SparseIntArray();
    public final ImageView ivCloudDay1;
    public final ImageView ivCloudDay2;
    public final ImageView ivCloudDay3;
    public final ImageView ivCloudSunny;
    public final ImageView ivCloudSunny1;
    public final ImageView ivCloudSunny2;
    public final ImageView ivHotball;
    public final ImageView ivHoursScreenshot;
    public final ImageView ivPinklogShare;
    public final ImageView ivPlane;
    public final ImageView ivSnowPerson;
    public final ImageView ivTitleBack;
    public final ImageView ivTitleWeatherImg;
    public final ImageView ivTopBackgroup;
    public final ImageView ivWeatherQuality;
    public final ImageView ivWeatherShare;
    public final LinearLayout layoutCity;
    public final LinearLayout layoutForcast;
    public final RelativeLayout layoutHours;
    public final RelativeLayout layoutRainContainer;
    public final RelativeLayout layoutStarContainer;
    public final LinearLayout layoutToadyWeather;
    public final RelativeLayout layoutTotal;
    public final LinearLayout layoutWeatherTitle;
    /**
     * Has no public field because the layout gives it no id. Its visibility follows the same value
     * as rvHoursLy.
     */
    private final RelativeLayout mboundView9;
    public final RecyclerView rvHoursLy;
    public final FFScrollView scrollViewWeather;
    public final TextView tvBezier;
    public final TextView tvTitleCity;
    public final TextView tvTitleWeather;
    public final TextView tvTitleWeatherTemp;
    public final TextView tvToday;
    public final TextView tvTodayDate;
    public final TextView tvTodayTemp;
    public final TextView tvWeatherDesc;
    public final TextView tvWeatherQuality;
    public final TextView tvWeatherTemp;
    public final TextView tvWeatherUpdateTime;
    public final TextView tvWeatherWarm;
    public final RelativeLayout weatherDetailsToplayout;
    public final LinearLayout weatherPageLl;
    /**
     * May be null. executeBindings then pushes the null and 0 defaults it declares into every
     * bound view.
     */
    private WeatherNode mWeatherNode;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 2.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewIdsMap.put(R.id.scrollViewWeather, 16);
        sViewIdsMap.put(R.id.weather_page_ll, 17);
        sViewIdsMap.put(R.id.ivPlane, 18);
        sViewIdsMap.put(R.id.ivCloudSunny, 19);
        sViewIdsMap.put(R.id.ivCloudSunny1, 20);
        sViewIdsMap.put(R.id.ivCloudSunny2, 21);
        sViewIdsMap.put(R.id.ivCloudDay1, 22);
        sViewIdsMap.put(R.id.ivCloudDay2, 23);
        sViewIdsMap.put(R.id.ivCloudDay3, 24);
        sViewIdsMap.put(R.id.layoutRainContainer, 25);
        sViewIdsMap.put(R.id.layoutStarContainer, 26);
        sViewIdsMap.put(R.id.layoutToadyWeather, 27);
        sViewIdsMap.put(R.id.tvToday, 28);
        sViewIdsMap.put(R.id.tvTodayDate, 29);
        sViewIdsMap.put(R.id.tvTodayTemp, 30);
        sViewIdsMap.put(R.id.layoutHours, 31);
        sViewIdsMap.put(R.id.ivHoursScreenshot, 32);
        sViewIdsMap.put(R.id.tvBezier, 33);
        sViewIdsMap.put(R.id.layoutForcast, 34);
        sViewIdsMap.put(R.id.ivPinklogShare, 35);
        sViewIdsMap.put(R.id.weatherDetailsToplayout, 36);
        sViewIdsMap.put(R.id.ivTitleBack, 37);
        sViewIdsMap.put(R.id.layoutWeatherTitle, 38);
        sViewIdsMap.put(R.id.layoutCity, 39);
        sViewIdsMap.put(R.id.ivWeatherShare, 40);
    }

    public ActivityWeatherBinding(DataBindingComponent bindingComponent, View root) {
	super(bindingComponent, root, 0);
	// The size 41 covers slots 0 to 40. That is 16 bound views plus the 25 id-mapped ones from the
	// static block.
	Object[] bindings = mapBindings(bindingComponent, root, 41, sIncludedLayouts, sViewIdsMap);
	this.ivCloudDay1 = (ImageView) bindings[22];
	this.ivCloudDay2 = (ImageView) bindings[23];
	this.ivCloudDay3 = (ImageView) bindings[24];
	this.ivCloudSunny = (ImageView) bindings[19];
	this.ivCloudSunny1 = (ImageView) bindings[20];
	this.ivCloudSunny2 = (ImageView) bindings[21];
	this.ivHotball = (ImageView) bindings[7];
	this.ivHotball.setTag(null);
	this.ivHoursScreenshot = (ImageView) bindings[32];
	this.ivPinklogShare = (ImageView) bindings[35];
	this.ivPlane = (ImageView) bindings[18];
	this.ivSnowPerson = (ImageView) bindings[2];
	this.ivSnowPerson.setTag(null);
	this.ivTitleBack = (ImageView) bindings[37];
	this.ivTitleWeatherImg = (ImageView) bindings[11];
	this.ivTitleWeatherImg.setTag(null);
	this.ivTopBackgroup = (ImageView) bindings[1];
	this.ivTopBackgroup.setTag(null);
	this.ivWeatherQuality = (ImageView) bindings[5];
	this.ivWeatherQuality.setTag(null);
	this.ivWeatherShare = (ImageView) bindings[40];
	this.layoutCity = (LinearLayout) bindings[39];
	this.layoutForcast = (LinearLayout) bindings[34];
	this.layoutHours = (RelativeLayout) bindings[31];
	this.layoutRainContainer = (RelativeLayout) bindings[25];
	this.layoutStarContainer = (RelativeLayout) bindings[26];
	this.layoutToadyWeather = (LinearLayout) bindings[27];
	this.layoutTotal = (RelativeLayout) bindings[0];
	this.layoutTotal.setTag(null);
	this.layoutWeatherTitle = (LinearLayout) bindings[38];
	this.mboundView9 = (RelativeLayout) bindings[9];
	this.mboundView9.setTag(null);
	this.rvHoursLy = (RecyclerView) bindings[10];
	this.rvHoursLy.setTag(null);
	this.scrollViewWeather = (FFScrollView) bindings[16];
	this.tvBezier = (TextView) bindings[33];
	this.tvTitleCity = (TextView) bindings[14];
	this.tvTitleCity.setTag(null);
	this.tvTitleWeather = (TextView) bindings[12];
	this.tvTitleWeather.setTag(null);
	this.tvTitleWeatherTemp = (TextView) bindings[13];
	this.tvTitleWeatherTemp.setTag(null);
	this.tvToday = (TextView) bindings[28];
	this.tvTodayDate = (TextView) bindings[29];
	this.tvTodayTemp = (TextView) bindings[30];
	this.tvWeatherDesc = (TextView) bindings[8];
	this.tvWeatherDesc.setTag(null);
	this.tvWeatherQuality = (TextView) bindings[4];
	this.tvWeatherQuality.setTag(null);
	this.tvWeatherTemp = (TextView) bindings[3];
	this.tvWeatherTemp.setTag(null);
	this.tvWeatherUpdateTime = (TextView) bindings[15];
	this.tvWeatherUpdateTime.setTag(null);
	this.tvWeatherWarm = (TextView) bindings[6];
	this.tvWeatherWarm.setTag(null);
	this.weatherDetailsToplayout = (RelativeLayout) bindings[36];
	this.weatherPageLl = (LinearLayout) bindings[17];
	setRootTag(root);
	invalidateAll();
    }

    public void invalidateAll() {
	synchronized (this) {
	    // This assigns rather than ORs, so a pending bit 1 is dropped. Bit 2 alone still passes
	    // the mask 3 in executeBindings (2 & 3 = 2), so every view is rebound from the current
	    // mWeatherNode anyway.
	    this.mDirtyFlags = 2L;
	}
	requestRebind();
    }

    public boolean hasPendingBindings() {
	synchronized (this) {
	    return this.mDirtyFlags != 0L;
	}
    }

    public boolean setVariable(int variableId, Object variable) {
	boolean variableSet = true;
	switch(variableId) {
	    // 93 is the id used for the weatherNode variable, and setWeatherNode sends the same id to
	    // notifyPropertyChanged. An object of another type passed with this id fails at the cast.
	    case 93:
		setWeatherNode((WeatherNode) variable);
		break;
	    default:
		variableSet = false;
	}
	return variableSet;
    }

    /**
     * Sets the field outside the lock and then ORs in bit 1 under it. This keeps a pending bit 2
     * from invalidateAll, so both reasons for the rebind survive until executeBindings clears
     * them.
     */
    public void setWeatherNode(WeatherNode WeatherNode) {
	this.mWeatherNode = WeatherNode;
	synchronized (this) {
	    this.mDirtyFlags |= 1L;
	}
	notifyPropertyChanged(93);
	super.requestRebind();
    }

    public WeatherNode getWeatherNode() {
	return this.mWeatherNode;
    }

    protected boolean onFieldChange(int localFieldId, Object object,
				    int fieldId) {
	return false;
    }

    /**
     * Snapshots the flags and clears them in one synchronized step. A setWeatherNode call that
     * arrives during the rest of this method therefore marks a new rebind instead of being lost.
     */
    protected void executeBindings() {
	long dirtyFlags;
	synchronized (this) {
	    dirtyFlags = this.mDirtyFlags;
	    this.mDirtyFlags = 0L;
	}
	// These defaults are what the views receive for any level that is null. Strings stay null, and
	// resource ids and visibility values stay 0.
	String weatherNodeCurrentTemp = null;
	String weatherNodeCurrentUpdate = null;
	String weatherNodeCurrentWeather = null;
	String weatherNodeCurrentTempDesc = null;
	int weatherNodeCurrentApiTreeDrawableResId = 0;
	int weatherNodeAlarmBackground = 0;
	String weatherNodeCurrentWeather_img_url = null;
	String weatherNodeW5 = null;
	String weatherNodeW7 = null;
	String weatherNodeW9 = null;
	String weatherNodeCurrentWeather_img = null;
	int weatherNodeMarginBottomDimenResOfBg = 0;
	int weatherNodeMarginTopDimenResOfBg = 0;
	int weatherNodeCurrentHotballDrawable = 0;
	WeatherNode weatherNode = this.mWeatherNode;
	CurrentWeatherNode weatherNodeCurrent = null;
	WeatherAlarm weatherNodeAlarm = null;
	int weatherNodeVisibilityForHours = 0;
	int weatherNodeCurrentVisibilityForSnowPerson = 0;
	String weatherUpdateTimeText = null;
	String weatherTempText = null;
	String weatherWarmText = null;
	String weatherNodeCity = null;
	boolean weatherNodeW9Empty = false;
	String weatherNodeCurrentAqiInfo = null;
	// Bit 1 (node set) or bit 2 (invalidateAll) enters this block. With only the constructor's
	// call, dirtyFlags is 2, and the node is read even though it may still be null.
	if ((dirtyFlags & 3) != 0) {

	    if (weatherNode != null) {
		// read weatherNode.current
		weatherNodeCurrent = weatherNode.getCurrent();
		// read weatherNode.visibilityForHours
		weatherNodeVisibilityForHours = weatherNode.getVisibilityForHours();
		// read weatherNode.marginBottomDimenResOfBg
		weatherNodeMarginBottomDimenResOfBg = weatherNode.getMarginBottomDimenResOfBg();
		// read weatherNode.alarm
		weatherNodeAlarm = weatherNode.getAlarm();
		// read weatherNode.city
		weatherNodeCity = weatherNode.getCity();
		// read weatherNode.marginTopDimenResOfBg
		weatherNodeMarginTopDimenResOfBg = weatherNode.getMarginTopDimenResOfBg();
	    }


	    // If weatherNode was null, current was never read and is still null here, so all its
	    // values keep their defaults.
	    if (weatherNodeCurrent != null) {
		// read weatherNode.current.apiTreeDrawableResId
		weatherNodeCurrentApiTreeDrawableResId = weatherNodeCurrent.getApiTreeDrawableResId();
		// read weatherNode.current.weather
		weatherNodeCurrentWeather = weatherNodeCurrent.getWeather();
		// read weatherNode.current.update
		weatherNodeCurrentUpdate = weatherNodeCurrent.getUpdate();
		// read weatherNode.current.hotballDrawable
		weatherNodeCurrentHotballDrawable = weatherNodeCurrent.getHotballDrawable();
		// read weatherNode.current.weather_img
		weatherNodeCurrentWeather_img = weatherNodeCurrent.getWeather_img();
		// read weatherNode.current.aqiInfo
		weatherNodeCurrentAqiInfo = weatherNodeCurrent.getAqiInfo();
		// read weatherNode.current.temp
		weatherNodeCurrentTemp = weatherNodeCurrent.getTemp();
		// read weatherNode.current.visibilityForSnowPerson
		weatherNodeCurrentVisibilityForSnowPerson = weatherNodeCurrent.getVisibilityForSnowPerson();
		// read weatherNode.current.tempDesc
		weatherNodeCurrentTempDesc = weatherNodeCurrent.getTempDesc();
		// read weatherNode.current.weather_img_url
		weatherNodeCurrentWeather_img_url = weatherNodeCurrent.getWeather_img_url();
	    }

	    // When the alarm is null, w5, w7 and w9 stay null. Java string concatenation below then
	    // yields the text "nullnull" before the alarm string. A null current update or temp
	    // likewise appears as "null" in the update-time and temperature texts.
	    if (weatherNodeAlarm != null) {
		// read weatherNode.alarm.alarmBackground
		weatherNodeAlarmBackground = weatherNodeAlarm.getAlarmBackground();
		// read weatherNode.alarm.w7
		weatherNodeW7 = weatherNodeAlarm.getW7();
		// read weatherNode.alarm.w5
		weatherNodeW5 = weatherNodeAlarm.getW5();
		// read weatherNode.alarm.w9
		weatherNodeW9 = weatherNodeAlarm.getW9();
	    }
	    // @string/weather_update_time + weatherNode.current.update
	    weatherUpdateTimeText = tvWeatherUpdateTime.getResources().getString(R.string.weather_update_time) + weatherNodeCurrentUpdate;
	    // weatherNode.current.temp + @string/weather_temp_sheshidu
	    weatherTempText = weatherNodeCurrentTemp + tvTitleWeatherTemp.getResources().getString(R.string.weather_temp_sheshidu);
	    // read TextUtils.isEmpty(weatherNode.alarm.w9)
	    weatherNodeW9Empty = TextUtils.isEmpty(weatherNodeW9);
	    // This repeats the enclosing condition, so it always holds here. It records in the local
	    // flags whether w9 is empty (bit 8) or not (bit 4). mDirtyFlags itself is left unchanged.
	    if((dirtyFlags & 3) != 0) {
		if(weatherNodeW9Empty) {
		    dirtyFlags |= 8;
		}
		else {
		    dirtyFlags |= 4;
		}
	    }
	    // weatherNode.alarm.w5 + weatherNode.alarm.w7 + @string/weather_alarm
	    weatherWarmText = weatherNodeW5 + weatherNodeW7 + tvWeatherWarm.getResources().getString(R.string.weather_alarm);
	}
	// Every adapter and setter below runs under the same mask, so even a change to one value
	// rewrites all sixteen bound views.
	if ((dirtyFlags & 3) != 0) {

	    // An ImageViewBindingAdapter method called loadLocalImage receives the hotball value,
	    // which is 0 when current is null.
	    ImageViewBindingAdapter.loadLocalImage(this.ivHotball, weatherNodeCurrentHotballDrawable);
	    CommonBindingAdapter.setVisibility(this.ivSnowPerson, weatherNodeCurrentVisibilityForSnowPerson);
	    // An ImageViewBindingAdapter method called loadNetworkImage receives the weather image URL
	    // string, which is null when current is null.
	    ImageViewBindingAdapter.loadNetworkImage(this.ivTitleWeatherImg, weatherNodeCurrentWeather_img_url);
	    // Three adapter calls set ivTopBackgroup in turn. Two of them take margin values, bottom
	    // then top, and the third takes the weather_img string.
	    WeatherBindingAdapter.setMarginBottomDimenRes(this.ivTopBackgroup, weatherNodeMarginBottomDimenResOfBg);
	    WeatherBindingAdapter.setMarginTopDimenRes(this.ivTopBackgroup, weatherNodeMarginTopDimenResOfBg);
	    WeatherBindingAdapter.setWeatherBackgroudImage(this.ivTopBackgroup, weatherNodeCurrentWeather_img);
	    ImageViewBindingAdapter.loadLocalImage(this.ivWeatherQuality, weatherNodeCurrentApiTreeDrawableResId);
	    // mboundView9 and rvHoursLy receive the same visibilityForHours value, so the two are
	    // always shown or hidden together.
	    CommonBindingAdapter.setVisibility(this.mboundView9, weatherNodeVisibilityForHours);
	    CommonBindingAdapter.setVisibility(this.rvHoursLy, weatherNodeVisibilityForHours);
	    TextViewBindingAdapter.setText(this.tvTitleCity, weatherNodeCity);
	    // The current weather string goes to both tvTitleWeather and tvWeatherDesc, so the two
	    // always show the same text.
	    TextViewBindingAdapter.setText(this.tvTitleWeather, weatherNodeCurrentWeather);
	    TextViewBindingAdapter.setText(this.tvTitleWeatherTemp, weatherTempText);
	    TextViewBindingAdapter.setText(this.tvWeatherDesc, weatherNodeCurrentWeather);
	    TextViewBindingAdapter.setText(this.tvWeatherQuality, weatherNodeCurrentAqiInfo);
	    TextViewBindingAdapter.setText(this.tvWeatherTemp, weatherNodeCurrentTempDesc);
	    TextViewBindingAdapter.setText(this.tvWeatherUpdateTime, weatherUpdateTimeText);
	    TextViewBindingAdapter.setText(this.tvWeatherWarm, weatherWarmText);
	    // Visibility depends only on w9, while the text shown comes from w5 and w7.
	    // TextUtils.isEmpty is true for both null and the empty string, so either gives INVISIBLE,
	    // which hides the view but keeps its space in the layout.
	    this.tvWeatherWarm.setVisibility(weatherNodeW9Empty ? View.INVISIBLE : View.VISIBLE);
	    // CommonBindingAdapter.setBackground receives alarmBackground, which is 0 when the alarm
	    // is null.
	    CommonBindingAdapter.setBackground(this.tvWeatherWarm, weatherNodeAlarmBackground);
	}
    }

    public static ActivityWeatherBinding inflate(LayoutInflater inflater,
						 ViewGroup root, boolean attachToRoot) {
	return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWeatherBinding inflate(LayoutInflater inflater,
						 ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
	return (ActivityWeatherBinding)
	    DataBindingUtil.inflate(inflater, R.layout.activity_weather,
				    root, attachToRoot, bindingComponent);
    }

    public static ActivityWeatherBinding inflate(LayoutInflater inflater) {
	return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWeatherBinding inflate(LayoutInflater inflater,
						 DataBindingComponent bindingComponent) {
	// Inflates with no parent and without attaching, then goes through bind, so the layout tag is
	// still checked.
	return bind(inflater.inflate(R.layout.activity_weather, null, false), bindingComponent);
    }

    public static ActivityWeatherBinding bind(View view) {
	return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWeatherBinding bind(View view,
					      DataBindingComponent bindingComponent) {
	// Throws for any root whose tag is not this layout's marker, including a null tag. This stops
	// the constructor from casting slots taken from an unrelated view tree.
	if (!"layout/activity_weather_0".equals(view.getTag())) {
	    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
	return new ActivityWeatherBinding(bindingComponent, view);
    }
}
