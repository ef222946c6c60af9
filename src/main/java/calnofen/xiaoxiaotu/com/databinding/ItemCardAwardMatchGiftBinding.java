/*
 * Fills a gift-matching award row from one CardAward. It reads the coupon info under
 * award.extend.userCouponInfo and sets the icon, the name, the validity and directions texts, and
 * three visibilities. setAward, or setVariable with id 6, stores the award, sets dirty bit 0x1 and
 * requests a rebind. invalidateAll sets bit 0x2 and requests a rebind as well. executeBindings
 * takes and clears the flags under the lock, recomputes everything when bit 0x1 or 0x2 is set, and
 * writes the results to the views. The inflate overloads create the item_card_award_match_gift
 * layout, and bind checks the root tag before constructing.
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

public class ItemCardAwardMatchGiftBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only tvToUseAward is looked up by id, and it goes into slot 7. The other views are located
     * through their layout tags.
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

    public ItemCardAwardMatchGiftBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 8 slots: 0 is the LinearLayout root, 1 to 6 are the views bound below, and 7
        // is tvToUseAward.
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
        // Unlike the other views, tvToUseAward's tag is left in place, since no binding expression
        // writes to it.
        this.tvToUseAward = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Forces an initial full bind, so the views are set up before an award arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 replaces whatever flags were there. Because executeBindings tests the mask
            // 0x3, this bit alone triggers the full recompute.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until executeBindings has cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 6 is "award". For any other id, variableSet becomes false and nothing
        // changes.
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
        // The new award is stored first, then bit 0x1 is raised under the lock, and only after
        // that is a rebind requested. This order ensures the pass sees the new value.
        this.mAward = Award;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 6 changed.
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags together means changes made during this pass leave new
            // bits behind for the next pass.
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

        // Bit 0x1 (new award) and bit 0x2 (invalidate all) both lead to the same full recompute
        // below.
        if ((dirtyFlags & 0x3L) != 0) {
            CardAward.Extends extend = null;
            CardAward.UserCouponInfo userCouponInfo = null;
            java.lang.String direction = null;
            java.lang.String endDate = null;
            boolean untilToday = false;

            // A null award, extend or coupon info stops the chain. All strings then stay null and
            // untilToday stays false.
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
            // For example, untilToday true gives VISIBLE, and false, or no coupon info at all,
            // gives GONE.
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

            // A null or "" abstracts value hides the limit text. Any other value shows it.
            limitDescVisibility = abstractsEmpty ? View.GONE : View.VISIBLE;
            // The directions line is hidden when direction is null or empty.
            desc2Visibility = directionEmpty ? View.GONE : View.VISIBLE;
            descText1 = validityText + tvAwardDesc1.getResources().getString(R.string.end_date);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The icon URL goes to loadNetworkImage unchanged, and all texts and visibilities are
            // applied in the same pass.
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

    public static ItemCardAwardMatchGiftBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCardAwardMatchGiftBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates item_card_award_match_gift through DataBindingUtil, which returns this binding
        // type for that layout.
        return android.databinding.DataBindingUtil.<ItemCardAwardMatchGiftBinding>inflate(inflater, R.layout.item_card_award_match_gift, root, attachToRoot, bindingComponent);
    }

    public static ItemCardAwardMatchGiftBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCardAwardMatchGiftBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent. The result goes through bind, so a mismatched layout fails
        // the tag check.
        return bind(inflater.inflate(R.layout.item_card_award_match_gift, null, false), bindingComponent);
    }

    public static ItemCardAwardMatchGiftBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCardAwardMatchGiftBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged "layout/item_card_award_match_gift_0" is accepted. Any other tag,
        // including null, throws a RuntimeException.
        if (!"layout/item_card_award_match_gift_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCardAwardMatchGiftBinding(bindingComponent, view);
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll later narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
