/*
 * Binds the diary note create layout, where a single stored variable, isEditing, drives the title
 * text and whether the delete button shows. setIsEditing stores the value, sets dirty bit 0x1
 * under the lock, notifies listeners and requests a rebind. executeBindings swaps the flags out
 * under the lock. If either the isEditing bit 0x1 or the full-refresh bit 0x8 is set, it builds
 * the title and sets tvDeleteNote's visibility. The noteName and noteCover variables are accepted
 * but never stored, and their getters return null.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget.KPSwitchRootLinearLayout;

public class ActivityDiaryNoteCreateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slots 0, 1 and 2 hold the root, tvTitle and tvDeleteNote, which have no id entries here. The
     * constructor clears their tags after mapping.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        viewIdToIndex.put(R.id.layoutTopTitle, 3);
        viewIdToIndex.put(R.id.ivCancel, 4);
        viewIdToIndex.put(R.id.ivSave, 5);
        viewIdToIndex.put(R.id.recyclerViewCovers, 6);
        viewIdToIndex.put(R.id.tvTextNumber, 7);
        viewIdToIndex.put(R.id.etName, 8);
        viewIdToIndex.put(R.id.layoutBottom, 9);
    }

    // views
    public final KPSwitchRootLinearLayout addDiaryPaperLayout;
    public final EditText etName;
    public final ImageView ivCancel;
    public final ImageView ivSave;
    public final RelativeLayout layoutBottom;
    public final RelativeLayout layoutTopTitle;
    public final RecyclerView recyclerViewCovers;
    public final TextView tvDeleteNote;
    public final TextView tvTextNumber;
    private final TextView tvTitle;
    // variables
    private boolean mIsEditing;
    /**
     * Starts with all bits set, so a rebind is pending until the first executeBindings.
     * invalidateAll then narrows it to 0x8.
     */
    private long dirtyFlags = -1L;

    public ActivityDiaryNoteCreateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots, indices 0 to 9, matching the highest index put in viewIdToIndex.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewIdToIndex);
        this.addDiaryPaperLayout = (KPSwitchRootLinearLayout) bindings[0];
        this.addDiaryPaperLayout.setTag(null);
        this.etName = (EditText) bindings[8];
        this.ivCancel = (ImageView) bindings[4];
        this.ivSave = (ImageView) bindings[5];
        this.layoutBottom = (RelativeLayout) bindings[9];
        this.layoutTopTitle = (RelativeLayout) bindings[3];
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.recyclerViewCovers = (RecyclerView) bindings[6];
        this.tvDeleteNote = (TextView) bindings[2];
        this.tvDeleteNote.setTag(null);
        this.tvTextNumber = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit. executeBindings tests the mask 0x9, so this bit alone
            // causes the title and visibility to be refreshed.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // note name and note cover variables; accepted without being stored
            case 1:
            case 63:
                break;
            // isEditing variable
            case 39:
                // The cast unboxes the value, so a null or non-Boolean variable throws here
                // instead of returning false.
                setIsEditing((boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setNoteName(String noteName) {
    }

    public String getNoteName() {
        return null;
    }

    public void setNoteCover(String noteCover) {
    }

    public String getNoteCover() {
        return null;
    }

    public void setIsEditing(boolean isEditing) {
        // The field is written before the flag is set, so the rebind reads the new value.
        this.mIsEditing = isEditing;
        synchronized (this) {
            // OR keeps any bits already pending, such as 0x8 from invalidateAll.
            dirtyFlags |= 0x1L;
        }
        // 39 is the isEditing variable id
        notifyPropertyChanged(39);
        // Schedules executeBindings, which picks up bit 0x1.
        super.requestRebind();
    }

    public boolean getIsEditing() {
        return mIsEditing;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // mIsEditing is read after the flags have been cleared.
        boolean isEditing = mIsEditing;
        java.lang.String stringTvTitleAndroidStringAdd = null;

        // For example, after setIsEditing(true) the flags are 0x1, and 0x1 & 0x9 = 1, which is
        // nonzero. After invalidateAll they are 0x8, and 0x8 & 0x9 = 8. In both cases the title is
        // rebuilt.
        if ((dirtyFlags & 0x9L) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                if (isEditing) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }

            // When editing, the title is the edit string followed by the diary_note string;
            // otherwise it is the add string followed by diary_note. The two are joined with no
            // separator.
            stringTvTitleAndroidStringAdd = ((isEditing) ? (tvTitle.getResources().getString(R.string.edit)) : (tvTitle.getResources().getString(R.string.add))) + (tvTitle.getResources().getString(R.string.diary_note));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // GONE (rather than INVISIBLE) hides the delete text so it takes no space when not
            // editing.
            tvDeleteNote.setVisibility(((isEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            TextViewBindingAdapter.setText(this.tvTitle, stringTvTitleAndroidStringAdd);
        }
    }

    public static ActivityDiaryNoteCreateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDiaryNoteCreateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout by id and returns the binding for it.
        return (ActivityDiaryNoteCreateBinding) DataBindingUtil.inflate(inflater, R.layout.activity_diary_note_create, root, attachToRoot, bindingComponent);
    }

    public static ActivityDiaryNoteCreateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDiaryNoteCreateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, which checks the
        // root tag.
        return bind(inflater.inflate(R.layout.activity_diary_note_create, null, false), bindingComponent);
    }

    public static ActivityDiaryNoteCreateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDiaryNoteCreateBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other tag, null included, throws a
        // RuntimeException.
        if (!"layout/activity_diary_note_create_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDiaryNoteCreateBinding(bindingComponent, view);
    }
}
