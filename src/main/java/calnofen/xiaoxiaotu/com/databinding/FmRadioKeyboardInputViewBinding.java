/*
 * Wraps the keyboard comment-input layout, handing callers its edit field, send icon and
 * containers as fields; it binds no data variables. Building it through inflate or bind maps the
 * view tree once, tags the root with this binding and queues one pass. That pass only clears the
 * dirty flags, because no view value depends on data. Reading etContent and attaching listeners to
 * the exposed views are left to the caller.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;

public class FmRadioKeyboardInputViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Assigns the five ids to slots 1 through 5; slot 0 is the root, which is found by its
        // tag.
        viewIdMap.put(R.id.llEmpty, 1);
        viewIdMap.put(R.id.llSendComment, 2);
        viewIdMap.put(R.id.etContent, 3);
        viewIdMap.put(R.id.rlCommentSend, 4);
        viewIdMap.put(R.id.ivCommentSend, 5);
    }
    // views
    @NonNull
    public final android.widget.EditText etContent;
    @NonNull
    public final android.widget.ImageView ivCommentSend;
    @NonNull
    public final android.widget.LinearLayout llEmpty;
    @NonNull
    public final android.widget.LinearLayout llSendComment;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout rlCommentSend;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1, the only bit
     * this binding uses.
     */
    private long mDirtyFlags = -1L;

    public FmRadioKeyboardInputViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root at 0 and the five ids from viewIdMap at 1 through 5. A view of the
        // wrong type in any slot makes its cast below throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.etContent = (android.widget.EditText) bindings[3];
        this.ivCommentSend = (android.widget.ImageView) bindings[5];
        this.llEmpty = (android.widget.LinearLayout) bindings[1];
        this.llSendComment = (android.widget.LinearLayout) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root; setRootTag then stores this binding on the same view.
        this.rootLayout.setTag(null);
        this.rlCommentSend = (android.widget.RelativeLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag in use. hasPendingBindings stays true until the queued pass clears
                // it.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts no variable ids: the result is false for every id, so setting a variable on this
        // layout through the generic API has no effect.
        boolean variableSet = true;
            variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock is all this pass does. Afterwards
            // hasPendingBindings returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FmRadioKeyboardInputViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FmRadioKeyboardInputViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout resource, so the cast holds only
        // for R.layout.fm_radio_keyboard_input_view.
        return (FmRadioKeyboardInputViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fm_radio_keyboard_input_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FmRadioKeyboardInputViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FmRadioKeyboardInputViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.fm_radio_keyboard_input_view, null, false), bindingComponent);
    }
    @NonNull
    public static FmRadioKeyboardInputViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FmRadioKeyboardInputViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with a different tag, or none, throws here; equals on a null tag returns false.
        if (!"layout/fm_radio_keyboard_input_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FmRadioKeyboardInputViewBinding(bindingComponent, view);
    }
}
