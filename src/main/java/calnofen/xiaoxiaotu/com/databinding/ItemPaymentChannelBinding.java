/*
 * Binds one payment option row: an icon and name from a PayWay, and a check image that shows
 * whether the PayWay's channel equals the currently checked channel. Bit 0x1 marks the checked
 * channel, 0x2 the PayWay and 0x4 a full refresh. Bits 0x8 and 0x10 exist only inside
 * executeBindings, where they mark whether the PayWay is null. Setting only the checked channel
 * redraws just the check image, while a new PayWay redraws the icon, the name and the check image.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.view.View;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.pay.PayUtils;

public class ItemPaymentChannelBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.ImageView checkboxAlipay;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.ImageView iconImage;
    private final android.widget.TextView nameText;
    // variables
    private EnumConst.PayChannel checkedPayChannel;
    private calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay payWay;
    /**
     * Every bit is set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemPaymentChannelBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four views in fixed slots: root 0, icon 1, name 2, check image 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.checkboxAlipay = (android.widget.ImageView) bindings[3];
        this.checkboxAlipay.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconImage = (android.widget.ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts id 9 for the checked channel and id 67 for the PayWay, the ids the setters report;
     * other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setCheckedPayChannel((EnumConst.PayChannel) variable);
        }
        else if (67 == variableId) {
            setPayWay((calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 affects only the check image.
     */
    public void setCheckedPayChannel(EnumConst.PayChannel checkedPayChannel) {
        this.checkedPayChannel = checkedPayChannel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public EnumConst.PayChannel getCheckedPayChannel() {
        return checkedPayChannel;
    }
    /**
     * Bit 0x2 affects the icon, the name and the check image.
     */
    public void setPayWay(calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay payWay) {
        this.payWay = payWay;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay getPayWay() {
        return payWay;
    }

    /**
     * The PayWay's own fields are not observed; change them through setPayWay or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EnumConst.PayChannel checkedPayChannel = this.checkedPayChannel;
        java.lang.String payWayName = null;
        boolean payChannelChecked = false;
        int payWayIcon = 0;
        calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay payWay = this.payWay;
        EnumConst.PayChannel payWayPayChannel = null;
        boolean payWayNotNull = false;
        int checkDrawableId = 0;

        // Computed before any mask test, so the check branch below can use it even when the PayWay
        // bit is clear.
        payWayNotNull = (payWay) != (null);
        // Any of the three real bits sets the local branch bit: 0x10 when a PayWay is set, 0x8
        // when it is null.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                    if (payWayNotNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
            }
        }
        // Runs only when a PayWay is present and compares the enum values by identity. Example:
        // checked channel A with a PayWay on channel A gives true, and channel B gives false. If
        // the checked channel and the PayWay's channel are both null, the result is also true.
        if ((dirtyFlags & 0x10L) != 0) {



                    if (payWay != null) {
                        // read payWay.payChannel
                        payWayPayChannel = payWay.getPayChannel();
                    }


                // read checkedPayChannel == payWay.payChannel
                payChannelChecked = (checkedPayChannel) == (payWayPayChannel);
        }
        // Runs on any change, since either the checked channel or the PayWay can flip the result.
        if ((dirtyFlags & 0x7L) != 0) {
                // checked only when a pay way is set and its channel is the checked one
                checkDrawableId = PayUtils.getCheckDrawableID(payWayNotNull ? payChannelChecked : false);
        }
        // Mask 0x6 skips this when only the checked channel changed. A null PayWay leaves the icon
        // at 0 and the name null, and both are still applied.
        if ((dirtyFlags & 0x6L) != 0) {



                if (payWay != null) {
                    // read payWay.name
                    payWayName = payWay.getName();
                    // read payWay.icon
                    payWayIcon = payWay.getIcon();
                }
        }


        if ((dirtyFlags & 0x6L) != 0) {

            ImageViewBindingAdapter.loadLocalImage(this.iconImage, payWayIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, payWayName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ImageViewBindingAdapter.loadLocalImage(this.checkboxAlipay, checkDrawableId);
        }
    }

    public static calnofen.xiaoxiaotu.com.databinding.ItemPaymentChannelBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemPaymentChannelBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<calnofen.xiaoxiaotu.com.databinding.ItemPaymentChannelBinding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_payment_channel, root, attachToRoot, bindingComponent);
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemPaymentChannelBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemPaymentChannelBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_payment_channel, null, false), bindingComponent);
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemPaymentChannelBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemPaymentChannelBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_payment_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new calnofen.xiaoxiaotu.com.databinding.ItemPaymentChannelBinding(bindingComponent, view);
    }
}
