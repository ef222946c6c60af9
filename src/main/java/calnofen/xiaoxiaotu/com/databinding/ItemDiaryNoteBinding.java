/*
 * Binds one DiaryNote to a list row that holds a rounded cover image, an edit icon, a view whose
 * visibility follows the cover, and a name label. A caller inflates or binds the row and hands
 * over the note through setNote or setVariable. The framework later calls executeBindings, which
 * reads the note's getters and passes the values through the project's binding adapters. The
 * setters and executeBindings share one long of dirty bits guarded by the instance lock: setNote
 * sets 0x1, invalidateAll sets 0x2, and either bit refreshes all five view properties.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;

/**
 * Views refresh only when a whole note is set, because onFieldChange tracks nothing. If you change
 * fields of the same DiaryNote after setNote, the row stays stale until setNote or invalidateAll
 * runs again.
 */
public class ItemDiaryNoteBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both are null, so mapBindings finds no included layouts and no views by id; every view is
     * located through its binding tag.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView ivNote;
    public final android.widget.ImageView ivNoteEdit;
    public final android.widget.RelativeLayout layoutNotes;
    private final android.view.View mboundView2;
    public final android.widget.TextView tvNoteName;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote mNote;

    public ItemDiaryNoteBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The array has 5 slots. Index 0 is the root RelativeLayout and 1 to 4 are the tagged
        // children. Each cast below must match the view type in the layout, or it throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivNote = (calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView) bindings[1];
        this.ivNote.setTag(null);
        this.ivNoteEdit = (android.widget.ImageView) bindings[3];
        this.ivNoteEdit.setTag(null);
        this.layoutNotes = (android.widget.RelativeLayout) bindings[0];
        this.layoutNotes.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.tvNoteName = (android.widget.TextView) bindings[4];
        this.tvNoteName.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can return this same
        // instance for that view later.
        setRootTag(root);
        // The field initializer has already run and set mDirtyFlags to all ones. This call
        // replaces that with 0x2, so the first pass binds every view even before a note is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing. Dropping a pending 0x1 loses nothing, because 0x2
                // alone passes the 0x3 mask in executeBindings.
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
        // Only variable id 62 is accepted, and its object is cast to DiaryNote. A different type
        // throws ClassCastException. Any other id changes nothing and returns false.
        switch(variableId) {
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
        // Listeners on this binding hear of the change first. Then requestRebind schedules
        // executeBindings instead of updating the views right away.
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

    /**
     * Copies and clears the dirty bits under the lock, so a setNote that arrives during this pass
     * marks a fresh rebind instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the values bound when note is null: resource id 0, a null name, color 0 and
        // both visibilities 0.
        int androidDatabindingAdaptersImageViewBindingAdaptersLoadLocalImageNoteCoverDrawableResId = 0;
        java.lang.String noteName = null;
        int textColor = 0;
        int NoteEditVisibility = 0;
        int noteCoverVisibility = 0;
        calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote note = mNote;

        // Example: after setNote the flags are 0x1, and 0x1 & 0x3 = 1, so every adapter call below
        // runs. With flags 0 no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {



                if (note != null) {
                    noteName = note.getName();
                    textColor = note.getCheckedTextColor();
                    NoteEditVisibility = note.getEditIconVisibility();
                    noteCoverVisibility = note.getCoverVisibility();
                    androidDatabindingAdaptersImageViewBindingAdaptersLoadLocalImageNoteCoverDrawableResId = note.getCoverDrawableResId();
            }

            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadLocalImage(this.ivNote, androidDatabindingAdaptersImageViewBindingAdaptersLoadLocalImageNoteCoverDrawableResId);
            CommonBindingAdapter.setVisibility(this.ivNoteEdit, NoteEditVisibility);
            CommonBindingAdapter.setVisibility(this.mboundView2, noteCoverVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoteName, noteName);
            // The text color goes through the project's TextViewBindingAdapter, while the text
            // above uses the library class of the same simple name. Both are fully qualified so
            // the names do not clash.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setTextColor(this.tvNoteName, textColor);

        }
    }

    public static ItemDiaryNoteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDiaryNoteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemDiaryNoteBinding) DataBindingUtil.inflate(inflater, R.layout.item_diary_note, root, attachToRoot, bindingComponent);
    }

    public static ItemDiaryNoteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDiaryNoteBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_diary_note, null, false), bindingComponent);
    }

    public static ItemDiaryNoteBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root tag must equal this layout's tag string. Otherwise a RuntimeException carrying the
     * actual tag is thrown, which stops a view from another layout being bound here.
     */
    public static ItemDiaryNoteBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_diary_note_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDiaryNoteBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): note
        flag 1 (0x2L): null
    flag mapping end*/
}
