/*
 * Built around a data-binding layout: the constructor fills the binding from local user data and
 * the current price, then starts two asynchronous loads, the jewel balance and the card list, that
 * update the binding when they return. getCurrentPrice picks the selected duration entry or the
 * base model, and updatePrice writes the coin total and the card-discounted jewel total into the
 * binding whenever the pay type, duration or card changes. isBalanceEnough compares those binding
 * values with the balances, so updatePrice must have run before confirm is handled. Each confirm
 * and top-up path dismisses the dialog, and only cancel sends null.
 */
package calnofen.xiaoxiaotu.com.advance.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.activity.MatchingGiftActivity;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimePriceBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.databinding.DialogMatPaymentBinding;

/**
 * 购买素材的底部弹窗：选粉币或粉钻支付、选时长（有时长价格时）、粉钻支付时可选优惠卡。
 * 点确认支付：余额够就把选择交给 MatPayCallback（真正的购买由调用方去做），不够就去充值或赚粉币。
 * 点返回键或窗外取消时回调 matPay(null)。
 */
public class MatPaymentDialog extends Dialog implements View.OnClickListener {

    private static final String CHARGE_URL = "pinkwx://ffdiamond/app.weex.js?op=charge";

    private Context context;
    private DialogMatPaymentBinding binding;
    private String matType;
    private int matId;
    private MatPriceStdModel model;
    private UseTimeBeans useTimePrice;
    /**
     * Stays null when there are no duration options; getCurrentPrice and onClick use that null to
     * fall back to the base model.
     */
    private Integer indexOfUseTime;
    private MatPayCallback callback;
    private TaskSubNode taskNode;

    private boolean useJewel;
    /**
     * Applied only to the jewel price and reset to null whenever the duration changes.
     */
    private CardAward cardAward;
    private List<CardAward> validCardAwards;

    public MatPaymentDialog(Context context, String matType, int matId, String name, String cover,
                            MatPriceStdModel model, UseTimeBeans useTimePrice, Integer indexOfUseTime,
                            final MatPayCallback callback) {
        super(context, R.style.payment_custom_Dialog);
        this.context = context;
        this.matType = matType;
        this.matId = matId;
        this.model = model;
        this.useTimePrice = useTimePrice;
        this.callback = callback;
        this.taskNode = MallProductsDetialTool.getTaskSubNode(context);
        // Duration options are used only when the list object exists and reports itself valid.
        boolean hasExpireTime = useTimePrice != null && useTimePrice.isValid();
        if (hasExpireTime) {
            int size = useTimePrice.getList().size();
            // A missing or out-of-range starting index falls back to the first entry; e.g. size 3
            // and index 5 give 0.
            this.indexOfUseTime = indexOfUseTime == null || indexOfUseTime < 0 || indexOfUseTime >= size ? 0 : indexOfUseTime;
        }

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_mat_payment, null, false);
        setContentView(binding.getRoot());
        binding.setDialog(this);
        binding.setName(name);
        binding.setImageUrl(cover);
        binding.setIsNight(PinkNightThemeTool.isNight(context));
        binding.setHasExpireTimeData(hasExpireTime);
        // Starting balances come from the locally held user node; the jewel count is replaced
        // later if loadJewelCount's request succeeds.
        MyPeopleNode people = MyPeopleNode.getPeopleNode();
        binding.setMyPinkCoinsCount(people.getCoins());
        binding.setMyPinkJewelCount(people.getJewel_account());

        // Read after indexOfUseTime is clamped, so the default pay type reflects the duration that
        // starts selected.
        MatPriceStdModel price = getCurrentPrice();
        // 没有粉币价、只有粉钻价的素材默认用粉钻
        useJewel = price != null && MathUtil.parseInt(price.getCoinUserFinalPrice()) <= 0
                && MathUtil.parseInt(price.getJewelUserFinalPrice()) > 0;
        // e.g. coin 0 and jewel 30 preselect jewel, while coin 10 keeps coin whatever the jewel
        // price is.
        binding.rbCoinPay.setChecked(!useJewel);
        binding.rbJewelPay.setChecked(useJewel);
        binding.rbCoinPay.setOnClickListener(this);
        binding.rbJewelPay.setOnClickListener(this);

