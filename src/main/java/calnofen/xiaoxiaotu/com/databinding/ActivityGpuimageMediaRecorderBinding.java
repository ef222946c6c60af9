/*
 * Connects the media recorder layout to a list of FilterMode items spread across eleven child
 * bindings nested inside layoutFilterContainer. Construction maps a 33-slot array: slot 0 is the
 * root, slot 1 is the container, slots 2–12 are the included item bindings, and slots 13–32 are
 * views found by id. setFilterModes stores the list, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then hands list entries 0–10 to items 1–11 and flushes every child.
 * invalidateAll and hasPendingBindings also pass through to each child, so parent and children are
 * refreshed or queried as one unit.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.ViewDataBinding;

import calnofen.xiaoxiaotu.com.R;

public class ActivityGpuimageMediaRecorderBinding extends ViewDataBinding {
    /**
     * Tells mapBindings which slots are filled by included layouts rather than plain views, so
     * those slots hold child binding objects.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 13–32; these views are only held in fields and never bound to a
     * value.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    public final org.wysaid.view.CameraRecordGLSurfaceView cameraView;
    public final android.widget.CheckBox checkboxRecordCameraFlash;
    public final android.widget.CheckBox checkboxRecordCameraSwitcher;
    public final android.widget.TextView chronometerRecordTime;
    public final android.widget.CheckedTextView ctvRecordDelete;
    public final android.widget.ImageView ivFilterBack;
    public final android.widget.ImageView ivFilterChooser;
    public final android.widget.ImageView ivLocalRecord;
    public final android.widget.ImageView ivRecordComfirm;
    public final android.widget.ImageView ivRecordEnd;
    public final android.widget.ImageView ivRecordStart;
    public final android.widget.ImageView ivTitleBack;
    public final android.widget.LinearLayout layoutBottomFilterModes;
    public final android.widget.RelativeLayout layoutBottomOriginal;
    public final android.widget.RelativeLayout layoutBottomRecorded;
    public final android.widget.RelativeLayout layoutBottomRecording;
    public final android.widget.FrameLayout layoutCamera;
    public final android.widget.LinearLayout layoutCameraConfiger;
    public final android.widget.LinearLayout layoutFilterContainer;
    public final android.widget.RelativeLayout layoutTitle;
    private final android.widget.RelativeLayout rlRootContainer;
    /**
     * These item bindings are private, so callers reach them only through setFilterModes, which
     * writes all eleven in one pass.
     */
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem1;
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem2;
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem11;
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem3;
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem4;
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem5;
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem6;
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem7;
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem8;
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem9;
    private final calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding filterModeItem10;
    public final org.wysaid.view.VideoPlayerGLSurfaceView videoView;
    /**
     * Shared with executeBindings; replacing or editing entries of this same list does not mark
     * the binding dirty, and only setFilterModes or invalidateAll does.
     */
    private java.util.List<calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode> mFilterModes;
    // bit 0x1: filterModes, bit 0x2: invalidate all
    private long mDirtyFlags = -1L;

    static {
        // Sized to match the 33 slots passed to mapBindings in the constructor; the two counts
        // must agree.
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        // Attaches eleven copies of the same item layout under slot 1, at slots 2–12 in order; the
        // name, slot and layout arrays are matched by position, so each needs eleven entries.
        sIncludes.setIncludes(1,
                new String[]{"item_media_recorder_filter_mode", "item_media_recorder_filter_mode", "item_media_recorder_filter_mode", "item_media_recorder_filter_mode", "item_media_recorder_filter_mode", "item_media_recorder_filter_mode", "item_media_recorder_filter_mode", "item_media_recorder_filter_mode", "item_media_recorder_filter_mode", "item_media_recorder_filter_mode", "item_media_recorder_filter_mode"},
                new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
                new int[]{R.layout.item_media_recorder_filter_mode, R.layout.item_media_recorder_filter_mode, R.layout.item_media_recorder_filter_mode, R.layout.item_media_recorder_filter_mode, R.layout.item_media_recorder_filter_mode, R.layout.item_media_recorder_filter_mode, R.layout.item_media_recorder_filter_mode, R.layout.item_media_recorder_filter_mode, R.layout.item_media_recorder_filter_mode, R.layout.item_media_recorder_filter_mode, R.layout.item_media_recorder_filter_mode});
        // Built after sIncludes within the same static block, since both must exist before any
        // instance runs mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutCamera, 13);
        sViewsWithIds.put(R.id.cameraView, 14);
        sViewsWithIds.put(R.id.videoView, 15);
        sViewsWithIds.put(R.id.layoutBottomFilterModes, 16);
        sViewsWithIds.put(R.id.ivFilterBack, 17);
        sViewsWithIds.put(R.id.layoutBottomOriginal, 18);
        sViewsWithIds.put(R.id.ivLocalRecord, 19);
        sViewsWithIds.put(R.id.ivRecordStart, 20);
        sViewsWithIds.put(R.id.ivFilterChooser, 21);
        sViewsWithIds.put(R.id.layoutBottomRecording, 22);
        sViewsWithIds.put(R.id.ivRecordEnd, 23);
        sViewsWithIds.put(R.id.layoutBottomRecorded, 24);
        sViewsWithIds.put(R.id.ctvRecordDelete, 25);
        sViewsWithIds.put(R.id.ivRecordComfirm, 26);
        sViewsWithIds.put(R.id.layoutTitle, 27);
        sViewsWithIds.put(R.id.ivTitleBack, 28);
        sViewsWithIds.put(R.id.chronometerRecordTime, 29);
        sViewsWithIds.put(R.id.layoutCameraConfiger, 30);
        sViewsWithIds.put(R.id.checkboxRecordCameraFlash, 31);
        sViewsWithIds.put(R.id.checkboxRecordCameraSwitcher, 32);
    }

    public ActivityGpuimageMediaRecorderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // After this call each include slot (2–12) holds an ItemMediaRecorderFilterModeBinding
        // rather than a View, which is why those slots are cast to that type below.
        Object[] bindings = mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds);
        this.cameraView = (org.wysaid.view.CameraRecordGLSurfaceView) bindings[14];
        this.checkboxRecordCameraFlash = (android.widget.CheckBox) bindings[31];
        this.checkboxRecordCameraSwitcher = (android.widget.CheckBox) bindings[32];
        this.chronometerRecordTime = (android.widget.TextView) bindings[29];
        this.ctvRecordDelete = (android.widget.CheckedTextView) bindings[25];
        this.ivFilterBack = (android.widget.ImageView) bindings[17];
        this.ivFilterChooser = (android.widget.ImageView) bindings[21];
        this.ivLocalRecord = (android.widget.ImageView) bindings[19];
        this.ivRecordComfirm = (android.widget.ImageView) bindings[26];
        this.ivRecordEnd = (android.widget.ImageView) bindings[23];
        this.ivRecordStart = (android.widget.ImageView) bindings[20];
        this.ivTitleBack = (android.widget.ImageView) bindings[28];
        this.layoutBottomFilterModes = (android.widget.LinearLayout) bindings[16];
        this.layoutBottomOriginal = (android.widget.RelativeLayout) bindings[18];
        this.layoutBottomRecorded = (android.widget.RelativeLayout) bindings[24];
        this.layoutBottomRecording = (android.widget.RelativeLayout) bindings[22];
        this.layoutCamera = (android.widget.FrameLayout) bindings[13];
        this.layoutCameraConfiger = (android.widget.LinearLayout) bindings[30];
        this.layoutFilterContainer = (android.widget.LinearLayout) bindings[1];
        // Only the root and this container have their tags cleared; the other views are reached by
        // id.
        this.layoutFilterContainer.setTag(null);
        this.layoutTitle = (android.widget.RelativeLayout) bindings[27];
        this.rlRootContainer = (android.widget.RelativeLayout) bindings[0];
        this.rlRootContainer.setTag(null);
        // Item numbers run one above their slot minus one: filterModeItem1 is slot 2 and
        // filterModeItem11 is slot 12, the last include slot.
        this.filterModeItem1 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[2];
        this.filterModeItem2 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[3];
        this.filterModeItem11 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[12];
        this.filterModeItem3 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[4];
        this.filterModeItem4 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[5];
        this.filterModeItem5 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[6];
        this.filterModeItem6 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[7];
        this.filterModeItem7 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[8];
        this.filterModeItem8 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[9];
        this.filterModeItem9 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[10];
        this.filterModeItem10 = (calnofen.xiaoxiaotu.com.databinding.ItemMediaRecorderFilterModeBinding) bindings[11];
        this.videoView = (org.wysaid.view.VideoPlayerGLSurfaceView) bindings[15];
        setRootTag(root);
        // Sets bit 0x2 on this binding and invalidates all eleven children, so the first pass
        // pushes the list (still null at this point) and renders each item.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is covered by the 0x3 mask in executeBindings, so it forces the filter modes to
            // be reassigned even if setFilterModes was never called.
            mDirtyFlags = 0x2L;
        }
        // Each child is marked dirty too; without this, children with no pending changes would
        // skip their own pass when this binding rebinds.
        filterModeItem1.invalidateAll();
        filterModeItem2.invalidateAll();
        filterModeItem3.invalidateAll();
        filterModeItem4.invalidateAll();
        filterModeItem5.invalidateAll();
        filterModeItem6.invalidateAll();
        filterModeItem7.invalidateAll();
        filterModeItem8.invalidateAll();
        filterModeItem9.invalidateAll();
        filterModeItem10.invalidateAll();
        filterModeItem11.invalidateAll();
        // Called only after all children are marked, so the single rebind request covers parent
        // and children together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first; the child checks below run only when this binding
            // itself is clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked from item 1 up and the first one with work returns true, so a
        // change made directly on any child counts as pending here.
        if (filterModeItem1.hasPendingBindings()) {
            return true;
        }
        if (filterModeItem2.hasPendingBindings()) {
            return true;
        }
        if (filterModeItem3.hasPendingBindings()) {
            return true;
        }
        if (filterModeItem4.hasPendingBindings()) {
            return true;
        }
        if (filterModeItem5.hasPendingBindings()) {
            return true;
        }
        if (filterModeItem6.hasPendingBindings()) {
            return true;
        }
        if (filterModeItem7.hasPendingBindings()) {
            return true;
        }
        if (filterModeItem8.hasPendingBindings()) {
            return true;
        }
        if (filterModeItem9.hasPendingBindings()) {
            return true;
        }
        if (filterModeItem10.hasPendingBindings()) {
            return true;
        }
        if (filterModeItem11.hasPendingBindings()) {
            return true;
        }
        // Reached only when this binding and all eleven children are clean.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 29:
                // The cast to List is unchecked, so any List passes here; a non-List throws
                // ClassCastException, and null is accepted and stored as is.
                setFilterModes((java.util.List<calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode>) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setFilterModes(java.util.List<calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode> filterModes) {
        // The field is written before the bit is set, so the pass that clears 0x1 sees this list
        // or a newer one.
        this.mFilterModes = filterModes;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable maps to this setter, so property observers are told of
        // the change.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public java.util.List<calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode> getFilterModes() {
        return this.mFilterModes;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the FilterMode objects do not
        // trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen in one locked step, so a setFilterModes call during the
            // pass sets 0x1 again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so that all eleven lookups below use the same list even if the
        // field is replaced mid-pass.
        java.util.List<calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode> filterModes = mFilterModes;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes0 = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes5 = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes1 = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes6 = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes2 = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes10 = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes4 = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes9 = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes3 = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes7 = null;
        calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes8 = null;

        // 0x3 means either the list was set or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

            // A null list skips every lookup, so all eleven locals stay null and each item
            // receives null below.
            if (filterModes != null) {
                // read filterModes.get(1)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes1 = getFromList(filterModes, 1);
                // read filterModes.get(5)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes5 = getFromList(filterModes, 5);
                // read filterModes.get(0)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes0 = getFromList(filterModes, 0);
                // read filterModes.get(4)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes4 = getFromList(filterModes, 4);
                // read filterModes.get(10)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes10 = getFromList(filterModes, 10);
                // read filterModes.get(9)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes9 = getFromList(filterModes, 9);
                // read filterModes.get(3)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes3 = getFromList(filterModes, 3);
                // read filterModes.get(8)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes8 = getFromList(filterModes, 8);
                // read filterModes.get(2)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes2 = getFromList(filterModes, 2);
                // read filterModes.get(6)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes6 = getFromList(filterModes, 6);
                // read filterModes.get(7)
                filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes7 = getFromList(filterModes, 7);
            }
        }
        // This runs under the same mask as the lookups, so an item only ever gets values from the
        // current snapshot, or null.
        if ((dirtyFlags & 0x3L) != 0) {
            // List index maps to item number plus one: entry 0 goes to filterModeItem1.
            this.filterModeItem1.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes0);
            this.filterModeItem2.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes1);
            // Written out of numeric order, but index 10 still goes to the eleventh item, the one
            // in slot 12.
            this.filterModeItem11.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes10);
            this.filterModeItem3.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes2);
            this.filterModeItem4.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes3);
            this.filterModeItem5.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes4);
            this.filterModeItem6.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes5);
            this.filterModeItem7.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes6);
            this.filterModeItem8.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes7);
            this.filterModeItem9.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes8);
            this.filterModeItem10.setFilterMode(filterModeJavaUtilListCalnofenXiaoxiaotuComAdvanceUiOtherActivitySnsVideoBeanFilterModeFilterModes9);
        }
        // Runs on every pass, even when no filter mode changed, so pending work on any child is
        // flushed along with this binding; it comes after the setFilterMode calls so children
        // render the new values in this same pass.
        filterModeItem1.executePendingBindings();
        filterModeItem2.executePendingBindings();
        filterModeItem3.executePendingBindings();
        filterModeItem4.executePendingBindings();
        filterModeItem5.executePendingBindings();
        filterModeItem6.executePendingBindings();
        filterModeItem7.executePendingBindings();
        filterModeItem8.executePendingBindings();
        filterModeItem9.executePendingBindings();
        filterModeItem10.executePendingBindings();
        filterModeItem11.executePendingBindings();
    }

    public static ActivityGpuimageMediaRecorderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGpuimageMediaRecorderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which inflates the layout and builds this binding for the
        // inflated root.
        return android.databinding.DataBindingUtil.<ActivityGpuimageMediaRecorderBinding>inflate(inflater, R.layout.activity_gpuimage_media_recorder, root, attachToRoot, bindingComponent);
    }

    public static ActivityGpuimageMediaRecorderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGpuimageMediaRecorderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the layout tag
        // is checked.
        return bind(inflater.inflate(R.layout.activity_gpuimage_media_recorder, null, false), bindingComponent);
    }

    public static ActivityGpuimageMediaRecorderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGpuimageMediaRecorderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not this exact layout tag, including one with no tag, throws
        // RuntimeException before any child binding is created.
        if (!"layout/activity_gpuimage_media_recorder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGpuimageMediaRecorderBinding(bindingComponent, view);
    }

}
