/*
 * Binds a FilterMode to a camera filter list item: its name and checked text colour go to
 * tvFilterName, and its visibility value goes to the ivFilterVip badge. setFilterMode or
 * setVariable stores the object and raises bit 0x1; invalidateAll raises bit 0x2. executeBindings
 * takes both bits under the lock, reads the three getters once and passes the values to the
 * binding adapters. With no filterMode the pass still runs, applying 0 for visibility and colour
 * and a null name.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;

public class ItemCameraFilterModeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * There is no id map, so all three views are reached by their layout tags, which the
     * constructor clears after mapping.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = null;
    // views
    @NonNull
    public final android.widget.ImageView ivFilterVip;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView tvFilterName;
    // variables
    private FilterMode filterMode;
    /**
     * Bit 0x1 marks a new FilterMode and bit 0x2 a full invalidation. The start value of -1 is
     * narrowed to 0x2 by the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemCameraFilterModeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root at 0, ivFilterVip at 1 and tvFilterName at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.ivFilterVip = (android.widget.ImageView) bindings[1];
        this.ivFilterVip.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvFilterName = (android.widget.TextView) bindings[2];
        this.tvFilterName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; this bit alone falls in the 0x3 mask, so all three
                // views are rebound.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 28 is accepted. A value of another type throws ClassCastException; null
            // passes and is stored.
            case 28:
                setFilterMode((FilterMode) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setFilterMode(FilterMode FilterMode) {
        // Stored before the flag is raised, so the pass that sees bit 0x1 reads this object.
        this.filterMode = FilterMode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public FilterMode getFilterMode() {
        return filterMode;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setter that runs during this pass re-raise the flags
            // and get its own rebind.
            mDirtyFlags = 0;
        }
        // Reads the field once, so all three getters below act on the same object.
        FilterMode filterMode = this.filterMode;
        // This default of 0 is the value of View.VISIBLE, and it is passed unchanged to the
        // adapter when filterMode is null.
        int filterModeVisibility = 0;
        int filterModeCheckedTextColorRes = 0;
        // Stays null when filterMode is null, and that null is then set as the filter name text.
        java.lang.String filterModeName = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // All three getters are read from one object, so the name, colour and badge
                // describe the same filter.
                if (filterMode != null) {
                    // read filterMode.visibility
                    filterModeVisibility = filterMode.getVisibility();
                    // read filterMode.checkedTextColorRes
                    filterModeCheckedTextColorRes = filterMode.getCheckedTextColorRes();
                    // read filterMode.name
                    filterModeName = filterMode.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // All three setters run together whenever either bit is set, because the one object
            // drives every value.
            CommonBindingAdapter.setVisibility(this.ivFilterVip, filterModeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFilterName, filterModeName);
            // Uses the app's own TextViewBindingAdapter rather than the library one on the line
            // above, passing it the value from getCheckedTextColorRes.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setTextColor(this.tvFilterName, filterModeCheckedTextColorRes);
        }
    }
    @NonNull
    public static ItemCameraFilterModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCameraFilterModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only because R.layout.item_camera_filter_mode maps to this binding class.
        return (ItemCameraFilterModeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_camera_filter_mode, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCameraFilterModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCameraFilterModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.item_camera_filter_mode, null, false), bindingComponent);
    }
    @NonNull
    public static ItemCameraFilterModeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCameraFilterModeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with a different tag, or none, throws here, since equals on null returns false.
        if (!"layout/item_camera_filter_mode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCameraFilterModeBinding(bindingComponent, view);
    }
}
