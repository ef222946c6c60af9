/*
 * Holds references to the views of a weather forecast list item: a day label, a date label, a
 * forecast icon, and high and low temperature texts. The views are located by id or tag and
 * exposed as public fields. This binding writes nothing to them; its dirty-flag pass only clears
 * the pending bit. bind and inflate check the root's tag before construction.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.ForecastNode;

public class WeatherItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps the five child view ids to array slots 1 to 5; slot 0 is the root LinearLayout, found
     * by its binding tag.
     */
    private static final SparseIntArray idIndexMap = new SparseIntArray();
    public final ImageView ivItemWeatherForecast;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;
    public final TextView tvItemDate;
    public final TextView tvItemDay;
    public final TextView tvItemTempHigh;
    public final TextView tvItemTempLow;

    static {
        idIndexMap.put(R.id.tvItemDay, 1);
        idIndexMap.put(R.id.tvItemDate, 2);
        idIndexMap.put(R.id.ivItemWeatherForecast, 3);
        idIndexMap.put(R.id.tvItemTempHigh, 4);
        idIndexMap.put(R.id.tvItemTempLow, 5);
    }

    public WeatherItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills 6 slots, and only the root has its tag cleared because it is the only
        // view found by tag.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, idIndexMap);
        this.ivItemWeatherForecast = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvItemDate = (TextView) bindings[2];
        this.tvItemDay = (TextView) bindings[1];
        this.tvItemTempHigh = (TextView) bindings[4];
        this.tvItemTempLow = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-rebind flag; it keeps hasPendingBindings true until the next
            // executeBindings clears it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 32:
                return true;
            default:
                return false;
        }
    }

    public void setForecastNode(ForecastNode ForecastNode) {
    }

    public ForecastNode getForecastNode() {
        return null;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the pending bits under the lock and writes no views, so a rebind only returns
     * hasPendingBindings to false.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static WeatherItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates item_weather without a parent and passes the view through bind for the tag check.
     */
    public static WeatherItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_weather, null, false), bindingComponent);
    }

    public static WeatherItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WeatherItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (WeatherItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_weather, root, attachToRoot, bindingComponent);
    }

    public static WeatherItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static WeatherItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as the item_weather layout is accepted; any other tag, null included,
        // throws RuntimeException with the tag in its message.
        if ("layout/item_weather_0".equals(view.getTag())) {
            return new WeatherItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
