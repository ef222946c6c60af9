/*
 * Binds one MemoryBg item to its tile by loading the path into the rounded image and toggling the
 * checked mark. The setter records the object and raises bit 0x1. executeBindings reads the path
 * and checked state only when that bit or the full-rebind bit is set, and it applies both
 * together. Values are read through getters at bind time and nothing here observes the object. So
 * edits to the same MemoryBg reach the views only after setMemoryBg or invalidateAll is called
 * again.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.BR;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryBg;
import calnofen.xiaoxiaotu.com.advance.util.databinding.MemoryBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

/**
 * Binds a MemoryBg to item_memory_bg: the background image (memoryBackgroud, the add-image icon
 * for an empty path) and the checked mark, shown only for the checked background. Flags: 0x1
 * memoryBg, 0x2 full rebind.
 */
public class ItemMemoryBgBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no id-only views: every view this class exposes is found by its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ImageView ivChecked;
    public final RoundCornerImageView ivMemoryBg;
    private final RelativeLayout layoutRoot;
    // variables
    private MemoryBg mMemoryBg;
    /**
     * Begins with every bit set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemMemoryBgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three tagged views: 0 the root, 1 the image, 2 the checked mark.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.layoutRoot = (RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.ivMemoryBg = (RoundCornerImageView) bindings[1];
        this.ivMemoryBg.setTag(null);
        this.ivChecked = (ImageView) bindings[2];
        this.ivChecked.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, which the 0x3 mask in executeBindings includes.
            mDirtyFlags = 0x2L;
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
        // Accepts only BR.memoryBg. A value that is not a MemoryBg throws ClassCastException,
        // while null is accepted and binds the tile as empty and unchecked.
        if (BR.memoryBg == variableId) {
            setMemoryBg((MemoryBg) variable);
            return true;
        }
        return false;
    }

    public void setMemoryBg(MemoryBg memoryBg) {
        // Passing the same object again still marks it dirty and rebinds. That is how changes to
        // its fields get shown.
        this.mMemoryBg = memoryBg;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.memoryBg);
        super.requestRebind();
    }

    public MemoryBg getMemoryBg() {
        return mMemoryBg;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MemoryBg memoryBg = mMemoryBg;
        // These defaults are used when the item is null.
        String memoryBgPath = null;
        boolean memoryBgChecked = false;
        // 0x3 is memoryBg (0x1) or full rebind (0x2). With flags 0x1 the result is 0x1, so the
        // image and the mark update together.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null background gives a null path (the add icon) and no checked mark.
            if (memoryBg != null) {
                memoryBgPath = memoryBg.getPath();
                memoryBgChecked = memoryBg.isChecked();
            }
            MemoryBindingAdapter.loadNetworkImage(this.ivMemoryBg, memoryBgPath);
            // GONE rather than INVISIBLE, so an unchecked mark is also taken out of layout.
            this.ivChecked.setVisibility(memoryBgChecked ? View.VISIBLE : View.GONE);
        }
    }

    public static ItemMemoryBgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMemoryBgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemMemoryBgBinding) DataBindingUtil.inflate(inflater, R.layout.item_memory_bg, root, attachToRoot,
                bindingComponent);
    }

    public static ItemMemoryBgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMemoryBgBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_memory_bg, null, false), bindingComponent);
    }

    public static ItemMemoryBgBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMemoryBgBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views from any other layout, and views with no tag, before the constructor casts
        // them.
        if (!"layout/item_memory_bg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMemoryBgBinding(bindingComponent, view);
    }
}
