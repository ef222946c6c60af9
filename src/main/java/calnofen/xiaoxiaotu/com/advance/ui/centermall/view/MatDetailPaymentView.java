/*
 * Drives the bottom buy, download and use bar of a material detail page from a MatStdModel.
 * setStdModel must run first: it stores the model and task, decides whether the item is expired,
 * owned or not owned, and through showAction or bindPrice sets the field action. That field later
 * decides what a tap on rlChange does. In the buy state the expiry RadioGroup holds one button per
 * time tier, and its checked id is used as the index into the tier list for the shown price. Taps
 * become calls on MatDetailActionCallback, each given a LoadCallback that reloads the detail
 * afterwards.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimePriceBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentChoice;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentUtils;
import calnofen.xiaoxiaotu.com.databinding.ViewMatPaymentDetailBinding;

/**
 * 素材详情页底部的购买/下载/使用栏。
 * setStdModel 按素材的拥有、过期、下载、使用状态和价格显示按钮；点按钮时交给 MatDetailActionCallback：
 * 未拥有时购买（有粉钻价时弹支付框选择，只有粉币价时直接买当前所选时长），已拥有未下载时下载，已下载时使用。
 */
public class MatDetailPaymentView extends FrameLayout implements View.OnClickListener {

    /**
     * States of the bar. Only DOWNLOAD, USE and BUY lead to a callback in onActionClick; USING and
     * LOCKED only show text.
     */
    private static final int ACTION_BUY = 0;
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_USE = 2;
    private static final int ACTION_USING = 3;
    private static final int ACTION_LOCKED = 4;

    private ViewMatPaymentDetailBinding binding;
    private MatDetailActionCallback actionCallback;
    private MatStdModel stdModel;
    private Task task;
    private boolean isSeiyu;
    /**
     * showAction overwrites this for every non-buy state, and bindNotOwned sets it back to BUY
     * before binding prices, because bindPrice does nothing in any other state.
     */
    private int action = ACTION_BUY;

    public MatDetailPaymentView(Context context) {
        this(context, null);
    }

