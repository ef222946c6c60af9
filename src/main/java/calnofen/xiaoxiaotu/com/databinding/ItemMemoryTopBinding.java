/*
 * Binds the pinned memorial-day card, and of its two variables only the tag name is written, into
 * memoryGroupTv. The other views, from topLay to memoryLunarCalendar, are looked up through the id
 * table and left for the holder of the binding to fill. Setters store their value, raise their
 * bit, notify listeners and request a rebind. executeBindings runs its single text update when bit
 * 0x2 (memoryTag) or the full-rebind bit 0x4 is set.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.BR;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryTag;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;

/**
 * Binds the pinned memorial day card, item_memory_top: the tag name in memoryGroupTv. Content,
 * image, dates and distance are set by MemoryDayAdapter. Flags: 0x1 memorialDay, 0x2 memoryTag,
 * 0x4 full rebind.
 */
public class ItemMemoryTopBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with an id and no expression get slots 2 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topLay, 2);
        sViewsWithIds.put(R.id.topIv, 3);
        sViewsWithIds.put(R.id.memoryTitleTv, 4);
        sViewsWithIds.put(R.id.memoryDayAlreadyTv, 5);
        sViewsWithIds.put(R.id.memoryDistance, 6);
        sViewsWithIds.put(R.id.memoryDistanceUnit, 7);
        sViewsWithIds.put(R.id.memoryDistanceTodayWord, 8);
        sViewsWithIds.put(R.id.memoryLunarCalendar, 9);
    }
    // views
    private final RelativeLayout layoutRoot;
    public final TextView memoryDayAlreadyTv;
    public final TextView memoryDistance;
    public final TextView memoryDistanceTodayWord;
    public final TextView memoryDistanceUnit;
    public final TextView memoryGroupTv;
    public final TextView memoryLunarCalendar;
    public final TextView memoryTitleTv;
    public final ImageView topIv;
    public final RelativeLayout topLay;
    // variables
    private MemorialDayNode mMemorialDay;
    private MemoryTag mMemoryTag;
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemMemoryTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Tagged views: 0 the root, 1 the tag name.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.layoutRoot = (RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.memoryGroupTv = (TextView) bindings[1];
        // Only the two tagged views have their tags cleared; slots 2 to 9 come from ids.
        this.memoryGroupTv.setTag(null);
        this.topLay = (RelativeLayout) bindings[2];
        this.topIv = (ImageView) bindings[3];
        this.memoryTitleTv = (TextView) bindings[4];
        this.memoryDayAlreadyTv = (TextView) bindings[5];
        this.memoryDistance = (TextView) bindings[6];
        this.memoryDistanceUnit = (TextView) bindings[7];
        this.memoryDistanceTodayWord = (TextView) bindings[8];
        this.memoryLunarCalendar = (TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 forces the tag text to be rebound on the next pass.
            mDirtyFlags = 0x4L;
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
        // Handles BR.memorialDay and BR.memoryTag; any other id returns false, so the caller knows
        // it was not applied. A value of the wrong type throws ClassCastException.
        switch (variableId) {
            case BR.memorialDay:
                setMemorialDay((MemorialDayNode) variable);
                return true;
            case BR.memoryTag:
                setMemoryTag((MemoryTag) variable);
                return true;
        }
        return false;
    }

    public void setMemorialDay(MemorialDayNode memorialDay) {
        // Stores the node and raises bit 0x1 before notifying listeners of BR.memorialDay and
        // requesting a rebind.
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

    public void setMemoryTag(MemoryTag memoryTag) {
        // Raises 0x2, the bit that the tag-name branch tests.
        this.mMemoryTag = memoryTag;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
            // Flags are copied and cleared together under the lock, so a setter called during the
            // pass is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x6 is memoryTag (0x2) or full rebind (0x4). Example: right after construction the flags
        // are 0x4, and 0x4 & 0x6 is 0x4, so the tag text is written, as null if no tag has been
        // set yet.
        if ((dirtyFlags & 0x6L) != 0) {
            MemoryTag memoryTag = mMemoryTag;
            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so
            // rebinding the same name leaves the view untouched.
            TextViewBindingAdapter.setText(this.memoryGroupTv, memoryTag != null ? memoryTag.getName() : null);
        }
    }

    public static ItemMemoryTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMemoryTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemMemoryTopBinding) DataBindingUtil.inflate(inflater, R.layout.item_memory_top, root, attachToRoot,
                bindingComponent);
    }

    public static ItemMemoryTopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMemoryTopBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent the root's layout_ attributes are not resolved; bind then checks the
        // tag.
        return bind(inflater.inflate(R.layout.item_memory_top, null, false), bindingComponent);
    }

    public static ItemMemoryTopBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMemoryTopBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged by this layout is accepted; anything else, including an untagged
        // view, throws.
        if (!"layout/item_memory_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMemoryTopBinding(bindingComponent, view);
    }
}
