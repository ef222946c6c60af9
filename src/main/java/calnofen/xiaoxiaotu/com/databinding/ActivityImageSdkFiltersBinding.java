/*
 * Feeds a filterModes list to the eleven filter-mode item bindings of activity_image_sdk_filters
 * and exposes its image-strip views. bind checks the root's layout tag; the constructor maps the
 * views into 18 slots, takes the items from slots 2 to 12 and schedules a full rebind.
 * setFilterModes stores the list, sets a bit and requests a rebind; executeBindings then clears
 * the bits under the lock, hands each item its entry and flushes each item. invalidateAll and
 * hasPendingBindings reach into the items, so the screen and its includes rebind together.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.BR;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode;

/**
 * Binds activity_image_sdk_filters: the picked images in a horizontal strip and the filter list. Eleven included item_image_sdk_filter_mode bindings in the
 * filter container each show one entry of filterModes, entry i in slot i+2. Bit 0x1 marks a new
 * list, and 0x2 a full rebind.
 */
public class ActivityImageSdkFiltersBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 18 must equal the slot count passed to mapBindings in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // All eleven includes sit inside slot 1, the filter container, and take slots 2 to 12 in
        // order.
        sIncludes.setIncludes(1,
                new String[]{"item_image_sdk_filter_mode", "item_image_sdk_filter_mode", "item_image_sdk_filter_mode", "item_image_sdk_filter_mode", "item_image_sdk_filter_mode", "item_image_sdk_filter_mode", "item_image_sdk_filter_mode", "item_image_sdk_filter_mode", "item_image_sdk_filter_mode", "item_image_sdk_filter_mode", "item_image_sdk_filter_mode"},
                new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
                new int[]{R.layout.item_image_sdk_filter_mode, R.layout.item_image_sdk_filter_mode, R.layout.item_image_sdk_filter_mode, R.layout.item_image_sdk_filter_mode, R.layout.item_image_sdk_filter_mode, R.layout.item_image_sdk_filter_mode, R.layout.item_image_sdk_filter_mode, R.layout.item_image_sdk_filter_mode, R.layout.item_image_sdk_filter_mode, R.layout.item_image_sdk_filter_mode, R.layout.item_image_sdk_filter_mode});
        // Each id becomes one public view field; these slots must match the indexes the
        // constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 13);
        sViewsWithIds.put(R.id.ivConfirm, 14);
        sViewsWithIds.put(R.id.hScrollView, 15);
        sViewsWithIds.put(R.id.layoutImages, 16);
        sViewsWithIds.put(R.id.ivAddImage, 17);
    }
    // views
    public final HorizontalScrollView hScrollView;
    public final ImageView ivAddImage;
    public final ImageView ivBack;
    public final ImageView ivConfirm;
    public final LinearLayout layoutFilterContainer;
    public final LinearLayout layoutImages;
    private final RelativeLayout layoutRoot;
    private final ItemImageSdkFilterModeBinding[] filterModeItems;
    // variables
    private List<FilterMode> filterModes;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityImageSdkFiltersBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, 1 the filter container, 2 to 12 the included items and 13 to 17
        // the views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.layoutRoot = (RelativeLayout) bindings[0];
        // The layout tags are cleared once mapped; setRootTag then ties the root to this binding.
        this.layoutRoot.setTag(null);
        this.layoutFilterContainer = (LinearLayout) bindings[1];
        this.layoutFilterContainer.setTag(null);
        this.filterModeItems = new ItemImageSdkFilterModeBinding[11];
        for (int i = 0; i < filterModeItems.length; i++) {
            filterModeItems[i] = (ItemImageSdkFilterModeBinding) bindings[i + 2];
        }
        this.ivBack = (ImageView) bindings[13];
        this.ivConfirm = (ImageView) bindings[14];
        this.hScrollView = (HorizontalScrollView) bindings[15];
        this.layoutImages = (LinearLayout) bindings[16];
        this.ivAddImage = (ImageView) bindings[17];
        setRootTag(root);
        // Every item is bound once, with null, even if setFilterModes is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, so a pending 0x1 is dropped; 0x2 alone makes executeBindings
            // push the whole list.
            mDirtyFlags = 0x2L;
        }
        // A full rebind must reach the included layouts too.
        for (ItemImageSdkFilterModeBinding item : filterModeItems) {
            item.invalidateAll();
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has dirty bits or any included item has work of its own.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        for (ItemImageSdkFilterModeBinding item : filterModeItems) {
            if (item.hasPendingBindings()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false so the caller can tell; a value that is not a List fails the
        // cast.
        if (BR.filterModes == variableId) {
            setFilterModes((List<FilterMode>) variable);
            return true;
        }
        return false;
    }

    public void setFilterModes(List<FilterMode> filterModes) {
        this.filterModes = filterModes;
        synchronized (this) {
            // ORed in, so a pending 0x2 from invalidateAll survives.
            mDirtyFlags |= 0x1L;
        }
        // Listeners for BR.filterModes hear first, then a rebind is queued to push the list to the
        // items.
        notifyPropertyChanged(BR.filterModes);
        super.requestRebind();
    }

    public List<FilterMode> getFilterModes() {
        return filterModes;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares zero observed fields, so there is no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and cleared in one locked step, so a setFilterModes during this pass leaves a
            // fresh bit for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<FilterMode> filterModes = this.filterModes;
        if ((dirtyFlags & 0x3L) != 0) {
            // Entry i goes to the item in slot i+2; items past the end of the list, or all of
            // them for a null list, get null.
            for (int i = 0; i < filterModeItems.length; i++) {
                // With four entries, items 0 to 3 show them and items 4 to 10 are cleared.
                filterModeItems[i].setFilterMode(filterModes != null ? getFromList(filterModes, i) : null);
            }
        }
        // Runs even when the list did not change, so each item's own pending changes apply in this
        // pass.
        for (ItemImageSdkFilterModeBinding item : filterModeItems) {
            item.executePendingBindings();
        }
    }

    public static ActivityImageSdkFiltersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityImageSdkFiltersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityImageSdkFiltersBinding) DataBindingUtil.inflate(inflater, R.layout.activity_image_sdk_filters, root,
                attachToRoot, bindingComponent);
    }

    public static ActivityImageSdkFiltersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityImageSdkFiltersBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent, then bound through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_image_sdk_filters, null, false), bindingComponent);
    }

    public static ActivityImageSdkFiltersBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityImageSdkFiltersBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root with this layout's tag is accepted; any other view throws.
        if (!"layout/activity_image_sdk_filters_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImageSdkFiltersBinding(bindingComponent, view);
    }
}
