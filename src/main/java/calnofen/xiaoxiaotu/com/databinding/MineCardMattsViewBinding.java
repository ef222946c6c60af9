/*
 * Binds a MineCard onto a relative-layout tile with a title, a network-loaded icon and an unnamed
 * badge image. The flow matches the other card bindings: setCard or setVariable sets a bit in
 * mDirtyFlags under the binding's lock and requests a rebind, and executeBindings snapshots those
 * bits and copies image, title and the new-flag into the views. Instances come only from the
 * static inflate and bind methods, which check the layout tag before constructing.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;

public class MineCardMattsViewBinding extends ViewDataBinding {
    /**
     * With no includes and no id lookups, every view here is reached through its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView ivIcon;
    private final RelativeLayout mboundView0;
    private final ImageView mboundView3;
    public final TextView tvTitle;
    // variables
    private MineCard mCard;
    // dirty flag: 0x1 card changed, 0x2 full rebind
    private long mDirtyFlags = -1;

    public MineCardMattsViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The four slots follow the layout's tag order: 0 is the root, 1 is the title, 2 is the
        // icon and 3 is the badge image. A layout whose tags differ would break these casts.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[2];
        this.ivIcon.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The badge is kept private, so callers can only affect it through the card's new-flag.
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Starting the flags at the full-rebind bit makes the first pass bind all views, even with
        // a null card.
        invalidateAll();
    }

    public MineCard getCard() {
        return mCard;
    }

    /**
     * Stores the card, sets bit 0x1 and schedules a pass. Repeated calls before that pass collapse
     * into one update that uses the last card given.
     */
    public void setCard(MineCard Card) {
        this.mCard = Card;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 7 is the only variable this binding accepts. Other ids yield false and leave the
        // state untouched.
        boolean variableSet = true;
        switch (variableId) {
            case 7:
                setCard((MineCard) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen atomically, so bits set during this pass survive until the
        // next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // These defaults apply when the card is null: no image, no title and the badge is hidden.
        Boolean cardNew = false;
        String cardImage = null;
        String cardTitle = null;
        MineCard card = mCard;
        int ivIconAndroidViewVisibilityGone = 0;

        // This runs when the card changed (0x1) or a full rebind was requested (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            if (card != null) {
                // read card.image
                cardImage = card.getImage();
                // read card.new
                cardNew = card.isNew();
                // read card.title
                cardTitle = card.getTitle();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (cardNew) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // read card.new ? View.VISIBLE : View.GONE
            ivIconAndroidViewVisibilityGone = cardNew ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.loadNetworkImage(this.ivIcon, cardImage);
            // The badge visibility comes from the card's new-flag: VISIBLE when it is true, GONE
            // otherwise.
            this.mboundView3.setVisibility(ivIconAndroidViewVisibilityGone);
            TextViewBindingAdapter.setText(this.tvTitle, cardTitle);
        }
    }

    public static MineCardMattsViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MineCardMattsViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MineCardMattsViewBinding>inflate(inflater, R.layout.mine_card_matts_view, root, attachToRoot, bindingComponent);
    }

    public static MineCardMattsViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MineCardMattsViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.mine_card_matts_view, null, false), bindingComponent);
    }

    public static MineCardMattsViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MineCardMattsViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag; the message includes the tag
        // that was actually found.
        if (!"layout/mine_card_matts_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineCardMattsViewBinding(bindingComponent, view);
    }
}
