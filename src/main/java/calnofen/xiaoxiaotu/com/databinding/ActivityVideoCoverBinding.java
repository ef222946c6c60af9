/*
 * Gives typed access to the nine views of the activity_video_cover layout and keeps the
 * pending-rebind state that the base binding class checks. The constructor calls mapBindings once
 * over the root to fill a nine-slot array. Slot 0 is the root itself, and slots 1 to 8 come from
 * the id table in the static block. The layout has no bound variables, so a rebind only clears the
 * dirty flags. Every inflate overload ends in either DataBindingUtil.inflate or bind(View,
 * DataBindingComponent), and the latter checks the root's layout tag before building the binding.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;

public class ActivityVideoCoverBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * Maps a view id to its slot in the array that mapBindings returns. Each index here must match
     * the cast that reads that slot in the constructor, or the field gets the wrong view or a
     * ClassCastException is thrown.
     */
    private static final SparseIntArray sViewIdsMap = new SparseIntArray();
    public final Button btnVideoCover;
    public final ImageView ivTitleBack;
    public final ImageView ivVideoCover;
    public final FrameLayout layoutCoverChoose;
    public final LinearLayout layoutFrames;
    public final RelativeLayout rlTop;
    public final SeekBar seekBar;
    public final LinearLayout snsNativeVideoLay;
    public final TextView tvTitleVideoCover;
    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewIdsMap.put(R.id.rlTop, 1);
        sViewIdsMap.put(R.id.ivTitleBack, 2);
        sViewIdsMap.put(R.id.tvTitleVideoCover, 3);
        sViewIdsMap.put(R.id.btnVideoCover, 4);
        sViewIdsMap.put(R.id.ivVideoCover, 5);
        sViewIdsMap.put(R.id.layoutCoverChoose, 6);
        sViewIdsMap.put(R.id.layoutFrames, 7);
        sViewIdsMap.put(R.id.seekBar, 8);
    }

    public ActivityVideoCoverBinding(DataBindingComponent bindingComponent, View root) {
	super(bindingComponent, root, 0);
	// The size 9 covers slot 0 (the root) plus the eight id-mapped slots 1 to 8. An index in the
	// table at or above this size would not fit in the array.
	Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludedLayouts, sViewIdsMap);
	this.btnVideoCover = (Button) bindings[4];
	this.ivTitleBack = (ImageView) bindings[2];
	this.ivVideoCover = (ImageView) bindings[5];
	this.layoutCoverChoose = (FrameLayout) bindings[6];
	this.layoutFrames = (LinearLayout) bindings[7];
	this.rlTop = (RelativeLayout) bindings[1];
	this.seekBar = (SeekBar) bindings[8];
	this.snsNativeVideoLay = (LinearLayout) bindings[0];
	// Slot 0 is the root view. Its plain tag is cleared here after mapBindings has read it.
	this.snsNativeVideoLay.setTag(null);
	this.tvTitleVideoCover = (TextView) bindings[3];
	setRootTag(root);
	invalidateAll();
    }

    public void invalidateAll() {
	synchronized (this) {
	    // Bit 1 is the only flag this binding uses, since there are no variables to track
	    // separately.
	    this.mDirtyFlags = 1L;
	}
	requestRebind();
    }

    public boolean hasPendingBindings() {
	synchronized (this) {
	    return this.mDirtyFlags != 0L;
	}
    }

    public boolean setVariable(int variableId, Object variable) {
	return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object,
				    int fieldId) {
	return false;
    }

    /**
     * Takes and resets the flags under the same lock as invalidateAll. With no expressions to
     * apply, its only effect is to make hasPendingBindings return false until the next
     * invalidateAll.
     */
    protected void executeBindings() {
	long dirtyFlags;
	synchronized (this) {
	    dirtyFlags = this.mDirtyFlags;
	    this.mDirtyFlags = 0L;
	}
    }

    public static ActivityVideoCoverBinding inflate(LayoutInflater inflater,
						    ViewGroup root, boolean attachToRoot) {
	return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVideoCoverBinding inflate(LayoutInflater inflater,
						    ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
	return (ActivityVideoCoverBinding)
	    DataBindingUtil.inflate(inflater, R.layout.activity_video_cover,
				    root, attachToRoot, bindingComponent);
    }

    public static ActivityVideoCoverBinding inflate(LayoutInflater inflater) {
	return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVideoCoverBinding inflate(LayoutInflater inflater,
						    DataBindingComponent bindingComponent) {
	// Inflates with no parent and without attaching it, then goes through bind, so the tag check
	// below still applies.
	return bind(inflater.inflate(R.layout.activity_video_cover, null, false), bindingComponent);
    }

    public static ActivityVideoCoverBinding bind(View view) {
	return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVideoCoverBinding bind(View view,
						 DataBindingComponent bindingComponent) {
	// Rejects any root whose tag is not this layout's marker string, for example a view inflated
	// from another layout. A null tag also fails here, and the exception message includes the tag
	// that was found.
	if (!"layout/activity_video_cover_0".equals(view.getTag())) {
	    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
	}
	return new ActivityVideoCoverBinding(bindingComponent, view);
    }
}
