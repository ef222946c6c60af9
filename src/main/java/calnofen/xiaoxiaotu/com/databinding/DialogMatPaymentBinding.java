/*
 * Binds a payment dialog layout to its data values. The dialog lets the user pay with pink jewels
 * or pink coins and shows the price, the user's balance, a product image and name, an expiry-time
 * row and a card reward line. Each setter stores its value, sets one bit in a dirty-flag word and
 * asks for a rebind. executeBindings later takes and clears those bits, works out only the view
 * values whose inputs changed, and writes them into the views. The static inflate and bind
 * factories create the binding, and the constructor calls invalidateAll so that the first pass
 * fills every view. The card reward line gets its text and colour from the MatPaymentDialog passed
 * to setDialog; while that is null, the line gets null text and colour 0.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog;

public class DialogMatPaymentBinding extends android.databinding.ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings is given null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array slots 15 to 20. These views have ids but no bound
     * expressions, so the constructor keeps them as fields without clearing their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rgPayWay, 15);
        sViewsWithIds.put(R.id.rgExpireTime, 16);
        sViewsWithIds.put(R.id.tvAward, 17);
        sViewsWithIds.put(R.id.ivAwardRight, 18);
        sViewsWithIds.put(R.id.rlMyPinkDiamond, 19);
        sViewsWithIds.put(R.id.ivRight, 20);
    }

    /**
     * Bits 0x1 to 0x4000 each mark one data value that changed since the last pass, and 0x8000 is
     * the full-invalidate bit. Higher bits only ever appear in executeBindings' local copy, where
     * they record which branch of a condition was taken. The initial -1 is replaced by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    /**
     * Second word of branch bits. Only executeBindings' local copy receives bits, from the
     * night/day and coin choices; the field itself is only ever cleared.
     */
    private long mDirtyFlags_1 = -1L;
    public final android.widget.ImageView ivAwardRight;
    public final android.widget.ImageView ivPinkDiamond;
    public final android.widget.ImageView ivRight;
    /**
     * Product image, shown only when imageUrl is non-empty.
     */
    private final calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView mboundView4;
    /**
     * Product name text, hidden when the name is empty.
     */
    private final android.widget.TextView mboundView5;
    public final android.widget.LinearLayout llExpireTime;
    public final android.widget.LinearLayout llProductsImg;
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Label naming the balance currency; it switches with useJewel.
     */
    private final android.widget.TextView mboundView12;
    public final android.widget.RadioButton rbCoinPay;
    public final android.widget.RadioButton rbJewelPay;
    public final android.widget.RadioGroup rgExpireTime;
    public final android.widget.RadioGroup rgPayWay;
    /**
     * Award row, visible only when paying with jewels.
     */
    public final android.widget.RelativeLayout rlAward;
    public final android.widget.RelativeLayout rlMyPinkDiamond;
    public final android.widget.TextView tvAward;
    public final android.widget.TextView tvFinalPrice;
    public final android.widget.TextView tvMatchGift;
    /**
     * Shows the balance of the chosen currency. It uses R.color.red when the price is above that
     * balance.
     */
    public final android.widget.TextView tvPinkDiamondNum;
    /**
     * Confirm text; it switches to a "not enough" string when the price is above the balance.
     */
    public final android.widget.TextView tvSurePay;
    public final android.view.View viewProducts;
    // variables
    private calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog mDialog;
    /**
     * Passed together with mValidCardAwards to the dialog to get the reward text and colour.
     * Changing either of them, or the dialog, redoes that lookup (mask 0xc024).
     */
    private calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward mCardAward;
    private String mName;
    private int mMyPinkJewelCount;
    private boolean mHasExpireTimeData;
    /**
     * Price strings are parsed with MathUtil.parseInt only for the balance check. The shown price
     * is the raw string of whichever currency useJewel selects.
     */
    private String mCoinProductsFinalPrice;
    private String mImageUrl;
    private List<calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward> mValidCardAwards;
    private String mJewelProductsFinalPrice;
    /**
     * Chooses night or day backgrounds and text colours for the two payment buttons.
     */
    private boolean mIsNight;
    private int mMyPinkCoinsCount;
    /**
     * True means jewel payment. Most derived values branch on it.
     */
    private boolean mUseJewel;

    /**
     * Finds the 21 views through mapBindings. Slots 0 to 14 are views with bound expressions,
     * whose lookup tags are cleared after the cast; slots 15 to 20 come from sViewsWithIds. The
     * third super argument 0 means no observable fields are tracked, which matches onFieldChange
     * always returning false.
     */
    public DialogMatPaymentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.ivAwardRight = (android.widget.ImageView) bindings[18];
        this.ivPinkDiamond = (android.widget.ImageView) bindings[10];
        this.ivPinkDiamond.setTag(null);
        this.ivRight = (android.widget.ImageView) bindings[20];
        this.llExpireTime = (android.widget.LinearLayout) bindings[6];
        this.llExpireTime.setTag(null);
        this.llProductsImg = (android.widget.LinearLayout) bindings[3];
        this.llProductsImg.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView4 = (calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rbCoinPay = (android.widget.RadioButton) bindings[1];
        this.rbCoinPay.setTag(null);
        this.rbJewelPay = (android.widget.RadioButton) bindings[2];
        this.rbJewelPay.setTag(null);
        this.rgExpireTime = (android.widget.RadioGroup) bindings[16];
        this.rgPayWay = (android.widget.RadioGroup) bindings[15];
        this.rlAward = (android.widget.RelativeLayout) bindings[8];
        this.rlAward.setTag(null);
        this.rlMyPinkDiamond = (android.widget.RelativeLayout) bindings[19];
        this.tvAward = (android.widget.TextView) bindings[17];
        this.tvFinalPrice = (android.widget.TextView) bindings[11];
        this.tvFinalPrice.setTag(null);
        this.tvMatchGift = (android.widget.TextView) bindings[9];
        this.tvMatchGift.setTag(null);
        this.tvPinkDiamondNum = (android.widget.TextView) bindings[13];
        this.tvPinkDiamondNum.setTag(null);
        this.tvSurePay = (android.widget.TextView) bindings[14];
        this.tvSurePay.setTag(null);
        this.viewProducts = (android.view.View) bindings[7];
        this.viewProducts.setTag(null);
        // Tags the root with this binding so the library can find the binding from its view.
        setRootTag(root);
        // Marks everything dirty so the first pass writes every view.
        invalidateAll();
    }

    /**
     * 0x8000 is part of every mask tested in executeBindings, so this single bit makes the next
     * pass recompute and rewrite every view. The second word is reset because its bits only have
     * meaning inside one pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8000L;
            mDirtyFlags_1 = 0x0L;
        }
        // Schedules executeBindings; the library decides when it actually runs.
        requestRebind();
    }

    /**
     * True while either flag word has any bit set, that is, when a setter or invalidateAll has run
     * since the last pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a variable, by its numeric id, to the matching setter after casting it to that
     * setter's type. A value of the wrong type throws ClassCastException, and null for an int or
     * boolean id throws NullPointerException on unboxing. Unknown ids return false so the caller
     * can tell the variable is not part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 12 :
            case 14 :
            case 46 :
                // variables without a binding effect
                variableSet = true;
                break;
            case 58 :
                setMyPinkJewelCount((int) variable);
                variableSet = true;
                break;
            case 23 :
                setDialog((calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog) variable);
                variableSet = true;
                break;
            case 45 :
                setJewelProductsFinalPrice((String) variable);
                variableSet = true;
                break;
            case 34 :
                setHasExpireTimeData((boolean) variable);
                variableSet = true;
                break;
            case 8 :
                setCardAward((calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward) variable);
                variableSet = true;
                break;
            case 41 :
                setIsNight((boolean) variable);
                variableSet = true;
                break;
            case 37 :
                setImageUrl((String) variable);
                variableSet = true;
                break;
            case 88 :
                setUseJewel((boolean) variable);
                variableSet = true;
                break;
            case 59 :
                setName((String) variable);
                variableSet = true;
                break;
            case 56 :
                setMyPinkCoinsCount((int) variable);
                variableSet = true;
                break;
            case 13 :
                setCoinProductsFinalPrice((String) variable);
                variableSet = true;
                break;
            case 91 :
                setValidCardAwards((List<calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward>) variable);
                variableSet = true;
                break;
            // Any id not listed above is reported as not set, and no state changes.
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setJewelProductsPrice(String JewelProductsPrice) {
    }
    public String getJewelProductsPrice() {
        return null;
    }
    public void setCoinProductsPrice(String CoinProductsPrice) {
    }
    public String getCoinProductsPrice() {
        return null;
    }
    public void setCoinCenterUrl(String CoinCenterUrl) {
    }
    public String getCoinCenterUrl() {
        return null;
    }
    /**
     * Every active setter follows the same order: store the field, OR its bit under the lock (0x1
     * here), notify listeners with the same id used in setVariable, then request a rebind. Views
     * change only when executeBindings runs, not during this call. The jewel count feeds the
     * balance text (0x9101) and the jewel balance check (0xb109).
     */
    public void setMyPinkJewelCount(int MyPinkJewelCount) {
        this.mMyPinkJewelCount = MyPinkJewelCount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    public int getMyPinkJewelCount() {
        return mMyPinkJewelCount;
    }
    /**
     * Bit 0x4; it feeds only the reward line (mask 0xc024).
     */
    public void setDialog(calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog getDialog() {
        return mDialog;
    }
    /**
     * Bit 0x8; it affects the shown price (0xa108) and the jewel balance check (0xb109).
     */
    public void setJewelProductsFinalPrice(String JewelProductsFinalPrice) {
        this.mJewelProductsFinalPrice = JewelProductsFinalPrice;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public String getJewelProductsFinalPrice() {
        return mJewelProductsFinalPrice;
    }
    /**
     * Bit 0x10; it affects only the expiry row's visibility.
     */
    public void setHasExpireTimeData(boolean HasExpireTimeData) {
        this.mHasExpireTimeData = HasExpireTimeData;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public boolean getHasExpireTimeData() {
        return mHasExpireTimeData;
    }
    /**
     * Bit 0x20; it affects only the reward line.
     */
    public void setCardAward(calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward CardAward) {
        this.mCardAward = CardAward;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward getCardAward() {
        return mCardAward;
    }
    /**
     * Bit 0x40; it affects the button backgrounds (0x8040) and the button text colours (0x8140).
     */
    public void setIsNight(boolean IsNight) {
        this.mIsNight = IsNight;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public boolean getIsNight() {
        return mIsNight;
    }
    /**
     * Bit 0x80; it drives the image's visibility and loading (0x8080) and the products row
     * (0x8480).
     */
    public void setImageUrl(String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public String getImageUrl() {
        return mImageUrl;
    }
    /**
     * Bit 0x100 is in almost every group mask, so switching currency rewrites the icon, label,
     * underline drawables, price, balance text and colour, confirm text and button colours.
     */
    public void setUseJewel(boolean UseJewel) {
        this.mUseJewel = UseJewel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }
    public boolean getUseJewel() {
        return mUseJewel;
    }
    /**
     * Bit 0x400; it affects the name text and its visibility, plus the products row.
     */
    public void setName(String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    public String getName() {
        return mName;
    }
    /**
     * Bit 0x1000; it affects the coin balance check and the balance text.
     */
    public void setMyPinkCoinsCount(int MyPinkCoinsCount) {
        this.mMyPinkCoinsCount = MyPinkCoinsCount;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    public int getMyPinkCoinsCount() {
        return mMyPinkCoinsCount;
    }
    /**
     * Bit 0x2000; it affects the shown price and the coin balance check.
     */
    public void setCoinProductsFinalPrice(String CoinProductsFinalPrice) {
        this.mCoinProductsFinalPrice = CoinProductsFinalPrice;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public String getCoinProductsFinalPrice() {
        return mCoinProductsFinalPrice;
    }
    /**
     * Bit 0x4000; it affects the reward line. The list is stored by reference, so later changes to
     * its contents are not seen until a reward input is set again or everything is invalidated.
     */
    public void setValidCardAwards(List<calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward> ValidCardAwards) {
        this.mValidCardAwards = ValidCardAwards;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }
    public List<calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward> getValidCardAwards() {
        return mValidCardAwards;
    }

    /**
     * No observable fields are registered, so there is nothing to react to and it reports no
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Works in three stages. It takes and clears the dirty bits under the lock, then computes
     * values for each group whose mask overlaps those bits, setting branch bits so only the branch
     * actually chosen is evaluated, and finally writes each changed group into its views. A setter
     * called during this pass sets its bit on the cleared field, so the next pass picks it up.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlags_1 = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // The locals hold the inputs for the whole pass, so every derived value in it uses the
        // same snapshot.
        int myPinkJewelCount = mMyPinkJewelCount;
        MatPaymentDialog dialog = mDialog;
        String jewelProductsFinalPrice = mJewelProductsFinalPrice;
        int coinPayNightTextColor = 0;
        boolean hasExpireTimeData = mHasExpireTimeData;
        CardAward cardAward = mCardAward;
        boolean isNight = mIsNight;
        String imageUrl = mImageUrl;
        boolean useJewel = mUseJewel;
        String name = mName;
        int jewelPayDayTextColor = 0;
        int myPinkCoinsCount = mMyPinkCoinsCount;
        int jewelPayNightTextColor = 0;
        int coinPayDayTextColor = 0;
        String coinProductsFinalPrice = mCoinProductsFinalPrice;
        List<CardAward> validCardAwards = mValidCardAwards;

        String cardRewardDesc = null;
        int cardRewardDescTextColor = 0;
        // Mask 0xc024 covers dialog, cardAward, validCardAwards and full invalidate. Without a
        // dialog, the colour stays 0 and the text stays null, and both are still applied below.
        if ((dirtyFlags & 0xc024L) != 0) {
            if (dialog != null) {
                // read dialog.getCardRewardDescTextColor(validCardAwards, cardAward)
                cardRewardDescTextColor = dialog.getCardRewardDescTextColor(validCardAwards, cardAward);
                // read dialog.getCardRewardDesc(validCardAwards, cardAward)
                cardRewardDesc = dialog.getCardRewardDesc(validCardAwards, cardAward);
            }
        }

        int expireTimeVisibility = 0;
        // Mask 0x8010 covers the expiry flag or full invalidate. For example, true gives VISIBLE
        // and false gives GONE, which also removes the row's space.
        if ((dirtyFlags & 0x8010L) != 0) {
            if ((dirtyFlags & 0x8010L) != 0) {
                if (hasExpireTimeData) {
                    dirtyFlags |= 0x800000000000L;
                }
                else {
                    dirtyFlags |= 0x400000000000L;
                }
            }
            // read hasExpireTimeData ? View.VISIBLE : View.GONE
            expireTimeVisibility = hasExpireTimeData ? View.VISIBLE : View.GONE;
        }

        Drawable jewelPayBackground = null;
        Drawable coinPayBackground = null;
        // Mask 0x8140 covers isNight, useJewel or full invalidate. Night sets 0x20000000000000
        // here and 0x8 in the second word; day sets 0x10000000000000 and 0x4. The colour block
        // further down then looks up only the current mode's colours.
        if ((dirtyFlags & 0x8140L) != 0) {
            if ((dirtyFlags & 0x8140L) != 0) {
                if (isNight) {
                    dirtyFlags |= 0x20000000000000L;
                    dirtyFlags_1 |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x10000000000000L;
                    dirtyFlags_1 |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x8040L) != 0) {
                if (isNight) {
                    dirtyFlags |= 0x80000000000000L;
                    dirtyFlags |= 0x800000000000000L;
                }
                else {
                    dirtyFlags |= 0x40000000000000L;
                    dirtyFlags |= 0x400000000000000L;
                }
            }
            // The backgrounds depend only on isNight (0x8040). The coin button takes the left
            // shape and the jewel button the right one, each in its night or day form.
            if ((dirtyFlags & 0x8040L) != 0) {
                // read isNight ? @drawable/bg_mat_payment_dialog_right_night : @drawable/bg_mat_payment_dialog_right
                jewelPayBackground = isNight ? DynamicUtil.getDrawableFromResource(rbJewelPay, R.drawable.bg_mat_payment_dialog_right_night) : DynamicUtil.getDrawableFromResource(rbJewelPay, R.drawable.bg_mat_payment_dialog_right);
                // read isNight ? @drawable/bg_mat_payment_dialog_left_night : @drawable/bg_mat_payment_dialog_left
                coinPayBackground = isNight ? DynamicUtil.getDrawableFromResource(rbCoinPay, R.drawable.bg_mat_payment_dialog_left_night) : DynamicUtil.getDrawableFromResource(rbCoinPay, R.drawable.bg_mat_payment_dialog_left);
            }
        }

        int productsImageVisibility = 0;
        boolean imageUrlEmpty = false;
        // Mask 0x8480 covers imageUrl or name. Both the image visibility and the products row need
        // the url's emptiness. Bit 0x200000000 records an empty url, which later forces the name's
        // emptiness to be checked even when only the url changed.
        if ((dirtyFlags & 0x8480L) != 0) {
            // read TextUtils.isEmpty(imageUrl)
            imageUrlEmpty = TextUtils.isEmpty(imageUrl);
            if ((dirtyFlags & 0x8480L) != 0) {
                if (imageUrlEmpty) {
                    dirtyFlags |= 0x200000000L;
                }
                else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            if ((dirtyFlags & 0x8080L) != 0) {
                if (imageUrlEmpty) {
                    dirtyFlags |= 0x800000000L;
                }
                else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            if ((dirtyFlags & 0x8080L) != 0) {
                // TextUtils.isEmpty treats null and "" alike, so either one gives GONE; "a.png"
                // gives VISIBLE.
                productsImageVisibility = imageUrlEmpty ? View.GONE : View.VISIBLE;
            }
        }

        int payViewVisibility = 0;
        String myPinkDiamondLabel = null;
        Drawable jewelPayDrawableBottom = null;
        Drawable pinkDiamondIcon = null;
        Drawable coinPayDrawableBottom = null;
        // Mask 0xb109 covers jewel count, jewel price, useJewel, coin count, coin price or full
        // invalidate. The branch bits set here choose the currency whose values are computed
        // below: 0x2000000 and 0x20000000000 for jewels, 0x1000000 and 0x10000000000 for coins.
        // Only one currency's price check runs per pass.
        if ((dirtyFlags & 0xb109L) != 0) {
            if ((dirtyFlags & 0x8100L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x20000L;
                    dirtyFlags |= 0x8000000L;
                    dirtyFlags |= 0x20000000L;
                    dirtyFlags |= 0x8000000000L;
                }
                else {
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x4000000L;
                    dirtyFlags |= 0x10000000L;
                    dirtyFlags |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0xa108L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x80000L;
                }
                else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0xb109L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x2000000L;
                    dirtyFlags |= 0x20000000000L;
                }
                else {
                    dirtyFlags |= 0x1000000L;
                    dirtyFlags |= 0x10000000000L;
                }
            }
            if ((dirtyFlags & 0x10000000000000L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x200000000000L;
                }
                else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
            if ((dirtyFlags & 0x9101L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x2000000000000L;
                }
                else {
                    dirtyFlags |= 0x1000000000000L;
                }
            }
            if ((dirtyFlags & 0x20000000000000L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x2000000000000000L;
                }
                else {
                    dirtyFlags |= 0x1000000000000000L;
                }
            }
            // This group depends only on useJewel. The chosen button gets the choose-tip underline
            // and the other gets shape_null, the balance icon and label switch currency, and the
            // award row and products view show only for jewels.
            if ((dirtyFlags & 0x8100L) != 0) {
                // read useJewel ? @drawable/pink_fenzuan_icon : @drawable/pink_fenbi_icon
                pinkDiamondIcon = useJewel ? DynamicUtil.getDrawableFromResource(ivPinkDiamond, R.drawable.pink_fenzuan_icon) : DynamicUtil.getDrawableFromResource(ivPinkDiamond, R.drawable.pink_fenbi_icon);
                // read useJewel ? @drawable/shape_mat_payment_dialog_choose_tip : @drawable/shape_null
                jewelPayDrawableBottom = useJewel ? DynamicUtil.getDrawableFromResource(rbJewelPay, R.drawable.shape_mat_payment_dialog_choose_tip) : DynamicUtil.getDrawableFromResource(rbJewelPay, R.drawable.shape_null);
                // read useJewel ? @string/my_pink_diamond : @string/my_pink_icon
                myPinkDiamondLabel = useJewel ? mboundView12.getResources().getString(R.string.my_pink_diamond) : mboundView12.getResources().getString(R.string.my_pink_icon);
                // read useJewel ? View.VISIBLE : View.GONE
                payViewVisibility = useJewel ? View.VISIBLE : View.GONE;
                // useCoin mirrors useJewel, so the coin button's underline is always the opposite
                // of the jewel button's.
                boolean useCoin = !useJewel;
                if ((dirtyFlags_1 & 0x8L) != 0) {
                    if (useCoin) {
                        dirtyFlags |= 0x80000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags_1 & 0x4L) != 0) {
                    if (useCoin) {
                        dirtyFlags |= 0x8000000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000000000000L;
                    }
                }
                if ((dirtyFlags & 0x8100L) != 0) {
                    if (useCoin) {
                        dirtyFlags_1 |= 0x2L;
                    }
                    else {
                        dirtyFlags_1 |= 0x1L;
                    }
                }
                // read !useJewel ? @drawable/shape_mat_payment_dialog_choose_tip : @drawable/shape_null
                coinPayDrawableBottom = useCoin ? DynamicUtil.getDrawableFromResource(rbCoinPay, R.drawable.shape_mat_payment_dialog_choose_tip) : DynamicUtil.getDrawableFromResource(rbCoinPay, R.drawable.shape_null);
            }
        }

        int nameVisibility = 0;
        boolean nameEmpty = false;
        // Mask 0x8400 covers only the name and full invalidate. An empty or null name hides its
        // text view.
        if ((dirtyFlags & 0x8400L) != 0) {
            // read TextUtils.isEmpty(name)
            nameEmpty = TextUtils.isEmpty(name);
            if ((dirtyFlags & 0x8400L) != 0) {
                if (nameEmpty) {
                    dirtyFlags |= 0x200000000000000L;
                }
                else {
                    dirtyFlags |= 0x100000000000000L;
                }
            }
            nameVisibility = nameEmpty ? View.GONE : View.VISIBLE;
        }

        // This block is entered when a night/day bit from the isNight block is set, which happens
        // whenever isNight, useJewel or full invalidate is dirty. The useJewel branch bits are
        // ORed again here with the same results as above. Each button's colour is a day or night
        // resource, chosen by whether that button is selected.
        if ((dirtyFlags & 0x30000000000000L) != 0 || (dirtyFlags_1 & 0xcL) != 0) {
            if ((dirtyFlags & 0x8100L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x20000L;
                    dirtyFlags |= 0x8000000L;
                    dirtyFlags |= 0x20000000L;
                    dirtyFlags |= 0x8000000000L;
                }
                else {
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x4000000L;
                    dirtyFlags |= 0x10000000L;
                    dirtyFlags |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0xa108L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x80000L;
                }
                else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0xb109L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x2000000L;
                    dirtyFlags |= 0x20000000000L;
                }
                else {
                    dirtyFlags |= 0x1000000L;
                    dirtyFlags |= 0x10000000000L;
                }
            }
            if ((dirtyFlags & 0x10000000000000L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x200000000000L;
                }
                else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
            if ((dirtyFlags & 0x9101L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x2000000000000L;
                }
                else {
                    dirtyFlags |= 0x1000000000000L;
                }
            }
            if ((dirtyFlags & 0x20000000000000L) != 0) {
                if (useJewel) {
                    dirtyFlags |= 0x2000000000000000L;
                }
                else {
                    dirtyFlags |= 0x1000000000000000L;
                }
            }
            // A selected coin button uses light_gray at night and dark_gray by day. An unselected
            // one uses new_color3 in both modes.
            if ((dirtyFlags_1 & 0xcL) != 0) {
                boolean useCoin = !useJewel;
                if ((dirtyFlags_1 & 0x8L) != 0) {
                    if (useCoin) {
                        dirtyFlags |= 0x80000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags_1 & 0x4L) != 0) {
                    if (useCoin) {
                        dirtyFlags |= 0x8000000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000000000000L;
                    }
                }
                if ((dirtyFlags & 0x8100L) != 0) {
                    if (useCoin) {
                        dirtyFlags_1 |= 0x2L;
                    }
                    else {
                        dirtyFlags_1 |= 0x1L;
                    }
                }
                if ((dirtyFlags_1 & 0x8L) != 0) {
                    // read !useJewel ? @color/light_gray : @color/new_color3
                    coinPayNightTextColor = useCoin ? DynamicUtil.getColorFromResource(rbCoinPay, R.color.light_gray) : DynamicUtil.getColorFromResource(rbCoinPay, R.color.new_color3);
                }
                if ((dirtyFlags_1 & 0x4L) != 0) {
                    // read !useJewel ? @color/dark_gray : @color/new_color3
                    coinPayDayTextColor = useCoin ? DynamicUtil.getColorFromResource(rbCoinPay, R.color.dark_gray) : DynamicUtil.getColorFromResource(rbCoinPay, R.color.new_color3);
                }
            }
            // The jewel button follows the same rule. For example, with isNight false and useJewel
            // true, the jewel text is dark_gray and the coin text is new_color3.
            if ((dirtyFlags & 0x10000000000000L) != 0) {
                // read useJewel ? @color/dark_gray : @color/new_color3
                jewelPayDayTextColor = useJewel ? DynamicUtil.getColorFromResource(rbJewelPay, R.color.dark_gray) : DynamicUtil.getColorFromResource(rbJewelPay, R.color.new_color3);
            }
            if ((dirtyFlags & 0x20000000000000L) != 0) {
                // read useJewel ? @color/light_gray : @color/new_color3
                jewelPayNightTextColor = useJewel ? DynamicUtil.getColorFromResource(rbJewelPay, R.color.light_gray) : DynamicUtil.getColorFromResource(rbJewelPay, R.color.new_color3);
            }
        }

        // For an empty url, the name's emptiness is recomputed here. This lets the products row be
        // decided even when only imageUrl changed and the name block above did not run.
        if ((dirtyFlags & 0x200000000L) != 0) {
            nameEmpty = TextUtils.isEmpty(name);
            if ((dirtyFlags & 0x8400L) != 0) {
                if (nameEmpty) {
                    dirtyFlags |= 0x200000000000000L;
                }
                else {
                    dirtyFlags |= 0x100000000000000L;
                }
            }
        }

        // Examples: url "" with name "Mat" gives VISIBLE, url "" with a null name gives GONE, and
        // any non-empty url gives VISIBLE whatever the name is.
        int productsLayoutVisibility = 0;
        if ((dirtyFlags & 0x8480L) != 0) {
            // the products layout is hidden only when both the image url and the name are empty
            if (!imageUrlEmpty) {
                nameEmpty = false;
            }
            if ((dirtyFlags & 0x8480L) != 0) {
                if (nameEmpty) {
                    dirtyFlags |= 0x200000L;
                }
                else {
                    dirtyFlags |= 0x100000L;
                }
            }
            productsLayoutVisibility = nameEmpty ? View.GONE : View.VISIBLE;
        }

        int coinPayTextColor = 0;
        int jewelPayTextColor = 0;
        // Picks the night or day colour computed above. The other mode's colour stays 0 but is
        // never chosen.
        if ((dirtyFlags & 0x8140L) != 0) {
            coinPayTextColor = isNight ? coinPayNightTextColor : coinPayDayTextColor;
            jewelPayTextColor = isNight ? jewelPayNightTextColor : jewelPayDayTextColor;
        }

        int jewelNumTextColor = 0;
        String jewelSurePayText = null;
        // Runs only when a jewel branch bit was set, that is, when useJewel is true. For example,
        // price "120" against 100 jewels gives 120 > 100, so the balance uses R.color.red and the
        // button reads pink_diamond_not_enough. With 150 jewels it uses new_color2 and
        // mat_commit_pay.
        if ((dirtyFlags & 0x20002080000L) != 0) {
            if ((dirtyFlags & 0x20002000000L) != 0) {
                // read MathUtil.parseInt(jewelProductsFinalPrice) > myPinkJewelCount
                boolean jewelNotEnough = MathUtil.parseInt(jewelProductsFinalPrice) > myPinkJewelCount;
                if ((dirtyFlags & 0x2000000L) != 0) {
                    if (jewelNotEnough) {
                        dirtyFlags |= 0x800000L;
                    }
                    else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0x20000000000L) != 0) {
                    if (jewelNotEnough) {
                        dirtyFlags |= 0x2000000000L;
                    }
                    else {
                        dirtyFlags |= 0x1000000000L;
                    }
                }
                if ((dirtyFlags & 0x2000000L) != 0) {
                    jewelNumTextColor = jewelNotEnough ? DynamicUtil.getColorFromResource(tvPinkDiamondNum, R.color.red) : DynamicUtil.getColorFromResource(tvPinkDiamondNum, R.color.new_color2);
                }
                if ((dirtyFlags & 0x20000000000L) != 0) {
                    jewelSurePayText = jewelNotEnough ? tvSurePay.getResources().getString(R.string.pink_diamond_not_enough) : tvSurePay.getResources().getString(R.string.mat_commit_pay);
                }
            }
        }

        int coinNumTextColor = 0;
        String coinSurePayText = null;
        // Coin counterpart of the jewel check. A price equal to the balance, for example "100"
        // against 100 coins, is not greater, so it still gives mat_commit_pay.
        if ((dirtyFlags & 0x10001040000L) != 0) {
            if ((dirtyFlags & 0x10001000000L) != 0) {
                // read MathUtil.parseInt(coinProductsFinalPrice) > myPinkCoinsCount
                boolean coinNotEnough = MathUtil.parseInt(coinProductsFinalPrice) > myPinkCoinsCount;
                if ((dirtyFlags & 0x1000000L) != 0) {
                    if (coinNotEnough) {
                        dirtyFlags |= 0x80000000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
                if ((dirtyFlags & 0x10000000000L) != 0) {
                    if (coinNotEnough) {
                        dirtyFlags |= 0x8000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
                if ((dirtyFlags & 0x1000000L) != 0) {
                    coinNumTextColor = coinNotEnough ? DynamicUtil.getColorFromResource(tvPinkDiamondNum, R.color.red) : DynamicUtil.getColorFromResource(tvPinkDiamondNum, R.color.new_color2);
                }
                if ((dirtyFlags & 0x10000000000L) != 0) {
                    coinSurePayText = coinNotEnough ? tvSurePay.getResources().getString(R.string.pink_icon_not_enough) : tvSurePay.getResources().getString(R.string.mat_commit_pay);
                }
            }
        }

        String finalPrice = null;
        // The shown price is the raw string with no parsing, so "0120" is displayed as written.
        if ((dirtyFlags & 0xa108L) != 0) {
            // read useJewel ? jewelProductsFinalPrice : coinProductsFinalPrice
            finalPrice = useJewel ? jewelProductsFinalPrice : coinProductsFinalPrice;
        }

        int pinkNumTextColor = 0;
        String surePayText = null;
        if ((dirtyFlags & 0xb109L) != 0) {
            // Selects the currency computed above. The other currency's values stay 0 or null but
            // are never chosen.
            pinkNumTextColor = useJewel ? jewelNumTextColor : coinNumTextColor;
            surePayText = useJewel ? jewelSurePayText : coinSurePayText;
        }

        String pinkNumText = null;
        // For example, useJewel true with 35 jewels and 900 coins gives "35".
        if ((dirtyFlags & 0x9101L) != 0) {
            // read String.valueOf(useJewel ? myPinkJewelCount : myPinkCoinsCount)
            pinkNumText = String.valueOf(useJewel ? myPinkJewelCount : myPinkCoinsCount);
        }

        // batch finished
        if ((dirtyFlags & 0x8100L) != 0) {
            // Each write block below tests the same mask that produced its values, so a view is
            // written only when one of its inputs changed.
            ImageViewBindingAdapter.setImageDrawable(this.ivPinkDiamond, pinkDiamondIcon);
            TextViewBindingAdapter.setText(this.mboundView12, myPinkDiamondLabel);
            TextViewBindingAdapter.setDrawableBottom(this.rbCoinPay, coinPayDrawableBottom);
            TextViewBindingAdapter.setDrawableBottom(this.rbJewelPay, jewelPayDrawableBottom);
            this.rlAward.setVisibility(payViewVisibility);
            this.viewProducts.setVisibility(payViewVisibility);
        }
        if ((dirtyFlags & 0x8010L) != 0) {
            this.llExpireTime.setVisibility(expireTimeVisibility);
        }
        if ((dirtyFlags & 0x8480L) != 0) {
            this.llProductsImg.setVisibility(productsLayoutVisibility);
        }
        if ((dirtyFlags & 0x8080L) != 0) {
            this.mboundView4.setVisibility(productsImageVisibility);
            // Visibility is set first. The url is then handed to loadNetworkImage on every
            // imageUrl change, including when it is empty.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImage(this.mboundView4, imageUrl);
        }
        if ((dirtyFlags & 0x8400L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, name);
            this.mboundView5.setVisibility(nameVisibility);
        }
        if ((dirtyFlags & 0x8040L) != 0) {
            ViewBindingAdapter.setBackground(this.rbCoinPay, coinPayBackground);
            ViewBindingAdapter.setBackground(this.rbJewelPay, jewelPayBackground);
        }
        if ((dirtyFlags & 0x8140L) != 0) {
            this.rbCoinPay.setTextColor(coinPayTextColor);
            this.rbJewelPay.setTextColor(jewelPayTextColor);
        }
        if ((dirtyFlags & 0xa108L) != 0) {
            TextViewBindingAdapter.setText(this.tvFinalPrice, finalPrice);
        }
        if ((dirtyFlags & 0xc024L) != 0) {
            // The reward colour and text are always written together, so they stay consistent with
            // the same dialog lookup.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setTextColor(this.tvMatchGift, cardRewardDescTextColor);
            TextViewBindingAdapter.setText(this.tvMatchGift, cardRewardDesc);
        }
        if ((dirtyFlags & 0x9101L) != 0) {
            TextViewBindingAdapter.setText(this.tvPinkDiamondNum, pinkNumText);
        }
        if ((dirtyFlags & 0xb109L) != 0) {
            // The balance text (0x9101) and its colour (0xb109) use different masks, because the
            // colour also depends on the prices.
            this.tvPinkDiamondNum.setTextColor(pinkNumTextColor);
            TextViewBindingAdapter.setText(this.tvSurePay, surePayText);
        }
    }

    /**
     * Uses the default component set on DataBindingUtil.
     */
    public static DialogMatPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates through DataBindingUtil with a parent; attachToRoot has its usual LayoutInflater
     * meaning.
     */
    public static DialogMatPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (DialogMatPaymentBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_mat_payment, root, attachToRoot,
                bindingComponent);
    }

    /**
     * Uses the default component set on DataBindingUtil.
     */
    public static DialogMatPaymentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so layout params from a parent are not applied to the root. bind
     * then checks the root tag.
     */
    public static DialogMatPaymentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_mat_payment, null, false), bindingComponent);
    }

    /**
     * Uses the default component set on DataBindingUtil.
     */
    public static DialogMatPaymentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root must carry this layout's tag. Any other view, including a root from a different
     * layout, throws RuntimeException showing the tag it found.
     */
    public static DialogMatPaymentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_mat_payment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogMatPaymentBinding(bindingComponent, view);
    }
}
