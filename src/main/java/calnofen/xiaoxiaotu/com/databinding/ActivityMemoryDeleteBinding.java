/*
 * Wraps the inflated activity_memory_delete layout, holding references to its views and keeping
 * the text of tvSelectAll in step with one boolean, hasSelected. Callers get an instance through
 * bind or inflate and then call setHasSelected, directly or through setVariable. That sets a dirty
 * bit and requests a rebind, and the later executeBindings pass reads and clears the bits and
 * picks the string. The bits in dirtyFlags are the shared state: 0x1 means hasSelected changed and
 * 0x2 means a full refresh.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;

public class ActivityMemoryDeleteBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the ids of views that have no binding expression to slots 2 to 6. Slots 0 and 1 hold
     * the root and tvSelectAll, whose tags the constructor clears.
     */
    private static final SparseIntArray idIndexMap = new SparseIntArray();
    /**
     * Drives the select-all label: true shows the dialog_cancel string, false the select_all
     * string.
     */
    private boolean hasSelected;
    private long dirtyFlags;
    public final ImageView ivBack;
    public final LinearLayout layoutDelete;
    public final RelativeLayout layoutDeleteMemory;
    public final RelativeLayout layoutHeader;
    public final RecyclerView recyclerView;
    public final TextView tvDelete;
    public final TextView tvSelectAll;
    
    static {
        ActivityMemoryDeleteBinding.idIndexMap.put(R.id.layoutHeader, 2);
        ActivityMemoryDeleteBinding.idIndexMap.put(R.id.ivBack, 3);
        ActivityMemoryDeleteBinding.idIndexMap.put(R.id.recyclerView, 4);
        ActivityMemoryDeleteBinding.idIndexMap.put(R.id.layoutDelete, 5);
        ActivityMemoryDeleteBinding.idIndexMap.put(R.id.tvDelete, 6);
    }
    
    public ActivityMemoryDeleteBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Starts with every bit set. invalidateAll at the end of the constructor replaces this
        // with the single full-refresh bit 0x2.
        this.dirtyFlags = -1L;
        final Object[] mapBindings = mapBindings(bindingComponent, view, 7, ActivityMemoryDeleteBinding.includedLayouts, ActivityMemoryDeleteBinding.idIndexMap);
        this.ivBack = (ImageView) mapBindings[3];
        this.layoutDelete = (LinearLayout) mapBindings[5];
        this.layoutDeleteMemory = (RelativeLayout) mapBindings[0];
        // The tags on the two bound views are cleared once their slots are filled; the root tag is
        // then set by setRootTag.
        this.layoutDeleteMemory.setTag((Object) null);
        this.layoutHeader = (RelativeLayout) mapBindings[2];
        this.recyclerView = (RecyclerView) mapBindings[4];
        this.tvDelete = (TextView) mapBindings[6];
        this.tvSelectAll = (TextView) mapBindings[1];
        this.tvSelectAll.setTag((Object) null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    public static ActivityMemoryDeleteBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityMemoryDeleteBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Only a view whose tag names this layout is accepted. Any other tag, including none,
        // throws, so bind must be given the layout's own root view.
        if ("layout/activity_memory_delete_0".equals(view.getTag())) {
            return new ActivityMemoryDeleteBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public static ActivityMemoryDeleteBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityMemoryDeleteBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and without attaching, then checks the root's tag through bind.
        return bind(layoutInflater.inflate(R.layout.activity_memory_delete, (ViewGroup) null, false), dataBindingComponent);
    }
    
    public static ActivityMemoryDeleteBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityMemoryDeleteBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        return (ActivityMemoryDeleteBinding)DataBindingUtil.inflate(layoutInflater, R.layout.activity_memory_delete, viewGroup, b, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so a setter called while this pass runs marks
        // fresh bits for the next pass instead of having them erased.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final boolean hasSelected = this.hasSelected;
        String s = null;
        // Mask 0x3 covers a change of hasSelected (0x1) and a full refresh (0x2). For example,
        // after setHasSelected(true) the flags are 0x1, so the label becomes the dialog_cancel
        // string.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            if ((dirtyFlags & 0x3L) != 0x0L) {
                if (hasSelected) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if (hasSelected) {
                s = this.tvSelectAll.getResources().getString(R.string.dialog_cancel);
            }
            else {
                s = this.tvSelectAll.getResources().getString(R.string.select_all);
            }
        }
        // s stays null only when neither bit is set, and then setText is skipped.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvSelectAll, s);
        }
    }
    
    public boolean getHasSelected() {
        return this.hasSelected;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x2 alone is enough to redo the label, since the label test
            // masks with 0x3.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable fields are registered, because the constructor passes a count of 0, so
        // there is nothing to react to.
        return false;
    }
    
    public void setHasSelected(final boolean hasSelected) {
        this.hasSelected = hasSelected;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Uses the same id, 35, that setVariable accepts for this variable.
        this.notifyPropertyChanged(35);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int n, final Object o) {
        // Returns true only for id 35; any other id leaves state untouched and returns false. The
        // value for 35 must be a non-null Boolean, since it is cast and unboxed.
        boolean b = true;
        switch (n) {
            default: {
                b = false;
                break;
            }
            case 35: {
                this.setHasSelected(((Boolean)o).booleanValue());
                break;
            }
        }
        return b;
    }
}
