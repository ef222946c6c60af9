/*
 * Wraps the inflated activity_menses layout, exposing its views and binding one variable, a
 * CalendarPicker.MENSES_TYPE, to two images. setCurrentMensesType, or setVariable with id 20,
 * stores the type, marks bit 0x1 and requests a rebind. executeBindings then hands the type to
 * MensesBindingAdapter for the background image and the tip icon. A full refresh, bit 0x2 set by
 * invalidateAll, also applies the SignikaBold font to four text views through
 * TextViewBindingAdapter. Those font calls depend on no variable, so they rerun only on a full
 * refresh, never on a type change alone.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.tab.PagerSlidingTabStrip;
import calnofen.xiaoxiaotu.com.advance.util.databinding.MensesBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.font.FontHelper;
import calnofen.xiaoxiaotu.com.advance.view.ViewPagerFixed;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

public class ActivityMensesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Ids of views with no binding expression, mapped to slots 7 to 20. Slots 0 to 6 hold the root
     * and the six views that have bindings, whose tags the constructor clears.
     */
    private static final SparseIntArray idIndexMap = new SparseIntArray();
    /**
     * Null until set. executeBindings passes it to both adapters as it is, including null.
     */
    private CalendarPicker.MENSES_TYPE currentMensesType;
    private long dirtyFlags;
    public final EmptyRemindView emptyView;
    public final ImageView ivBack;
    public final ImageView ivBackgroud;
    public final ImageView ivMensesSetting;
    public final ImageView ivTipPerson;
    public final RelativeLayout layoutBarrage;
    public final RelativeLayout layoutMensesClick;
    public final LinearLayout layoutMensesInfo;
    public final RelativeLayout layoutTopBg;
    public final RelativeLayout layoutTopTitle;
    private final RelativeLayout layoutRoot;
    /**
     * Private and without getters: these two views are only touched by executeBindings, to set
     * their font.
     */
    private final TextView tvBoldFirst;
    private final TextView tvBoldSecond;
    public final RelativeLayout rlTable;
    public final ScrollableLayout scrollableContent;
    public final PagerSlidingTabStrip tabPager;
    public final TextView tvForcastDesc;
    public final TextView tvMensesDays;
    public final TextView tvMensesName;
    public final TextView tvOvulatoryDay;
    public final ViewPagerFixed viewpager;
    
    static {
        ActivityMensesBinding.idIndexMap.put(R.id.scrollableContent, 7);
        ActivityMensesBinding.idIndexMap.put(R.id.layoutBarrage, 8);
        ActivityMensesBinding.idIndexMap.put(R.id.layoutMensesInfo, 9);
        ActivityMensesBinding.idIndexMap.put(R.id.tvMensesDays, 10);
        ActivityMensesBinding.idIndexMap.put(R.id.tvForcastDesc, 11);
        ActivityMensesBinding.idIndexMap.put(R.id.layoutMensesClick, 12);
        ActivityMensesBinding.idIndexMap.put(R.id.emptyView, 13);
        ActivityMensesBinding.idIndexMap.put(R.id.rlTable, 14);
        ActivityMensesBinding.idIndexMap.put(R.id.tab_pager, 15);
        ActivityMensesBinding.idIndexMap.put(R.id.viewpager, 16);
        ActivityMensesBinding.idIndexMap.put(R.id.layoutTopTitle, 17);
        ActivityMensesBinding.idIndexMap.put(R.id.layoutTopBg, 18);
        ActivityMensesBinding.idIndexMap.put(R.id.ivBack, 19);
        ActivityMensesBinding.idIndexMap.put(R.id.ivMensesSetting, 20);
    }
    
    public ActivityMensesBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Starts with every bit set until invalidateAll, at the end of the constructor, narrows it
        // to the full-refresh bit 0x2.
        this.dirtyFlags = -1L;
        // 21 slots: the root at 0, the bound views at 1 to 6, and the id-mapped views at 7 to 20.
        final Object[] mapBindings = mapBindings(bindingComponent, view, 21, ActivityMensesBinding.includedLayouts, ActivityMensesBinding.idIndexMap);
        this.emptyView = (EmptyRemindView) mapBindings[13];
        this.ivBack = (ImageView) mapBindings[19];
        this.ivBackgroud = (ImageView) mapBindings[1];
        // Each bound view's tag is cleared once it has been placed in its slot.
        this.ivBackgroud.setTag((Object) null);
        this.ivMensesSetting = (ImageView) mapBindings[20];
        this.ivTipPerson = (ImageView) mapBindings[2];
        this.ivTipPerson.setTag((Object) null);
        this.layoutBarrage = (RelativeLayout) mapBindings[8];
        this.layoutMensesClick = (RelativeLayout) mapBindings[12];
        this.layoutMensesInfo = (LinearLayout) mapBindings[9];
        this.layoutTopBg = (RelativeLayout) mapBindings[18];
        this.layoutTopTitle = (RelativeLayout) mapBindings[17];
        this.layoutRoot = (RelativeLayout) mapBindings[0];
        this.layoutRoot.setTag((Object) null);
        this.tvBoldFirst = (TextView) mapBindings[4];
        this.tvBoldFirst.setTag((Object) null);
        this.tvBoldSecond = (TextView) mapBindings[5];
        this.tvBoldSecond.setTag((Object) null);
        this.rlTable = (RelativeLayout) mapBindings[14];
        this.scrollableContent = (ScrollableLayout) mapBindings[7];
        this.tabPager = (PagerSlidingTabStrip) mapBindings[15];
        this.tvForcastDesc = (TextView) mapBindings[11];
        this.tvMensesDays = (TextView) mapBindings[10];
        this.tvMensesName = (TextView) mapBindings[3];
        this.tvMensesName.setTag((Object) null);
        this.tvOvulatoryDay = (TextView) mapBindings[6];
        this.tvOvulatoryDay.setTag((Object) null);
        this.viewpager = (ViewPagerFixed) mapBindings[16];
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    public static ActivityMensesBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityMensesBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Accepts only a root whose tag names this layout; any other tag, or none, throws a
        // RuntimeException.
        if ("layout/activity_menses_0".equals(view.getTag())) {
            return new ActivityMensesBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public static ActivityMensesBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityMensesBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and without attaching, then validates the root tag through bind.
        return bind(layoutInflater.inflate(R.layout.activity_menses, (ViewGroup) null, false), dataBindingComponent);
    }
    
    public static ActivityMensesBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityMensesBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        return (ActivityMensesBinding)DataBindingUtil.inflate(layoutInflater, R.layout.activity_menses, viewGroup, b, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset under the lock, so a setter running during this pass leaves its bit
        // for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final CalendarPicker.MENSES_TYPE currentMensesType = this.currentMensesType;
        // Runs on bit 0x1 (type changed) or 0x2 (full refresh). For example, flags 0x1 after
        // setCurrentMensesType update both images, while the font block below is skipped because
        // 0x1 & 0x2 is 0.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            MensesBindingAdapter.setMensesTypeBackground(this.ivBackgroud, currentMensesType);
            MensesBindingAdapter.setMensesTypeIcon(this.ivTipPerson, currentMensesType);
        }
        // The fonts depend on no variable, so only the full-refresh bit triggers them. After
        // invalidateAll the flags are 0x2, which runs both this block and the one above.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            TextViewBindingAdapter.setFontStyle(this.tvBoldFirst, FontHelper.FontStyle.SignikaBold);
            TextViewBindingAdapter.setFontStyle(this.tvBoldSecond, FontHelper.FontStyle.SignikaBold);
            TextViewBindingAdapter.setFontStyle(this.tvMensesName, FontHelper.FontStyle.SignikaBold);
            TextViewBindingAdapter.setFontStyle(this.tvOvulatoryDay, FontHelper.FontStyle.SignikaBold);
        }
    }
    
    public CalendarPicker.MENSES_TYPE getCurrentMensesType() {
        return this.currentMensesType;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 is enough for a full pass, because both tests in executeBindings
            // include that bit.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable fields are registered (the constructor passes 0), so no field change is
        // ever handled.
        return false;
    }
    
    public void setCurrentMensesType(final CalendarPicker.MENSES_TYPE currentMensesType) {
        // The type is stored outside the lock; only the flag update is synchronized.
        this.currentMensesType = currentMensesType;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Same id, 20, that setVariable maps to this setter.
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int n, final Object o) {
        // Returns true only for id 20, and false without side effects for any other id. For id 20
        // a value of another type throws ClassCastException, while null is accepted and stored as
        // the type.
        boolean b = true;
        switch (n) {
            default: {
                b = false;
                break;
            }
            case 20: {
                this.setCurrentMensesType((CalendarPicker.MENSES_TYPE)o);
                break;
            }
        }
        return b;
    }
}
