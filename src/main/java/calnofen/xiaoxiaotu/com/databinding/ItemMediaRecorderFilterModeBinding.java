/*
 * Binds one filter item row: the view fields come from the inflated layout in the constructor,
 * setFilterMode stores a FilterMode and marks it dirty, and executeBindings later copies its
 * background, sample image, extra-icon visibility and name into the views. mDirtyFlags is the only
 * state shared between setters and the binding pass, and every access to it goes through
 * synchronized(this). The static inflate and bind methods are the only ways to build an instance,
 * and bind throws unless the view carries this layout's tag.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.view.View;

import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;

/**
 * Binding for item_media_recorder_filter_mode: shows one filter's sample image, name and extra icon,
 * and stores the filter on the root view as its tag.
 */
public class ItemMediaRecorderFilterModeBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both stay null because the layout has no included layouts and no views found only by id, so
     * mapBindings returns just the tagged views.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.ImageView ivFilterEgImg;
    public final android.widget.ImageView ivFilterVip;
    /**
     * Private because the root is never touched directly; it only carries the bound filter as its
     * tag.
     */
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvFilterName;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterMode;
    /**
     * Bits: 0x1 filterMode, 0x2 setup. Starting at -1 makes the first pass bind everything.
     */
    private long mDirtyFlags = -1L;

    /**
     * Callers go through inflate or bind, which check the layout before this runs.
     */
    public ItemMediaRecorderFilterModeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 bound views, indices 0 to 3, matched by the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivFilterEgImg = (android.widget.ImageView) bindings[1];
        // Clearing the tags that mapBindings used to find each view frees them for app use, such
        // as rootLayout holding the FilterMode.
        this.ivFilterEgImg.setTag(null);
        this.ivFilterVip = (android.widget.ImageView) bindings[2];
        this.ivFilterVip.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvFilterName = (android.widget.TextView) bindings[3];
        this.tvFilterName.setTag(null);
        // Marks the root as belonging to this binding so it can be looked up from the view later.
        setRootTag(root);
        // Without this first invalidation nothing would be bound until setFilterMode is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped, but the 0x3 mask in
                // executeBindings treats 0x2 alone as a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether the filter or the full-rebind bit, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 28 is accepted and goes to setFilterMode; any other id returns false so the
        // caller can tell the variable is not in this layout.
        if (28 == variableId) {
            setFilterMode((calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilterMode(calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterMode) {
        // The field is written before the lock is taken; the flag set inside the lock is what
        // makes the next pass read it.
        this.filterMode = filterMode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 28 that setVariable accepts, so observers of this binding hear about
        // the new filter.
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode getFilterMode() {
        return filterMode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change made inside an already bound FilterMode
        // shows only after setFilterMode or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs while views are
        // being updated sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ivFilterVipFilterModeVisibility = 0;
        // A local copy keeps every read in this pass on one filter object even if setFilterMode
        // swaps the field meanwhile.
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterMode = this.filterMode;
        java.lang.String tvFilterNameFilterModeName = null;
        int ivFilterEgImgFilterModeCheckedBg = 0;
        int ivFilterEgImgFilterModeEgImg = 0;

        // 0x3 covers a new filter and the full rebind; both read every field together.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null filter leaves zero resource ids and a null name, which are passed on to
                // the adapters as they are.
                if (filterMode != null) {
                    // read filterMode.egImg
                    ivFilterEgImgFilterModeEgImg = filterMode.getEgImg();
                    // read filterMode.checkedBg
                    ivFilterEgImgFilterModeCheckedBg = filterMode.getCheckedBg();
                    // read filterMode.visibility
                    ivFilterVipFilterModeVisibility = filterMode.getVisibility();
                    // read filterMode.name
                    tvFilterNameFilterModeName = filterMode.getName();
                }
        }
        // Repeats the same mask, so the views are written exactly when the values above were read.
        if ((dirtyFlags & 0x3L) != 0) {

            // Background is set before the image so both apply to the same view in a fixed order.
            CommonBindingAdapter.setBackground(this.ivFilterEgImg, ivFilterEgImgFilterModeCheckedBg);
            // Gets the resource id read from getEgImg, or 0 when the filter is null.
            ImageViewBindingAdapter.loadLocalImage(this.ivFilterEgImg, ivFilterEgImgFilterModeEgImg);
            // Gets the int from getVisibility directly, or 0 when the filter is null.
            CommonBindingAdapter.setVisibility(this.ivFilterVip, ivFilterVipFilterModeVisibility);
            // The root's tag carries the bound FilterMode, so it is replaced whenever the filter
            // changes, and set to null when the filter is null.
            this.rootLayout.setTag(filterMode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFilterName, tvFilterNameFilterModeName);
        }
    }

    /**
     * Uses the default binding component; the four-argument overload does the inflation.
     */
    public static calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding, attaching to root only when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_media_recorder_filter_mode, root, attachToRoot, bindingComponent);
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, so the caller must add the returned root view
        // itself.
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_media_recorder_filter_mode, null, false), bindingComponent);
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The inflated layout's root carries this tag; a view from any other layout fails here
        // with its actual tag in the message.
        if (!"layout/item_media_recorder_filter_mode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding(bindingComponent, view);
    }
}
