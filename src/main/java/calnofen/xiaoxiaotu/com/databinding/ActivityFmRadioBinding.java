/*
 * Connects the FM radio screen layout to two boolean inputs: whether the history label shows, and
 * whether loading succeeded. Construction maps the inflated view tree into a 15-slot array, copies
 * the needed entries into fields, and marks everything dirty. Each setter stores its value, sets
 * its own bit in mDirtyFlags and asks for a rebind. executeBindings later reads and clears those
 * bits under a lock and applies VISIBLE or GONE only to the views whose input changed. On a
 * successful load, the content views show and pinkEmptyView hides; otherwise the reverse.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;

public class ActivityFmRadioBinding extends ViewDataBinding {
    /**
     * Null because this layout pulls in no included layouts, so mapBindings has no child bindings
     * to create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 9–14 of the binding array; views reached this way are only held in
     * fields and never have their tag cleared or their visibility bound.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llConview, 9);
        sViewsWithIds.put(R.id.ivBackFmRadio, 10);
        sViewsWithIds.put(R.id.tvTopic, 11);
        sViewsWithIds.put(R.id.fmRadioGuestLayout, 12);
        sViewsWithIds.put(R.id.fmCenterLrcPlay, 13);
        sViewsWithIds.put(R.id.fmKeyBoardView, 14);
    }

    public final calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmBottomInputView fmBottomInput;
    public final calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmCenterLrcPlayView fmCenterLrcPlay;
    public final calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmKeyBoardView fmKeyBoardView;
    public final calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmPlayStatusView fmPlayStatus;
    public final calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmRadioCommentView fmRadioComment;
    public final calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmRadioGuestLayout fmRadioGuestLayout;
    public final calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmTopUserEnterView fmTopUserEnter;
    public final android.widget.ImageView ivBackFmRadio;
    public final android.widget.LinearLayout llConview;
    public final android.widget.RelativeLayout mBarrageView;
    private final android.widget.RelativeLayout rlHeaderView;
    public final calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.PinkEmptyView pinkEmptyView;
    public final android.widget.RelativeLayout rlContentView;
    public final android.widget.TextView tvHistory;
    public final android.widget.TextView tvTopic;
    /**
     * Defaults to false, so until setIsShowHistory is called the first pass hides tvHistory.
     */
    private boolean mIsShowHistory;
    /**
     * Defaults to false, so until setLoadSuccessShow is called the first pass hides the content
     * views and shows pinkEmptyView.
     */
    private boolean mLoadSuccessShow;
    // bit 0x1: isShowHistory, bit 0x2: loadSuccessShow, bit 0x4: invalidate all
    private long mDirtyFlags = -1L;

    public ActivityFmRadioBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Fills 15 slots: 0–8 hold the views driven by the bound values, and 9–14 come from the id
        // table above. Changing the layout shifts these indexes and breaks the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.fmBottomInput = (calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmBottomInputView) bindings[7];
        // Clears the view's tag after lookup, as is done for every view fetched from slots 0–8.
        this.fmBottomInput.setTag(null);
        this.fmCenterLrcPlay = (calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmCenterLrcPlayView) bindings[13];
        this.fmKeyBoardView = (calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmKeyBoardView) bindings[14];
        this.fmPlayStatus = (calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmPlayStatusView) bindings[2];
        this.fmPlayStatus.setTag(null);
        this.fmRadioComment = (calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmRadioCommentView) bindings[6];
        this.fmRadioComment.setTag(null);
        this.fmRadioGuestLayout = (calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmRadioGuestLayout) bindings[12];
        this.fmTopUserEnter = (calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmTopUserEnterView) bindings[3];
        this.fmTopUserEnter.setTag(null);
        this.ivBackFmRadio = (android.widget.ImageView) bindings[10];
        this.llConview = (android.widget.LinearLayout) bindings[9];
        this.mBarrageView = (android.widget.RelativeLayout) bindings[8];
        this.mBarrageView.setTag(null);
        this.rlHeaderView = (android.widget.RelativeLayout) bindings[4];
        this.rlHeaderView.setTag(null);
        this.pinkEmptyView = (calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.PinkEmptyView) bindings[1];
        this.pinkEmptyView.setTag(null);
        this.rlContentView = (android.widget.RelativeLayout) bindings[0];
        this.rlContentView.setTag(null);
        this.tvHistory = (android.widget.TextView) bindings[5];
        this.tvHistory.setTag(null);
        this.tvTopic = (android.widget.TextView) bindings[11];
        setRootTag(root);
        // Sets the invalidate-all bit, so the first executeBindings applies both visibility values
        // even though neither setter has been called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR is enough: every mask in executeBindings includes
            // 0x4, so any bits pending before this call are covered anyway.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means a pass is still owed, including the 0x4 set at construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 43:
                // Casting to a primitive unboxes the value, so null throws NullPointerException
                // and a non-Boolean throws ClassCastException.
                setIsShowHistory((boolean) variable);
                break;
            case 47:
                setLoadSuccessShow((boolean) variable);
                break;
            default:
                // Unknown ids leave every field unchanged and report false to the caller.
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setIsShowHistory(boolean isShowHistory) {
        // The field is written before the bit is set, so the pass that clears 0x1 always sees this
        // value or a newer one.
        this.mIsShowHistory = isShowHistory;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable routes to this setter, so observers of property 43
        // hear about the change.
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public boolean getIsShowHistory() {
        return this.mIsShowHistory;
    }

    public void setLoadSuccessShow(boolean loadSuccessShow) {
        this.mLoadSuccessShow = loadSuccessShow;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public boolean getLoadSuccessShow() {
        return this.mLoadSuccessShow;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the superclass was given a count of 0), so nothing
        // outside the setters can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and reset in one locked step, so a setter that runs during the pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isShowHistory = false;
        int isShowHistoryBooleanViewVISIBLEViewGONE = 0;
        boolean loadSuccessShow = false;
        int loadSuccessShowBooleanViewGONEViewVISIBLE = 0;
        int loadSuccessShowBooleanViewVISIBLEViewGONE = 0;

        isShowHistory = mIsShowHistory;
        loadSuccessShow = mLoadSuccessShow;
        // 0x5 means the isShowHistory bit or invalidate-all. Example: after
        // setIsShowHistory(true), flags are 0x1, the test passes and the local becomes
        // View.VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (isShowHistory) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // read isShowHistory ? View.VISIBLE : View.GONE
            isShowHistoryBooleanViewVISIBLEViewGONE = isShowHistory ? View.VISIBLE : View.GONE;
        }
        // 0x6 means the loadSuccessShow bit or invalidate-all; a pass triggered only by
        // setIsShowHistory (flags 0x1) skips this block.
        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (loadSuccessShow) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x20L;
                }
            }

            // read loadSuccessShow ? View.GONE : View.VISIBLE
            loadSuccessShowBooleanViewGONEViewVISIBLE = loadSuccessShow ? View.GONE : View.VISIBLE;
            // read loadSuccessShow ? View.VISIBLE : View.GONE
            loadSuccessShowBooleanViewVISIBLEViewGONE = loadSuccessShow ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: with loadSuccessShow true, these six views get View.VISIBLE and
            // pinkEmptyView gets View.GONE; false swaps them, so exactly one of the two groups is
            // shown.
            this.fmBottomInput.setVisibility(loadSuccessShowBooleanViewVISIBLEViewGONE);
            this.fmPlayStatus.setVisibility(loadSuccessShowBooleanViewVISIBLEViewGONE);
            this.fmRadioComment.setVisibility(loadSuccessShowBooleanViewVISIBLEViewGONE);
            this.fmTopUserEnter.setVisibility(loadSuccessShowBooleanViewVISIBLEViewGONE);
            this.mBarrageView.setVisibility(loadSuccessShowBooleanViewVISIBLEViewGONE);
            this.rlHeaderView.setVisibility(loadSuccessShowBooleanViewVISIBLEViewGONE);
            this.pinkEmptyView.setVisibility(loadSuccessShowBooleanViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Written only when its mask matched, so a loadSuccessShow-only pass leaves
            // tvHistory's current visibility untouched.
            this.tvHistory.setVisibility(isShowHistoryBooleanViewVISIBLEViewGONE);
        }
    }

    public static ActivityFmRadioBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFmRadioBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which builds this binding for the inflated root.
        return android.databinding.DataBindingUtil.<ActivityFmRadioBinding>inflate(inflater, R.layout.activity_fm_radio, root, attachToRoot, bindingComponent);
    }

    public static ActivityFmRadioBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFmRadioBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_fm_radio, null, false), bindingComponent);
    }

    public static ActivityFmRadioBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFmRadioBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other view, including one with no tag,
        // throws RuntimeException before any field is set.
        if (!"layout/activity_fm_radio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFmRadioBinding(bindingComponent, view);
    }

}
