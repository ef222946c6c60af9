/*
 * Drives a purchase/download panel for one material item (paper, emotion, font, skin or type 21)
 * and reports button clicks back through a callback. setStdModel stores the model and calls
 * bindModel, which runs a fixed sequence: build the validity radio buttons from the use-time price
 * list, colour the expiry label, show or hide the VIP discount banner, pick the currency icon, set
 * original-price visibility, set the action label through updateOwnState, and finally adjust
 * pressed and clickable state in setVipShow. Later steps overwrite text and visibility set by
 * earlier ones, so the order decides what the user sees. The action label doubles as state:
 * onClick compares the current label text to decide which message to send. Checking a radio button
 * re-prices the panel through clickDays, using the button id as the index into the price list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialUtils;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmClockTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimePriceBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.VipDiscountInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.ListSkinNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.AppMarketUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * Each constructor inflates the layout into this view and looks up the child views, so the view
 * fields are assigned before any setter runs. stdModel stays null until setStdModel is called.
 */
public class CustomPayView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ImageView pinkDiamondIcon;
    private TextView actionText;
    private RelativeLayout actionLayout;
    private TextView bugQuestionText;
    private ProgressBar loadingBar;
    private LinearLayout expireTimeLayout;
    private RadioGroup expireTimeGroup;
    private TextView expireTimeText;
    private RelativeLayout vipLayout;
    private TextView vipDiscountText;
    private TextView vipTitleText;
    private TextView originalText;
    private TextView originalPriceText;
    private ImageView originalIcon;
    private TextView finalPriceText;
    /**
     * Holds the model last passed to setStdModel. The radio listener and the VIP button handler
     * read this field, not a model passed to showVipDown or clickDays.
     */
    private MatStdModel stdModel;
    /**
     * May be null. Every call site in onClick checks it before use, so clicks without a callback
     * are silently dropped.
     */
    private PayViewClickCallBack callBack;
    private LinearLayout priceLayout;
    private LinearLayout buyOrDownLayout;
    private RelativeLayout originalPriceLayout;
    private TextView expireLabel;// 底部 有效时间 标签
    private View discountView;


    /**
     * msg is one of three resource strings (the pink_can_use, pink_download or source_pay text).
     * daysId is the checked radio id, which equals the index into the use-time price list, or -1
     * when nothing is checked.
     */
    public interface PayViewClickCallBack {
        void clickCallback(String msg, int daysId);
    }

    public void setCallBack(PayViewClickCallBack callBack) {
        this.callBack = callBack;
    }

    public CustomPayView(Context context) {
        this(context, null);
    }

    public CustomPayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The chained constructors all end here, so initViews runs once per instance, before any model
     * is bound.
     */
    public CustomPayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }


    /**
     * Reads the day/night switch from the "setting" preferences: night gives white_night,
     * otherwise white. bindModel skips this call for type 21, which leaves that type with the
     * layout's own background.
     */
    private void updateBuyBackground() {
        if (SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false))
            buyOrDownLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white_night));
        else
            buyOrDownLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * 设置数据
     *
     * @param stdModel
     */
    public void setStdModel(MatStdModel stdModel) {
        // The field is set before binding on purpose. buildValidityButtons checks the first radio
        // button, which fires the listener synchronously and calls clickDays(checkedId, stdModel).
        // If the field were set afterwards, that first re-price would read the previous model.
        this.stdModel = stdModel;
        bindModel(stdModel);
    }

    /**
     * A null model changes nothing, so the panel keeps whatever the previous model put there.
     */
    private void bindModel(MatStdModel model) {
        if (model != null) {
            // 21: 声优
            if (model.getMaterilType() != 21)
                updateBuyBackground();
            // The radio buttons are built first, and checking button 0 writes price texts through
            // clickDays. The steps below may then overwrite those texts.
            buildValidityButtons(context, expireTimeGroup, model);
            setExpireTmieColor(model);
            updateVipDiscount(model);

            // Only limits 5 and 3 change the icon image. Any other limit keeps the image from the
            // previous bind, or the one set by setSeiyuUsing.
            if (model.getMatLimit() == 5) {
                pinkDiamondIcon.setImageResource(R.drawable.pink_fenzuan_icon);
                originalIcon.setImageResource(R.drawable.pink_fenzuan_icon);
            } else if (model.getMatLimit() == 3) {
                pinkDiamondIcon.setImageResource(R.drawable.pink_fenbi_icon);
                originalIcon.setImageResource(R.drawable.pink_fenbi_icon);
            }
            // Runs before updateOwnState, which can hide the original-price block again, for
            // example through resetIcon or updateButtonState.
            updateOriginalPriceVisibility(model);
            updateOwnState(model);
            // Runs last, so its pressed and clickable values override those set by updateOwnState.
            setVipShow(model);

        }
    }


    /**
     * 根据当前用户是否拥有 该资源进行相应 UI处理
     *
     * @param model
     */
    private void updateOwnState(MatStdModel model) {
        // A null or empty own string skips every branch and leaves the label untouched. Expiry is
        // compared in seconds: with matExpireTime 1000 and a clock of 2,000,000 ms (2000 s), the
        // item counts as expired. An expiry time of 0 means no expiry.
        if (null != model && !TextUtils.isEmpty(model.getOwn())) {
            // 过期时间非为0 并且 在现在的时间之前(过期了)
            if (model.getMatExpireTime() != 0 && model.getMatExpireTime() <= System.currentTimeMillis() / 1000) {
                actionLayout.setClickable(false);
                actionText.setText(context.getString(R.string.expired_time_desc2));
                resetIcon();
                return;
            }
            // 未拥有该资源的处理(不关心该资源是否过期过因为或者最终显示就是 购买)
            if (model.getOwn().equals("0")) {
                pinkDiamondIcon.setVisibility(VISIBLE);
                updateFreeState(model);
                return;
            }

            // 拥有该资源 - 不限时(过期情况除外 上面已处理)
            if (MathUtil.parseInt(model.getDateline()) == 0) {
                updateButtonState(model);
                return;
            }

            // 拥有该资源 - 限时，并在过期的时间之前
            if (MathUtil.parseInt(model.getDateline()) > System.currentTimeMillis() / 1000) {
                updateButtonState(model);
                return;
            }

            // 拥有该资源 - 限时且已过期
            updateFreeState(model);


        }
    }

    /**
     * Hides both the currency icon and the original-price block, leaving only the action label.
     */
    private void resetIcon() {
        pinkDiamondIcon.setVisibility(GONE);
        setOriginalPriceVisible(false);
    }

    /**
     * 更新 资源状态
     *
     * @param model
     */
    private void updateButtonState(MatStdModel model) {
        // The label follows from two checks. If the resource is not found locally, the label is
        // download. If it is found and currently in use, the label is using and the button is
        // pressed and not clickable. If it is found but not in use, the label is can-use.
        setOriginalPriceVisible(false);
        pinkDiamondIcon.setVisibility(GONE);
        if (isResourceExisted(model)) {
            resetIcon();
            if (isUsable(model)) {
                actionLayout.setPressed(true);
                actionLayout.setClickable(false);
                actionText.setText(context.getString(R.string.pink_using));
            } else {
                actionLayout.setClickable(true);
                actionLayout.setPressed(false);
                actionText.setText(context.getString(R.string.pink_can_use));
            }
        } else {
            actionLayout.setClickable(true);
            actionLayout.setPressed(false);
            actionText.setText(context.getString(R.string.pink_download));
        }


        // Shows the end date only for a nonzero dateline that is still in the future. Dateline 0
        // or a past dateline hides the expiry row instead.
        if (MathUtil.parseInt(model.getDateline()) != 0 && MathUtil.parseInt(model.getDateline()) > System.currentTimeMillis() / 1000) {
            showExpireTime(expireTimeGroup, expireTimeLayout, expireTimeText, MathUtil.parseInt(model.getDateline()));
        } else {
            expireTimeLayout.setVisibility(GONE);

        }
    }

    /**
     * 判断资源是否已存在
     *
     * @param model
     * @return
     */
    private boolean isResourceExisted(MatStdModel model) {
        // Chooses a local-existence check by type: 2 paper, 1 emotion, 3 font, 4 skin by download
        // URL, 21 audio file. Any other type yields false. For type 21, ids below 3 build the
        // folder path from the name, and other ids from the numeric id, both ending in /audio.mp3.
        return model.getMaterilType() == 2 ?
                PaperUtil.doesPaperExisted(model.getId() + "") :
                model.getMaterilType() == 1 ?
                        EmotionUtil.doesEmotionExisted(context, model.getId()) :
                        model.getMaterilType() == 3 ?
                                FontUtil.doesFontExisted(context, model.getId()) :
                                model.getMaterilType() == 4 ?
                                        SkinUtil.doesSkinExisted(model.getDownload_url()) :
                                        model.getMaterilType() == 21 ?
                                                // 声优资源是否存在
                                                AlarmClockTool.doesSeiyuExisted(model.getId() < 3 ? SystemUtil.getNewAlarmFolder() + model.getMatName() + "/audio.mp3" : SystemUtil.getNewAlarmFolder() + model.getId() + "/audio.mp3") : false;
    }

    /**
     * 判断当前状态是否是 正在使用
     *
     * @param model
     * @return
     */
    private boolean isUsable(MatStdModel model) {
        // For types 1 to 3, a linear scan of the locally stored list returns true on the first
        // node whose id matches. Null nodes are skipped, and a null or empty list returns false at
        // once.
        if (model.getMaterilType() == 2) {
            List<LocalUsablePaperNodes> paperList = PaperUtil.getPaperList(context);
            if (paperList == null || paperList.size() == 0) return false;
            for (LocalUsablePaperNodes node : paperList) {
                if (node != null && model.getId() == node.getPid()) {
                    return true;
                }
            }

        } else if (model.getMaterilType() == 1) {
            List<LocalUsableEmotionNodes> emotionList = EmotionUtil.getEmotionList(context);
            if (emotionList == null || emotionList.size() == 0) return false;
            for (LocalUsableEmotionNodes node : emotionList) {
                if (node != null && model.getId() == node.getEid()) {
                    return true;
                }
            }
        } else if (model.getMaterilType() == 3) {
            List<FontNode> fontList = FontUtil.getFontsDown(context);
            if (fontList == null || fontList.size() == 0) return false;
            for (FontNode node : fontList) {
                if (node != null && model.getId() == node.getId()) {
                    return true;
                }
            }
        } else if (model.getMaterilType() == 4) {
            // The stored skin JSON is blanked in night mode, so in night mode the id-1 branch
            // below is taken and returns false.
            String uesedSkinModel = SPUtil.getString(context, "pink_skin", "");
            if (PinkNightThemeTool.isNight(getContext())) uesedSkinModel = "";
            if (ActivityLib.isEmpty(uesedSkinModel)) {
                // With no stored skin, the model with id 1 counts as in use, but only outside
                // night mode.
                return stdModel.getId() == 1 && !PinkNightThemeTool.isNight(getContext()) ? true : false;
            } else {
                // Parses the stored JSON into a skin node and compares its id with the model id.
                ListSkinNode node = PinkJSON.parseObject(uesedSkinModel, ListSkinNode.class);
                return node.id == model.getId();
            }


        }

        // Reached for types other than 1 to 4 and when a scan finds no match.
        return false;
    }


    /**
     * 设置VIP - 专享下载(排除下列情况)
     *
     * @param model
     */
    public void showVipDown(MatStdModel model) {
        // A public entry point for VIP-exclusive downloads. The currency icon is always hidden. An
        // unowned item goes straight to a clickable download label, and an owned one goes through
        // the same local-file checks as updateOwnState.
        if (null != model) {
            pinkDiamondIcon.setVisibility(GONE);
            if (model.getOwn().equals("0")) {
                expireTimeLayout.setVisibility(GONE);
                actionLayout.setClickable(true);
                actionLayout.setPressed(false);
                actionText.setText(context.getString(R.string.pink_download));

            } else {
                updateButtonState(model);
            }

        }
    }

    /**
     * Casts the layout params to RelativeLayout params, so expireLayout must sit inside a
     * RelativeLayout. It removes any left margin and stretches the row to full width. It then
     * hides the radio group and shows the formatted dateline, given in seconds.
     */
    private void showExpireTime(RadioGroup daysGroup, LinearLayout expireLayout, TextView tvTimeLimit, int dateline) {
        RelativeLayout.LayoutParams expireParam = (RelativeLayout.LayoutParams) expireLayout.getLayoutParams();
        if (expireParam.leftMargin != 0) {
            expireParam.leftMargin = 0;
        }
        expireParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        expireLayout.setLayoutParams(expireParam);

        daysGroup.setVisibility(GONE);
        expireLayout.setVisibility(VISIBLE);
        tvTimeLimit.setVisibility(VISIBLE);
        tvTimeLimit.setText(CalendarUtil.timestamp3Date(dateline));
    }

    /**
     * 根据免费类型进行分类展示
     *
     * @param model
     */
    private void updateFreeState(MatStdModel model) {
        // Free use applies only when the free type matches the user: "vip" needs a VIP user and
        // "ability" needs is_ability == 1. Any other case, including an empty free type, goes to
        // the price display.
        if (!TextUtils.isEmpty(model.getFree_type())) {
            expireTimeLayout.setVisibility(GONE);
            pinkDiamondIcon.setVisibility(GONE);
            if ("vip".equals(model.getFree_type()) && UserUtil.isVip()) {
                setOriginalPriceVisible(false);
                actionLayout.setClickable(true);
                actionText.setText(context.getString(R.string.sns_vip_use));
            } else if ("ability".equals(model.getFree_type()) && MyPeopleNode.getPeopleNode().is_ability == 1) {
                setOriginalPriceVisible(false);
                actionLayout.setClickable(true);
                actionText.setText(context.getString(R.string.sns_ability_use));
            } else {
                updatePriceText(model);
            }
        } else {
            updatePriceText(model);
        }

    }

    /**
     * 展示限时价格
     *
     * @param model
     */
    private void updatePriceText(MatStdModel model) {
        // Prefers the first use-time entry, which matches the radio button checked by default
        // (index 0). The model-level price is used only when the list is missing or empty. A price
        // source other than vip, ability or activity leaves the final-price caption unchanged.
        if (null != model.getUse_time_price() && null != model.getUse_time_price().getList() && model.getUse_time_price().getList().size() != 0) {
            expireTimeLayout.setVisibility(VISIBLE);
            pinkDiamondIcon.setVisibility(VISIBLE);
            actionLayout.setClickable(true);
            actionLayout.setPressed(false);
            UseTimePriceBean timePrice = model.getUse_time_price().getList().get(0);
            if (!TextUtils.isEmpty(timePrice.getPrice_source())) {
                setOriginalPriceVisible(true);
                actionText.setText(timePrice.getPrice_final());
                originalPriceText.setText(timePrice.getPrice_origin());
                if ("vip".equals(timePrice.getPrice_source())) {
                    finalPriceText.setText(context.getString(R.string.vip_only_price));
                } else if ("ability".equals(timePrice.getPrice_source())) {
                    finalPriceText.setText(context.getString(R.string.exclusive_price));
                } else if ("activity".equals(timePrice.getPrice_source())) {
                    finalPriceText.setText(context.getString(R.string.activity_only_price));
                }
            }
        } else if (!TextUtils.isEmpty(model.getPrice_source())) {
            originalPriceText.setText(model.getPrice_origin());
            actionText.setText(model.getPrice_final());
            setOriginalPriceVisible(true);
            if ("vip".equals(model.getPrice_source())) {
                finalPriceText.setText(context.getString(R.string.vip_only_price));
            } else if ("ability".equals(model.getPrice_source())) {
                finalPriceText.setText(context.getString(R.string.exclusive_price));
            } else if ("activity".equals(model.getPrice_source())) {
                finalPriceText.setText(context.getString(R.string.activity_only_price));
            }
        }
        // Always runs last in this path, so its label for the limit code replaces the price text
        // set above.
        updateLimitState(model);
    }

    /**
     * 展示 限制条件
     *
     * @param model
     */
    private void updateLimitState(MatStdModel model) {
        // Limit codes: 3 and 5 show a price (first use-time entry, else the model price), 4 shows
        // VIP-use, 1 shows a grade condition, 2 shows ability-use, and 0 shows download or
        // favourable comment. Other codes keep the label from updatePriceText.
        actionLayout.setClickable(true);
        actionLayout.setPressed(false);
        // For limit 3 the diamond icon's visibility is left as updatePriceText set it. Limit 5
        // forces it visible.
        if (model.getMatLimit() == 3) {
            if (null != model.getUse_time_price() && null != model.getUse_time_price().getList() && model.getUse_time_price().getList().size() != 0) {
                UseTimePriceBean timePrice = model.getUse_time_price().getList().get(0);
                actionText.setText(timePrice.getPrice_final());
            } else {
                actionText.setText(model.getPrice_final());
            }
        } else if (model.getMatLimit() == 4) {
            // For limit 4, non-VIP users see the currency icon next to the VIP-use label.
            if (UserUtil.isVip()) {
                pinkDiamondIcon.setVisibility(GONE);
            } else {
                pinkDiamondIcon.setVisibility(VISIBLE);
            }
            actionText.setText(context.getString(R.string.sns_vip_use));
        } else if (model.getMatLimit() == 5) {
            pinkDiamondIcon.setVisibility(VISIBLE);
            if (null != model.getUse_time_price() && null != model.getUse_time_price().getList() && model.getUse_time_price().getList().size() != 0) {
                UseTimePriceBean timePrice = model.getUse_time_price().getList().get(0);
                actionText.setText(timePrice.getPrice_final());
            } else {
                actionText.setText(model.getPrice_final());
            }
        } else if (model.getMatLimit() == 1) {
            pinkDiamondIcon.setVisibility(GONE);
            // The grade value fills the format argument of the condition_can_down string.
            actionText.setText(context.getString(R.string.condition_can_down, model.getMaterialGrade()));
        } else if (model.getMatLimit() == 2) {
            if (MyPeopleNode.getPeopleNode().is_ability == 1) {
                pinkDiamondIcon.setVisibility(GONE);
            } else {
                pinkDiamondIcon.setVisibility(VISIBLE);
            }
            actionText.setText(context.getString(R.string.sns_ability_use));
        } else if (model.getMatLimit() == 0) {
            // Types other than 2 and 4 always get download. Types 2 and 4 get download only once
            // the favourable-comment unlock flag is set; otherwise they get the favourable-comment
            // label, which onClick recognises by its text.
            Boolean isDownMarket = MaterialUtils.hasUnlockByFavourableComment();
            if (model.getMaterilType() != 2 && model.getMaterilType() != 4) {
                pinkDiamondIcon.setVisibility(GONE);
                actionText.setText(context.getString(R.string.pink_download));
            } else {
                if (isDownMarket) {
                    pinkDiamondIcon.setVisibility(GONE);
                    actionText.setText(context.getString(R.string.pink_download));
                } else {
                    pinkDiamondIcon.setVisibility(GONE);
                    actionText.setText(context.getString(R.string.favourable_comment));
                }
            }
        }
    }

    /**
     * 处理 VIP 折扣展示相关
     */
    private void updateVipDiscount(MatStdModel model) {
        // The banner appears only when discount info exists and the user is not a VIP. A null
        // model changes nothing.
        if (null != model) {
            VipDiscountInfoBean discountInfo = model.getVip_discount_info();
            if (null != discountInfo) {
                if (!UserUtil.isVip()) {
                    vipLayout.setVisibility(VISIBLE);
                    // Html.fromHtml turns the inline bold and font-colour tags into styled spans
                    // in the title.
                    vipTitleText.setText(Html.fromHtml("开通 <b><font color=\"#FF6EA4\"> SVIP </font></b> 享折扣特权"));
                    vipDiscountText.setText(discountInfo.getContent());
                } else {
                    vipLayout.setVisibility(GONE);
                }
            } else {
                vipLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置购买按钮的状态
     *
     * @param model
     */
    private void setVipShow(MatStdModel model) {
        // Only an owned ("1") item that exists locally and is in use becomes pressed and
        // non-clickable with white text. Every other combination leaves the button clickable and
        // not pressed.
        if ("1".equals(model.getOwn())) {
            if (isResourceExisted(model)) {
                if (isUsable(model)) {
                    actionLayout.setClickable(false);
                    actionLayout.setPressed(true);
                    actionText.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    actionLayout.setClickable(true);
                    actionLayout.setPressed(false);
                }
            } else {
                actionLayout.setClickable(true);
                actionLayout.setPressed(false);
            }
        } else {
            actionLayout.setClickable(true);
            actionLayout.setPressed(false);
        }
    }

    /**
     * 是否显示原来的价格
     *
     * @param model
     */
    private void updateOriginalPriceVisibility(MatStdModel model) {
        // Follows the same priority as updatePriceText. An owned, unexpired item with a dateline
        // never shows the original price. Otherwise the first use-time entry's price source
        // decides, then the model's own price source, and with neither the block is hidden.
        if (model == null) {
            setOriginalPriceVisible(false);
        } else if ("1".equals(model.getOwn()) //已拥有
                && MathUtil.parseInt(model.getDateline()) != 0//有过期时间
                && MathUtil.parseInt(model.getDateline()) > System.currentTimeMillis() / 1000) {//没过期
            setOriginalPriceVisible(false);
        } else {
            if (model.getUse_time_price() != null && model.getUse_time_price().getList() != null && model.getUse_time_price().getList().size() != 0) {
                UseTimePriceBean timePrice = model.getUse_time_price().getList().get(0);
                if (!TextUtils.isEmpty(timePrice.getPrice_source())) {
                    setOriginalPriceVisible(true);
                } else {
                    setOriginalPriceVisible(false);
                }
            } else if (!TextUtils.isEmpty(model.getPrice_source())) {
                setOriginalPriceVisible(true);
            } else {
                //没有折扣 不显示价格
                setOriginalPriceVisible(false);
            }
        }
    }


    /**
     * 设置 原始的价格
     *
     * @param isVisible true:显示
     */
    private void setOriginalPriceVisible(boolean isVisible) {
        // When showing, the discount view is sized to cover both texts: text width of the label
        // plus text width of the price plus 18 dp. For example, 40 px + 30 px + 27 px (18 dp at
        // density 1.5) gives 97 px. If either text is empty, the width from the last sizing stays.
        if (isVisible) {
            originalPriceLayout.setVisibility(VISIBLE);
            finalPriceText.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(originalText.getText().toString()) && !TextUtils.isEmpty(originalPriceText.getText().toString())) {
                int width1 = (int) MallProductsDetialTool.getTextWidth(context, originalText.getText().toString(), 12);
                int width2 = (int) MallProductsDetialTool.getTextWidth(context, originalPriceText.getText().toString(), 12);
                int discountWidth = width1 + width2 + DensityUtils.dp2px(context, 18);
                RelativeLayout.LayoutParams discountParams = (RelativeLayout.LayoutParams) discountView.getLayoutParams();
                discountParams.width = discountWidth;
                discountView.setLayoutParams(discountParams);
            }
        } else {
            originalPriceLayout.setVisibility(GONE);
            finalPriceText.setVisibility(GONE);
        }
    }


    @SuppressLint("NewApi")
    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's children to this LinearLayout. The
        // returned view is this view, so the lookups below search its own tree.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_mall_detial, this);
        pinkDiamondIcon = (ImageView) view.findViewById(R.id.ivPinkDiamond);
        actionText = (TextView) view.findViewById(R.id.tvFbChange);
        actionLayout = (RelativeLayout) view.findViewById(R.id.rlChange);
        bugQuestionText = (TextView) view.findViewById(R.id.tvHasBugQuestion);
        bugQuestionText.setOnClickListener(this);
        loadingBar = (ProgressBar) view.findViewById(R.id.pbLoading);
        expireTimeLayout = (LinearLayout) view.findViewById(R.id.llExpireTime);
        expireTimeGroup = (RadioGroup) view.findViewById(R.id.rgExpireTime);
        expireTimeText = (TextView) view.findViewById(R.id.tvExpireTime);
        vipLayout = (RelativeLayout) view.findViewById(R.id.rlVip);
        vipDiscountText = (TextView) view.findViewById(R.id.tvContent);
        vipTitleText = (TextView) view.findViewById(R.id.tvVipContent);
        originalText = (TextView) view.findViewById(R.id.tvOriginal);
        originalPriceText = (TextView) view.findViewById(R.id.tvOriginalPrice);
        originalIcon = (ImageView) view.findViewById(R.id.ivOriginal);
        finalPriceText = (TextView) view.findViewById(R.id.tvFinal);
        priceLayout = (LinearLayout) findViewById(R.id.llPrice);

        // clearCheck in buildValidityButtons fires this listener with -1, which is ignored. Any
        // other id is a price-list index, because buttons are given ids 0 to n-1.
        expireTimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    clickDays(checkedId, stdModel);
                }
            }
        });

        actionLayout.setOnClickListener(this);
        buyOrDownLayout = (LinearLayout) view.findViewById(R.id.llBuyOrDown);

        originalPriceLayout = (RelativeLayout) view.findViewById(R.id.rlOriginalPrice);
        expireLabel = (TextView) view.findViewById(R.id.tvExpire);// 底部 有效期 标签
        expireTimeText = (TextView) view.findViewById(R.id.tvExpireTime);
        // The go-to-VIP text has no field; its click is handled by id in onClick.
        view.findViewById(R.id.tvGotoVip).setOnClickListener(this);

        discountView = view.findViewById(R.id.viewDiscount);
    }

    /**
     * 绑定购买天数选择按钮
     *
     * @param mContext
     * @param daysGroup
     * @param stdModel
     */
    private void buildValidityButtons(Context mContext, RadioGroup daysGroup, MatStdModel stdModel) {
        // Rebuilds the radio group on every bind. When there is no use-time list, the whole expiry
        // row is hidden.
        if (stdModel != null) {
            /*展示购买有效期
             */
            UseTimeBeans useTimeBean = stdModel.getUse_time_price();
            if (useTimeBean != null && null != useTimeBean.getList() && useTimeBean.getList().size() != 0) {
                expireTimeLayout.setVisibility(VISIBLE);
                // 清空之前生成的RadioButton
                if (daysGroup.getChildCount() != 0) {
                    if (daysGroup.getCheckedRadioButtonId() != -1) {
                        daysGroup.clearCheck();
                    }
                    daysGroup.removeAllViews();
                }
                // 动态添加RadioButton
                if (useTimeBean == null || MallProductsDetialTool.checkNewProcduct(useTimeBean) == false)
                    return;
                List<UseTimePriceBean> listUse = useTimeBean.getList();
                if (listUse == null || listUse.size() == 0)
                    return;
                int radioListsize = listUse.size();
                for (int i = 0; i < radioListsize; i++) {
                    RadioButton button = new RadioButton(mContext);
                    // Each button is 70 x 30 dp. Margins and padding are raw pixels (10), not dp.
                    RadioGroup.LayoutParams radioParam = new RadioGroup.LayoutParams(DensityUtils.dp2px(mContext, 70), DensityUtils.dp2px(mContext, 30));
                    radioParam.setMargins(10, 10, 10, 10);
                    button.setLayoutParams(radioParam);
                    // A time of "0" shows the forever string; any other value is shown with a day
                    // suffix, for example "30" becomes "30天".
                    if ("0".equals(listUse.get(i).getTime())) {
                        button.setText(mContext.getResources().getString(R.string.forever));
                    } else {
                        button.setText(listUse.get(i).getTime() + "天");
                    }
                    // The button id is the list index. clickDays and the daysId passed to the
                    // callback depend on this mapping.
                    button.setId(i);
                    button.setTextSize(14f);
                    button.setButtonDrawable(android.R.color.transparent);
                    button.setGravity(Gravity.CENTER);
                    button.setPadding(10, 10, 10, 10);

                    // Type 21 gets fixed white text and its own background selector; other types
                    // use selector-based text colour and background.
                    if (stdModel.getMaterilType() == 21) {
                        button.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        button.setBackground(mContext.getResources().getDrawable(R.drawable.selector_seiyu_selected));
                    } else {
                        button.setTextColor(mContext.getResources().getColorStateList(R.drawable.selector_centermall_validity_tv));
                        button.setBackground(mContext.getResources().getDrawable(R.drawable.selector_centermall_validity_bg));
                    }
                    daysGroup.addView(button);
                    // 设置默认值
                    if (0 == i) {
                        daysGroup.check(i);
                    }
                }
            } else {
                expireTimeLayout.setVisibility(GONE);

            }

        }

    }

    /**
     * 设置底部有效时间的颜色
     *
     * @param model
     */
    private void setExpireTmieColor(MatStdModel model) {
        // Type 21 uses white for both the label and the date; other types use light gray for the
        // date and new_color3 for the label.
        if (model.getMaterilType() == 21) {
            expireLabel.setTextColor(ContextCompat.getColor(context, R.color.white));
            expireTimeText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            expireTimeText.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
            expireLabel.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
        }
    }


    /**
     * 点击选择 时间有效期限
     */
    public void clickDays(int which, MatStdModel stdModel) {
        // which must be less than the list size, or get(which) throws. Ids come from
        // buildValidityButtons, so they line up with the current model's list. The original price
        // is shown only when both prices are non-empty and differ: "60" against "45" shows it,
        // "60" against "60" hides it.
        if (null != stdModel && null != stdModel.getUse_time_price() && null != stdModel.getUse_time_price().getList() && stdModel.getUse_time_price().getList().size() != 0) {
            UseTimePriceBean timePrice = stdModel.getUse_time_price().getList().get(which);
            originalPriceText.setText(timePrice.getPrice_origin());
            actionText.setText(timePrice.getPrice_final());
            if (!TextUtils.isEmpty(timePrice.getPrice_origin()) && !TextUtils.isEmpty(timePrice.getPrice_final()) && !timePrice.getPrice_origin().equals(timePrice.getPrice_final())) {
                setOriginalPriceVisible(true);

            } else {
                setOriginalPriceVisible(false);
            }

            if (!TextUtils.isEmpty(timePrice.getPrice_source())) {
                if ("vip".equals(timePrice.getPrice_source())) {
                    finalPriceText.setText(context.getString(R.string.vip_only_price));
                } else if ("ability".equals(timePrice.getPrice_source())) {
                    finalPriceText.setText(context.getString(R.string.exclusive_price));
                } else if ("activity".equals(timePrice.getPrice_source())) {
                    finalPriceText.setText(context.getString(R.string.activity_only_price));
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        // The rlChange branch runs only after the fast-click check passes, and it picks its action
        // by comparing the current label with resource strings.
        switch (v.getId()) {
            case R.id.rlChange:// 购买或下载按钮
                if (!PhoneUtils.isFastClick()) {
                    if (context.getString(R.string.favourable_comment).equals(actionText.getText())) {//点击好评
                        // Posts an event on the default RxBus before checking the unlock flag; the
                        // event is sent whether or not the market is opened.
                        RxBus.getDefault().send(new RxBusEvent(18044));
                        Boolean isDownMarket = MaterialUtils.hasUnlockByFavourableComment();
                        if (!isDownMarket) {
                            AppMarketUtils.openApplicationMarket(context);
                            // The Handler binds to the calling thread's looper, which is the UI
                            // thread for click events. After 3000 ms it stores the unlock flag and
                            // switches the label to download, so the next click takes the download
                            // branch.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SpUtils.saveToSP("content_form", "pink_table_good_unload", true);
                                    actionLayout.setClickable(true);
                                    actionText.setText(context.getString(R.string.pink_download));
                                }
                            }, 3000);
                        }
                    } else {

                        // Any label other than can-use or download, such as a price or a
                        // VIP/ability text, is reported as a payment request.
                        if (context.getString(R.string.pink_can_use).equals(actionText.getText())) {  //使用
                            if (callBack != null)
                                callBack.clickCallback(context.getString(R.string.pink_can_use), expireTimeGroup != null ? expireTimeGroup.getCheckedRadioButtonId() : -1);
                        } else if (context.getString(R.string.pink_download).equals(actionText.getText())) { //下载
                            if (callBack != null)
                                callBack.clickCallback(context.getString(R.string.pink_download), expireTimeGroup != null ? expireTimeGroup.getCheckedRadioButtonId() : -1);
                        } else {
                            if (callBack != null)
                                callBack.clickCallback(context.getString(R.string.source_pay), expireTimeGroup != null ? expireTimeGroup.getCheckedRadioButtonId() : -1);
                        }
                    }
                }
                break;
            case R.id.tvHasBugQuestion:
                // Opens the feedback page through ActionUtil's route string.
                ActionUtil.stepToWhere(context, "pinkwx://questionFeedback/app.weex.js", "");
                break;
            case R.id.tvGotoVip:
                // Follows the discount info's action only when the stored model has one that is
                // non-empty; otherwise the click does nothing.
                if (stdModel != null && stdModel.getVip_discount_info() != null && !TextUtils.isEmpty(stdModel.getVip_discount_info().getAction())) {
                    ActionUtil.stepToWhere(context, stdModel.getVip_discount_info().getAction(), "");
                }
                break;

        }

    }

    /**
     * 设置loading状态
     *
     * @param isLoading
     */
    public void setProgressShow(boolean isLoading) {
        // The currency icon is hidden in both cases. true shows the price layout and hides the
        // progress bar, and false does the reverse.
        pinkDiamondIcon.setVisibility(GONE);
        if (isLoading) {
            loadingBar.setVisibility(GONE);
            priceLayout.setVisibility(VISIBLE);
        } else {
            loadingBar.setVisibility(VISIBLE);
            priceLayout.setVisibility(GONE);
        }
    }

    /**
     * 点击声优 是否使用
     */
    public void setSeiyuUsing(boolean isUsing) {
        // Reuses the currency icon view with a different image. The next bindModel with limit 3 or
        // 5 replaces that image again. Setting the can-use label here makes the next click report
        // pink_can_use.
        if (isUsing) {
            pinkDiamondIcon.setVisibility(VISIBLE);
            pinkDiamondIcon.setImageResource(R.mipmap.cancel_user_account_true);
            actionText.setText(context.getString(R.string.seiyou_using));
            actionLayout.setPressed(true);
            actionLayout.setClickable(false);
        } else {
            actionLayout.setClickable(true);
            actionLayout.setPressed(false);
            pinkDiamondIcon.setVisibility(GONE);
            actionText.setText(context.getString(R.string.pink_can_use));
        }
    }
}
