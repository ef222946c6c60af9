/*
 * Wraps the auto check-in ad item layout, giving callers the RoundCornerImageView ivAd and a
 * RelativeLayout root. The ad accessors hold no state: setAd has an empty body and getAd returns
 * null. executeBindings only clears the dirty flags, so the image is filled by callers through
 * ivAd. Instances come from inflate or bind, which check the root tag before constructing.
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
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.AutoCheckinAd;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class ItemAutoCheckinAdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // ivAd goes to slot 1; slot 0 is the root, found by its tag.
        viewIdMap.put(R.id.ivAd, 1);
    }
    // views
    @NonNull
    public final RoundCornerImageView ivAd;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Every bit starts set; the constructor's invalidateAll replaces that with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemAutoCheckinAdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 2 slots: the root at 0 and ivAd at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap);
        this.ivAd = (RoundCornerImageView) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues one pass, which clears the flags without touching any view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only marks a pending pass; no view value depends on this flag.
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
            // Id 2 is reported as accepted although the branch stores nothing; every other id
            // returns false.
            case 2:
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setAd(AutoCheckinAd Ad) {
    }
    public AutoCheckinAd getAd() {
        // Returns null whatever was passed to setAd.
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always returns false and never triggers a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole pass. Afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ItemAutoCheckinAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAutoCheckinAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only because R.layout.item_auto_checkin_ad maps to this binding class.
        return (ItemAutoCheckinAdBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_auto_checkin_ad, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAutoCheckinAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAutoCheckinAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.item_auto_checkin_ad, null, false), bindingComponent);
    }
    @NonNull
    public static ItemAutoCheckinAdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAutoCheckinAdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with another tag, or none, throws here, since equals on null returns false.
        if (!"layout/item_auto_checkin_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAutoCheckinAdBinding(bindingComponent, view);
    }
}
