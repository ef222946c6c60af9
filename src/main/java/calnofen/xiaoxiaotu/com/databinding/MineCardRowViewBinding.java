/*
 * Binds a MineCard and a separate count onto a settings-style row with an icon, a title, a
 * right-hand count text and a new-mark image. The two setters set separate dirty bits, so
 * executeBindings can refresh only the card views, only the count text, or both. The right title
 * depends on both inputs: it is visible only when the count is positive and the card is not a "my
 * message" card. mDirtyFlags is shared between the setters and the binding pass and is guarded by
 * the binding's own lock.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;

public class MineCardRowViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These three views have no binding expressions, so they are located by view id at slots 5
        // to 7 instead of by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutRow, 5);
        sViewsWithIds.put(R.id.ivArrow, 6);
        sViewsWithIds.put(R.id.layoutExtras, 7);
    }

    public final ImageView ivArrow;
    public final ImageView ivIcon;
    public final ImageView ivNewMark;
    public final LinearLayout layoutExtras;
    public final RelativeLayout layoutRow;
    private final RelativeLayout mboundView0;
    public final TextView tvRightTitle;
    public final TextView tvTitle;
    // variables
    private int mCount;
    private MineCard mMineCard;
    // dirty flag: 0x1 count changed, 0x2 mineCard changed, 0x4 full rebind
    private long mDirtyFlags = -1;

    public MineCardRowViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: 0 to 4 come from binding tags (root, icon, title, right title, new mark)
        // and 5 to 7 from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Views found by id carry no binding tag, so their tags are left alone, unlike the tagged
        // views.
        this.ivArrow = (ImageView) bindings[6];
        this.ivIcon = (ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.ivNewMark = (ImageView) bindings[4];
        this.ivNewMark.setTag(null);
        this.layoutExtras = (LinearLayout) bindings[7];
        this.layoutRow = (RelativeLayout) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRightTitle = (TextView) bindings[3];
        this.tvRightTitle.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Sets bit 0x1, which refreshes the count text and the right-title visibility but not the card
     * views.
     */
    public void setCount(int Count) {
        this.mCount = Count;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public MineCard getMineCard() {
        return mMineCard;
    }

    /**
     * Sets bit 0x2. Card views and the right-title visibility are refreshed on the next pass; a
     * null card clears the title and icon and hides the mark.
     */
    public void setMineCard(MineCard MineCard) {
        this.mMineCard = MineCard;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        switch (variableId) {
            case 16:
                // The value is unboxed, so it must be a non-null Integer.
                setCount((Integer) variable);
                break;
            case 54:
                setMineCard((MineCard) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Neither variable is observed; changes inside a card need another setMineCard call.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared atomically so a setter running during this pass keeps
        // its bit for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String countString = null;
        int count = mCount;
        Object mineCardImageObject = null;
        String mineCardTitle = null;
        MineCard mineCard = mMineCard;

        boolean countPositive;
        // Mask 0x7 is any change; mask 0x5 limits the string conversion to count changes or full
        // rebinds.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                // read String.valueOf(count)
                countString = String.valueOf(count);
            }
            // read count > 0
            countPositive = count > 0;
            // Bit 0x100 in the local copy records count > 0 and controls the block that reads
            // myMessage below.
            if ((dirtyFlags & 0x7L) != 0) {
                if (countPositive) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        } else {
            countPositive = false;
            countString = null;
        }

        int newMarkImage;
        boolean mineCardMyMessage;
        int newMarkVisibility;
        // Mask 0x6 matches a card change or full rebind, so a count-only pass skips reading the
        // card.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean mineCardNew;
            if (mineCard != null) {
                // read mineCard.imageObject
                mineCardImageObject = mineCard.getImageObject();
                // read mineCard.title
                mineCardTitle = mineCard.getTitle();
                // read mineCard.new
                mineCardNew = mineCard.isNew();
                // read mineCard.myMessage
                mineCardMyMessage = mineCard.isMyMessage();
            } else {
                mineCardMyMessage = false;
                mineCardNew = false;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (mineCardNew) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (mineCardMyMessage) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // A "my message" card uses the circle drawable as its mark, and any other card uses
            // the new icon; the mark is visible only when the card's new-flag is true.
            newMarkImage = mineCardMyMessage ? R.drawable.pink_circle : R.mipmap.pink_new_icon;
            newMarkVisibility = mineCardNew ? View.VISIBLE : View.GONE;
        } else {
            newMarkImage = 0;
            mineCardMyMessage = false;
            mineCardImageObject = null;
            mineCardTitle = null;
            newMarkVisibility = 0;
        }

        // the right title is shown only for a positive count on a card that is not "my message"
        boolean showRightTitle;
        // myMessage is read again here because on a count-only pass (flags 0x1) the card block
        // above was skipped and left it false. Example: count 3 with a non-message card sets
        // 0x100, so showRightTitle is true.
        if ((dirtyFlags & 0x100L) != 0) {
            if (mineCard != null) {
                mineCardMyMessage = mineCard.isMyMessage();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (mineCardMyMessage) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            showRightTitle = !mineCardMyMessage;
        } else {
            showRightTitle = false;
        }

        int rightTitleVisibility;
        if ((dirtyFlags & 0x7L) != 0) {
            // This forces the title hidden for a zero or negative count, whatever the card; for
            // example, count 0 gives GONE.
            if (!countPositive) {
                showRightTitle = false;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (showRightTitle) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            rightTitleVisibility = showRightTitle ? View.VISIBLE : View.GONE;
        } else {
            rightTitleVisibility = 0;
        }

        // The mark's visibility is set before its image is loaded; both follow the card only.
        if ((dirtyFlags & 0x6L) != 0) {
            ImageViewBindingAdapter.loadNetworkImage(this.ivIcon, mineCardImageObject);
            this.ivNewMark.setVisibility(newMarkVisibility);
            ImageViewBindingAdapter.loadLocalImage(this.ivNewMark, newMarkImage);
            TextViewBindingAdapter.setText(this.tvTitle, mineCardTitle);
        }
        // The text is written only when the count changed, but the visibility below runs on any
        // change because it depends on both inputs.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tvRightTitle, countString);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.tvRightTitle.setVisibility(rightTitleVisibility);
        }
    }

    public static MineCardRowViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MineCardRowViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MineCardRowViewBinding> inflate(inflater, R.layout.mine_card_row_view, root, attachToRoot, bindingComponent);
    }

    public static MineCardRowViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MineCardRowViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.mine_card_row_view, null, false), bindingComponent);
    }

    public static MineCardRowViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MineCardRowViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise construction is refused with the tag
        // that was found.
        if (!"layout/mine_card_row_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineCardRowViewBinding(bindingComponent, view);
    }
}
