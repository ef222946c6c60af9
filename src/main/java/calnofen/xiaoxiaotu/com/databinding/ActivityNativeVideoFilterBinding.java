/*
 * Wraps the inflated activity_native_video_filter layout, which includes eleven copies of
 * item_native_video_filter_mode inside layoutFilterContainer, each with its own child binding. The
 * one variable, a List<FilterMode>, is split by position across those children. setFilterModes
 * marks bit 0x1 and requests a rebind, then executeBindings reads entries 0 to 10 and hands one to
 * each child. The parent also drives its children's cycle: it runs their pending bindings on every
 * pass, counts their work in hasPendingBindings and invalidates them in invalidateAll. The static
 * block at the end sets up the include table and id map the constructor relies on.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.wysaid.view.VideoPlayerGLSurfaceView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode;

public class ActivityNativeVideoFilterBinding extends ViewDataBinding {
    /**
     * Assigned in the static block at the end of the class. It describes the eleven includes so
     * that mapBindings places their child bindings in slots 2 to 12.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray idIndexMap;
    /**
     * Entry i of this list is shown by the child binding in slot i + 2; entries past index 10 are
     * never read.
     */
    private List<FilterMode> filterModes;
    private long dirtyFlags;
    public final Button btnVideoFilter;
    public final ImageView ivTitleBack;
    public final ImageView ivVideoPlayToggle;
    public final ImageView ivVideoWater;
    public final RelativeLayout layoutCtrl;
    public final LinearLayout layoutFilterContainer;
    /**
     * The number in each name does not follow list order. filterModeItem3 sits in slot 12 and
     * shows entry 10, while the others, in name order, take slots 2 to 11 and entries 0 to 9.
     */
    private final ItemNativeVideoFilterModeBinding filterModeItem1;
    private final ItemNativeVideoFilterModeBinding filterModeItem2;
    private final ItemNativeVideoFilterModeBinding filterModeItem3;
    private final ItemNativeVideoFilterModeBinding filterModeItem4;
    private final ItemNativeVideoFilterModeBinding filterModeItem5;
    private final ItemNativeVideoFilterModeBinding filterModeItem6;
    private final ItemNativeVideoFilterModeBinding filterModeItem7;
    private final ItemNativeVideoFilterModeBinding filterModeItem8;
    private final ItemNativeVideoFilterModeBinding filterModeItem9;
    private final ItemNativeVideoFilterModeBinding filterModeItem10;
    private final ItemNativeVideoFilterModeBinding filterModeItem11;
    public final RelativeLayout rlTop;
    public final LinearLayout snsNativeVideoLay;
    public final TextView tvTitleVideoFilter;
    public final VideoPlayerGLSurfaceView videoGLSurfaceView;
    
    public ActivityNativeVideoFilterBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // 21 slots: the root at 0, the container at 1, the eleven includes at 2 to 12, and the
        // id-mapped views at 13 to 20.
        final Object[] mapBindings = mapBindings(bindingComponent, view, 21, ActivityNativeVideoFilterBinding.includedLayouts, ActivityNativeVideoFilterBinding.idIndexMap);
        this.btnVideoFilter = (Button) mapBindings[16];
        this.ivTitleBack = (ImageView) mapBindings[14];
        this.ivVideoPlayToggle = (ImageView) mapBindings[19];
        this.ivVideoWater = (ImageView) mapBindings[20];
        this.layoutCtrl = (RelativeLayout) mapBindings[18];
        this.layoutFilterContainer = (LinearLayout) mapBindings[1];
        // Tags on the container and the root are cleared once their slots are filled.
        this.layoutFilterContainer.setTag((Object) null);
        this.filterModeItem1 = (ItemNativeVideoFilterModeBinding) mapBindings[2];
        this.filterModeItem2 = (ItemNativeVideoFilterModeBinding) mapBindings[3];
        // Slot 12 is the last include, so this child shows list entry 10.
        this.filterModeItem3 = (ItemNativeVideoFilterModeBinding) mapBindings[12];
        this.filterModeItem4 = (ItemNativeVideoFilterModeBinding) mapBindings[4];
        this.filterModeItem5 = (ItemNativeVideoFilterModeBinding) mapBindings[5];
        this.filterModeItem6 = (ItemNativeVideoFilterModeBinding) mapBindings[6];
        this.filterModeItem7 = (ItemNativeVideoFilterModeBinding) mapBindings[7];
        this.filterModeItem8 = (ItemNativeVideoFilterModeBinding) mapBindings[8];
        this.filterModeItem9 = (ItemNativeVideoFilterModeBinding) mapBindings[9];
        this.filterModeItem10 = (ItemNativeVideoFilterModeBinding) mapBindings[10];
        this.filterModeItem11 = (ItemNativeVideoFilterModeBinding) mapBindings[11];
        this.rlTop = (RelativeLayout) mapBindings[13];
        this.snsNativeVideoLay = (LinearLayout) mapBindings[0];
        this.snsNativeVideoLay.setTag((Object) null);
        this.tvTitleVideoFilter = (TextView) mapBindings[15];
        this.videoGLSurfaceView = (VideoPlayerGLSurfaceView) mapBindings[17];
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    public static ActivityNativeVideoFilterBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityNativeVideoFilterBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws a RuntimeException.
        if ("layout/activity_native_video_filter_0".equals(view.getTag())) {
            return new ActivityNativeVideoFilterBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public static ActivityNativeVideoFilterBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityNativeVideoFilterBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag through bind.
        return bind(layoutInflater.inflate(R.layout.activity_native_video_filter, (ViewGroup) null, false), dataBindingComponent);
    }
    
    public static ActivityNativeVideoFilterBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityNativeVideoFilterBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        return (ActivityNativeVideoFilterBinding)DataBindingUtil.inflate(layoutInflater, R.layout.activity_native_video_filter, viewGroup, b, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset under the lock, so a setFilterModes call during the pass marks the
        // next pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FilterMode fromList1 = null;
        FilterMode fromList2 = null;
        final List<FilterMode> filterModes = this.filterModes;
        FilterMode fromList3 = null;
        FilterMode fromList4 = null;
        FilterMode fromList5 = null;
        FilterMode fromList6 = null;
        FilterMode fromList7 = null;
        FilterMode fromList8 = null;
        FilterMode fromList9 = null;
        FilterMode fromList10 = null;
        FilterMode fromList11 = null;
        // Entries are read only when the list changed or a full refresh is due, and only if the
        // list is non-null; a null list leaves all eleven values null. getFromList returns null
        // for an index past the end, so a list of 8 gives null to the children for entries 8, 9
        // and 10.
        if ((dirtyFlags & 0x3L) != 0x0L && filterModes != null) {
            fromList1 = getFromList(filterModes, 1);
            fromList2 = getFromList(filterModes, 5);
            fromList3 = getFromList(filterModes, 0);
            fromList4 = getFromList(filterModes, 4);
            fromList5 = getFromList(filterModes, 10);
            fromList6 = getFromList(filterModes, 9);
            fromList7 = getFromList(filterModes, 3);
            fromList8 = getFromList(filterModes, 8);
            fromList9 = getFromList(filterModes, 2);
            fromList10 = getFromList(filterModes, 6);
            fromList11 = getFromList(filterModes, 7);
        }
        // Hands each entry to its child, slot s receiving entry s - 2. For example, fromList5
        // (entry 10) goes to filterModeItem3 in slot 12. Null values are passed on as they are.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.filterModeItem1.setFilterMode(fromList3);
            this.filterModeItem2.setFilterMode(fromList1);
            this.filterModeItem3.setFilterMode(fromList5);
            this.filterModeItem4.setFilterMode(fromList9);
            this.filterModeItem5.setFilterMode(fromList7);
            this.filterModeItem6.setFilterMode(fromList4);
            this.filterModeItem7.setFilterMode(fromList2);
            this.filterModeItem8.setFilterMode(fromList10);
            this.filterModeItem9.setFilterMode(fromList11);
            this.filterModeItem10.setFilterMode(fromList8);
            this.filterModeItem11.setFilterMode(fromList6);
        }
        // Every child's pending bindings run on each pass whatever the parent's flags, so a
        // child's own changes settle in the same pass as the parent's.
        this.filterModeItem1.executePendingBindings();
        this.filterModeItem2.executePendingBindings();
        this.filterModeItem4.executePendingBindings();
        this.filterModeItem5.executePendingBindings();
        this.filterModeItem6.executePendingBindings();
        this.filterModeItem7.executePendingBindings();
        this.filterModeItem8.executePendingBindings();
        this.filterModeItem9.executePendingBindings();
        this.filterModeItem10.executePendingBindings();
        this.filterModeItem11.executePendingBindings();
        this.filterModeItem3.executePendingBindings();
    }
    
    public List<FilterMode> getFilterModes() {
        return this.filterModes;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The parent's own flags are checked first. If they are clear, any child with pending
            // work still makes the whole binding report pending.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return this.filterModeItem1.hasPendingBindings() || this.filterModeItem2.hasPendingBindings() || this.filterModeItem4.hasPendingBindings() || this.filterModeItem5.hasPendingBindings() || this.filterModeItem6.hasPendingBindings() || this.filterModeItem7.hasPendingBindings() || this.filterModeItem8.hasPendingBindings() || this.filterModeItem9.hasPendingBindings() || this.filterModeItem10.hasPendingBindings() || this.filterModeItem11.hasPendingBindings() || this.filterModeItem3.hasPendingBindings();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-refresh bit, then invalidates each child, so a full refresh reaches
            // all eleven items before the rebind is requested.
            this.dirtyFlags = 2L;
        }
        this.filterModeItem1.invalidateAll();
        this.filterModeItem2.invalidateAll();
        this.filterModeItem4.invalidateAll();
        this.filterModeItem5.invalidateAll();
        this.filterModeItem6.invalidateAll();
        this.filterModeItem7.invalidateAll();
        this.filterModeItem8.invalidateAll();
        this.filterModeItem9.invalidateAll();
        this.filterModeItem10.invalidateAll();
        this.filterModeItem11.invalidateAll();
        this.filterModeItem3.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable fields are registered, because the constructor passes 0, so this never
        // reports a change.
        return false;
    }
    
    public void setFilterModes(final List<FilterMode> filterModes) {
        // The list reference is stored outside the lock; only the flag update is synchronized.
        this.filterModes = filterModes;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Same id, 29, that setVariable routes to this setter.
        this.notifyPropertyChanged(29);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int n, final Object o) {
        // Returns true only for id 29, and false for any other id without touching state. The cast
        // does not check element types: a non-List throws ClassCastException at once, but a list
        // holding other objects fails only when executeBindings reads its entries as FilterMode.
        boolean b = true;
        switch (n) {
            default: {
                b = false;
                break;
            }
            case 29: {
                this.setFilterModes((List<FilterMode>)o);
                break;
            }
        }
        return b;
    }
    
    static {
        // Slot 1, layoutFilterContainer, holds eleven includes of item_native_video_filter_mode,
        // whose child bindings go to slots 2 to 12. The table is sized 21 to match the slot count
        // the constructor passes to mapBindings.
        includedLayouts = new ViewDataBinding.IncludedLayouts(21);
        ActivityNativeVideoFilterBinding.includedLayouts.setIncludes(1, new String[] { "item_native_video_filter_mode", "item_native_video_filter_mode", "item_native_video_filter_mode", "item_native_video_filter_mode", "item_native_video_filter_mode", "item_native_video_filter_mode", "item_native_video_filter_mode", "item_native_video_filter_mode", "item_native_video_filter_mode", "item_native_video_filter_mode", "item_native_video_filter_mode" }, new int[] { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 }, new int[] { R.layout.item_native_video_filter_mode, R.layout.item_native_video_filter_mode, R.layout.item_native_video_filter_mode, R.layout.item_native_video_filter_mode, R.layout.item_native_video_filter_mode, R.layout.item_native_video_filter_mode, R.layout.item_native_video_filter_mode, R.layout.item_native_video_filter_mode, R.layout.item_native_video_filter_mode, R.layout.item_native_video_filter_mode, R.layout.item_native_video_filter_mode });
        // Ids of views with no binding expression, mapped to slots 13 to 20 after the includes.
        idIndexMap = new SparseIntArray();
        ActivityNativeVideoFilterBinding.idIndexMap.put(R.id.rlTop, 13);
        ActivityNativeVideoFilterBinding.idIndexMap.put(R.id.ivTitleBack, 14);
        ActivityNativeVideoFilterBinding.idIndexMap.put(R.id.tvTitleVideoFilter, 15);
        ActivityNativeVideoFilterBinding.idIndexMap.put(R.id.btnVideoFilter, 16);
        ActivityNativeVideoFilterBinding.idIndexMap.put(R.id.videoGLSurfaceView, 17);
        ActivityNativeVideoFilterBinding.idIndexMap.put(R.id.layoutCtrl, 18);
        ActivityNativeVideoFilterBinding.idIndexMap.put(R.id.ivVideoPlayToggle, 19);
        ActivityNativeVideoFilterBinding.idIndexMap.put(R.id.ivVideoWater, 20);
    }
}
