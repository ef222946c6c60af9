/*
 * Binds a memorial-day row from three inputs: the day node, the delete-mode switch and the tag.
 * Each setter raises its own bit, 0x1, 0x2 or 0x4. executeBindings pairs each bit with the
 * full-rebind bit 0x8, so a change to one input touches only its own view. The views from the id
 * table are only exposed, so the holder of the binding fills them. Null node or tag gives null
 * text, and delete mode starts false, which keeps the checkbox hidden until it is switched on.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.BR;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryTag;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;

/**
 * Binds one memorial day row, item_memory: its content, its tag name and the selection checkbox,
 * shown only in delete mode. Dates, distance and icon are set by MemoryDayAdapter. Flags: 0x1
 * memorialDay, 0x2 isDeletedMode, 0x4 memoryTag, 0x8 full rebind.
 */
public class ItemMemoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with an id and no expression get slots 4 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.showMemoryListIv, 4);
        sViewsWithIds.put(R.id.memoryCalendarTv, 5);
        sViewsWithIds.put(R.id.memoryToday, 6);
        sViewsWithIds.put(R.id.memoryTimeTerm, 7);
        sViewsWithIds.put(R.id.memoryDistance, 8);
    }
    // views
    public final CheckBox checkboxSelected;
    private final RelativeLayout layoutRoot;
    public final TextView memoryCalendarTv;
    public final TextView memoryDistance;
    public final TextView memoryTagTv;
    public final TextView memoryTimeTerm;
    public final TextView memoryTitleTv;
    public final TextView memoryToday;
    public final ImageView showMemoryListIv;
    // variables
    private MemorialDayNode mMemorialDay;
    private boolean mIsDeletedMode;
    private MemoryTag mMemoryTag;
    /**
     * Every bit is set at first; invalidateAll in the constructor leaves just 0x8.
     */
    private long mDirtyFlags = -1L;

    public ItemMemoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Tagged views: 0 the root, 1 the checkbox, 2 the content, 3 the tag name.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.layoutRoot = (RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.checkboxSelected = (CheckBox) bindings[1];
        this.checkboxSelected.setTag(null);
        this.memoryTitleTv = (TextView) bindings[2];
        this.memoryTitleTv.setTag(null);
        this.memoryTagTv = (TextView) bindings[3];
        this.memoryTagTv.setTag(null);
        // Slots 4 to 8 come from the id table, so their tags are left as they are.
        this.showMemoryListIv = (ImageView) bindings[4];
        this.memoryCalendarTv = (TextView) bindings[5];
        this.memoryToday = (TextView) bindings[6];
        this.memoryTimeTerm = (TextView) bindings[7];
        this.memoryDistance = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-rebind bit, matched by all three masks in executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes an id to its setter and returns true when it is handled. For BR.isDeletedMode the
        // value is cast to Boolean and unboxed, so it must not be null.
        switch (variableId) {
            case BR.memorialDay:
                setMemorialDay((MemorialDayNode) variable);
                return true;
            case BR.isDeletedMode:
                setIsDeletedMode((Boolean) variable);
                return true;
            case BR.memoryTag:
                setMemoryTag((MemoryTag) variable);
                return true;
        }
        return false;
    }

    public void setMemorialDay(MemorialDayNode memorialDay) {
        // Raises bit 0x1, which refreshes the content text only.
        this.mMemorialDay = memorialDay;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.memorialDay);
        super.requestRebind();
    }

    public MemorialDayNode getMemorialDay() {
        return mMemorialDay;
    }

    public void setIsDeletedMode(boolean isDeletedMode) {
        // The field is a primitive boolean, so delete mode has no null state. Bit 0x2 refreshes
        // only the checkbox visibility.
        this.mIsDeletedMode = isDeletedMode;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isDeletedMode);
        super.requestRebind();
    }

    public boolean getIsDeletedMode() {
        return mIsDeletedMode;
    }

    public void setMemoryTag(MemoryTag memoryTag) {
        // Bit 0x4 refreshes only memoryTagTv.
        this.mMemoryTag = memoryTag;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.memoryTag);
        super.requestRebind();
    }

    public MemoryTag getMemoryTag() {
        return mMemoryTag;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Take and clear the flags in one locked step, so a setter running during the pass
            // queues its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 is memorialDay or full rebind. Example: setIsDeletedMode(true) leaves flags 0x2. 0x2
        // & 0x9 is 0 and 0x2 & 0xC is 0, so only the checkbox branch runs.
        if ((dirtyFlags & 0x9L) != 0) {
            MemorialDayNode memorialDay = mMemorialDay;
            // A null node gives null text, which clears the title.
            TextViewBindingAdapter.setText(this.memoryTitleTv, memorialDay != null ? memorialDay.getContent() : null);
        }
        if ((dirtyFlags & 0xAL) != 0) {
            // Outside delete mode the checkbox is GONE and takes no space. Its checked state is
            // not bound here.
            this.checkboxSelected.setVisibility(mIsDeletedMode ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xCL) != 0) {
            MemoryTag memoryTag = mMemoryTag;
            // A null tag clears the tag text.
            TextViewBindingAdapter.setText(this.memoryTagTv, memoryTag != null ? memoryTag.getName() : null);
        }
    }

    public static ItemMemoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMemoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemMemoryBinding) DataBindingUtil.inflate(inflater, R.layout.item_memory, root, attachToRoot,
                bindingComponent);
    }

    public static ItemMemoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMemoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind verifies the root tag before building the binding.
        return bind(inflater.inflate(R.layout.item_memory, null, false), bindingComponent);
    }

    public static ItemMemoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMemoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a view with a missing or foreign tag instead of casting the wrong views.
        if (!"layout/item_memory_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMemoryBinding(bindingComponent, view);
    }
}