    public MatDetailPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToParent true adds the inflated layout as the only child of this
        // FrameLayout.
        binding = ViewMatPaymentDetailBinding.inflate(LayoutInflater.from(context), this, true);
        binding.setMatOpenSvipRemark(context.getString(R.string.mat_open_svip_remark));
        binding.rlChange.setOnClickListener(this);
        binding.tvGotoVip.setOnClickListener(this);
        binding.tvBuyQuestionCenter.setOnClickListener(this);
        // Fires for user taps, for clickDays and for any check made while the tier buttons are
        // rebuilt; the checked id is used directly as the tier index.
        binding.rgExpireTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // -1 表示清空选择
                if (checkedId != -1) {
                    // bindPrice drops the call unless action is BUY and the index is in range, so
                    // checks made in other states change nothing.
                    bindPrice(getUseTimePrice(checkedId));
                }
            }
        });
    }

    public void setActionCallBack(MatDetailActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * 声优素材：到期文字用白色；下载回调不报成功，下载后也要重新取详情
     */
    public void setIsSeiyu(boolean isSeiyu) {
        this.isSeiyu = isSeiyu;
        binding.setIsSeiyu(isSeiyu);
    }

    public void setStdModel(MatStdModel stdModel, Task task) {
        this.stdModel = stdModel;
        this.task = task;
        // A null model is still stored, so the getters and onActionClick see null and return
        // early, while the views keep their previous state.
        if (stdModel == null) {
            return;
        }
        binding.setIsSvip(UserUtil.isVip());
        binding.setVipInfo(stdModel.getVip_discount_info());
        // An owned item flagged overdue counts as not owned, so bindNotOwned offers it for
        // purchase again.
        boolean owned = "1".equals(stdModel.getOwn()) && !stdModel.isOverdue();
        // MatExpireTime is in seconds and 0 means no expiry. For example, expiry 1000 with the
        // clock at 1500 s locks the bar even for an owned item.
        boolean expired = stdModel.getMatExpireTime() != 0 && stdModel.getMatExpireTime() <= System.currentTimeMillis() / 1000;
        // Cleared on every bind; only the using branch of bindOwned sets it back to true.
        binding.setUsing(false);
        if (expired) {
            showAction(ACTION_LOCKED, getContext().getString(R.string.expired_time_desc2));
            binding.llExpireTime.setVisibility(GONE);
        } else if (owned) {
            bindOwned();
        } else {
            bindNotOwned();
        }
    }

    /**
     * 已拥有：到期时间、下载或使用
     */
    private void bindOwned() {
        // A dateline of 0 or less hides the expiry row.
        long dateline = MathUtil.parseLong(stdModel.getDateline());
        binding.setDateline(dateline);
        binding.rgExpireTime.setVisibility(GONE);
        binding.llExpireTime.setVisibility(dateline > 0 ? VISIBLE : GONE);
        // The local file check comes first, so a missing file always shows download even if the
        // item is marked as in use.
        if (!MatPaymentUtils.doesMatExisted(stdModel)) {
            showAction(ACTION_DOWNLOAD, getContext().getString(R.string.pink_download));
        } else if (MatPaymentUtils.getLocalMatUsed(stdModel)) {
            binding.setUsing(true);
            showAction(ACTION_USING, getContext().getString(isSeiyu ? R.string.seiyou_using : R.string.pink_using));
        } else {
            showAction(ACTION_USE, getContext().getString(R.string.pink_can_use));
        }
    }

    /**
     * 未拥有或已过期：会员、神力免费的直接下载，等级限制提示条件，其余按时长显示价格
     */
    private void bindNotOwned() {
        binding.setDateline(0);
        // The first matching branch wins. For example, VIP-free material viewed by a non-VIP user
        // falls through to the limit and price checks.
        if ("vip".equals(stdModel.getFree_type()) && UserUtil.isVip()) {
            binding.llExpireTime.setVisibility(GONE);
            showAction(ACTION_DOWNLOAD, getContext().getString(R.string.sns_vip_use));
        } else if ("ability".equals(stdModel.getFree_type()) && MyPeopleNode.getPeopleNode().is_ability == 1) {
            binding.llExpireTime.setVisibility(GONE);
            showAction(ACTION_DOWNLOAD, getContext().getString(R.string.sns_ability_use));
        } else if (stdModel.getMatLimit() == 0 || stdModel.getLowestPriceModel().isFreePrice()) {
            binding.llExpireTime.setVisibility(GONE);
            showAction(ACTION_DOWNLOAD, getContext().getString(R.string.pink_download));
        } else if (stdModel.getMatLimit() == 1 && !MallProductsDetialTool.checkDownload(task)) {
            binding.llExpireTime.setVisibility(GONE);
            showAction(ACTION_LOCKED, getContext().getString(R.string.condition_can_down, stdModel.getMaterialGrade()));
        } else {
            // The previous checked index is read before addExpireTimeView rebuilds the buttons and
            // is passed to it. It is null when nothing is checked.
            Integer checked = getIndexOfUseTimePricesIfExist();
            boolean hasTime = stdModel.hasExpireTimeData();
            binding.llExpireTime.setVisibility(hasTime ? VISIBLE : GONE);
            binding.rgExpireTime.setVisibility(hasTime ? VISIBLE : GONE);
            MallProductsDetialTool.addExpireTimeView(getContext(), binding.rgExpireTime, stdModel.getUse_time_price(), isSeiyu, checked);
            // Set before the rebuild's check events reach bindPrice, and before the explicit
            // bindPrice below, so both can show a price.
            action = ACTION_BUY;
            binding.tvAction.setVisibility(GONE);
            binding.llPrice.setVisibility(VISIBLE);
            // With tiers, the checked id picks the tier; if none is checked, getUseTimePrice(-1)
            // returns null and no price is bound. Without tiers the model itself supplies the
            // price.
            bindPrice(hasTime ? getUseTimePrice(binding.rgExpireTime.getCheckedRadioButtonId()) : stdModel);
        }
    }

    /**
     * Clearing showPrice and priceSource hides any price left over from an earlier buy state.
     */
    private void showAction(int action, String text) {
        this.action = action;
        binding.setShowPrice(false);
        binding.setPriceSource(null);
        binding.llPrice.setVisibility(GONE);
        binding.tvAction.setVisibility(VISIBLE);
        binding.tvAction.setText(text);
    }

    /**
     * 显示一档价格：有粉钻价时同时显示粉钻
     */
    private void bindPrice(MatPriceStdModel priceModel) {
        if (action != ACTION_BUY || priceModel == null) {
            return;
        }
        binding.setShowPrice(true);
        binding.setPriceModel(priceModel);
        // A tier carries its own price source; a plain model uses the model's.
        binding.setPriceSource(priceModel instanceof UseTimePriceBean ? ((UseTimePriceBean) priceModel).getPrice_source() : stdModel.getPrice_source());
        int jewelVisibility = hasJewelPrice(priceModel) ? VISIBLE : GONE;
        binding.tvPricesSeparator.setVisibility(jewelVisibility);
        binding.tvJewelFinalPrice.setVisibility(jewelVisibility);
    }

    /**
     * Only a non-empty, all-digit string counts. "0" counts, while "1.5" or "-" do not. In
     * onActionClick this choice decides between a direct buy and the payment dialog.
     */
    private boolean hasJewelPrice(MatPriceStdModel priceModel) {
        String jewel = priceModel.getJewelUserFinalPrice();
        return !TextUtils.isEmpty(jewel) && TextUtils.isDigitsOnly(jewel);
    }

    private UseTimePriceBean getUseTimePrice(int index) {
        // Returns null for -1 (nothing checked), for an index past the list, or when there is no
        // tier data.
        if (stdModel == null || !stdModel.hasExpireTimeData() || index < 0 || index >= stdModel.getUse_time_price().getList().size()) {
            return null;
        }
        return stdModel.getUse_time_price().getList().get(index);
    }

    /**
     * true 显示加载中，false 恢复按钮
     */
    public void setProgressShow(boolean show) {
        // rlChange is made unclickable while loading so a second tap cannot start another action.
        binding.pbLoading.setVisibility(show ? VISIBLE : GONE);
        binding.llNormal.setVisibility(show ? GONE : VISIBLE);
        binding.rlChange.setClickable(!show);
    }

    /**
     * 选中第 index 档时长（按钮id即序号）
     */
    public void clickDays(int index) {
        binding.rgExpireTime.check(index);
    }

    /**
     * 有时长价格时返回选中的序号，否则 null
     */
    public Integer getIndexOfUseTimePricesIfExist() {
        if (stdModel == null || !stdModel.hasExpireTimeData()) {
            return null;
        }
        // Relies on the button ids being equal to the tier indexes; -1 means no button is checked.
        int checked = binding.rgExpireTime.getCheckedRadioButtonId();
        return checked == -1 ? null : checked;
    }

    /**
     * 直接购买时的选择：所选时长、粉币支付、不用礼物卡
     */
    public MatPaymentChoice getCurrMatPaymentChoice() {
        // Falls back to the model's own price when no tier is checked or there is no tier data.
        // For example, checking tier 2 gives index 2 and that tier's time and price.
        Integer index = getIndexOfUseTimePricesIfExist();
        UseTimePriceBean useTimePrice = index == null ? null : getUseTimePrice(index);
        MatPriceStdModel price = useTimePrice != null ? useTimePrice : stdModel;
        return new MatPaymentChoice(index, useTimePrice == null ? null : useTimePrice.getTime(), false, null, price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGotoVip:
                // Navigates only when the discount info has a non-empty action.
                if (stdModel != null && stdModel.getVip_discount_info() != null && !TextUtils.isEmpty(stdModel.getVip_discount_info().getAction())) {
                    ActionUtil.stepToWhere(getContext(), stdModel.getVip_discount_info().getAction(), "");
                }
                break;
            case R.id.tvBuyQuestionCenter:
                ActionUtil.stepToWhere(getContext(), "pinkwx://questionFeedback/app.weex.js", "");
                break;
            case R.id.rlChange:
                onActionClick();
                break;
            default:
                break;
        }
    }

    private void onActionClick() {
        if (actionCallback == null || stdModel == null) {
            return;
        }
        // One callback is shared by download, use and buy. It reloads the detail on success, and
        // always for seiyu material.
        NetCallbacks.LoadCallback afterAction = new NetCallbacks.LoadCallback() {
            @Override
            public void report(boolean success) {
                if (success || isSeiyu) {
                    actionCallback.loadDetail(null);
                }
            }
        };
        switch (action) {
            case ACTION_DOWNLOAD:
                actionCallback.download(afterAction);
                break;
            case ACTION_USE:
                actionCallback.use(afterAction);
                break;
            case ACTION_BUY:
                // A task that fails checkDownload and has type 1, 2 or 4 shows the condition
                // prompt instead of buying. The tier index is passed as -1 when nothing is
                // checked.
                if (task != null && !MallProductsDetialTool.checkDownload(task)
                        && ("1".equals(task.getType()) || "2".equals(task.getType()) || "4".equals(task.getType()))) {
                    // 等级、神力、会员素材：提示条件
                    Integer index = getIndexOfUseTimePricesIfExist();
                    MallProductsDetialTool.notPurchased(task, getContext(), stdModel.getMatCoverS(), stdModel.getMatName(),
                            stdModel.getCoinUserFinalPrice(), MallProductsDetialTool.getMatType(stdModel.getMaterilType()),
                            String.valueOf(stdModel.getId()), stdModel, index == null ? -1 : index);
                } else {
                    // hasJewelPrice false gives fromPopwindow true, so the current choice is
                    // bought directly. A jewel price leaves the choice to the page's payment
                    // dialog.
                    MatPriceStdModel price = getCurrMatPaymentChoice().getPrice();
                    actionCallback.buy(!hasJewelPrice(price), afterAction);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host page. Every action receives the LoadCallback built in onActionClick.
     */
    public interface MatDetailActionCallback {
        /**
         * @param fromPopwindow true 直接按当前选择购买，false 由页面弹出支付框选择
         */
        void buy(boolean fromPopwindow, NetCallbacks.LoadCallback callback);

        void download(NetCallbacks.LoadCallback callback);

        void use(NetCallbacks.LoadCallback callback);

        void loadDetail(NetCallbacks.LoadResultCallback<MatStdModel> callback);
    }
}
