/*
 * Wraps the media-player layout and exposes its four id-bearing views as public fields for the
 * activity to drive directly. Every static inflate and bind path ends in the constructor, which
 * looks the views up once through mapBindings and the id table. With no variables, the dirty-flag
 * cycle only ever holds the full-rebind bit: invalidateAll sets it, executeBindings clears it, and
 * no view is written in between.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.wysaid.view.VideoPlayerGLSurfaceView;

import calnofen.xiaoxiaotu.com.R;

/**
 * Binds activity_media_player: the video surface, the play time and the delete and confirm
 * buttons. It has no variables, so nothing is bound beyond finding the views.
 */
public class ActivityMediaPlayerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. The slot numbers must match the
        // casts in the constructor, and slot 0 stays reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoView, 1);
        sViewsWithIds.put(R.id.chronometerRecordTime, 2);
        sViewsWithIds.put(R.id.ctvRecordDelete, 3);
        sViewsWithIds.put(R.id.ivRecordComfirm, 4);
    }
    // views
    public final TextView chronometerRecordTime;
    public final CheckedTextView ctvRecordDelete;
    public final ImageView ivRecordComfirm;
    private final RelativeLayout layoutRoot;
    public final VideoPlayerGLSurfaceView videoView;
    /**
     * Starts with every bit set, so the binding reports pending work from the moment it is
     * initialised. The constructor's invalidateAll then narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityMediaPlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root; 1 to 4 are found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.layoutRoot = (RelativeLayout) bindings[0];
        // Clearing the root's tag removes the layout marker that bind checked. setRootTag then
        // attaches this binding to the root view.
        this.layoutRoot.setTag(null);
        this.videoView = (VideoPlayerGLSurfaceView) bindings[1];
        this.chronometerRecordTime = (TextView) bindings[2];
        this.ctvRecordDelete = (CheckedTextView) bindings[3];
        this.ivRecordComfirm = (ImageView) bindings[4];
        setRootTag(root);
        // Queues the first executeBindings; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static ActivityMediaPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMediaPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityMediaPlayerBinding) DataBindingUtil.inflate(inflater, R.layout.activity_media_player, root, attachToRoot,
                bindingComponent);
    }

    public static ActivityMediaPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMediaPlayerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent and no attach, the root's layout_ attributes are not resolved against
        // any parent. bind then checks the tag and builds the binding.
        return bind(inflater.inflate(R.layout.activity_media_player, null, false), bindingComponent);
    }

    public static ActivityMediaPlayerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMediaPlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check stops a view from another layout from being cast into these fields. A view
        // with no tag also fails, since equals on the literal returns false for null, and the
        // message shows whatever tag was found.
        if (!"layout/activity_media_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMediaPlayerBinding(bindingComponent, view);
    }
}
