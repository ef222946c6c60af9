/*
 * Binds one CardAward coupon to a row of views. The award's extend.userCouponInfo supplies the
 * icon, name, limit text, directions for use and end date, and executeBindings turns these into
 * view texts and visibilities. Setting the award through setAward, or through setVariable with id
 * 6, sets dirty bit 0x1 and asks for a rebind; invalidateAll sets bit 0x2 instead. executeBindings
 * reads and clears the dirty bits under the lock, and rewrites the views only when one of those
 * two bits is set. The static inflate and bind methods create instances, and bind rejects a view
 * whose root tag does not match this layout.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;

public class ItemCardAwardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the view id tvToUseAward to slot 7, so mapBindings can find that untagged view by id.
     * The other slots come from tagged views, whose tags the constructor clears afterwards.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();

    static {
        viewsWithIds.put(R.id.tvToUseAward, 7);
    }

    // views
    public final android.widget.ImageView ivAward;
    public final android.widget.TextView tvAward;
    public final android.widget.TextView tvAwardDesc1;
    public final android.widget.TextView tvAwardDesc2;
    public final android.widget.TextView tvAwardLimitDesc;
    public final android.widget.TextView tvAwardTodayLimited;
    public final android.widget.TextView tvToUseAward;
    // variables
    private CardAward mAward;
    // 包含内容的布局最顶部的控件
    private final android.widget.LinearLayout rootLayout;

    public ItemCardAwardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 is the slot count. Slot 0 is the root, slots 1 to 6 are the bound views and slot 7 is
        // tvToUseAward, matching the indices read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds);
        this.ivAward = (android.widget.ImageView) bindings[1];
        this.ivAward.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAward = (android.widget.TextView) bindings[2];
        this.tvAward.setTag(null);
        this.tvAwardDesc1 = (android.widget.TextView) bindings[5];
        this.tvAwardDesc1.setTag(null);
        this.tvAwardDesc2 = (android.widget.TextView) bindings[6];
        this.tvAwardDesc2.setTag(null);
        this.tvAwardLimitDesc = (android.widget.TextView) bindings[3];
        this.tvAwardLimitDesc.setTag(null);
        this.tvAwardTodayLimited = (android.widget.TextView) bindings[4];
        this.tvAwardTodayLimited.setTag(null);
        // tvToUseAward keeps its tag because it is found by id only and executeBindings never
        // writes to it.
        this.tvToUseAward = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Schedules the first bind, so every bound view gets a value before any award is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the flag instead of OR-ing it. Bit 0x2 stands for "rebind everything", and
            // executeBindings checks the mask 0x3, so this bit alone starts a full pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, so a rebind that was requested but has not run
            // yet reports true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 6 (award) is accepted. Any other id returns false, which tells the caller the
        // variable does not belong to this layout. An object that is not a CardAward makes the
        // cast throw ClassCastException.
        switch (variableId) {
            // the "award" variable id
            case 6:
                setAward((calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAward(calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward Award) {
        // The field is stored before the dirty bit is set, so the rebind scheduled below reads the
        // new award. Null is accepted: name, icon and limit text become null, and the desc2, limit
        // and today-limited views are hidden.
        this.mAward = Award;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward getAward() {
        return mAward;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset in one locked step. A setAward that arrives during the
        // pass sets a fresh bit and schedules another rebind, so the change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardAward award = mAward;
        java.lang.String icon = null;
        java.lang.String name = null;
        java.lang.String abstracts = null;
        java.lang.String descText1 = null;
        java.lang.String descText2 = null;
        int desc2Visibility = 0;
        int limitDescVisibility = 0;
        int todayLimitedVisibility = 0;

        // 0x3 covers bit 0x1 (award set) and bit 0x2 (invalidateAll). When neither bit is set,
        // nothing is recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            CardAward.Extends extend = null;
            CardAward.UserCouponInfo userCouponInfo = null;
            java.lang.String direction = null;
            java.lang.String endDate = null;
            boolean untilToday = false;

            // The chain award, then extend, then userCouponInfo is read step by step. A null at
            // any step leaves every value at its null or false default.
            if (award != null) {
                // read award.extend
                extend = award.getExtend();
            }

            if (extend != null) {
                // read award.extend.userCouponInfo
                userCouponInfo = extend.getUserCouponInfo();
            }

            if (userCouponInfo != null) {
                abstracts = userCouponInfo.getAbstracts();
                direction = userCouponInfo.getDirection();
                untilToday = userCouponInfo.isUntilToday();
                endDate = userCouponInfo.getEndDate();
                icon = userCouponInfo.getIcon();
                name = userCouponInfo.getName();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (untilToday) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            boolean abstractsEmpty = TextUtils.isEmpty(abstracts);
            descText2 = tvAwardDesc2.getResources().getString(R.string.pink_ol) + tvAwardDesc2.getResources().getString(R.string.direction_for_use) + direction;
            boolean directionEmpty = TextUtils.isEmpty(direction);
            // The "today only" marker shows only when untilToday is true. That includes a missing
            // coupon, where untilToday stays false and the marker is hidden.
            todayLimitedVisibility = untilToday ? View.VISIBLE : View.GONE;
            java.lang.String validityText = tvAwardDesc1.getResources().getString(R.string.pink_ol) + tvAwardDesc1.getResources().getString(R.string.validity_of_gift_certificate) + endDate;
            if ((dirtyFlags & 0x3L) != 0) {
                if (abstractsEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (directionEmpty) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // TextUtils.isEmpty counts both null and "" as empty, so an absent or blank limit text
            // hides tvAwardLimitDesc.
            limitDescVisibility = abstractsEmpty ? View.GONE : View.VISIBLE;
            desc2Visibility = directionEmpty ? View.GONE : View.VISIBLE;
            descText1 = validityText + tvAwardDesc1.getResources().getString(R.string.end_date);
        }
        // Writes all six views in one pass. The icon is passed to loadNetworkImage even when it is
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImage(this.ivAward, icon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAward, name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAwardDesc1, descText1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAwardDesc2, descText2);
            this.tvAwardDesc2.setVisibility(desc2Visibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAwardLimitDesc, abstracts);
            this.tvAwardLimitDesc.setVisibility(limitDescVisibility);
            this.tvAwardTodayLimited.setVisibility(todayLimitedVisibility);
        }
    }

    public static ItemCardAwardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCardAwardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_card_award, optionally attaching it to root, and builds
        // the binding from the inflated view.
        return android.databinding.DataBindingUtil.<ItemCardAwardBinding>inflate(inflater, R.layout.item_card_award, root, attachToRoot, bindingComponent);
    }

    public static ItemCardAwardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCardAwardBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the layout tag is checked.
        return bind(inflater.inflate(R.layout.item_card_award, null, false), bindingComponent);
    }

    public static ItemCardAwardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCardAwardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_card_award_0". A view from any other layout
        // throws a RuntimeException that reports the tag it found.
        if (!"layout/item_card_award_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCardAwardBinding(bindingComponent, view);
    }
    /**
     * The all-ones starting value applies until the constructor body runs. invalidateAll then
     * replaces it with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
