/*
 * Connects five string variables to the payment dialog's views: the product image, the name, the
 * two prices and the balance text. Each setter stores its value, ORs its own bit into mDirtyFlags,
 * notifies property listeners and asks for a rebind. executeBindings later reads the flags once
 * under the lock and updates only the views whose mask matches. The other views, such as
 * rgExpireTime and tvSurePay, are only looked up and exposed for the caller to handle. Access to
 * mDirtyFlags is synchronized on this, while the variable fields are written outside the lock.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.BR;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

/**
 * Binds dialog_pink_diamond_payment: the product image and name, the final and the original
 * price, and the user's balance. The image and the name are hidden while empty. Flags: 0x1
 * imageUrl, 0x2 name, 0x4 productsPrice, 0x8 productsFinalPrice, 0x10 myPinkDiamond, 0x20 full
 * rebind.
 */
public class DialogPinkDiamondPaymentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with an id and no expression get slots 6 to 16; 0 to 5 carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llProductsImg, 6);
        sViewsWithIds.put(R.id.viewProducts, 7);
        sViewsWithIds.put(R.id.rlAward, 8);
        sViewsWithIds.put(R.id.tvMatchGift, 9);
        sViewsWithIds.put(R.id.llExpireTime, 10);
        sViewsWithIds.put(R.id.rgExpireTime, 11);
        sViewsWithIds.put(R.id.view, 12);
        sViewsWithIds.put(R.id.rlMyPinkDiamond, 13);
        sViewsWithIds.put(R.id.ivPinkDiamond, 14);
        sViewsWithIds.put(R.id.tvpink, 15);
        sViewsWithIds.put(R.id.tvSurePay, 16);
    }
    // views
    public final ImageView ivPinkDiamond;
    public final LinearLayout llExpireTime;
    public final LinearLayout llProductsImg;
    private final RelativeLayout mboundView0;
    private final RoundCornerImageView mboundView1;
    private final TextView mboundView2;
    public final RadioGroup rgExpireTime;
    public final RelativeLayout rlAward;
    public final RelativeLayout rlMyPinkDiamond;
    public final TextView textView2;
    public final TextView tvFinalPrice;
    public final TextView tvMatchGift;
    public final TextView tvPinkDiamondNum;
    public final TextView tvSurePay;
    public final TextView tvpink;
    public final View view;
    public final View viewProducts;
    // variables
    private String mImageUrl;
    private String mName;
    private String mProductsPrice;
    private String mProductsFinalPrice;
    private String mMyPinkDiamond;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with 0x20, so the
     * first pass binds all five views.
     */
    private long mDirtyFlags = -1L;

    public DialogPinkDiamondPaymentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 17 slots: 0 to 5 come from tagged views that carry expressions, and 6 to 16
        // come from the id table. If either set is renumbered, the casts below must change to
        // match.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Tags are cleared only on slots 0 to 5, the views that were found by their binding tags.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RoundCornerImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvFinalPrice = (TextView) bindings[3];
        this.tvFinalPrice.setTag(null);
        this.textView2 = (TextView) bindings[4];
        this.textView2.setTag(null);
        this.tvPinkDiamondNum = (TextView) bindings[5];
        this.tvPinkDiamondNum.setTag(null);
        this.llProductsImg = (LinearLayout) bindings[6];
        this.viewProducts = (View) bindings[7];
        this.rlAward = (RelativeLayout) bindings[8];
        this.tvMatchGift = (TextView) bindings[9];
        this.llExpireTime = (LinearLayout) bindings[10];
        this.rgExpireTime = (RadioGroup) bindings[11];
        this.view = (View) bindings[12];
        this.rlMyPinkDiamond = (RelativeLayout) bindings[13];
        this.ivPinkDiamond = (ImageView) bindings[14];
        this.tvpink = (TextView) bindings[15];
        this.tvSurePay = (TextView) bindings[16];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-rebind bit. Every mask in executeBindings includes it, so each
            // bound view is refreshed.
            mDirtyFlags = 0x20L;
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
        // Dispatches a variable id to its typed setter and returns true; an unknown id returns
        // false. The cast throws ClassCastException if the value is not a String, while null
        // passes through.
        switch (variableId) {
            case BR.imageUrl:
                setImageUrl((String) variable);
                return true;
            case BR.name:
                setName((String) variable);
                return true;
            case BR.productsPrice:
                setProductsPrice((String) variable);
                return true;
            case BR.productsFinalPrice:
                setProductsFinalPrice((String) variable);
                return true;
            case BR.myPinkDiamond:
                setMyPinkDiamond((String) variable);
                return true;
        }
        return false;
    }

    public void setImageUrl(String imageUrl) {
        // The field is written before the bit is raised inside the lock. executeBindings reads the
        // flags under the same lock, so it never sees bit 0x1 without the new url. Listeners hear
        // of BR.imageUrl before the rebind is queued.
        this.mImageUrl = imageUrl;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imageUrl);
        super.requestRebind();
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setName(String name) {
        // Same pattern with bit 0x2. Only the name text and its visibility depend on it.
        this.mName = name;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }

    public String getName() {
        return mName;
    }

    public void setProductsPrice(String productsPrice) {
        // Bit 0x4 drives textView2 only.
        this.mProductsPrice = productsPrice;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.productsPrice);
        super.requestRebind();
    }

    public String getProductsPrice() {
        return mProductsPrice;
    }

    public void setProductsFinalPrice(String productsFinalPrice) {
        // Bit 0x8 drives tvFinalPrice only: the final price goes to tvFinalPrice and the plain
        // price to textView2.
        this.mProductsFinalPrice = productsFinalPrice;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.productsFinalPrice);
        super.requestRebind();
    }

    public String getProductsFinalPrice() {
        return mProductsFinalPrice;
    }

    public void setMyPinkDiamond(String myPinkDiamond) {
        // Bit 0x10 drives tvPinkDiamondNum only.
        this.mMyPinkDiamond = myPinkDiamond;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.myPinkDiamond);
        super.requestRebind();
    }

    public String getMyPinkDiamond() {
        return mMyPinkDiamond;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset happen under the lock. A setter that runs while the views are
            // being updated sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read after the lock is released. A value changed meanwhile can be drawn
        // now and drawn again on the next pass.
        String imageUrl = mImageUrl;
        String name = mName;
        // 0x21 is imageUrl or a full rebind. Example: after only setName the flags are 0x2. 0x2 &
        // 0x21 is 0, so the image is not reloaded, while 0x2 & 0x22 is 0x2, so the name is
        // rebound.
        if ((dirtyFlags & 0x21L) != 0) {
            // TextUtils.isEmpty treats null and "" alike, so either hides the image with GONE,
            // which also frees its layout space.
            this.mboundView1.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
            ImageViewBindingAdapter.loadNetworkImage(this.mboundView1, imageUrl);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, name);
            // Visibility follows the same empty test as the image, so a null name both clears the
            // text and hides the view.
            this.mboundView2.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        }
        // 0x28 covers productsFinalPrice and a full rebind. The prices are shown exactly as given,
        // with no formatting here.
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.tvFinalPrice, mProductsFinalPrice);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.textView2, mProductsPrice);
        }
        // 0x30 is myPinkDiamond (0x10) plus full rebind (0x20).
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.tvPinkDiamondNum, mMyPinkDiamond);
        }
    }

    public static DialogPinkDiamondPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogPinkDiamondPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds the binding registered for this layout id and returns it
        // as a ViewDataBinding, hence the cast.
        return (DialogPinkDiamondPaymentBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_pink_diamond_payment, root,
                attachToRoot, bindingComponent);
    }

    public static DialogPinkDiamondPaymentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogPinkDiamondPaymentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_pink_diamond_payment, null, false), bindingComponent);
    }

    public static DialogPinkDiamondPaymentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogPinkDiamondPaymentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout, including one with no tag at all.
        if (!"layout/dialog_pink_diamond_payment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPinkDiamondPaymentBinding(bindingComponent, view);
    }
}
