/*
 * Binds an auto check-in dialog in three independent groups. A day count chooses between the award
 * images and an alternative block and decides which of four gift icons show as checked. A check-in
 * result fills the count, coin and experience texts, and three weights go to a project adapter for
 * three text views. Each setter stores its value, sets one dirty bit, notifies its property id and
 * requests a rebind. executeBindings takes and clears the bits under a lock, derives values only
 * for groups whose bits are set, and writes them to the views; bit 0x20, set by invalidateAll, is
 * part of every mask, so the first pass binds everything.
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
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.AutoCheckinResult;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;

public class DialogAutoCheckinBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views in slots 14 to 16 are found by id rather than by tag; they receive no data here and
     * are exposed as public fields for callers to use.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutAutoCheckinContent, 14);
        sViewsWithIds.put(R.id.layoutAds, 15);
        sViewsWithIds.put(R.id.ivCancel, 16);
    }

    public final ImageView ivAward;
    public final ImageView ivAwardDetail;
    public final ImageView ivCancel;
    public final LinearLayout layoutAds;
    public final LinearLayout layoutAutoCheckinContent;
    // views
    private final ImageView ivGiftTier0;
    private final ImageView ivGiftTier1;
    private final ImageView ivGiftTier2;
    private final ImageView ivGiftTier3;
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView4;
    private final TextView tvCheckinNum;
    private final TextView tvCoinChange;
    private final TextView tvExpChange;
    public final TextView tvWeigth1;
    public final TextView tvWeigth2;
    public final TextView tvWeigth3;
    // variables
    private int mWeight1;
    private int mCheckinNum;
    private int mWeight2;
    private int mWeight3;
    private AutoCheckinResult mCheckinResult;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    public DialogAutoCheckinBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seventeen slots: indexes 0 to 13 are tagged views written by executeBindings, and 14 to
        // 16 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.ivAward = (ImageView) bindings[2];
        this.ivAward.setTag(null);
        this.ivAwardDetail = (ImageView) bindings[3];
        this.ivAwardDetail.setTag(null);
        this.ivCancel = (ImageView) bindings[16];
        this.ivGiftTier0 = (ImageView) bindings[9];
        this.ivGiftTier0.setTag(null);
        this.ivGiftTier1 = (ImageView) bindings[7];
        this.ivGiftTier1.setTag(null);
        this.ivGiftTier2 = (ImageView) bindings[11];
        this.ivGiftTier2.setTag(null);
        this.ivGiftTier3 = (ImageView) bindings[13];
        this.ivGiftTier3.setTag(null);
        this.layoutAds = (LinearLayout) bindings[15];
        this.layoutAutoCheckinContent = (LinearLayout) bindings[14];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.tvCheckinNum = (TextView) bindings[1];
        this.tvCheckinNum.setTag(null);
        this.tvCoinChange = (TextView) bindings[5];
        this.tvCoinChange.setTag(null);
        this.tvExpChange = (TextView) bindings[6];
        this.tvExpChange.setTag(null);
        this.tvWeigth1 = (TextView) bindings[8];
        this.tvWeigth1.setTag(null);
        this.tvWeigth2 = (TextView) bindings[10];
        this.tvWeigth2.setTag(null);
        this.tvWeigth3 = (TextView) bindings[12];
        this.tvWeigth3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is included in the masks 0x22, 0x30, 0x21, 0x24 and 0x28, so this one bit makes
            // every group rebind.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The weight and count ids unbox an Integer, so a null value for them throws
     * NullPointerException; an id that is not listed returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (94 == variableId) {
            setWeight1((Integer) variable);
        } else if (10 == variableId) {
            setCheckinNum((Integer) variable);
        } else if (95 == variableId) {
            setWeight2((Integer) variable);
        } else if (96 == variableId) {
            setWeight3((Integer) variable);
        } else if (11 == variableId) {
            setCheckinResult((AutoCheckinResult) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWeight1(int Weight1) {
        this.mWeight1 = Weight1;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    public int getWeight1() {
        return mWeight1;
    }

    public void setCheckinNum(int checkinNum) {
        this.mCheckinNum = checkinNum;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public int getCheckinNum() {
        return mCheckinNum;
    }

    public void setWeight2(int Weight2) {
        this.mWeight2 = Weight2;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    public int getWeight2() {
        return mWeight2;
    }

    public void setWeight3(int Weight3) {
        this.mWeight3 = Weight3;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }

    public int getWeight3() {
        return mWeight3;
    }

    public void setCheckinResult(AutoCheckinResult checkinResult) {
        this.mCheckinResult = checkinResult;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public AutoCheckinResult getCheckinResult() {
        return mCheckinResult;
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
            // Snapshot and clear happen under the lock, so a setter that runs mid-pass sets a bit
            // for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        int giftImageOver27 = 0;
        boolean checkinNumIs7 = false;
        int giftImageOver18 = 0;
        int weight1 = mWeight1;
        int checkinNum = mCheckinNum;
        int weight2 = mWeight2;
        int weight3 = mWeight3;
        int giftImageOver10 = 0;
        AutoCheckinResult checkinResult = mCheckinResult;
        int giftImageOver6 = 0;

        // Mask 0x22 means checkinNum changed or everything was invalidated.
        if ((dirtyFlags & 0x22L) != 0) {
            checkinNumIs7 = checkinNum == 7;
            boolean checkinNumOver10 = checkinNum > 10;
            boolean checkinNumOver18 = checkinNum > 18;
            boolean checkinNumOver27 = checkinNum > 27;
            boolean checkinNumOver6 = checkinNum > 6;
            // Bits above 0x20 are local to this pass and never stored back; they record which way
            // each test went, and 0x4000000 (not day 7), 0x100000 (not 7 or 11) and 0x4000 (not 7,
            // 11 or 19) are read again further down.
            if ((dirtyFlags & 0x22L) != 0) {
                if (checkinNumIs7) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (checkinNumOver10) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (checkinNumOver18) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (checkinNumOver27) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (checkinNumOver6) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            // The thresholds are strict: a checkinNum of 10 leaves the over-10 icon unchecked, and
            // 11 checks it.
            giftImageOver10 = checkinNumOver10 ? R.mipmap.icon_pink_gift_checked : R.mipmap.icon_pink_gift_uncheck;
            giftImageOver18 = checkinNumOver18 ? R.mipmap.icon_pink_gift_checked : R.mipmap.icon_pink_gift_uncheck;
            giftImageOver27 = checkinNumOver27 ? R.mipmap.icon_pink_gift_checked : R.mipmap.icon_pink_gift_uncheck;
            giftImageOver6 = checkinNumOver6 ? R.mipmap.icon_pink_gift_checked : R.mipmap.icon_pink_gift_uncheck;
        }
        String coinChangeText;
        String checkinNumText;
        String expChangeText;
        int expChangeVisibility;
        int coinChangeVisibility;
        if ((dirtyFlags & 0x30L) != 0) {
            int coinChange;
            int resultCheckinNum;
            int expChange;
            // A null result counts as zero change everywhere, so both change texts become hidden
            // and the count text shows "0".
            if (checkinResult != null) {
                coinChange = checkinResult.getCoin_change();
                resultCheckinNum = checkinResult.getCheckinNum();
                expChange = checkinResult.getExp_change();
            } else {
                expChange = 0;
                resultCheckinNum = 0;
                coinChange = 0;
            }
            boolean coinChangeIsZero = coinChange == 0;
            // Text is the number followed by a string resource; for example, coinChange 5 gives
            // "5" plus the pink_coin text.
            coinChangeText = coinChange + this.tvCoinChange.getResources().getString(R.string.pink_coin);
            checkinNumText = String.valueOf(resultCheckinNum);
            expChangeText = expChange + this.tvExpChange.getResources().getString(R.string.pink_experience);
            boolean expChangeIsZero = expChange == 0;
            if ((dirtyFlags & 0x30L) != 0) {
                if (coinChangeIsZero) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                if (expChangeIsZero) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE, so a zero change hides its text view.
            expChangeVisibility = expChangeIsZero ? 8 : 0;
            coinChangeVisibility = coinChangeIsZero ? 8 : 0;
        } else {
            // These placeholders are never shown, because the text writes below use the same 0x30
            // mask.
            expChangeText = null;
            checkinNumText = null;
            expChangeVisibility = 0;
            coinChangeVisibility = 0;
            coinChangeText = null;
        }
        // award days are 7, 11, 19 and 28, checked one after another
        boolean checkinNumIs7Or11 = (dirtyFlags & 0x4000000L) != 0 && checkinNum == 11;
        // Day 7 forces true here even though the comparison with 11 was skipped, because bit
        // 0x4000000 is only set when the day is not 7.
        if ((dirtyFlags & 0x22L) != 0) {
            if (checkinNumIs7) {
                checkinNumIs7Or11 = true;
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (checkinNumIs7Or11) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        } else {
            checkinNumIs7Or11 = false;
        }
        // Each stage compares against the next day only if the stage before recorded false, then
        // ORs in that earlier result. For checkinNum 19: not 7 sets 0x4000000; 19 is not 11, which
        // sets 0x100000; 19 equals 19, which sets 0x8000; and isAwardDay then becomes true by the
        // OR.
        boolean checkinNumIs7Or11Or19 = (dirtyFlags & 0x100000L) != 0 && checkinNum == 19;
        if ((dirtyFlags & 0x22L) != 0) {
            if (checkinNumIs7Or11) {
                checkinNumIs7Or11Or19 = true;
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (checkinNumIs7Or11Or19) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        } else {
            checkinNumIs7Or11Or19 = false;
        }
        // Bit 0x4000 is set only when none of 7, 11 or 19 matched, so 28 is compared only in that
        // case.
        boolean isAwardDay = (dirtyFlags & 0x4000L) != 0 && checkinNum == 28;
        int boundView4Visibility;
        int awardVisibility;
        if ((dirtyFlags & 0x22L) != 0) {
            if (checkinNumIs7Or11Or19) {
                isAwardDay = true;
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (isAwardDay) {
                    dirtyFlags = dirtyFlags | 0x80000L | 0x800000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x40000L | 0x400000L;
                }
            }
            // An award day hides mboundView4 and shows both award images, and any other day does
            // the reverse; for example, checkinNum 12 shows mboundView4 and hides ivAward and
            // ivAwardDetail.
            boundView4Visibility = isAwardDay ? 8 : 0;
            awardVisibility = isAwardDay ? 0 : 8;
        } else {
            awardVisibility = 0;
            boundView4Visibility = 0;
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.ivAward.setVisibility(awardVisibility);
            this.ivAwardDetail.setVisibility(awardVisibility);
            // Icons are paired by field rather than by name order: ivGiftTier1 takes the over-6
            // image, ivGiftTier0 over-10, ivGiftTier2 over-18 and ivGiftTier3 over-27.
            ImageViewBindingAdapter.loadLocalImage(this.ivGiftTier2, giftImageOver18);
            ImageViewBindingAdapter.loadLocalImage(this.ivGiftTier3, giftImageOver27);
            this.mboundView4.setVisibility(boundView4Visibility);
            ImageViewBindingAdapter.loadLocalImage(this.ivGiftTier1, giftImageOver6);
            ImageViewBindingAdapter.loadLocalImage(this.ivGiftTier0, giftImageOver10);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // The count text comes from checkinResult, while the award and icon choices above come
            // from the separate checkinNum variable, so the two can differ.
            TextViewBindingAdapter.setText(this.tvCheckinNum, checkinNumText);
            TextViewBindingAdapter.setText(this.tvCoinChange, coinChangeText);
            this.tvCoinChange.setVisibility(coinChangeVisibility);
            TextViewBindingAdapter.setText(this.tvExpChange, expChangeText);
            this.tvExpChange.setVisibility(expChangeVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Each weight is written only when its own bit (0x1, 0x4 or 0x8) or the invalidate bit
            // is set, so changing one weight leaves the other two views untouched.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setWeight(this.tvWeigth1, weight1);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setWeight(this.tvWeigth2, weight2);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setWeight(this.tvWeigth3, weight3);
        }
    }
    // flag mapping
    //   flag 0 (0x1L): Weight1
    //   flag 1 (0x2L): checkinNum
    //   flag 2 (0x4L): Weight2
    //   flag 3 (0x8L): Weight3
    //   flag 4 (0x10L): checkinResult
    //   flag 5 (0x20L): null
    // flag mapping end

    public static DialogAutoCheckinBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the remaining overloads differ only in parent,
        // attach flag and component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogAutoCheckinBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogAutoCheckinBinding>inflate(inflater, R.layout.dialog_auto_checkin, root, attachToRoot, bindingComponent);
    }

    public static DialogAutoCheckinBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogAutoCheckinBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then checks the tag in
        // bind.
        return bind(inflater.inflate(R.layout.dialog_auto_checkin, null, false), bindingComponent);
    }

    public static DialogAutoCheckinBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogAutoCheckinBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged for this layout is accepted; anything else throws a
        // RuntimeException that names the tag it found.
        if (!"layout/dialog_auto_checkin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAutoCheckinBinding(bindingComponent, view);
    }
}
