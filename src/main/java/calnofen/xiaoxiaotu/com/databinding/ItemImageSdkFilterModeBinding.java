/*
 * Binds a FilterMode to one filter choice: an example image with a background drawn from the
 * model, a second image whose visibility the model supplies, a name whose text color depends on
 * whether the mode is checked, and the model itself stored as the root layout's tag. setFilterMode
 * (or setVariable with id 28) and invalidateAll only mark bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the binding's lock and applies every
 * value in one pass.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode;

public class ItemImageSdkFilterModeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView ivFilterEgImg;
    public final ImageView ivFilterVip;
    public final TextView tvFilterName;
    private FilterMode filterMode;
    /**
     * -1 sets every bit, so the binding reports pending bindings until the first executeBindings
     * clears it.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout layoutRoot;

    public ItemImageSdkFilterModeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, all found through binding tags since both lookup tables are null.
        Object objects[] = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivFilterEgImg = (ImageView) objects[1];
        this.ivFilterEgImg.setTag(null);
        this.ivFilterVip = (ImageView) objects[2];
        this.ivFilterVip.setTag(null);
        this.layoutRoot = (LinearLayout) objects[0];
        // Clears the binding marker here; executeBindings later puts the FilterMode into this same
        // tag.
        this.layoutRoot.setTag(null);
        this.tvFilterName = (TextView) objects[3];
        this.tvFilterName.setTag(null);
        setRootTag(root);
        // Schedules an initial pass so the views are bound once even before any FilterMode
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing; 0x1 and 0x2 both fall in the 0x3 mask that
            // executeBindings tests.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Any other id returns false; a value that is not a FilterMode throws
            // ClassCastException.
            case 28:
                setFilterMode((FilterMode) variable);
                return true;
        }
        return false;
    }

    public void setFilterMode(FilterMode filterMode) {
        this.filterMode = filterMode;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        // Schedules rather than runs the binding pass, so repeated calls are merged into one.
        super.requestRebind();
    }

    public FilterMode getFilterMode() {
        return filterMode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing in one locked step keeps a setFilterMode made during binding
            // from being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterMode = this.filterMode;
        int filterModeEgImg = 0;
        int filterModeIsCheckedTvFilterNameAndroidColorColor_image_filter_selectTvFilterNameAndroidColorNew_color12 = 0;
        boolean filterModeIsChecked = false;
        java.lang.String filterModeName = null;
        int filterModeVisibility = 0;
        int filterModeCheckedBg = 0;

        // Either bit makes every value be read again.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null filterMode, the three ints stay 0, isChecked stays false and the name
            // stays null, so the unchecked color is used.
            if (filterMode != null) {
                // read filterMode.egImg
                filterModeEgImg = filterMode.getEgImg();
                // read filterMode.checkedBg
                filterModeCheckedBg = filterMode.getCheckedBg();
                // read filterMode.visibility
                filterModeVisibility = filterMode.getVisibility();
                // read filterMode.isChecked
                filterModeIsChecked = filterMode.isChecked();
                // read filterMode.name
                filterModeName = filterMode.getName();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (filterModeIsChecked) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read filterMode.isChecked ? @color/color_image_filter_select : @color/new_color12
            filterModeIsCheckedTvFilterNameAndroidColorColor_image_filter_selectTvFilterNameAndroidColorNew_color12 = ((filterModeIsChecked) ? (DynamicUtil.getColorFromResource(tvFilterName, R.color.color_image_filter_select)) : (DynamicUtil.getColorFromResource(tvFilterName, R.color.new_color12)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The background is applied before the image is loaded into the same view; both
            // receive int values taken from the model.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter.setBackground(this.ivFilterEgImg, filterModeCheckedBg);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadLocalImage(this.ivFilterEgImg, filterModeEgImg);
            // The value goes to the adapter unchanged; its default of 0 when there is no model
            // equals View.VISIBLE.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter.setVisibility(this.ivFilterVip, filterModeVisibility);
            // Stores the current FilterMode, or null, in the root's tag on every pass.
            this.layoutRoot.setTag(filterMode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFilterName, filterModeName);
            // Checked modes get color_image_filter_select and unchecked ones new_color12, both
            // resolved from resources through the TextView's own context by DynamicUtil.
            this.tvFilterName.setTextColor(filterModeIsCheckedTvFilterNameAndroidColorColor_image_filter_selectTvFilterNameAndroidColorNew_color12);
        }
    }

    public static ItemImageSdkFilterModeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemImageSdkFilterModeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the parent and returns the binding made for its
        // root.
        return DataBindingUtil.<ItemImageSdkFilterModeBinding>inflate(inflater, R.layout.item_image_sdk_filter_mode, root, attachToRoot, bindingComponent);
    }

    public static ItemImageSdkFilterModeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemImageSdkFilterModeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, and then goes through bind's
        // tag check.
        return bind(inflater.inflate(R.layout.item_image_sdk_filter_mode, null, false), bindingComponent);
    }

    public static ItemImageSdkFilterModeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemImageSdkFilterModeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's tag is accepted; any other view throws a
        // RuntimeException that includes the tag it found.
        if (!"layout/item_image_sdk_filter_mode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemImageSdkFilterModeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): filterMode
        flag 1 (0x2L): null
        flag 2 - FilterMode.isChecked ? @color/color_image_filter_select : @color/new_color12 (false) key: null
        flag 3 - FilterMode.isChecked ? @color/color_image_filter_select : @color/new_color12 (true) key: null
        flag mapping end*/
}
