/*
 * Shows a simple award as an icon plus an amount text. The award's type decides between the pink
 * coin and the pink experience unit and icon. setAward, or setVariable with id 6, stores the
 * award, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2. executeBindings
 * clears the flags under the lock, computes the text and the icon resource when either bit is set,
 * and loads the icon through loadLocalImage.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;

public class ItemCommonAwardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();

    static {
        // tvToUserAward is found by id in slot 3 and is never written by the binding.
        viewsWithIds.put(R.id.tvToUserAward, 3);
    }

    // views
    public final android.widget.ImageView ivAward;
    public final android.widget.TextView tvAward;
    public final android.widget.TextView tvToUserAward;
    // variables
    private CardAward mAward;
    // 包含内容的布局最顶部的控件
    private final android.widget.RelativeLayout rootLayout;

    public ItemCommonAwardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the RelativeLayout root in 0, ivAward in 1, tvAward in 2 and tvToUserAward in
        // 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        this.ivAward = (android.widget.ImageView) bindings[1];
        this.ivAward.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAward = (android.widget.TextView) bindings[2];
        this.tvAward.setTag(null);
        this.tvToUserAward = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Requests the first full bind. With no award yet, this shows the experience icon and "0"
        // followed by the experience unit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flags to 0x2 marks the whole layout for recompute, since executeBindings
            // checks the mask 0x3.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Accepts only the award variable (id 6) and returns false for any other id.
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
        // The award is stored before bit 0x1 is set, so the rebind reads the new value. Null is
        // allowed and is treated like amount 0 with type 0.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the flags under one lock keeps a concurrent setAward from being
            // lost.
            mDirtyFlags = 0;
        }
        int awardIconRes = 0;
        java.lang.String awardText = null;
        calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward award = mAward;

        // Nothing is recomputed unless bit 0x1 or bit 0x2 is set.
        if ((dirtyFlags & 0x3L) != 0) {
            int awardAmount = 0;
            int awardType = 0;
            // A null award leaves amount 0 and type 0, and type 0 takes the experience branch.
            if (award != null) {
                // read award.amount
                awardAmount = award.getAmount();
                // read award.type
                awardType = award.getType();
            }

            // type 1 is a pink coin award, anything else is experience
            boolean isCoin = awardType == 1;
            if ((dirtyFlags & 0x3L) != 0) {
                if (isCoin) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }

            // Example: type 1 selects the pink_coin string. Type 0, 2 or any other value selects
            // pink_experience.
            java.lang.String awardUnit = isCoin ? tvAward.getResources().getString(R.string.pink_coin) : tvAward.getResources().getString(R.string.pink_experience);
            // The icon follows the same test: type 1 gives icon_pink_coin_large, any other type
            // gives icon_pink_experience_large.
            awardIconRes = isCoin ? R.mipmap.icon_pink_coin_large : R.mipmap.icon_pink_experience_large;
            // The amount is joined to the unit with no separator. For example, amount 50 with type
            // 1 gives "50" followed by the pink_coin text.
            awardText = awardAmount + awardUnit;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The icon is a local mipmap resource id, so it is loaded with loadLocalImage rather
            // than from the network.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadLocalImage(this.ivAward, awardIconRes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAward, awardText);
        }
    }

    public static ItemCommonAwardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCommonAwardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_common_award and returns the binding built for it.
        return android.databinding.DataBindingUtil.<ItemCommonAwardBinding>inflate(inflater, R.layout.item_common_award, root, attachToRoot, bindingComponent);
    }

    public static ItemCommonAwardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCommonAwardBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates the root tag in bind.
        return bind(inflater.inflate(R.layout.item_common_award, null, false), bindingComponent);
    }

    public static ItemCommonAwardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCommonAwardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal "layout/item_common_award_0". Otherwise a RuntimeException
        // names the tag that was found.
        if (!"layout/item_common_award_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCommonAwardBinding(bindingComponent, view);
    }
    /**
     * The all-ones start value is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
