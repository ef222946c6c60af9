/*
 * Keeps the views of the material payment detail layout in step with nine bindable values: a price
 * model, a price source, an SVIP remark, SVIP, show-price, using and Seiyu flags, VIP discount
 * info and an expiry timestamp. Each setter stores its value, ORs one bit into mDirtyFlags under
 * the object lock, notifies listeners and asks for a rebind. executeBindings later takes and
 * clears those bits, derives texts, colors, backgrounds and visibilities, and writes only to views
 * whose inputs changed. Instances come from bind or inflate, which check the root view's tag
 * before the constructor maps the views and marks everything dirty.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.VipDiscountInfoBean;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentUtils;

public class ViewMatPaymentDetailBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view ids to slots 13 to 22 of the array that mapBindings returns; slots 0 to 12
     * are found through the binding tags the layout carries.
     */
    private static final SparseIntArray idIndexMap = new SparseIntArray();
    public final LinearLayout llBuyOrDown;
    public final LinearLayout llExpireTime;
    public final LinearLayout llNormal;
    public final LinearLayout llOriginPrice;
    public final LinearLayout llPrice;
    /**
     * One bit per variable: 2 using, 4 price model, 8 price source, 16 remark, 32 SVIP, 64 show
     * price, 128 Seiyu, 256 VIP info, 1024 dateline and 2048 for a full rebind. Starting at -1
     * sets every bit until the constructor's invalidateAll narrows it to 2048.
     */
    private long mDirtyFlags = -1;
    private boolean mUsing;
    private MatPriceStdModel mPriceModel;
    private String mPriceSource;
    private String mMatOpenSvipRemark;
    private boolean mIsSvip;
    private boolean mShowPrice;
    private boolean mIsSeiyu;
    private VipDiscountInfoBean mVipInfo;
    private long mDateline;
    private final TextView tvPriceSource;
    public final ProgressBar pbLoading;
    public final RadioGroup rgExpireTime;
    public final RelativeLayout rlChange;
    public final RelativeLayout rlVip;
    public final TextView tvAction;
    public final TextView tvBuyQuestionCenter;
    public final TextView tvCoinFinalPrice;
    public final TextView tvContent;
    public final TextView tvExpire;
    public final TextView tvExpireTime;
    public final TextView tvGotoVip;
    public final TextView tvJewelFinalPrice;
    public final TextView tvOriginPriceDesc;
    public final TextView tvOriginPriceName;
    public final TextView tvPricesSeparator;
    public final TextView tvSvipPrice;
    public final TextView tvVipContent;

    static {
        idIndexMap.put(R.id.llExpireTime, 13);
        idIndexMap.put(R.id.rgExpireTime, 14);
        idIndexMap.put(R.id.tvGotoVip, 15);
        idIndexMap.put(R.id.llNormal, 16);
        idIndexMap.put(R.id.llPrice, 17);
        idIndexMap.put(R.id.tvPricesSeparator, 18);
        idIndexMap.put(R.id.tvAction, 19);
        idIndexMap.put(R.id.pbLoading, 20);
        idIndexMap.put(R.id.tvOriginPriceName, 21);
        idIndexMap.put(R.id.tvBuyQuestionCenter, 22);
    }

    public ViewMatPaymentDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects 23 views: indexes 0 to 12 come from binding tags, which the setTag(null) calls
        // below clear once each view is captured, and indexes 13 to 22 come from idIndexMap.
        Object[] bindings = mapBindings(bindingComponent, root, 23, includedLayouts, idIndexMap);
        this.llBuyOrDown = (LinearLayout) bindings[0];
        this.llBuyOrDown.setTag(null);
        this.llExpireTime = (LinearLayout) bindings[13];
        this.llNormal = (LinearLayout) bindings[16];
        this.llOriginPrice = (LinearLayout) bindings[10];
        this.llOriginPrice.setTag(null);
        this.llPrice = (LinearLayout) bindings[17];
        this.pbLoading = (ProgressBar) bindings[20];
        this.rgExpireTime = (RadioGroup) bindings[14];
        this.rlChange = (RelativeLayout) bindings[6];
        this.rlChange.setTag(null);
        this.rlVip = (RelativeLayout) bindings[3];
        this.rlVip.setTag(null);
        this.tvAction = (TextView) bindings[19];
        this.tvBuyQuestionCenter = (TextView) bindings[22];
        this.tvCoinFinalPrice = (TextView) bindings[8];
        this.tvCoinFinalPrice.setTag(null);
        this.tvContent = (TextView) bindings[5];
        this.tvContent.setTag(null);
        this.tvExpire = (TextView) bindings[1];
        this.tvExpire.setTag(null);
        this.tvExpireTime = (TextView) bindings[2];
        this.tvExpireTime.setTag(null);
        this.tvGotoVip = (TextView) bindings[15];
        this.tvJewelFinalPrice = (TextView) bindings[9];
        this.tvJewelFinalPrice.setTag(null);
        this.tvOriginPriceDesc = (TextView) bindings[11];
        this.tvOriginPriceDesc.setTag(null);
        this.tvOriginPriceName = (TextView) bindings[21];
        this.tvPriceSource = (TextView) bindings[7];
        this.tvPriceSource.setTag(null);
        this.tvPricesSeparator = (TextView) bindings[18];
        this.tvSvipPrice = (TextView) bindings[12];
        this.tvSvipPrice.setTag(null);
        this.tvVipContent = (TextView) bindings[4];
        this.tvVipContent.setTag(null);
        // setRootTag lets DataBindingUtil find this binding again from the root view, and
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs, which drops any pending single-variable bits; 2048 is in
            // every variable mask used by executeBindings, so all views still refresh.
            this.mDirtyFlags = 2048;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit set by a setter or by invalidateAll is still waiting for
     * executeBindings to clear it.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Routes a binding variable id to its typed setter and returns true when the id belongs to
     * this layout; unknown ids return false. A value of the wrong type throws ClassCastException,
     * and a null for a Boolean or Long case throws NullPointerException on unboxing.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 22:
                setDateline((Long) variable);
                return true;
            case 42:
                setIsSeiyu((Boolean) variable);
                return true;
            case 44:
                setIsSvip((Boolean) variable);
                return true;
            case 48:
                setMatOpenSvipRemark((String) variable);
                return true;
            case 65:
                return true;
            case 66:
                return true;
            case 71:
                setPriceModel((MatPriceStdModel) variable);
                return true;
            case 72:
                setPriceSource((String) variable);
                return true;
            case 79:
                setShowPrice((Boolean) variable);
                return true;
            case 90:
                setUsing((Boolean) variable);
                return true;
            case 92:
                setVipInfo((VipDiscountInfoBean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setOverdue(boolean Overdue) {
    }

    public boolean getOverdue() {
        return false;
    }

    public void setOwn(boolean Own) {
    }

    public boolean getOwn() {
        return false;
    }

    /**
     * Like each setter below, stores the field outside the lock, marks its own dirty bit inside
     * it, notifies observers with the variable id and requests a rebind, so several setters in a
     * row can be handled by one pass.
     */
    public void setUsing(boolean Using) {
        this.mUsing = Using;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    public boolean getUsing() {
        return this.mUsing;
    }

    /**
     * A null model clears both final price texts and hides llOriginPrice and tvSvipPrice.
     */
    public void setPriceModel(MatPriceStdModel PriceModel) {
        this.mPriceModel = PriceModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    public MatPriceStdModel getPriceModel() {
        return this.mPriceModel;
    }

    /**
     * A null or empty source hides tvPriceSource, as decided by TextUtils.isEmpty. Any other value
     * is turned into display text by MatPaymentUtils.getPriceSourceDesc.
     */
    public void setPriceSource(String PriceSource) {
        this.mPriceSource = PriceSource;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    public String getPriceSource() {
        return this.mPriceSource;
    }

    /**
     * Rendered as HTML into tvVipContent through the project's setTextFromHtml adapter.
     */
    public void setMatOpenSvipRemark(String MatOpenSvipRemark) {
        this.mMatOpenSvipRemark = MatOpenSvipRemark;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    public String getMatOpenSvipRemark() {
        return this.mMatOpenSvipRemark;
    }

    /**
     * Chooses which price line shows: non-SVIP users see the SVIP price, SVIP users see the
     * original price, and only a non-SVIP user with VIP info sees rlVip.
     */
    public void setIsSvip(boolean IsSvip) {
        this.mIsSvip = IsSvip;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    public boolean getIsSvip() {
        return this.mIsSvip;
    }

    /**
     * False hides both llOriginPrice and tvSvipPrice, whatever the other flags say.
     */
    public void setShowPrice(boolean ShowPrice) {
        this.mShowPrice = ShowPrice;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    public boolean getShowPrice() {
        return this.mShowPrice;
    }

    /**
     * Switches the tvExpire and tvExpireTime text colors between white and their normal colors.
     */
    public void setIsSeiyu(boolean IsSeiyu) {
        this.mIsSeiyu = IsSeiyu;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    public boolean getIsSeiyu() {
        return this.mIsSeiyu;
    }

    /**
     * Non-null info fills tvContent and, for non-SVIP users, shows rlVip. Null clears tvContent
     * and hides rlVip.
     */
    public void setVipInfo(VipDiscountInfoBean VipInfo) {
        this.mVipInfo = VipInfo;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    public VipDiscountInfoBean getVipInfo() {
        return this.mVipInfo;
    }

    /**
     * A timestamp of 0 clears tvExpireTime; any other value is formatted with
     * CalendarUtil.timestamp3Date.
     */
    public void setDateline(long Dateline) {
        this.mDateline = Dateline;
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    public long getDateline() {
        return this.mDateline;
    }

    /**
     * Returns false because no observable fields are registered; the constructor passes 0 to
     * super.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshots and clears mDirtyFlags under the lock and copies every variable to a local. It
     * then computes each derived value, ORing branch-result bits into the local copy so later
     * steps know which way an earlier choice went. Finally it writes each view only when a mask
     * covering its inputs is set. Bits that setters add during the pass stay in mDirtyFlags for
     * the next pass.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Low bits mark changed variables (0x800 = everything); higher bits record intermediate branch results.
        boolean priceHidden = false;
        boolean using = this.mUsing;
        MatPriceStdModel priceModel = this.mPriceModel;
        int expireTimeColor = 0;
        String priceSource = this.mPriceSource;
        String matOpenSvipRemark = this.mMatOpenSvipRemark;
        boolean isSvip = this.mIsSvip;
        boolean showPrice = this.mShowPrice;
        boolean isSeiyu = this.mIsSeiyu;
        VipDiscountInfoBean vipInfo = this.mVipInfo;
        long dateline = this.mDateline;
        int expireColor = 0;
        Drawable changeBackground = null;
        // Runs when using (0x2) changes or on a full rebind: the pressed drawable is used while in
        // use, the selector otherwise.
        if ((dirtyFlags & 0x802L) != 0) {
            if ((dirtyFlags & 0x802L) != 0) {
                if (using) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            changeBackground = using ? DynamicUtil.getDrawableFromResource(this.rlChange, R.drawable.pink_login_btn_press_bg)
                    : DynamicUtil.getDrawableFromResource(this.rlChange, R.drawable.pink_login_btn_selector);
        }
        String coinUserFinalPrice = null;
        String jewelUserFinalPrice = null;
        String originPriceDesc = null;
        String svipPriceDesc = null;
        // Example with coin_svip "10" and jewel_svip "2": svipPriceDesc becomes mat_only_desc +
        // "10" + pink_coin + separator + "2" + pink_jewel. With coin_origin "30" and jewel_origin
        // "6", originPriceDesc becomes "30" + pink_coin + separator + "6" + pink_jewel. With a
        // null model, Java concatenation inserts "null" for each part, but both rows are then
        // hidden.
        if ((dirtyFlags & 0x804L) != 0) {
            String jewelOrigin = null;
            String coinSvip = null;
            String coinOrigin = null;
            String jewelSvip = null;
            if (priceModel != null) {
                jewelUserFinalPrice = priceModel.getJewelUserFinalPrice();
                jewelOrigin = priceModel.getJewel_origin();
                coinSvip = priceModel.getCoin_svip();
                coinUserFinalPrice = priceModel.getCoinUserFinalPrice();
                coinOrigin = priceModel.getCoin_origin();
                jewelSvip = priceModel.getJewel_svip();
            }
            String svipPriceText = this.tvSvipPrice.getResources().getString(R.string.mat_only_desc) + coinSvip;
            String originPriceText = coinOrigin + this.tvOriginPriceDesc.getResources().getString(R.string.pink_coin);
            svipPriceText = svipPriceText + this.tvSvipPrice.getResources().getString(R.string.pink_coin);
            originPriceText = originPriceText + this.tvOriginPriceDesc.getResources().getString(R.string.separator);
            svipPriceText = svipPriceText + this.tvSvipPrice.getResources().getString(R.string.separator);
            originPriceText = originPriceText + jewelOrigin;
            svipPriceText = svipPriceText + jewelSvip;
            originPriceDesc = originPriceText + this.tvOriginPriceDesc.getResources().getString(R.string.pink_jewel);
            svipPriceDesc = svipPriceText + this.tvSvipPrice.getResources().getString(R.string.pink_jewel);
        }
        int priceSourceVisibility = 0;
        String priceSourceDesc = null;
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so a null or empty price source hides
        // its TextView.
        if ((dirtyFlags & 0x808L) != 0) {
            boolean priceSourceEmpty = TextUtils.isEmpty(priceSource);
            priceSourceDesc = MatPaymentUtils.getPriceSourceDesc(priceSource);
            if ((dirtyFlags & 0x808L) != 0) {
                if (priceSourceEmpty) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            priceSourceVisibility = priceSourceEmpty ? 8 : 0;
        }
        // Mask 0x864 covers price model, SVIP and show-price changes. The bit pairs record whether
        // prices are hidden; 0x1000000 later lets priceModelNull and notSvip be computed only when
        // prices can show.
        if ((dirtyFlags & 0x864L) != 0) {
            priceHidden = !showPrice;
            if ((dirtyFlags & 0x864L) != 0) {
                if (priceHidden) {
                    dirtyFlags = dirtyFlags | 0x2000000L | 0x8000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x1000000L | 0x4000000000L;
                }
            }
        }
        // Seiyu makes both expiry texts white; otherwise tvExpireTime uses light_gray and tvExpire
        // uses new_color3.
        if ((dirtyFlags & 0x880L) != 0) {
            if ((dirtyFlags & 0x880L) != 0) {
                if (isSeiyu) {
                    dirtyFlags = dirtyFlags | 0x800000L | 0x20000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x400000L | 0x10000000000L;
                }
            }
            expireTimeColor = isSeiyu ? DynamicUtil.getColorFromResource(this.tvExpireTime, R.color.white)
                    : DynamicUtil.getColorFromResource(this.tvExpireTime, R.color.light_gray);
            expireColor = isSeiyu ? DynamicUtil.getColorFromResource(this.tvExpire, R.color.white)
                    : DynamicUtil.getColorFromResource(this.tvExpire, R.color.new_color3);
        }
        boolean hasVipInfo = false;
        String vipContent = null;
        // Mask 0x920 covers VIP info and SVIP changes because rlVip depends on both, while
        // tvContent's text needs only 0x900, which is VIP info or a full rebind.
        if ((dirtyFlags & 0x920L) != 0) {
            if ((dirtyFlags & 0x900L) != 0 && vipInfo != null) {
                vipContent = vipInfo.getContent();
            }
            hasVipInfo = vipInfo != null;
            if ((dirtyFlags & 0x920L) != 0) {
                if (hasVipInfo) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        }
        boolean noDateline = false;
        // Only a nonzero dateline sets 0x40000000, the sole trigger for formatting expireDate, so
        // a zero timestamp is never passed to CalendarUtil.
        if ((dirtyFlags & 0xc00L) != 0) {
            noDateline = dateline == 0;
            if ((dirtyFlags & 0xc00L) != 0) {
                if (noDateline) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
        }
        boolean notSvip = false;
        // notSvip is computed only when prices are not hidden or VIP info exists. In the other
        // case it stays false, and each reader's outcome is already decided by priceHidden or by
        // the missing info.
        if ((dirtyFlags & 0x4001020000L) != 0 && (dirtyFlags & 0x1020000L) != 0) {
            notSvip = !isSvip;
        }
        String expireDate = (dirtyFlags & 0x40000000L) != 0 ? CalendarUtil.timestamp3Date(dateline) : null;
        int vipVisibility = 0;
        if ((dirtyFlags & 0x920L) != 0) {
            // Example: isSvip false with vipInfo set gives 0 (VISIBLE); isSvip true gives 8
            // (GONE).
            boolean showVip = hasVipInfo && notSvip;
            if ((dirtyFlags & 0x920L) != 0) {
                if (showVip) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            vipVisibility = showVip ? 0 : 8;
        }
        boolean originHiddenByState = false;
        boolean svipHiddenByState = false;
        // Keeps the origin row for SVIP users and the SVIP price row for everyone else;
        // priceHidden removes both.
        if ((dirtyFlags & 0x864L) != 0) {
            originHiddenByState = priceHidden || notSvip;
            svipHiddenByState = priceHidden || isSvip;
            if ((dirtyFlags & 0x864L) != 0) {
                if (originHiddenByState) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x864L) != 0) {
                if (svipHiddenByState) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
        }
        // Example: a dateline of 0 gives null text, while a nonzero timestamp gives the
        // timestamp3Date string computed above.
        String expireTimeText = (dirtyFlags & 0xc00L) != 0 ? (noDateline ? null : expireDate) : null;
        boolean priceModelNull = false;
        if ((dirtyFlags & 0x1000001000L) != 0) {
            priceModelNull = priceModel == null;
        }
        boolean originHidden = false;
        boolean svipHidden = false;
        // A null price model hides both rows even when showPrice is true and the SVIP state would
        // allow them.
        if ((dirtyFlags & 0x864L) != 0) {
            originHidden = originHiddenByState || priceModelNull;
            svipHidden = svipHiddenByState || priceModelNull;
            if ((dirtyFlags & 0x864L) != 0) {
                if (originHidden) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            if ((dirtyFlags & 0x864L) != 0) {
                if (svipHidden) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
        }
        boolean svipPriceGone = false;
        boolean originPriceGone = false;
        // Reads the model's isShowSvipPrice and isShowOriginPrice flags only for rows not already
        // hidden, since 0x4000000 and 0x400000000 are set only in the not-hidden branches; a
        // missing model counts as hidden.
        if ((dirtyFlags & 0x404000000L) != 0) {
            if ((dirtyFlags & 0x4000000L) != 0) {
                svipPriceGone = priceModel != null ? !priceModel.isShowSvipPrice() : true;
            }
            if ((dirtyFlags & 0x400000000L) != 0) {
                originPriceGone = priceModel != null ? !priceModel.isShowOriginPrice() : true;
            }
        }
        int svipPriceVisibility = 0;
        int originPriceVisibility = 0;
        // Merges the state-based and model-based decisions into GONE (8) or VISIBLE (0). Trace:
        // showPrice true, isSvip false and a model with isShowSvipPrice true give tvSvipPrice 0
        // and llOriginPrice 8.
        if ((dirtyFlags & 0x864L) != 0) {
            if (svipHidden) {
                svipPriceGone = true;
            }
            if (originHidden) {
                originPriceGone = true;
            }
            if ((dirtyFlags & 0x864L) != 0) {
                if (svipPriceGone) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x864L) != 0) {
                if (originPriceGone) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            svipPriceVisibility = svipPriceGone ? 8 : 0;
            originPriceVisibility = originPriceGone ? 8 : 0;
        }
        // The write phase starts here: each view is guarded by the mask of the variables it reads,
        // so a change to one variable touches only its own views.
        if ((dirtyFlags & 0x864L) != 0) {
            this.llOriginPrice.setVisibility(originPriceVisibility);
            this.tvSvipPrice.setVisibility(svipPriceVisibility);
        }
        if ((dirtyFlags & 0x808L) != 0) {
            TextViewBindingAdapter.setText(this.tvPriceSource, priceSourceDesc);
            this.tvPriceSource.setVisibility(priceSourceVisibility);
        }
        if ((dirtyFlags & 0x802L) != 0) {
            ViewBindingAdapter.setBackground(this.rlChange, changeBackground);
        }
        if ((dirtyFlags & 0x920L) != 0) {
            this.rlVip.setVisibility(vipVisibility);
        }
        if ((dirtyFlags & 0x804L) != 0) {
            TextViewBindingAdapter.setText(this.tvCoinFinalPrice, coinUserFinalPrice);
            TextViewBindingAdapter.setText(this.tvJewelFinalPrice, jewelUserFinalPrice);
            TextViewBindingAdapter.setText(this.tvOriginPriceDesc, originPriceDesc);
            TextViewBindingAdapter.setText(this.tvSvipPrice, svipPriceDesc);
        }
        if ((dirtyFlags & 0x900L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, vipContent);
        }
        if ((dirtyFlags & 0x880L) != 0) {
            this.tvExpire.setTextColor(expireColor);
            this.tvExpireTime.setTextColor(expireTimeColor);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            TextViewBindingAdapter.setText(this.tvExpireTime, expireTimeText);
        }
        // Mask 0x810 is the remark bit plus the full-rebind bit.
        if ((dirtyFlags & 0x810L) != 0) {
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setTextFromHtml(this.tvVipContent,
                    matOpenSvipRemark);
        }
    }

    /**
     * Inflates the layout without a parent and binds it with the default component; bind throws if
     * the root's tag does not match.
     */
    public static ViewMatPaymentDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewMatPaymentDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_mat_payment_detail, null, false), bindingComponent);
    }

    public static ViewMatPaymentDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate attaches the view to root when attachToRoot is true and creates this
     * binding from the layout id.
     */
    public static ViewMatPaymentDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ViewMatPaymentDetailBinding) DataBindingUtil.inflate(inflater, R.layout.view_mat_payment_detail, root, attachToRoot, bindingComponent);
    }

    public static ViewMatPaymentDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewMatPaymentDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag identifies the view_mat_payment_detail layout; any other view, including
        // one with a null tag, throws RuntimeException.
        if ("layout/view_mat_payment_detail_0".equals(view.getTag())) {
            return new ViewMatPaymentDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
