/*
 * Binds one DiaryNoteCover to a row with a rounded image and a checkbox. The cover object arrives
 * through setNoteCover, or through setVariable with id 63, and that call sets dirty bit 0x1.
 * invalidateAll sets bit 0x2 instead. Later, executeBindings takes and clears the bits under the
 * lock, reads the cover's checked state and drawable id, and writes them to the checkbox and the
 * image together.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;

/**
 * Nothing inside a DiaryNoteCover is observed. If its checked state changes on the same object,
 * the checkbox does not follow until setNoteCover or invalidateAll is called again.
 */
public class ItemDiaryNoteCoverBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.CheckBox checkboxNoteCover;
    public final calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView ivNoteCover;
    /**
     * The root layout is private and gets no data, so callers can reach only the checkbox and the
     * image.
     */
    private final android.widget.RelativeLayout rootLayout;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteCover mNoteCover;

    public ItemDiaryNoteCoverBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // There are 3 slots: 0 is the root RelativeLayout, 1 the image and 2 the checkbox. A type
        // mismatch in the layout fails at the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.checkboxNoteCover = (android.widget.CheckBox) bindings[2];
        this.checkboxNoteCover.setTag(null);
        this.ivNoteCover = (calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView) bindings[1];
        this.ivNoteCover.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first pass runs with whatever cover
        // is set, possibly none.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // Id 63 is the only variable handled here. Any other id returns false, and the caller
            // can treat that as an unknown variable.
            case 63 :
                setNoteCover((calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteCover) variable);
                return true;
            default :
                variableSet = false;
                break;
            }
            return variableSet;
        }

    /**
     * A null cover is allowed and clears the row to defaults on the next pass.
     */
    public void setNoteCover(calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteCover NoteCover) {
        this.mNoteCover = NoteCover;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The views are not touched here; they update only when the scheduled executeBindings
        // runs.
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteCover getNoteCover() {
        return mNoteCover;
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
        // Clearing inside the lock means a later setNoteCover always leaves a nonzero flag for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null cover, the checkbox is unchecked and resource id 0 goes to loadLocalImage.
        boolean noteCoverChecked = false;
        calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteCover noteCover = mNoteCover;
        int androidDatabindingAdaptersImageViewBindingAdaptersLoadLocalImageDrawabelResId = 0;

        // Both getters are read from the local copy, so the checked state and the image always
        // come from the same cover object.
        if ((dirtyFlags & 0x3L) != 0) {



                if (noteCover != null) {
                    // read noteCover.checked
                    noteCoverChecked = noteCover.isChecked();
                    // read noteCover.drawableResId
                    androidDatabindingAdaptersImageViewBindingAdaptersLoadLocalImageDrawabelResId = noteCover.getDrawableResId();
                }
        }


        // This second test uses the same 0x3 mask as the first. Values are therefore read and
        // applied in the same passes, and never one without the other.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxNoteCover, noteCoverChecked);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadLocalImage(this.ivNoteCover, androidDatabindingAdaptersImageViewBindingAdaptersLoadLocalImageDrawabelResId);
        }
    }

    public static ItemDiaryNoteCoverBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDiaryNoteCoverBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemDiaryNoteCoverBinding) DataBindingUtil.inflate(inflater, R.layout.item_diary_note_cover, root, attachToRoot,
                bindingComponent);
    }

    public static ItemDiaryNoteCoverBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDiaryNoteCoverBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_diary_note_cover, null, false), bindingComponent);
    }

    public static ItemDiaryNoteCoverBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The tag check ties this class to the item_diary_note_cover layout. On a mismatch it throws a
     * RuntimeException and builds no binding.
     */
    public static ItemDiaryNoteCoverBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_diary_note_cover_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDiaryNoteCoverBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noteCover
        flag 1 (0x2L): null
    flag mapping end*/
}
