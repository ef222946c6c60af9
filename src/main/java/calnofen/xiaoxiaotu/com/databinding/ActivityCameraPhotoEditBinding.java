/*
 * Binds the camera photo edit layout. The constructor maps views into an array through view ids
 * and exposes each one as a final field. The photoPath variable is reported as accepted, but it is
 * never stored or applied. As a result, executeBindings only clears the dirty flags under the lock
 * and touches no view. The static inflate and bind methods all lead to the constructor, either
 * directly or through DataBindingUtil. The bind path first checks the root view's layout tag.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.view.sticker_view.StickerView;

public class ActivityCameraPhotoEditBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view ids to slots of the array from mapBindings. Slot 0, the root, has no id
     * entry here.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        viewIdToIndex.put(R.id.layoutCamera, 1);
        viewIdToIndex.put(R.id.layoutStickerView, 2);
        viewIdToIndex.put(R.id.layoutBlack, 3);
        viewIdToIndex.put(R.id.stickerView, 4);
        viewIdToIndex.put(R.id.ivPhoto, 5);
        viewIdToIndex.put(R.id.layoutBottomRecorded, 6);
        viewIdToIndex.put(R.id.ivRecordComfirm, 7);
        viewIdToIndex.put(R.id.ivAddSticker, 8);
        viewIdToIndex.put(R.id.ivDeleteSticker, 9);
        viewIdToIndex.put(R.id.ctvRecordDelete, 10);
        viewIdToIndex.put(R.id.layoutChooseEmotions, 11);
        viewIdToIndex.put(R.id.tvToDismissStickers, 12);
        viewIdToIndex.put(R.id.checkboxStickerType, 13);
        viewIdToIndex.put(R.id.viewPagerStickers, 14);
    }

    // views
    public final CheckBox checkboxStickerType;
    public final ImageView ctvRecordDelete;
    public final ImageView ivAddSticker;
    public final ImageView ivDeleteSticker;
    public final ImageView ivPhoto;
    public final ImageView ivRecordComfirm;
    public final RelativeLayout layoutBlack;
    public final RelativeLayout layoutBottomRecorded;
    public final FrameLayout layoutCamera;
    public final LinearLayout layoutChooseEmotions;
    public final RelativeLayout layoutStickerView;
    private final RelativeLayout rootLayout;
    public final StickerView stickerView;
    public final TextView tvToDismissStickers;
    public final ViewPager viewPagerStickers;
    /**
     * Starts with all bits set, so hasPendingBindings is true even before invalidateAll replaces
     * it with 0x2.
     */
    private long dirtyFlags = -1L;

    public ActivityCameraPhotoEditBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size of 15 must cover the highest index put in viewIdToIndex (14) plus the
        // root in slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includedLayouts, viewIdToIndex);
        this.checkboxStickerType = (CheckBox) bindings[13];
        this.ctvRecordDelete = (ImageView) bindings[10];
        this.ivAddSticker = (ImageView) bindings[8];
        this.ivDeleteSticker = (ImageView) bindings[9];
        this.ivPhoto = (ImageView) bindings[5];
        this.ivRecordComfirm = (ImageView) bindings[7];
        this.layoutBlack = (RelativeLayout) bindings[3];
        this.layoutBottomRecorded = (RelativeLayout) bindings[6];
        this.layoutCamera = (FrameLayout) bindings[1];
        this.layoutChooseEmotions = (LinearLayout) bindings[11];
        this.layoutStickerView = (RelativeLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared once mapped. setRootTag then associates the root view
        // with this binding.
        this.rootLayout.setTag(null);
        this.stickerView = (StickerView) bindings[4];
        this.tvToDismissStickers = (TextView) bindings[12];
        this.viewPagerStickers = (ViewPager) bindings[14];
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only flag this class sets; any nonzero value counts as pending.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that executeBindings uses to clear the flags.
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
            // photoPath variable; accepted without being stored
            case 69:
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

    /**
     * Ignores its argument; getPhotoPath below always returns null.
     */
    public void setPhotoPath(String photoPath) {
    }

    public String getPhotoPath() {
        return null;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. Since no view is updated, the only
        // effect is that hasPendingBindings becomes false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityCameraPhotoEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCameraPhotoEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout by id and returns the binding for it.
        return (ActivityCameraPhotoEditBinding) DataBindingUtil.inflate(inflater, R.layout.activity_camera_photo_edit, root, attachToRoot, bindingComponent);
    }

    public static ActivityCameraPhotoEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCameraPhotoEditBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, which checks the
        // root tag.
        return bind(inflater.inflate(R.layout.activity_camera_photo_edit, null, false), bindingComponent);
    }

    public static ActivityCameraPhotoEditBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCameraPhotoEditBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other tag, null included, throws a
        // RuntimeException.
        if (!"layout/activity_camera_photo_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCameraPhotoEditBinding(bindingComponent, view);
    }
}
