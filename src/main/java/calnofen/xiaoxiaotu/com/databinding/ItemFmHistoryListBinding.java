/*
 * Fills a history list row from one FMEntranceNode: its title, its description and its listen
 * count, each shown in its own TextView. The node arrives through setEntranceNode, or through
 * setVariable with id 25, which sets dirty bit 0x1. invalidateAll sets 0x2. executeBindings copies
 * and clears the bits, reads the three strings from the node, and sets all three labels in one
 * pass.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;

/**
 * All four views are private, so callers change the row only by passing a new node. Fields changed
 * inside that node are not observed.
 */
public class ItemFmHistoryListBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.TextView countText;
    private final android.widget.TextView descText;
    private final android.widget.LinearLayout rootLayout;
    /**
     * None of the views has a public field. The node set through setEntranceNode is the only way
     * to change what the row shows.
     */
    private final android.widget.TextView titleText;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode mEntranceNode;

    public ItemFmHistoryListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The array has 4 slots: 0 is the root LinearLayout, 1 the title, 2 the description and 3
        // the count. Note that this order differs from the order of the field declarations.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.countText = (android.widget.TextView) bindings[3];
        this.countText.setTag(null);
        this.descText = (android.widget.TextView) bindings[2];
        this.descText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with 0x2, so a full pass is scheduled even before
        // any node is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here, because 0x2 already passes the 0x3 mask
                // whatever bits were pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work from construction until the first executeBindings, and again
            // after each setter or invalidateAll.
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
            // Only id 25 is handled, and the cast throws if the value is not an FMEntranceNode.
            // Any other id returns false with no state changed.
            case 25 :
                setEntranceNode((calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode) variable);
                return true;
            default :
                variableSet = false;
                break;
            }
            return variableSet;
        }

    /**
     * Null is accepted. On the next pass all three labels receive null.
     */
    public void setEntranceNode(calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode EntranceNode) {
        this.mEntranceNode = EntranceNode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The dirty bit is set before listeners are told, so any rebind they trigger already sees
        // the new node.
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode getEntranceNode() {
        return mEntranceNode;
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
        // Copying and clearing the flags under the lock means a setEntranceNode call made
        // meanwhile is rebound on a later pass, not dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Null is the default for all three strings, and it is what the labels get when no node is
        // set.
        java.lang.String entranceNodeLinstenCounts = null;
        java.lang.String entranceNodeDesc = null;
        java.lang.String entranceNodeTitle = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode entranceNode = mEntranceNode;

        if ((dirtyFlags & 0x3L) != 0) {



                // All three getters run on the local copy, so the labels always describe one node
                // even if mEntranceNode is swapped mid-pass.
                if (entranceNode != null) {
                    // read entranceNode.linstenCounts
                    entranceNodeLinstenCounts = entranceNode.getLinstenCounts();
                    // read entranceNode.desc
                    entranceNodeDesc = entranceNode.getDesc();
                    // read entranceNode.title
                    entranceNodeTitle = entranceNode.getTitle();
                }
        }


        // Example: after setEntranceNode the flags are 0x1, and 0x1 & 0x3 = 1, so count,
        // description and title are all rewritten in that order.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, entranceNodeLinstenCounts);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descText, entranceNodeDesc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, entranceNodeTitle);
        }
    }

    public static ItemFmHistoryListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFmHistoryListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemFmHistoryListBinding) DataBindingUtil.inflate(inflater, R.layout.item_fm_history_list, root, attachToRoot,
                bindingComponent);
    }

    public static ItemFmHistoryListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFmHistoryListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_fm_history_list, null, false), bindingComponent);
    }

    public static ItemFmHistoryListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root tag must match the item_fm_history_list tag. Otherwise a RuntimeException with the
     * actual tag is thrown.
     */
    public static ItemFmHistoryListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_fm_history_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFmHistoryListBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): entranceNode
        flag 1 (0x2L): null
    flag mapping end*/
}
