/*
 * Bottom-anchored dialog that shows a product, its original and final price, the user's balance,
 * optional validity-period choices and a matching-gift row. The pay button becomes either a
 * payment or a top-up jump, depending on whether the balance covers the final price. One
 * constructor serves DialogPaymentListener callers with a currency type and a task link. The other
 * serves PaymentCallback callers, fetches the balance itself and keeps currency 0. Afterwards
 * setUseTimeBeans and setMatchGift recompute the shown price through updateFinalPrice, while
 * setMatType and period changes rerun refreshMatchGift to query gifts for the current price. The
 * pay button's text doubles as state: onClick pays only when it reads the pay_sure string.
 */
package calnofen.xiaoxiaotu.com.advance.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.activity.MatchingGiftActivity;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimePriceBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.UserJewelNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.databinding.DialogPinkDiamondPaymentBinding;

public class PinkDiamondPaymentDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String imageUrl;
    private String productName;
    private String productPrice;
    private String finalPrice;
    private String myDiamond;
    private DialogListener.DialogPaymentListener listener;
    private LayoutInflater inflater;
    private DialogPinkDiamondPaymentBinding binding;
    /**
     * Index into the use-time price list for the initially selected period. It is 0 until
     * setCheckedId changes it and must be within that list's size.
     */
    private int checkedId;
    private MatStdModel model;
    /**
     * 0 and 1 select different balance icons, labels and top-up targets. Only the first
     * constructor can set it; the second leaves it at 0.
     */
    private int  currencyType = 0;
    private CardAward matchGift;
    /**
     * -1 means no gift has been chosen. It is reset to -1 whenever the period changes and is
     * checked before paying so that an old matchGift is not sent.
     */
    private int matchGiftId = -1;
    private TaskSubNode taskNode;
    private String matType;
    private String matTypeName;
    private UseTimeBeans useTimeBeans;
    private PaymentCallback callback;

    /**
     * Listener variant: the balance is passed in, taskNode is loaded before the view is built, and
     * cancelling by back or an outside tap calls onNegativeListener.
     */
    public PinkDiamondPaymentDialog(@NonNull Context context, String imageUrl , String productName , String productPrice,
                                    String finalPrice, String myDiamond, DialogListener.DialogPaymentListener listener, int type) {
        super(context, R.style.payment_custom_Dialog);

        this.imageUrl = imageUrl;
        this.productName = productName;
        this.productPrice = productPrice;
        this.finalPrice = finalPrice;
        this.myDiamond = myDiamond;
        this.context = context;
        this.listener = listener;
        this.currencyType = type;

        taskNode = MallProductsDetialTool.getTaskSubNode(this.context);


        inflater = LayoutInflater.from(this.context);
        // initContainerView reads the fields assigned above and creates binding, so the fields
        // must be set before this call, and every later setter depends on it.
        setContentView(initContainerView());
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onNegativeListener();
            }
        });

    }

    /**
     * Callback variant: currencyType stays 0, taskNode is not loaded, myDiamond starts null until
     * loadMyJewel's response updates it, and no cancel listener is set.
     */
    public PinkDiamondPaymentDialog(@NonNull Context context , String imageUrl, String productName, String productPrice,
                                    String finalPrice, PaymentCallback callback) {
        super(context, R.style.payment_custom_Dialog);


        this.imageUrl = imageUrl;
        this.productName = productName;
        this.productPrice = productPrice;
        this.finalPrice = finalPrice;
        this.callback = callback;
        this.context = context;

        loadMyJewel(context);

        inflater = LayoutInflater.from(this.context);
        setContentView(initContainerView());
        // model and matType are both still null here, so no type name is found and no gift request
        // is made. Later setters call this again.
        refreshMatchGift(model);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

    }

    /**
     * The model is stored first so that setUseTimePrice's null-list branch and refreshMatchGift
     * can read its prices and id.
     */
    public void setUseTimeBeans(MatStdModel model) {
        this.model = model;
        setUseTimePrice(model.getUse_time_price());
        refreshMatchGift(model);
    }

    /**
     * Does anything only for currency 0. Without a model, the gift type name is derived from
     * matType: "fm" and "vip" both give "fm", and another value such as "font" becomes the name
     * while matType becomes "shop". With a model, matType is "shop" and the name comes from its
     * material type. The gift query then uses the price currently bound to the view and the model
     * id, or 0.
     */
    private void refreshMatchGift(MatStdModel model) {

        if(currencyType == 0) {
            if (model == null) {
                if (!TextUtils.isEmpty(matType)) {
                    binding.rlAward.setVisibility(View.VISIBLE);
                    if (matType.equals("fm") || matType.equals("vip")) {
                        matTypeName = "fm";
                    } else if (!"shop".equals(matType) || TextUtils.isEmpty(matTypeName)) {
                        matTypeName = matType;
                        // This rewrites matType, so a second call with a null model keeps the
                        // name derived earlier.
                        matType = "shop";
                    }
                }
            } else {
                binding.rlAward.setVisibility(View.VISIBLE);
                matType = "shop";
                matTypeName = MallProductsDetialTool.getMatType(model.getMaterilType());
            }

            if (!TextUtils.isEmpty(matTypeName)) {
                int id = 0;
                if (model != null) {
                    id = model.getId();
                }
                MallProductsDetialTool.getMatchGift(new NetCallbacks.LoadResultCallback<List<CardAward>>() {
                    @Override
                    public void report(boolean needFlush, List<CardAward> data) {
                        showMatchGift(needFlush, data);
                    }

                    // A null or empty list shows the no-gift text in the neutral color. Otherwise
                    // the gift count is formatted into the orange gift text.
                    public void showMatchGift(boolean refresh, List<CardAward> data) {

                        if (data == null || data.size() == 0) {
                            binding.tvMatchGift.setTextColor(context.getResources().getColor(R.color.new_color3));
                            binding.tvMatchGift.setText(context.getString(R.string.no_macth_gift));
                        } else {
                            binding.tvMatchGift.setTextColor(context.getResources().getColor(R.color.pay_match_gift_orange));
                            binding.tvMatchGift.setText(context.getString(R.string.macth_gift, data.size() + ""));
                        }
                    }

                }, context, matType, matTypeName, MathUtil.parseInt(binding.getProductsFinalPrice()), id);
            }
        }
    }


    /**
     * Period prices without a model: no gift lookup is made and the gift row is hidden.
     */
    public void setUseTimeBeans(UseTimeBeans useTimeBeans) {
        this.useTimeBeans = useTimeBeans;
        setUseTimePrice(useTimeBeans);
        binding.rlAward.setVisibility(View.GONE);
    }

    /**
     * -1 is ignored so the default index 0 survives. Call this before setUseTimeBeans, which reads
     * the index.
     */
    public void setCheckedId(int checkedId) {
        if(checkedId != -1) {
            this.checkedId = checkedId;
        }
    }

    /**
     * Only a fresh, non-cache response replaces myDiamond and re-evaluates whether the price is
     * affordable. Failures leave the balance unchanged.
     */
    private void loadMyJewel(Context context) {
        HttpClient.getInstance().enqueue(UserBuild.getUserJewelInfo(), new BaseResponseHandler<UserJewelNode>(context, UserJewelNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                UserJewelNode userJewelNode = null;
                if (response.getObject() != null && !response.isCache()) {
                    userJewelNode = (UserJewelNode) response.getObject();

                    if(userJewelNode != null) {
                        myDiamond = userJewelNode.getJewel() + "";
                        updateFinalPrice(finalPrice);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);

            }
        });

    }

    /**
     * Passing a null model sends refreshMatchGift down its matType-based branch.
     */
    public void setMatType(String matType) {

        this.matType = matType;
        refreshMatchGift((MatStdModel) null);
    }

    /**
     * Fills the data-bound layout from the fields and hides the product row when both the image
     * URL and the name are empty. It then applies both prices, wires the three click targets and
     * pins the window to the bottom.
     */
    public View initContainerView(){

        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_pink_diamond_payment, null, false);
        View contentView = binding.getRoot();

        binding.setImageUrl(imageUrl);
        binding.setName(productName);
        binding.setProductsPrice(productPrice +"");
        binding.setProductsFinalPrice(finalPrice);
        binding.setMyPinkDiamond(myDiamond);

        if(TextUtils.isEmpty(this.imageUrl) && TextUtils.isEmpty(this.productName)){
            binding.llProductsImg.setVisibility(View.GONE);
            binding.viewProducts.setVisibility(View.GONE);
        }


        updateFinalPrice(finalPrice);

        updateOriginalPrice(productPrice);

        // Takes effect only when a model was set before the view is built.
        if(model != null) {
            setUseTimePrice(model.getUse_time_price());
        }


        binding.tvSurePay.setOnClickListener(this);
        binding.rlMyPinkDiamond.setOnClickListener(this);
        binding.tvMatchGift.setOnClickListener(this);

        setBottomWindow(this);

        return contentView;

    }

    /**
     * Compares the final price with the balance as integers. For example, with final price "30",
     * balance "20" and currency 0, the button shows the not-enough text and the balance turns red.
     * Otherwise the button reads pay_sure, which onClick uses to choose between paying and topping
     * up.
     */
    private void updateFinalPrice(String finalPrice) {

        binding.setMyPinkDiamond(myDiamond);
        binding.setProductsFinalPrice(finalPrice);

        if(currencyType == 0 && MathUtil.parseInt(finalPrice) > MathUtil.parseInt(myDiamond)) {
            binding.tvSurePay.setText(context.getString(R.string.pink_diamond_not_enough));
            binding.tvpink.setText(context.getString(R.string.my_pink_diamond));
            binding.tvPinkDiamondNum.setTextColor(context.getResources().getColor(R.color.red));
        } else if(currencyType == 1 && MathUtil.parseInt(finalPrice) > MathUtil.parseInt(myDiamond)) {
            binding.tvSurePay.setText(context.getString(R.string.pink_icon_not_enough));
            binding.tvpink.setText(context.getString(R.string.my_pink_icon));
            binding.tvPinkDiamondNum.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            binding.tvPinkDiamondNum.setTextColor(context.getResources().getColor(R.color.new_color2));
            binding.tvSurePay.setText(context.getString(R.string.pay_sure));
        }

    }



    /**
     * Picks the balance icon and label by currency. The struck-through original price is shown
     * only when it is non-empty, not "0", different from finalPrice, and no model with use-time
     * prices is set.
     */
    private void updateOriginalPrice(String productPrice) {

        if(currencyType == 0) {
            binding.ivPinkDiamond.setImageResource(R.drawable.pink_fenzuan_icon);
            binding.tvpink.setText(context.getString(R.string.my_pink_diamond));
        } else {
            binding.ivPinkDiamond.setImageResource(R.drawable.pink_fenbi_icon);
            binding.tvpink.setText(context.getString(R.string.my_pink_icon));
        }

        if(TextUtils.isEmpty(productPrice) || "0".equals(productPrice) || finalPrice.equals(productPrice) || ((model != null) && (model.getUse_time_price() != null))){
            binding.textView2.setVisibility(View.GONE);
            binding.view.setVisibility(View.GONE);
        } else {
            binding.textView2.setVisibility(View.VISIBLE);
            binding.view.setVisibility(View.VISIBLE);

            float text_width = MallProductsDetialTool.getTextWidth(context, productPrice + "", 12);

            // The strike line spans the text width measured at size 12 plus 10dp.
            float line_width = text_width + DensityUtils.dp2px(context, 10);


            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.view.getLayoutParams();
            params.width = (int) line_width;
            params.leftMargin = DensityUtils.dp2px(context, 3f);
            binding.view.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tvMatchGift:
                // context must be an Activity, because the gift picker is started for a result
                // with request code 10. The extras carry the current gift id, price, type name,
                // model id (or 0) and matType.
                final Intent intent = new Intent(context , MatchingGiftActivity.class);
                intent.putExtra("object" , matchGiftId);
                intent.putExtra("object2", finalPrice);
                intent.putExtra("object3", matTypeName);
                if(model != null) {
                    intent.putExtra("object4", model.getId());
                } else {
                    intent.putExtra("object4", 0);
                }
                intent.putExtra("object5", matType);
                ((Activity) context).startActivityForResult(intent, 10);
                break;
            case R.id.rlMyPinkDiamond:
                // Currency 0 opens a fixed in-app route. Otherwise it follows taskNode's link,
                // which only the first constructor loads.
                if(currencyType == 0) {
                    ActionUtil.stepToWhere(context, "pinkwx://ffdiamond/app.weex.js?op=mine", "");

                } else {
                    ActionUtil.stepToWhere(context, taskNode.getLink(), "");
                }
                this.dismiss();
                break;
            case R.id.tvSurePay:
                // A model's period prices take precedence over ones set directly through
                // setUseTimeBeans.
                UseTimeBeans useTimeBeans = null;
                if (model != null) {
                    useTimeBeans = model.getUse_time_price();
                } else if(this.useTimeBeans != null){
                    useTimeBeans = this.useTimeBeans;
                }

                // Which of callback and listener is set depends on the constructor used. Only the
                // callback receives the chosen gift.
                if(callback != null) {
                    if (context.getString(R.string.pay_sure).equals(binding.tvSurePay.getText())) {
                        if (matchGiftId == -1) {
                            matchGift = null;
                        }
                        // With a period list, the checked radio id is passed as the chosen period.
                        // The group is disabled first so the choice cannot change during payment.
                        if (useTimeBeans != null && useTimeBeans.getList() != null) {
                            binding.rgExpireTime.setEnabled(false);
                            callback.pinkDiamondPay(binding.rgExpireTime.getCheckedRadioButtonId(), matchGift);
                        } else {
                            callback.pinkDiamondPay(matchGift);
                        }
                        ListenerNode.getListenerNode().refreshListener(20020);
                    } else {
                        // The balance is too low, so this jumps to the fixed top-up route instead
                        // of paying.
                        ActionUtil.stepToWhere(context, "pinkwx://ffdiamond/app.weex.js?op=charge", "");
                    }
                    this.dismiss();
                } else if(listener != null) {
                    if (context.getString(R.string.pay_sure).equals(binding.tvSurePay.getText())) {
                        if (useTimeBeans != null && useTimeBeans.getList() != null) {
                            binding.rgExpireTime.setEnabled(false);
                            listener.onPositiveListener(binding.rgExpireTime.getCheckedRadioButtonId());
                        } else {
                            listener.onPositiveListener();
                        }

                    } else if (currencyType == 0) {
                        ActionUtil.stepToWhere(context, "pinkwx://ffdiamond/app.weex.js?op=charge", "");
                    } else {
                        ActionUtil.stepToWhere(context, taskNode.getLink(), "");
                    }
                    this.dismiss();
                }

                break;
        }
    }

    /**
     * With a period list, this hides the original price, shows the period group, takes the price
     * at index checkedId, builds the radio buttons and selects checkedId. Radio ids are used
     * directly as list indices, so they must match the buttons' positions. Changing the period
     * clears the chosen gift and reloads matching gifts for the new price.
     */
    public void setUseTimePrice(final UseTimeBeans beans) {
        if (beans != null) {
            if (beans != null && beans.getList() != null) {

                binding.textView2.setVisibility(View.GONE);
                binding.view.setVisibility(View.GONE);
                binding.rgExpireTime.setEnabled(true);
                binding.llExpireTime.setVisibility(View.VISIBLE);
                UseTimePriceBean bean = beans.getList().get(checkedId);
                finalPrice = bean.getPrice_final();
                updateFinalPrice(bean.getPrice_final());
                MallProductsDetialTool.addExpireTimeView(context, binding.rgExpireTime, beans, false, 0);
                binding.rgExpireTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if(checkedId != -1) {
                            matchGiftId = -1;
                            UseTimePriceBean bean = beans.getList().get(checkedId);
                            finalPrice = bean.getPrice_final();
                            updateFinalPrice(bean.getPrice_final());
                            refreshMatchGift(model);
                        }
                    }
                });
                // check fires the listener set above, which reapplies the same price and refreshes
                // the gift query.
                binding.rgExpireTime.check(checkedId);

            } else {

                binding.textView2.setVisibility(View.GONE);
                binding.view.setVisibility(View.GONE);
                // Reached only when the list is null. Without a model the current price is kept.
                if (model != null) {
                    finalPrice = model.getPrice_final();
                    updateFinalPrice(model.getPrice_final());
                }


            }
        }
    }

    /**
     * A null gift only hides the row; this.matchGift keeps any earlier gift, which still feeds the
     * price below. The price is computed from the field finalPrice, which is left unchanged, so
     * each call starts from the same base price. Results that are zero or negative show as 0.
     */
    public void setMatchGift(CardAward matchGift) {
        if(matchGift != null) {
            this.matchGift = matchGift;
            binding.rlAward.setVisibility(View.VISIBLE);
            binding.tvMatchGift.setText(matchGift.getName());
            matchGiftId = matchGift.getId();
        } else {
            binding.rlAward.setVisibility(View.GONE);
        }
        int finalPrice = 0;
        if(MallProductsDetialTool.getPriceFinal(this.matchGift, MathUtil.parseInt(this.finalPrice)) > 0) {
            finalPrice = MallProductsDetialTool.getPriceFinal(this.matchGift, MathUtil.parseInt(this.finalPrice));
        }
        binding.setProductsFinalPrice(finalPrice + "");
        updateFinalPrice(finalPrice + "");
    }

    /**
     * Shows the dialog full width at the bottom of the screen.
     */
    private void setBottomWindow(Dialog dialog) {
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * The two-argument form receives the checked period id when period prices exist. Both forms
     * receive the chosen gift, or null.
     */
    public interface PaymentCallback {
        void pinkDiamondPay(int expire , CardAward matchGift);
        void pinkDiamondPay(CardAward matchGift);
    }
}
