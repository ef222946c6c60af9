/*
 * Shows one day of a forecast from a ForecastNode: a weather icon loaded from a URL, the date, the
 * day label, and the high and low temperatures. The node is passed through setForecastNode or
 * through setVariable with id 32, which sets dirty bit 0x1. invalidateAll sets 0x2.
 * executeBindings copies and clears these bits under the lock, reads five strings from the node,
 * and hands them to the network image loader and four text setters. The class is bound to the
 * layout_one_day_weather layout, so its inflate and bind methods use that resource and tag.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;

/**
 * A ForecastNode is treated as a fixed value. Nothing inside it is observed, so a changed node
 * must be passed to setForecastNode again before the row updates.
 */
public class ItemForcastBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.TextView dateText;
    public final android.widget.ImageView ivForcastWeather;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvForcastDay;
    public final android.widget.TextView tvForcastHighTemp;
    public final android.widget.TextView tvForcastLowTemp;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.weather.model.ForecastNode mForecastNode;

    public ItemForcastBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root LinearLayout, 1 is the day, 2 the date, 3 the icon, 4 the high
        // temperature and 5 the low. The casts below rely on these view types in
        // layout_one_day_weather.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dateText = (android.widget.TextView) bindings[2];
        this.dateText.setTag(null);
        this.ivForcastWeather = (android.widget.ImageView) bindings[3];
        this.ivForcastWeather.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvForcastDay = (android.widget.TextView) bindings[1];
        this.tvForcastDay.setTag(null);
        this.tvForcastHighTemp = (android.widget.TextView) bindings[4];
        this.tvForcastHighTemp.setTag(null);
        this.tvForcastLowTemp = (android.widget.TextView) bindings[5];
        this.tvForcastLowTemp.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so the first pass runs. If no node is set yet, that pass shows
        // null texts and a null image URL.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A pending 0x1 bit is overwritten. That is harmless, because the mask in
                // executeBindings accepts either bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // Id 32 is the only variable handled, and the cast throws if the value is not a
            // ForecastNode. Any other id returns false.
            case 32 :
                setForecastNode((calnofen.xiaoxiaotu.com.advance.ui.weather.model.ForecastNode) variable);
                return true;
            default :
                variableSet = false;
                break;
            }
            return variableSet;
        }

    /**
     * Null is accepted and clears every view to its default on the next pass.
     */
    public void setForecastNode(calnofen.xiaoxiaotu.com.advance.ui.weather.model.ForecastNode ForecastNode) {
        this.mForecastNode = ForecastNode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told after the dirty bit is set. The views themselves change only when the
        // deferred executeBindings runs.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.weather.model.ForecastNode getForecastNode() {
        return mForecastNode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy-then-clear happens under one lock, so a setForecastNode arriving during the
        // pass leaves bit 0x1 for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All five values default to null, and they stay null when forecastNode is null.
        java.lang.String forecastNodeDate = null;
        java.lang.String androidDatabindingAdaptersImageViewBindingAdaptersLoadNetworkImageForecastNodeWeatherImgUrl = null;
        java.lang.String forecastNodeTempLow = null;
        java.lang.String forecastNodeDay = null;
        java.lang.String forecastNodeTempHigh = null;
        calnofen.xiaoxiaotu.com.advance.ui.weather.model.ForecastNode forecastNode = mForecastNode;

        if ((dirtyFlags & 0x3L) != 0) {



                // One local reference feeds every getter, so the icon and all labels come from the
                // same node.
                if (forecastNode != null) {
                    // read forecastNode.date
                    forecastNodeDate = forecastNode.getDate();
                    // read forecastNode.weather_img_url
                    androidDatabindingAdaptersImageViewBindingAdaptersLoadNetworkImageForecastNodeWeatherImgUrl = forecastNode.getWeather_img_url();
                    // read forecastNode.tempLow
                    forecastNodeTempLow = forecastNode.getTempLow();
                    // read forecastNode.day
                    forecastNodeDay = forecastNode.getDay();
                    // read forecastNode.tempHigh
                    forecastNodeTempHigh = forecastNode.getTempHigh();
                }
        }


        // This check uses the same 0x3 mask as the read block, so values are read and applied in
        // the same passes. Example: flags 0x2 give 0x2 & 0x3 = 2, so all five views update.
        if ((dirtyFlags & 0x3L) != 0) {

            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImage(this.ivForcastWeather, androidDatabindingAdaptersImageViewBindingAdaptersLoadNetworkImageForecastNodeWeatherImgUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, forecastNodeDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvForcastDay, forecastNodeDay);
            // The temperatures are passed on exactly as the node's strings; no unit or number
            // formatting happens here.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvForcastHighTemp, forecastNodeTempHigh);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvForcastLowTemp, forecastNodeTempLow);
        }
    }

    public static ItemForcastBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemForcastBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // This inflates layout_one_day_weather rather than a layout named after this class. Any
        // view passed to bind must come from that layout.
        return (ItemForcastBinding) DataBindingUtil.inflate(inflater, R.layout.layout_one_day_weather, root, attachToRoot,
                bindingComponent);
    }

    public static ItemForcastBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemForcastBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_one_day_weather, null, false), bindingComponent);
    }

    public static ItemForcastBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root tag must equal the layout_one_day_weather tag. Otherwise a RuntimeException naming
     * the actual tag is thrown and no binding is built.
     */
    public static ItemForcastBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_one_day_weather_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemForcastBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): forecastNode
        flag 1 (0x2L): null
    flag mapping end*/
}
