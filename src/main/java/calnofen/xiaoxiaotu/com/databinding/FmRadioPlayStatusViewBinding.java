/*
 * Binds an FMRadioInfo to the play-status layout: its column title goes to tvFmTitle, and the
 * portrait, Lottie animation and status views are exposed for direct use. setFMRadioInfo or
 * setVariable stores the object, raises a dirty bit and requests a rebind; invalidateAll raises
 * another bit at construction. executeBindings takes and clears the flags under the object's lock,
 * reads getColumnTitle from the current object and writes it through TextViewBindingAdapter. A
 * null FMRadioInfo is allowed and leads to a null title.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMRadioInfo;

public class FmRadioPlayStatusViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Assigns these views to slots 2 through 5. Slot 0 is the root and slot 1 is tvFmTitle;
        // both are found by their tags, which the constructor then clears.
        viewIdMap.put(R.id.ivUserPortrait, 2);
        viewIdMap.put(R.id.animationView, 3);
        viewIdMap.put(R.id.ivFmStatus, 4);
        viewIdMap.put(R.id.tvFmStatus, 5);
    }
    // views
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationView;
    @NonNull
    public final android.widget.ImageView ivFmStatus;
    @NonNull
    public final android.widget.ImageView ivUserPortrait;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView tvFmStatus;
    @NonNull
    public final android.widget.TextView tvFmTitle;
    // variables
    private FMRadioInfo fMRadioInfo;
    /**
     * Bit 0x1 marks a new FMRadioInfo and bit 0x2 a full invalidation. The start value of -1 is
     * narrowed to 0x2 by the constructor.
     */
    private long mDirtyFlags = -1L;

    public FmRadioPlayStatusViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root at 0, tvFmTitle at 1 and the four mapped ids at 2 through 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.animationView = (com.airbnb.lottie.LottieAnimationView) bindings[3];
        this.ivFmStatus = (android.widget.ImageView) bindings[4];
        this.ivUserPortrait = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvFmStatus = (android.widget.TextView) bindings[5];
        this.tvFmTitle = (android.widget.TextView) bindings[1];
        this.tvFmTitle.setTag(null);
        setRootTag(root);
        // Queues the first pass, which sets tvFmTitle to null because no FMRadioInfo has been
        // given yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Either bit falls inside the 0x3 mask that
                // executeBindings checks, so this alone is enough to rebind the title.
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
            // Only id 26 is accepted. A value of another type throws ClassCastException; null
            // passes the cast and is stored.
            case 26:
                setFMRadioInfo((FMRadioInfo) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setFMRadioInfo(FMRadioInfo FMRadioInfo) {
        // Stored before the flag is raised, so the pass that sees bit 0x1 reads this object.
        this.fMRadioInfo = FMRadioInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered on this binding, then requests the rebind that updates the
        // views.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public FMRadioInfo getFMRadioInfo() {
        return fMRadioInfo;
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
            // Copies and clears under the lock, so a setter running during this pass re-raises the
            // flags and triggers its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the null check and the getter act on the same object.
        FMRadioInfo fMRadioInfo = this.fMRadioInfo;
        java.lang.String fMRadioInfoColumnTitle = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // With no object the title stays null, and that null is then set on tvFmTitle, which
            // leaves it empty.
            if (fMRadioInfo != null) {
                // read fMRadioInfo.columnTitle
                fMRadioInfoColumnTitle = fMRadioInfo.getColumnTitle();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The library adapter compares the new text with the current text and skips the update
            // when they are equal.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFmTitle, fMRadioInfoColumnTitle);
        }
    }
    @NonNull
    public static FmRadioPlayStatusViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FmRadioPlayStatusViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only because R.layout.fm_radio_play_status_view maps to this binding
        // class.
        return (FmRadioPlayStatusViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fm_radio_play_status_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FmRadioPlayStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FmRadioPlayStatusViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.fm_radio_play_status_view, null, false), bindingComponent);
    }
    @NonNull
    public static FmRadioPlayStatusViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FmRadioPlayStatusViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with a different tag, or none, throws here, since equals on null returns false.
        if (!"layout/fm_radio_play_status_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FmRadioPlayStatusViewBinding(bindingComponent, view);
    }
}
