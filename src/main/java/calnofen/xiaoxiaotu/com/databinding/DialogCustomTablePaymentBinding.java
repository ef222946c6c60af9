/*
 * Binds a payment dialog layout to three variables: a checked pay channel, a dress detail bean and
 * a list of pay ways. Each setter stores its value, sets one bit in mDirtyFlags and asks for a
 * rebind. executeBindings later takes a copy of the flags, clears them, reads only the values
 * whose bits are set, and pushes them into the cover image, two text views and three included
 * payment-channel item bindings. The three included bindings share the checked channel and each
 * get one entry of the pay-way list, and invalidateAll and hasPendingBindings also pass through to
 * them. Instances come from the static inflate and bind factories, which check the root view's tag
 * before building the binding.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class DialogCustomTablePaymentBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table has nine slots, one for each binding index. setIncludes records that the view
        // at index 4 holds three item_payment_channel includes, whose bindings land in slots 5, 6
        // and 7.
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(4,
            new String[] { "item_payment_channel", "item_payment_channel", "item_payment_channel" },
            new int[] { 5, 6, 7 },
            new int[] { R.layout.item_payment_channel, R.layout.item_payment_channel, R.layout.item_payment_channel});
        sViewsWithIds = new SparseIntArray();
        // layoutPay has an id but no bound expression, so it is listed here and mapped to slot 8,
        // which is why the constructor reads bindings[8] for it.
        sViewsWithIds.put(R.id.layoutPay, 8);
    }
    // views
    @NonNull
    public final LinearLayout layoutChannels;
    @NonNull
    public final RelativeLayout layoutPay;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RoundCornerImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @Nullable
    private final ItemPaymentChannelBinding mboundView5;
    @Nullable
    private final ItemPaymentChannelBinding mboundView6;
    @Nullable
    private final ItemPaymentChannelBinding mboundView7;
    // variables
    private EnumConst.PayChannel mCheckedPayChannel;
    private DressDetilBean mDressDetilBean;
    private List<PayWay> mPayWays;
    // dirty flags
    private long mDirtyFlags = -1L;

    public DialogCustomTablePaymentBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree under root and fills a nine-slot array, placing each
        // view or included binding at the index that sIncludes and sViewsWithIds give it.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.layoutChannels = (LinearLayout) bindings[4];
        // Clears the tag that mapBindings used to find this view, so the view's tag is free again
        // after binding.
        this.layoutChannels.setTag(null);
        this.layoutPay = (RelativeLayout) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RoundCornerImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (ItemPaymentChannelBinding) bindings[5];
        this.mboundView6 = (ItemPaymentChannelBinding) bindings[6];
        this.mboundView7 = (ItemPaymentChannelBinding) bindings[7];
        // Stores this binding on the root view so that DataBindingUtil can find it again from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 3 is set, but 0x8 is part of every mask tested in executeBindings
                // (0x9, 0xa, 0xc), so the first pass binds all three variables even if no setter
                // has run yet.
                mDirtyFlags = 0x8L;
        }
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        mboundView7.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are read under the lock; the three child checks below
            // run outside it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Maps the numeric variable ids 9, 24 and 68 to the typed setters. Any other id returns false,
     * which tells the caller that this layout has no such variable. A value of the wrong type
     * fails with ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 9 :
                setCheckedPayChannel((EnumConst.PayChannel) variable);
                break;
            case 24 :
                setDressDetilBean((DressDetilBean) variable);
                break;
            case 68 :
                setPayWays((List<PayWay>) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCheckedPayChannel(@Nullable EnumConst.PayChannel CheckedPayChannel) {
        // The field is written before the lock is taken, and the dirty bit is set afterwards,
        // inside the lock.
        this.mCheckedPayChannel = CheckedPayChannel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells any property-change listeners registered on this binding that variable id 9
        // changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public EnumConst.PayChannel getCheckedPayChannel() {
        return mCheckedPayChannel;
    }
    public void setDressDetilBean(@Nullable DressDetilBean DressDetilBean) {
        this.mDressDetilBean = DressDetilBean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public DressDetilBean getDressDetilBean() {
        return mDressDetilBean;
    }
    public void setPayWays(@Nullable List<PayWay> PayWays) {
        this.mPayWays = PayWays;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    public List<PayWay> getPayWays() {
        return mPayWays;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset inside one lock. A setter that runs while this pass binds
        // views sets a new bit, so its change is picked up on the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dressDetilBeanName = null;
        calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay payWaysDown = null;
        java.lang.String dressDetilBeanCoverS = null;
        calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst.PayChannel checkedPayChannel = mCheckedPayChannel;
        java.lang.String dressDetilBeanPriceFinal = null;
        calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean dressDetilBean = mDressDetilBean;
        calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay payWaysRight = null;
        calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay payWaysUp = null;
        java.util.List<calnofen.xiaoxiaotu.com.advance.ui.common.model.PayWay> payWays = mPayWays;

        // Example: after only setDressDetilBean, dirtyFlags is 0x2. Then 0x2 & 0xa is nonzero, so
        // the bean is read, and 0x2 & 0xc is zero, so the pay-way list is skipped.
        if ((dirtyFlags & 0xaL) != 0) {


                // If the bean is null, the three strings stay null, and the image and both text
                // views are still given those nulls below.
                if (dressDetilBean != null) {
                    // read dressDetilBean.name
                    dressDetilBeanName = dressDetilBean.getName();
                    // read dressDetilBean.cover_s
                    dressDetilBeanCoverS = dressDetilBean.getCover_s();
                    // read dressDetilBean.price_final
                    dressDetilBeanPriceFinal = dressDetilBean.getPrice_final();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {


                // getFromList returns null for an index outside the list, so a list with two
                // entries leaves payWaysRight null and the third item gets a null pay way.
                if (payWays != null) {
                    // read payWays[1]
                    payWaysDown = getFromList(payWays, 1);
                    // read payWays[2]
                    payWaysRight = getFromList(payWays, 2);
                    // read payWays[0]
                    payWaysUp = getFromList(payWays, 0);
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView1.setImageUrl(dressDetilBeanCoverS);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dressDetilBeanName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dressDetilBeanPriceFinal);
        }
        // All three items get the same checked channel, including null.
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView5.setCheckedPayChannel(checkedPayChannel);
            this.mboundView6.setCheckedPayChannel(checkedPayChannel);
            this.mboundView7.setCheckedPayChannel(checkedPayChannel);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // List index 0 goes to the first included item, index 1 to the second and index 2 to
            // the third.
            this.mboundView5.setPayWay(payWaysUp);
            this.mboundView6.setPayWay(payWaysDown);
            this.mboundView7.setPayWay(payWaysRight);
        }
        // These calls run on every pass, whatever the flags. They run after the child variables
        // are set, so the children bind those new values in this same pass.
        mboundView5.executePendingBindings();
        mboundView6.executePendingBindings();
        mboundView7.executePendingBindings();
    }
    @Nullable
    public static DialogCustomTablePaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    public static DialogCustomTablePaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the dialog_custom_table_payment layout and returns its binding,
        // attaching it to root only when attachToRoot is true.
        return (DialogCustomTablePaymentBinding)DataBindingUtil.inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.dialog_custom_table_payment, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static DialogCustomTablePaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    public static DialogCustomTablePaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root tag
        // check below still applies.
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.dialog_custom_table_payment, null, false), bindingComponent);
    }
    @Nullable
    public static DialogCustomTablePaymentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    public static DialogCustomTablePaymentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. Any other view fails with a
        // RuntimeException that includes the tag it found.
        if (!"layout/dialog_custom_table_payment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCustomTablePaymentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): checkedPayChannel
        flag 1 (0x2L): dressDetilBean
        flag 2 (0x4L): payWays
        flag 3 (0x8L): null
    flag mapping end*/
}