        if (hasExpireTime) {
            MallProductsDetialTool.addExpireTimeView(context, binding.rgExpireTime, useTimePrice, false, this.indexOfUseTime);
            binding.rgExpireTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // 时长按钮的 id 就是它在列表里的位置；换了时长，价格变了，优惠卡重新选
                    if (checkedId >= 0 && checkedId < MatPaymentDialog.this.useTimePrice.getList().size()) {
                        MatPaymentDialog.this.indexOfUseTime = checkedId;
                        cardAward = null;
                        updatePrice();
                        loadCardAwards();
                    }
                }
            });
            // This fires the listener only if the checked id changes; either way the calls at the
            // end of the constructor refresh the price and the cards.
            binding.rgExpireTime.check(this.indexOfUseTime);
        }

        binding.tvSurePay.setOnClickListener(this);
        binding.rlAward.setOnClickListener(this);
        binding.rlMyPinkDiamond.setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Only cancellation (back key or outside tap) reports null; dismiss() from onClick does
        // not call the cancel listener.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.matPay(null);
                }
            }
        });
        setBottomWindow();
        // The price is shown first from local data, then the jewel balance and card list replace
        // binding values whenever their network callbacks return.
        updatePrice();
        loadJewelCount();
        loadCardAwards();
    }

    /**
     * 当前的价格：有时长选项时是选中时长的价格，否则是素材的价格
     */
    private MatPriceStdModel getCurrentPrice() {
        // indexOfUseTime is non-null only when the constructor found valid duration data, so
        // useTimePrice exists here.
        if (indexOfUseTime != null) {
            return useTimePrice.getList().get(indexOfUseTime);
        }
        return model;
    }

    private void updatePrice() {
        MatPriceStdModel price = getCurrentPrice();
        // A missing price counts as 0 in both currencies.
        int coinPrice = price == null ? 0 : MathUtil.parseInt(price.getCoinUserFinalPrice());
        int jewelPrice = price == null ? 0 : MathUtil.parseInt(price.getJewelUserFinalPrice());
        // 优惠卡只用在粉钻支付上，减完最少为 0
        int jewelFinal = Math.max(0, MallProductsDetialTool.getPriceFinal(cardAward, jewelPrice));
        // The coin price is never discounted, and the jewel total is clamped; e.g. a card that
        // takes a 20 jewel price to -5 shows 0.
        binding.setUseJewel(useJewel);
        // isBalanceEnough parses these strings back, so they must stay plain integers.
        binding.setCoinProductsFinalPrice(String.valueOf(coinPrice));
        binding.setJewelProductsFinalPrice(String.valueOf(jewelFinal));
    }

    private void loadJewelCount() {
        MatPaymentUtils.getUserJewelInfo(context, new NetCallbacks.LoadResultCallback<Integer>() {
            @Override
            public void report(boolean success, Integer jewel) {
                // A failed request keeps the balance taken from the user node.
                if (success && jewel != null) {
                    binding.setMyPinkJewelCount(jewel);
                }
            }
        });
    }

    private void loadCardAwards() {
        MatPriceStdModel price = getCurrentPrice();
        // Cards are requested for the undiscounted jewel price of the current selection.
        int jewelPrice = price == null ? 0 : MathUtil.parseInt(price.getJewelUserFinalPrice());
        MallProductsDetialTool.getMatchGift(new NetCallbacks.LoadResultCallback<List<CardAward>>() {
            @Override
            public void report(boolean success, List<CardAward> data) {
                // The data is stored whether or not the call succeeded; a null list reads as no
                // cards in getCardRewardDesc. The current card is pushed again so the row is
                // rebuilt from both values.
                validCardAwards = data;
                binding.setValidCardAwards(data);
                binding.setCardAward(cardAward);
            }
        }, context, "shop", matType, jewelPrice, matId);
    }

    /**
     * 选好的优惠卡（从选卡页回来）；null 表示不用卡
     */
    public void setMatchCardAward(CardAward cardAward) {
        this.cardAward = cardAward;
        binding.setCardAward(cardAward);
        // Recomputes the totals so the discounted jewel price and the balance check use the new
        // card.
        updatePrice();
    }

    /**
     * 优惠卡那一行的文字：选了卡显示卡名，否则显示有几张可用或没有可用的
     */
    public String getCardRewardDesc(List<CardAward> validCardAwards, CardAward cardAward) {
        // A chosen card takes precedence over the count; e.g. no card and 3 valid ones format
        // macth_gift with "3".
        if (cardAward != null) {
            return cardAward.getName();
        }
        if (validCardAwards == null || validCardAwards.isEmpty()) {
            return context.getString(R.string.no_macth_gift);
        }
        return context.getString(R.string.macth_gift, validCardAwards.size() + "");
    }

    public int getCardRewardDescTextColor(List<CardAward> validCardAwards, CardAward cardAward) {
        // Uses the highlight colour whenever a card is chosen or at least one is available.
        if (cardAward != null || (validCardAwards != null && !validCardAwards.isEmpty())) {
            return ContextCompat.getColor(context, R.color.pay_match_gift_orange);
        }
        return ContextCompat.getColor(context, R.color.new_color3);
    }

    private boolean isBalanceEnough() {
        if (useJewel) {
            // Compares the displayed, card-discounted price with the balance held in the binding;
            // e.g. a jewel price of 30 with a balance of 30 counts as enough.
            return MathUtil.parseInt(binding.getJewelProductsFinalPrice()) <= binding.getMyPinkJewelCount();
        }
        return MathUtil.parseInt(binding.getCoinProductsFinalPrice()) <= binding.getMyPinkCoinsCount();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.rbCoinPay || v == binding.rbJewelPay) {
            // 选了粉币或粉钻支付
            useJewel = v == binding.rbJewelPay;
            // Both buttons are set explicitly so exactly one of them stays checked.
            binding.rbCoinPay.setChecked(!useJewel);
            binding.rbJewelPay.setChecked(useJewel);
            updatePrice();
        } else if (v == binding.tvSurePay) {
            if (isBalanceEnough()) {
                // The time string comes from the same list entry that getCurrentPrice returns.
                String useTime = indexOfUseTime == null ? null : useTimePrice.getList().get(indexOfUseTime).getTime();
                // The card is passed only for jewel payment, matching updatePrice, which discounts
                // only the jewel total.
                MatPaymentChoice choice = new MatPaymentChoice(indexOfUseTime, useTime, useJewel,
                        useJewel ? cardAward : null, getCurrentPrice());
                // Dismissing first does not fire the cancel listener, so the callback receives
                // only this choice, never an extra null.
                dismiss();
                if (callback != null) {
                    callback.matPay(choice);
                }
            } else {
                // On this path the callback is never called, neither with a choice nor with null.
                goRecharge();
                dismiss();
            }
        } else if (v == binding.rlMyPinkDiamond) {
            goRecharge();
            dismiss();
        } else if (v == binding.rlAward) {
            Intent intent = new Intent(context, MatchingGiftActivity.class);
            // -1 marks no card. The picker's result arrives in the host Activity's
            // onActivityResult with request code 10, not in this dialog, and with a non-Activity
            // context nothing opens.
            intent.putExtra("object", cardAward == null ? -1 : cardAward.getId());
            intent.putExtra("object2", binding.getJewelProductsFinalPrice());
            intent.putExtra("object3", matType);
            intent.putExtra("object4", matId);
            intent.putExtra("object5", "shop");
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * 余额不够：粉钻去充值，粉币去做任务赚
     */
    private void goRecharge() {
        // The coin path needs the task node fetched in the constructor; when it is null nothing
        // opens, though the callers still dismiss.
        if (useJewel) {
            ActionUtil.stepToWhere(context, CHARGE_URL, "");
        } else if (taskNode != null) {
            ActionUtil.stepToWhere(context, taskNode.getLink(), "");
        }
    }

    private void setBottomWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Pins the dialog to the bottom edge at full width, with its height following the
            // content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface MatPayCallback {
        /**
         * @param choice 选好的支付方式；取消弹窗时为 null
         */
        void matPay(MatPaymentChoice choice);
    }
}
