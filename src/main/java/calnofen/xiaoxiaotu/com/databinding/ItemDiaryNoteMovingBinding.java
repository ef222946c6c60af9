/*
 * Shows a DiaryNote in a compact row with a rounded image and a name label. It accepts the same
 * variable id, 62, as the other DiaryNote row, so one DiaryNote object can feed either layout. The
 * image comes from the note's dialog cover resource rather than its regular cover. setNote sets
 * dirty bit 0x1, and invalidateAll resets the bits to 0x2. Either bit makes executeBindings
 * rewrite both views.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;

/**
 * Only setNote or invalidateAll refresh the row. onFieldChange reports no tracked fields, so
 * changes inside the same note object are not picked up.
 */
public class ItemDiaryNoteMovingBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView ivNote;
    /**
     * The root layout is private and receives no data; it exists only as binding index 0.
     */
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvNoteName;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote mNote;

    public ItemDiaryNoteMovingBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root RelativeLayout, 1 is ivNote and 2 is tvNoteName. Each cast
        // depends on the view types in item_diary_note_moving.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivNote = (calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView) bindings[1];
        this.ivNote.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvNoteName = (android.widget.TextView) bindings[2];
        this.tvNoteName.setTag(null);
        setRootTag(root);
        // The first pass binds with a null note unless setNote runs before the framework executes
        // the bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any pending 0x1 bit is overwritten. That is harmless, because executeBindings
                // treats 0x1 and 0x2 the same.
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
            // A value with id 62 must be a DiaryNote or the cast throws. Every other id returns
            // false and leaves mNote unchanged.
            case 62 :
                setNote((calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote) variable);
                return true;
            default :
                variableSet = false;
                break;
            }
            return variableSet;
        }

    public void setNote(calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote Note) {
        this.mNote = Note;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the change, and requestRebind defers the view updates to
        // executeBindings.
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote getNote() {
        return mNote;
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
        // Taking the flags and zeroing them in one locked step keeps a concurrent setNote from
        // being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When note is null, loadLocalImage receives resource id 0 and the label receives null.
        int androidDatabindingAdaptersImageViewBindingAdaptersLoadLocalImageDialogCoverDrawableResId = 0;
        java.lang.String noteName = null;
        calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote note = mNote;

        if ((dirtyFlags & 0x3L) != 0) {



                // The name and image id come from one local read of mNote, so both views show the
                // same note.
                if (note != null) {
                    noteName = note.getName();
                    // Reads getDialogCoverDrawableResId rather than getCoverDrawableResId, so this
                    // row can show a different picture from the ordinary note row.
                    androidDatabindingAdaptersImageViewBindingAdaptersLoadLocalImageDialogCoverDrawableResId = note.getDialogCoverDrawableResId();
                }
        }


        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so the image and text
        // are both rewritten.
        if ((dirtyFlags & 0x3L) != 0) {

            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadLocalImage(this.ivNote, androidDatabindingAdaptersImageViewBindingAdaptersLoadLocalImageDialogCoverDrawableResId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoteName, noteName);
        }
    }

    public static ItemDiaryNoteMovingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDiaryNoteMovingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemDiaryNoteMovingBinding) DataBindingUtil.inflate(inflater, R.layout.item_diary_note_moving, root, attachToRoot,
                bindingComponent);
    }

    public static ItemDiaryNoteMovingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDiaryNoteMovingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_diary_note_moving, null, false), bindingComponent);
    }

    public static ItemDiaryNoteMovingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects any root whose tag differs from the item_diary_note_moving tag by throwing a
     * RuntimeException, so another layout's view is never bound here.
     */
    public static ItemDiaryNoteMovingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_diary_note_moving_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDiaryNoteMovingBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): note
        flag 1 (0x2L): null
    flag mapping end*/
}
