/*
 * Binds one MineCard onto a grid cell holding a network-loaded icon, a "new" badge image and a
 * title. Callers obtain an instance through inflate or bind, then pass the card to setCard or
 * setVariable. Each setter marks a dirty bit and asks the data binding runtime to rebind, and
 * executeBindings later reads the card and pushes the values into the views. mDirtyFlags is the
 * state shared by the setters and executeBindings, and it is guarded by synchronizing on the
 * binding itself.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;

public class MineCardGridViewBinding extends ViewDataBinding {
    /**
     * Both tables are null, so there are no included layouts and no views found by id: every field
     * below comes from a binding tag in the layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView ivIcon;
    public final ImageView ivIconNew;
    private final LinearLayout mboundView0;
    public final TextView tvTitle;
    // variables
    private MineCard mCard;
    // dirty flag: 0x1 card changed, 0x2 full rebind
    private long mDirtyFlags = -1;

    public MineCardGridViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree and fills a four-slot array by binding tag, with
        // slot 0 being the root; the casts below rely on the layout placing an ImageView at slots
        // 1 and 2 and a TextView at slot 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        // Once a view is captured, its binding tag is no longer needed, so it is cleared.
        this.ivIcon.setTag(null);
        this.ivIconNew = (ImageView) bindings[2];
        this.ivIconNew.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle = (TextView) bindings[3];
        this.tvTitle.setTag(null);
        // Attaching the binding to the root view is what lets the runtime find this binding again
        // from that view.
        setRootTag(root);
        // Replaces the initial -1 (all bits set) with the full-rebind bit, so the first pass fills
        // every view even if setCard is never called.
        invalidateAll();
    }

    public MineCard getCard() {
        return mCard;
    }

    /**
     * Only the flag update is inside the lock. Calling this twice before a pass just sets bit 0x1
     * again, and the views show only the latest card. A null card is accepted and later clears the
     * icon and title and hides the badge.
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
            // This stays true from construction until executeBindings clears the flags; any
            // nonzero bit counts as pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 7 is accepted, and it is routed to setCard. Any other id returns false
        // so the caller can tell the variable does not belong here. A non-MineCard value for id 7
        // fails the cast.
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
        // The super constructor was given zero observed fields, so changes made inside a card
        // never trigger a rebind here; call setCard again after mutating it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting the flags under the lock means a setCard that races with this pass
        // leaves its bit set for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        Boolean cardNew = false;
        String cardImage = null;
        String cardTitle = null;
        MineCard card = mCard;
        int ivIconNewAndroidViewVisibilityGone = 0;

        // Mask 0x3 matches a card change (0x1) or a full rebind (0x2); for example, flags of 0x1
        // after setCard alone pass this test.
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
            ivIconNewAndroidViewVisibilityGone = cardNew ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The three views are always written together. With a null card the icon gets a null
            // image, the badge is GONE and the title is null.
            ImageViewBindingAdapter.loadNetworkImage(this.ivIcon, cardImage);
            this.ivIconNew.setVisibility(ivIconNewAndroidViewVisibilityGone);
            TextViewBindingAdapter.setText(this.tvTitle, cardTitle);
        }
    }

    public static MineCardGridViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MineCardGridViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MineCardGridViewBinding>inflate(inflater, R.layout.mine_card_grid_view, root, attachToRoot, bindingComponent);
    }

    public static MineCardGridViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MineCardGridViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.mine_card_grid_view, null, false), bindingComponent);
    }

    public static MineCardGridViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MineCardGridViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/mine_card_grid_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineCardGridViewBinding(bindingComponent, view);
    }
}
