/*
 * Wraps the inflated bottom-input layout, exposing its views as fields and keeping the tvQA row's
 * visibility in step with one boolean variable. A caller gets an instance through inflate or bind,
 * which run the constructor. The constructor maps the view tree once and calls invalidateAll, so
 * the first pass applies the default showTvQA of false. setShowTvQA or setVariable record the
 * change in mDirtyFlags and request a rebind. executeBindings later takes the flags under the
 * object's lock and pushes the visibility to tvQA; every other view field is left for callers to
 * drive directly.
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

public class FmRadioBottomInputViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.rlRadioContent, 2);
        viewIdMap.put(R.id.rlTvContent, 3);
        viewIdMap.put(R.id.ivChatIcon, 4);
        viewIdMap.put(R.id.viewLine, 5);
        viewIdMap.put(R.id.tvContent, 6);
        viewIdMap.put(R.id.rlTvContentEnd, 7);
        viewIdMap.put(R.id.rlRadioShare, 8);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivChatIcon;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout rlRadioContent;
    @NonNull
    public final android.widget.RelativeLayout rlRadioShare;
    @NonNull
    public final android.widget.LinearLayout rlTvContent;
    @NonNull
    public final android.widget.LinearLayout rlTvContentEnd;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.widget.TextView tvQA;
    @NonNull
    public final android.view.View viewLine;
    // variables
    private boolean showTvQA;
    /**
     * Bit 0x1 marks a showTvQA change and bit 0x2 marks a full invalidation. The start value of -1
     * sets every bit, and the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FmRadioBottomInputViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 9 is the slot count: the root at 0, tvQA at 1 and the seven ids from viewIdMap at 2
        // through 8. Each cast below must match the view type in its slot, or construction throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap);
        this.ivChatIcon = (android.widget.ImageView) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlRadioContent = (android.widget.LinearLayout) bindings[2];
        this.rlRadioShare = (android.widget.RelativeLayout) bindings[8];
        this.rlTvContent = (android.widget.LinearLayout) bindings[3];
        this.rlTvContentEnd = (android.widget.LinearLayout) bindings[7];
        this.tvContent = (android.widget.TextView) bindings[6];
        this.tvQA = (android.widget.TextView) bindings[1];
        this.tvQA.setTag(null);
        this.viewLine = (android.view.View) bindings[5];
        // Stores this binding on the root view so that DataBindingUtil.getBinding can find it from
        // the view later.
        setRootTag(root);
        // Queues the first pass, so the views reflect the default variable values before any
        // setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since a full invalidation supersedes any single pending
                // change; executeBindings tests the 0x3 mask, so this bit alone rebinds tvQA.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The flags are read under the same lock that
            // executeBindings uses to clear them.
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
            // Only id 80 is accepted. A null value throws NullPointerException when the Boolean is
            // unboxed for setShowTvQA; any other id returns false, so callers learn the variable
            // is not part of this layout.
            case 80:
                setShowTvQA((Boolean) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setShowTvQA(boolean ShowTvQA) {
        // The field is written before the flag is raised, so a pass that sees bit 0x1 also reads
        // the new value.
        this.showTvQA = ShowTvQA;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    public boolean getShowTvQA() {
        return showTvQA;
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
            // Copies and clears the flags in one locked step, so a setter that runs during this
            // pass raises them again and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showTvQA = this.showTvQA;
        int tvQAAndroidViewVisibilityView8AndroidViewVisibilityGone = 0;
        // Bits 0x4 and 0x8 only record which branch was taken, in this local copy; nothing after
        // this reads them.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if(showTvQA) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // Example: showTvQA true gives View.VISIBLE and false gives View.GONE, so a hidden
            // tvQA takes no space in the layout.
            tvQAAndroidViewVisibilityView8AndroidViewVisibilityGone = showTvQA ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvQA.setVisibility(tvQAAndroidViewVisibilityView8AndroidViewVisibilityGone);
        }
    }
    @NonNull
    public static FmRadioBottomInputViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FmRadioBottomInputViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class from the layout resource, so this cast holds
        // only for R.layout.fm_radio_bottom_input_view.
        return (FmRadioBottomInputViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fm_radio_bottom_input_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FmRadioBottomInputViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FmRadioBottomInputViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.fm_radio_bottom_input_view, null, false), bindingComponent);
    }
    @NonNull
    public static FmRadioBottomInputViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FmRadioBottomInputViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout's root. A view with no tag also fails,
        // because equals on null returns false.
        if (!"layout/fm_radio_bottom_input_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FmRadioBottomInputViewBinding(bindingComponent, view);
    }
}
