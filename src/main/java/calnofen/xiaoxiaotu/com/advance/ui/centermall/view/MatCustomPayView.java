/*
 * Draws the purchase panel for one mall material: prices, an optional SVIP discount banner, expiry
 * information and a single action button whose label drives behaviour. setStdModel stores the
 * model and then binds it through a fixed chain: background colour, expiry text colours, discount
 * banner, ownership state (which picks the button label and prices), price-row visibility, expiry
 * radio buttons and finally the in-use override. Picking a radio button re-prices through
 * clickDays, and a text watcher on the coin label toggles the jewel half of the price. The
 * button's current text acts as shared state: onClick compares it with known string resources to
 * decide what to report to the callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialUtils;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmClockTool;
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
 * Serves as the click listener for three children: the action button area, the go-to-VIP link and
 * the feedback link.
 */
public class MatCustomPayView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept from the constructor and used for every resource lookup, every preference read and
     * every navigation call.
     */
    private Context context;


    private TextView originalPriceText;//原价
    private TextView totalPriceText;//合计
    private TextView contentText;//会员文案
    private TextView expireTimeText;
    private TextView expireText;//过期时间

    private TextView svipPriceText;//会员价
    private TextView vipContentText;//会员文案
    private TextView bugQuestionText;


    private LinearLayout expireTimeLayout, originalPriceLayout, svipPriceLayout;
    private RadioGroup expireTimeGroup;
    private RelativeLayout changeLayout, vipLayout;
    private LinearLayout buyOrDownLayout;
    private LinearLayout priceLayout;
    private ImageView pinkDiamond, pinkDiamond2;
    private TextView separator, changeText, changeText2;
    private ProgressBar loading;

    /**
     * Last model passed to setStdModel. The radio-group listener, the text watcher and onClick all
     * read this field at event time, so it must be assigned before binding, which setStdModel
     * does.
     */
    private MatStdModel stdModel;
    /**
     * May stay null. onClick checks it before every call, so clicks are silently dropped until a
     * callback is set.
     */
    private PayViewClickCallBack callBack;

    public void setCallBack(PayViewClickCallBack payViewClickCallBack) {
        this.callBack = payViewClickCallBack;
    }

    public MatCustomPayView(Context context) {
        this(context, null);
    }

    public MatCustomPayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so inflation and listener wiring run once for each
     * constructed view, whichever constructor is used.
     */
    public MatCustomPayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        // That is why the lookup of llPrice below can call this.findViewById and still find the
        // same children as view.findViewById.
        View view = inflater.inflate(R.layout.view_mat_custom_pay, this);

        pinkDiamond = view.findViewById(R.id.ivPinkDiamond);
        pinkDiamond2 = view.findViewById(R.id.ivPinkDiamond2);
        changeText = view.findViewById(R.id.tvFbChange);
        changeText2 = view.findViewById(R.id.tvFbChange2);
        separator = view.findViewById(R.id.tvSeparator);
        changeLayout = view.findViewById(R.id.rlChange);
        bugQuestionText = view.findViewById(R.id.tvHasBugQuestion);
        bugQuestionText.setOnClickListener(this);
        loading = view.findViewById(R.id.pbLoading);
        expireTimeLayout = view.findViewById(R.id.llExpireTime);
        expireTimeGroup = view.findViewById(R.id.rgExpireTime);
        expireTimeText = view.findViewById(R.id.tvExpireTime);
        vipLayout = view.findViewById(R.id.rlVip);
        contentText = view.findViewById(R.id.tvContent);
        vipContentText = view.findViewById(R.id.tvVipContent);
        originalPriceText = view.findViewById(R.id.tvOriginalPrice);
        svipPriceText = view.findViewById(R.id.tvSvipPrice);
        totalPriceText = view.findViewById(R.id.tvFinal);
        priceLayout = findViewById(R.id.llPrice);
        // Any checked-id change re-prices the panel from the chosen duration tier. RadioGroup
        // reports -1 when the selection is cleared, and the guard skips clickDays in that case.
        expireTimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i != -1)
                    clickDays(i, stdModel);
            }
        });
        changeLayout.setOnClickListener(this);
        buyOrDownLayout = view.findViewById(R.id.llBuyOrDown);

        originalPriceLayout = view.findViewById(R.id.llOriginalPrice);
        svipPriceLayout = view.findViewById(R.id.llSvipPrice);
        expireText = view.findViewById(R.id.tvExpire);
        expireTimeText = view.findViewById(R.id.tvExpireTime);
        view.findViewById(R.id.tvGotoVip).setOnClickListener(this);
        // Shows the jewel half of the price only when the coin label is a number. Example: label
        // "30" with a jewel final price of "5" shows the second diamond, the separator and "5"; a
        // label such as the download text, or a jewel price that is empty or non-numeric, hides
        // all three. TextUtils.isDigitsOnly treats an empty string as digits, so an empty label
        // also passes the first check.
        changeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String jewelFinalPrice = "";
                if (stdModel != null) {
                    jewelFinalPrice = stdModel.getJewelUserFinalPrice();
                }
                boolean isJewelprice = false;
                if (editable != null && TextUtils.isDigitsOnly(editable.toString().trim())
                        && stdModel != null && !TextUtils.isEmpty(jewelFinalPrice) && TextUtils.isDigitsOnly(jewelFinalPrice)) {
                    isJewelprice = true;
                }
                pinkDiamond2.setVisibility(isJewelprice ? View.VISIBLE : View.GONE);
                separator.setVisibility(isJewelprice ? View.VISIBLE : View.GONE);
                changeText2.setVisibility(isJewelprice ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Night mode comes from the "switch_day_night_skin" flag in the "setting" preferences and
     * defaults to day, which gives a white background.
     */
    private void updateBuyLayoutBackground() {
        boolean isNight = SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
        if (isNight) {
            buyOrDownLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white_night));
        } else {
            buyOrDownLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    public void setStdModel(MatStdModel stdModel) {
        this.stdModel = stdModel;
        bindModel(stdModel);
    }

    /**
     * A null model leaves every view as it was. The order matters: bindOwnState writes the button
     * label and prices, bindPriceVisibility then hides or shows the price rows, and setVipShow
     * runs last so that its pressed/unclickable state overrides whatever the earlier steps set.
     */
    private void bindModel(MatStdModel stdModel) {
        if (stdModel != null) {
            // Type 21 is the alarm-sound material, checked through AlarmClockTool in
            // isModelExisted. It keeps its own background here and is passed on to the
            // expiry-button builder.
            boolean isAlarm = stdModel.getMaterilType() == 21;
            if (stdModel.getMaterilType() != 21) {
                updateBuyLayoutBackground();
            }
            setExpireTmieColor(stdModel);
            bindVipDiscount(stdModel);
            bindOwnState(stdModel);
            // The cast only succeeds if the runtime model is a MatPriceStdModel; otherwise it
            // throws ClassCastException.
            bindPriceVisibility((MatPriceStdModel) stdModel);
            MallProductsDetialTool.addExpireTimeView(context, expireTimeGroup, stdModel.getUse_time_price(), isAlarm, 0);
            setVipShow(stdModel);

        }
    }

    /**
     * Accepts either the whole model or a single duration tier, since clickDays passes a
     * UseTimePriceBean here. A VIP sees the struck original price when either SVIP price is below
     * its original. A non-VIP sees the SVIP price row when either SVIP price is below its final
     * price. Example: coin_svip "8", coin_origin "10", coin_final "10": a VIP sees the
     * original-price row and a non-VIP sees the SVIP-price row.
     */
    private void bindPriceVisibility(MatPriceStdModel priceStdModel) {
        if (priceStdModel != null) {
            boolean isVip = UserUtil.isVip();
            boolean isPriceVisible = MathUtil.parseInt(priceStdModel.getCoin_svip()) < MathUtil.parseInt(priceStdModel.getCoin_origin())
                    || MathUtil.parseInt(priceStdModel.getJewel_svip()) < MathUtil.parseInt(priceStdModel.getJewel_origin());
            boolean isSvipPriceVisible = MathUtil.parseInt(priceStdModel.getCoin_svip()) < MathUtil.parseInt(priceStdModel.getCoin_final())
                    || MathUtil.parseInt(priceStdModel.getJewel_svip()) < MathUtil.parseInt(priceStdModel.getJewel_final());
            originalPriceLayout.setVisibility(isVip && isPriceVisible ? View.VISIBLE : View.GONE);
            svipPriceLayout.setVisibility(!isVip && isSvipPriceVisible ? View.VISIBLE : View.GONE);
        } else {
            originalPriceLayout.setVisibility(View.GONE);
            svipPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the label line first so an earlier label never survives a rebind. A null or empty own
     * value leaves the button untouched. Expiry times are in seconds, hence the division of
     * currentTimeMillis by 1000; 0 means no expiry. Example: matExpireTime 1000 with a current
     * time of 1500 seconds gives the expired branch, and the button becomes unclickable.
     */
    private void bindOwnState(MatStdModel stdModel) {
        totalPriceText.setText("");
        if (stdModel != null && !TextUtils.isEmpty(stdModel.getOwn())) {
            if (stdModel.getMatExpireTime() != 0 && stdModel.getMatExpireTime() <= System.currentTimeMillis() / 1000) {
                changeLayout.setClickable(false);
                changeText.setText(context.getString(R.string.expired_time_desc2));
                setExpiredStyle();
            } else if (stdModel.getOwn().equals("0")) {
                pinkDiamond.setVisibility(View.VISIBLE);
                bindFreeType(stdModel);
            } else {
                // An owned item whose dateline has passed falls back to the pricing path, the same
                // as an unowned one. A dateline of 0 counts as never lapsing, which leads to the
                // download/use state.
                if (MathUtil.parseInt(stdModel.getDateline()) != 0 && MathUtil.parseInt(stdModel.getDateline()) <= System.currentTimeMillis() / 1000) {
                    bindFreeType(stdModel);
                } else {
                    bindUnexpiredState(stdModel);
                }
            }
        }
    }

    /**
     * Used for two cases: an expired item and an item already on disk. The background depends on
     * VIP status, while the text is white either way.
     */
    private void setExpiredStyle() {
        pinkDiamond.setVisibility(View.GONE);
        if (UserUtil.isVip()) {
            changeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_mat_vip_btn_bg));
            changeText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            changeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_login_btn_press_bg));
            changeText.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

    }

    /**
     * Chooses among three labels, "using", "can use" and "download". onClick later compares these
     * same strings, so changing them here changes which callback action fires. "Using" also leaves
     * the button pressed and unclickable.
     */
    private void bindUnexpiredState(MatStdModel stdModel) {
        pinkDiamond.setVisibility(View.GONE);
        boolean asset = isModelExisted(stdModel);
        if (asset) {
            setExpiredStyle();
            if (isModelUsable(stdModel)) {
                changeLayout.setPressed(true);
                changeLayout.setClickable(false);
                changeText.setText(context.getString(R.string.pink_using));
            } else {
                changeLayout.setClickable(true);
                changeLayout.setPressed(false);
                changeText.setText(context.getString(R.string.pink_can_use));
            }
        } else {
            changeLayout.setClickable(true);
            changeLayout.setPressed(false);
            changeText.setText(context.getString(R.string.pink_download));
        }

        //已经下载但未到期
        if (MathUtil.parseInt(stdModel.getDateline()) != 0
                && MathUtil.parseInt(stdModel.getDateline()) > System.currentTimeMillis() / 1000) {
            showExpireTime(expireTimeGroup, expireTimeLayout, expireTimeText, MathUtil.parseInt(stdModel.getDateline()));
        } else {
            expireTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks local storage according to the material type. Any type other than 1, 2, 3, 4 or 21
     * returns false, so such items are always shown as not downloaded.
     */
    private boolean isModelExisted(MatStdModel model) {
        boolean isExisted = false;
        if (model.getMaterilType() == 2) {
            isExisted = PaperUtil.doesPaperExisted(model.getId() + "");
        } else if (model.getMaterilType() == 1) {
            isExisted = EmotionUtil.doesEmotionExisted(context, model.getId());
        } else if (model.getMaterilType() == 3) {
            isExisted = FontUtil.doesFontExisted(context, model.getId());
        } else if (model.getMaterilType() == 4) {
            isExisted = SkinUtil.doesSkinExisted(model.getDownload_url());
        } else if (model.getMaterilType() == 21) {
            // Alarm materials with an id below 3 are stored under their material name, and the
            // rest under their numeric id. Example: id 2 named "bell" maps to the alarm folder +
            // "bell/audio.mp3", while id 7 maps to the alarm folder + "7/audio.mp3".
            String url = model.getId() < 3 ? SystemUtil.getNewAlarmFolder() + model.getMatName() + "/audio.mp3" : SystemUtil.getNewAlarmFolder() + model.getId() + "/audio.mp3";
            isExisted = AlarmClockTool.doesSeiyuExisted(url);
        }
        return isExisted;
    }

    /**
     * Paper, emotion and font materials count as in use when their id appears in the matching
     * local list; an empty or null list gives false. Skin materials compare against the skin saved
     * under "pink_skin". Any other type returns false.
     */
    private boolean isModelUsable(MatStdModel model) {
        boolean usable = false;
        if (model.getMaterilType() == 2) {
            List<LocalUsablePaperNodes> papers = PaperUtil.getPaperList(context);
            if (papers != null && papers.size() != 0) {
                for (LocalUsablePaperNodes paper : papers) {
                    if (paper != null && model.getId() == paper.getPid()) {
                        usable = true;
                        break;
                    }
                }
            } else {
                usable = false;
            }
        } else if (model.getMaterilType() == 1) {
            List<LocalUsableEmotionNodes> emotions = EmotionUtil.getEmotionList(context);
            if (emotions != null && emotions.size() != 0) {
                for (LocalUsableEmotionNodes emotion : emotions) {
                    if (emotion != null && model.getId() == emotion.getEid()) {
                        usable = true;
                        break;
                    }
                }
            }
        } else if (model.getMaterilType() == 3) {
            List<FontNode> fonts = FontUtil.getFontsDown(context);
            if (fonts != null && fonts.size() != 0) {
                for (FontNode font : fonts) {
                    if (font != null && model.getId() == font.getId()) {
                        usable = true;
                        break;
                    }
                }
            }
        } else if (model.getMaterilType() == 4) {
            String currentSkin = SPUtil.getString(context, "pink_skin", "");
            // In night mode the saved skin is ignored, and the following check also requires day
            // mode, so no skin reports in use while the night theme is on.
            if (PinkNightThemeTool.isNight(getContext()))
                currentSkin = "";
            // When no skin is saved, only the skin with id 1 counts as in use.
            if (ActivityLib.isEmpty(currentSkin))
                usable = stdModel.getId() == 1 && !PinkNightThemeTool.isNight(getContext());
            else {
                // The saved value is JSON for a ListSkinNode, and the match is made on its id
                // alone.
                ListSkinNode skinNode = PinkJSON.parseObject(currentSkin, ListSkinNode.class);
                usable = skinNode.id == model.getId();
            }

        }
        return usable;
    }

    /**
     * Lets the caller force the not-owned or owned button state without a full rebind. getOwn must
     * be non-null here, because equals is called on it directly.
     */
    public void showVipDown(MatStdModel stdModel) {
        if (stdModel != null) {
            pinkDiamond.setVisibility(View.GONE);
            if (stdModel.getOwn().equals("0")) {
                expireTimeLayout.setVisibility(View.GONE);
                //先下载再使用的素材
                changeLayout.setClickable(true);
                changeLayout.setPressed(false);
                changeText.setText(context.getString(R.string.pink_download));
            } else {
                //下载了如果在使用中，设置为按压状态，不可以点击       如果没有使用 可以点击使用
                bindUnexpiredState(stdModel);
            }
        }
    }

    /**
     * Presents a fixed expiry date instead of the duration choices. The row loses its left margin
     * and fills the width, and the radio group is hidden so no tier can be picked. The time is a
     * timestamp in seconds, formatted by CalendarUtil.
     */
    private void showExpireTime(RadioGroup expireRg, LinearLayout expireTimeLayout, TextView expientTimeText, int time) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expireTimeLayout.getLayoutParams();
        if (layoutParams.leftMargin != 0)
            layoutParams.leftMargin = 0;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        expireTimeLayout.setLayoutParams(layoutParams);
        expireRg.setVisibility(View.GONE);
        expireTimeLayout.setVisibility(View.VISIBLE);
        expientTimeText.setVisibility(View.VISIBLE);
        expientTimeText.setText(CalendarUtil.timestamp3Date(time));
    }

    /**
     * A free_type of "vip" is free only for a current VIP, and "ability" only when the current
     * user's is_ability is 1. Any other value, or one whose condition fails, falls through to
     * normal pricing.
     */
    private void bindFreeType(MatStdModel stdModel) {
        if (!TextUtils.isEmpty(stdModel.getFree_type())) {
            expireTimeLayout.setVisibility(View.GONE);
            pinkDiamond.setVisibility(View.GONE);
            if ("vip".equals(stdModel.getFree_type()) && UserUtil.isVip()) {
                totalPriceText.setText("");//会商库中vip专享价（设计给的也是文案显示）
                changeLayout.setClickable(true);
                changeText.setText(context.getString(R.string.sns_vip_use));
            } else if ("ability".equals(stdModel.getFree_type())
                    && MyPeopleNode.getPeopleNode().is_ability == 1) {
                totalPriceText.setText("");
                changeLayout.setClickable(true);
                changeText.setText(context.getString(R.string.sns_ability_use));
            } else {//用时计价处理
                bindUseTimePrice(stdModel);
            }
        } else {
            bindUseTimePrice(stdModel);
        }
    }

    /**
     * When duration tiers exist, the first tier is shown because it matches the first expiry
     * button; a tier with an empty price_source leaves the price texts unchanged. Without tiers,
     * the model's own prices are used only if its price_source is set. Either way bindMatLimit
     * runs afterwards and may overwrite the button label.
     */
    private void bindUseTimePrice(MatStdModel stdModel) {
        if (stdModel.getUse_time_price() != null && stdModel.getUse_time_price().getList() != null && stdModel.getUse_time_price().getList().size() != 0) {
            expireTimeLayout.setVisibility(View.VISIBLE);
            pinkDiamond.setVisibility(View.VISIBLE);
            changeLayout.setClickable(true);
            changeLayout.setPressed(false);
            // Index 0 is safe here, because the condition above has already proved the list is
            // non-empty.
            UseTimePriceBean useTimePriceBean = stdModel.getUse_time_price().getList().get(0);
            if (!TextUtils.isEmpty(useTimePriceBean.getPrice_source())) {
                changeText.setText(useTimePriceBean.getCoinUserFinalPrice());
                changeText2.setText(useTimePriceBean.getJewelUserFinalPrice());
                originalPriceText.setText(buildOriginalPriceText(useTimePriceBean));
                svipPriceText.setText(buildSvipPriceText(useTimePriceBean));
                if ("vip".equals(useTimePriceBean.getPrice_source())) {
                    totalPriceText.setText(context.getString(R.string.vip_only_price));
                } else if ("ability".equals(useTimePriceBean.getPrice_source())) {
                    totalPriceText.setText(context.getString(R.string.exclusive_price));
                } else if ("activity".equals(useTimePriceBean.getPrice_source())) {
                    totalPriceText.setText(context.getString(R.string.activity_only_price));
                } else {
                    totalPriceText.setText("");
                }
            }
        } else if (!TextUtils.isEmpty(stdModel.getPrice_source())) {
            originalPriceText.setText(buildOriginalPriceText((MatPriceStdModel) stdModel));
            svipPriceText.setText(buildSvipPriceText((MatPriceStdModel) stdModel));
            changeText.setText(stdModel.getCoinUserFinalPrice());
            changeText2.setText(stdModel.getJewelUserFinalPrice());
            if ("vip".equals(stdModel.getPrice_source())) {
                totalPriceText.setText(context.getString(R.string.vip_only_price));
            } else if ("ability".equals(stdModel.getPrice_source())) {
                totalPriceText.setText(context.getString(R.string.exclusive_price));
            } else if ("activity".equals(stdModel.getPrice_source())) {
                totalPriceText.setText(context.getString(R.string.activity_only_price));
            } else {
                totalPriceText.setText("");
            }
        }
        // Runs last so that the access rule (grade, ability, VIP, favourable comment) decides the
        // final label and clickability.
        bindMatLimit(stdModel);
    }

    //只有在没下载的情况下  才可以下载去使用
    private void bindMatLimit(MatStdModel stdModel) {
        changeLayout.setClickable(true);
        changeLayout.setPressed(false);
        if (stdModel.getMatLimit() == 3) {
            if (stdModel.getUse_time_price() != null && stdModel.getUse_time_price().getList() != null && stdModel.getUse_time_price().getList().size() != 0) {
                UseTimePriceBean useTimePriceBean = stdModel.getUse_time_price().getList().get(0);
                changeText.setText(useTimePriceBean.getCoinUserFinalPrice());
                changeText2.setText(useTimePriceBean.getJewelUserFinalPrice());
            } else {
                changeText.setText(stdModel.getCoinUserFinalPrice());
                changeText2.setText(stdModel.getJewelUserFinalPrice());
            }
        } else if (stdModel.getMatLimit() == 4) {
            if (UserUtil.isVip()) {
                pinkDiamond.setVisibility(View.GONE);
            } else {
                pinkDiamond.setVisibility(View.VISIBLE);
            }
            changeText.setText(context.getString(R.string.sns_vip_use));
        } else if (stdModel.getMatLimit() == 5) {
            pinkDiamond.setVisibility(View.VISIBLE);
            if (stdModel.getUse_time_price() != null && stdModel.getUse_time_price().getList() != null && stdModel.getUse_time_price().getList().size() != 0) {
                UseTimePriceBean useTimePriceBean = stdModel.getUse_time_price().getList().get(0);
                changeText.setText(useTimePriceBean.getCoinUserFinalPrice());
                changeText2.setText(useTimePriceBean.getJewelUserFinalPrice());
            } else {
                changeText.setText(stdModel.getCoinUserFinalPrice());
                changeText2.setText(stdModel.getJewelUserFinalPrice());
            }
        } else if (stdModel.getMatLimit() == 1) {//等级
            pinkDiamond.setVisibility(View.GONE);
            changeText.setText(context.getString(R.string.condition_can_down, stdModel.getMaterialGrade()));
        } else if (stdModel.getMatLimit() == 2) {//神力
            if (MyPeopleNode.getPeopleNode().is_ability == 1) {
                pinkDiamond.setVisibility(View.GONE);
            } else {
                pinkDiamond.setVisibility(View.VISIBLE);
            }
            changeText.setText(context.getString(R.string.sns_ability_use));
        } else if (stdModel.getMatLimit() == 0) {
            // Paper (type 2) and skin (type 4) are gated behind a favourable comment until it is
            // unlocked; other types go straight to download.
            Boolean isBetweenTime = MaterialUtils.hasUnlockByFavourableComment();
            //素材类型为  便利贴和皮肤  物料表有字段
            if (stdModel.getMaterilType() == 2 || stdModel.getMaterilType() == 4) {
                if (isBetweenTime) {
                    pinkDiamond.setVisibility(View.GONE);
                    changeText.setText(context.getString(R.string.pink_download));
                } else {
                    pinkDiamond.setVisibility(View.GONE);
                    changeText.setText(context.getString(R.string.favourable_comment));
                }
            } else {
                pinkDiamond.setVisibility(View.GONE);
                changeText.setText(context.getString(R.string.pink_download));
            }
        }
    }

    //设置会员折扣信息
    private void bindVipDiscount(MatStdModel stdModel) {
        if (stdModel != null) {
            VipDiscountInfoBean vipDiscountInfoBean = stdModel.getVip_discount_info();
            if (vipDiscountInfoBean != null) {
                boolean showVip = !UserUtil.isVip();
                if (showVip) {
                    vipLayout.setVisibility(View.VISIBLE);
                    vipContentText.setText(Html.fromHtml("开通 <b><font color=\"#FF6EA4\"> SVIP </font></b> 享折扣特权"));
                    contentText.setText(vipDiscountInfoBean.getContent());
                } else {
                    vipLayout.setVisibility(View.GONE);
                }
            } else {
                vipLayout.setVisibility(View.GONE);
            }
        }
    }

    //设置会员按钮状态
    private void setVipShow(MatStdModel stdModel) {
        if ("1".equals(stdModel.getOwn()) && isModelExisted(stdModel) && isModelUsable(stdModel)) {
            changeLayout.setClickable(false);
            changeLayout.setPressed(true);
            if (UserUtil.isVip()) {
                changeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_mat_vip_btn_press_bg));
            } else {
                changeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_login_btn_press_bg));
            }
            changeText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            changeLayout.setClickable(true);
            changeLayout.setPressed(false);
        }
    }

    /**
     * Joins coin and jewel prices with their unit labels. Example: coin "10" and jewel "2" give
     * "10粉币/2粉钻"; coin "10" with no jewel gives "10粉币"; both empty give "". If only jewel is set,
     * the coin part is just the unit label, as in "粉币/2粉钻".
     */
    private String buildOriginalPriceText(MatPriceStdModel priceStdModel) {
        String content = "";
        if (priceStdModel != null) {
            String beans = TextUtils.isEmpty(priceStdModel.getCoin_origin()) ? "" : priceStdModel.getCoin_origin();
            String jewel = TextUtils.isEmpty(priceStdModel.getJewel_origin()) ? "" : priceStdModel.getJewel_origin();
            if (!TextUtils.isEmpty(jewel)) {
                content = beans + "粉币" + "/" + jewel + "粉钻";
            } else {
                if(!TextUtils.isEmpty(beans)){
                    content = beans + "粉币";
                }
            }
        }
        return content;
    }

    /**
     * Uses the same formatting as buildOriginalPriceText, but reads the SVIP coin and jewel
     * prices.
     */
    private String buildSvipPriceText(MatPriceStdModel priceStdModel) {
        String content = "";
        if (priceStdModel != null) {
            String beans = TextUtils.isEmpty(priceStdModel.getCoin_svip()) ? "" : priceStdModel.getCoin_svip();
            String jewel = TextUtils.isEmpty(priceStdModel.getJewel_svip()) ? "" : priceStdModel.getJewel_svip();
            if (!TextUtils.isEmpty(jewel)) {
                content = beans + "粉币" + "/" + jewel + "粉钻";
            } else {
                if(!TextUtils.isEmpty(beans)){
                    content = beans + "粉币";
                }
            }
        }
        return content;
    }

    /**
     * Alarm items use white expiry text on their own background, while every other type uses the
     * gray palette.
     */
    private void setExpireTmieColor(MatStdModel matStdModel) {
        boolean isAlarm = matStdModel.getMaterilType() == 21;
        if (isAlarm) {
            expireText.setTextColor(ContextCompat.getColor(context, R.color.white));
            expireTimeText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            expireTimeText.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
            expireText.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
        }
    }

    /**
     * Re-prices the panel from the chosen duration tier. The checked RadioButton id is used
     * directly as a list index, so it only selects the right tier when the ids generated for the
     * buttons equal their 0-based positions; an id outside the list makes List.get throw. An
     * unknown or empty price_source leaves the label line blank, because it was cleared at the
     * top.
     */
    public void clickDays(int radioButtonId, MatStdModel stdModel) {
        totalPriceText.setText("");
        if (stdModel != null && stdModel.getUse_time_price() != null
                && stdModel.getUse_time_price().getList() != null
                && stdModel.getUse_time_price().getList().size() != 0) {
            UseTimePriceBean useTimePriceBean = stdModel.getUse_time_price().getList().get(radioButtonId);
            originalPriceText.setText(buildOriginalPriceText(useTimePriceBean));
            svipPriceText.setText(buildSvipPriceText(useTimePriceBean));
            changeText.setText(useTimePriceBean.getCoinUserFinalPrice());
            changeText2.setText(useTimePriceBean.getJewelUserFinalPrice());
            if (!TextUtils.isEmpty(useTimePriceBean.getPrice_source())) {
                if ("vip".equals(useTimePriceBean.getPrice_source())) {
                    totalPriceText.setText(context.getString(R.string.vip_only_price));
                } else if ("ability".equals(useTimePriceBean.getPrice_source())) {
                    totalPriceText.setText(context.getString(R.string.exclusive_price));
                } else if ("activity".equals(useTimePriceBean.getPrice_source())) {
                    totalPriceText.setText(context.getString(R.string.activity_only_price));
                }
            }
            bindPriceVisibility(useTimePriceBean);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGotoVip:
                if (stdModel != null && stdModel.getVip_discount_info() != null && !TextUtils.isEmpty(stdModel.getVip_discount_info().getAction())) {
                    ActionUtil.stepToWhere(context, stdModel.getVip_discount_info().getAction(), "");
                }
                break;
            // The button's current text decides the action. Price labels and VIP/ability labels
            // fall through to the pay branch. The second callback argument is the checked
            // RadioButton id, or -1 when there is no radio group.
            case R.id.rlChange://设置的changeText点击事件 不能加onClick
                //防止多次点击
                if (PhoneUtils.isFastClick()) {
                    return;
                }
                // Sends event 18044 on the bus. If the comment unlock is not yet active, it opens
                // the app market and, three seconds later, records the unlock flag and switches
                // the button to download. The Handler is built on the click's thread, which is the
                // UI thread, so the delayed view updates run there.
                if (context.getString(R.string.favourable_comment).equals(changeText.getText().toString())) {
                    RxBus.getDefault().send(new RxBusEvent(18044));
                    Boolean isBetweenTime = MaterialUtils.hasUnlockByFavourableComment();
                    if (!isBetweenTime) {
                        //解锁完素材跳转到商店打分
                        AppMarketUtils.openApplicationMarket(context);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SpUtils.saveToSP("content_form", "pink_table_good_unload", true);
                                changeLayout.setClickable(true);
                                changeText.setText(context.getString(R.string.pink_download));
                            }
                        }, 3000);
                    }
                } else if (context.getString(R.string.pink_can_use).equals(changeText.getText().toString())) {
                    if (callBack != null)
                        callBack.clickCallback(context.getString(R.string.pink_can_use), expireTimeGroup != null ? expireTimeGroup.getCheckedRadioButtonId() : -1);
                } else if (context.getString(R.string.pink_download).equals(changeText.getText().toString())) {
                    if (callBack != null)
                        callBack.clickCallback(context.getString(R.string.pink_download), expireTimeGroup != null ? expireTimeGroup.getCheckedRadioButtonId() : -1);
                } else {
                    if (callBack != null)
                        callBack.clickCallback(context.getString(R.string.source_pay), expireTimeGroup != null ? expireTimeGroup.getCheckedRadioButtonId() : -1);
                }
                break;
            // Opens the feedback page through the app's action router.
            case R.id.tvHasBugQuestion:
                ActionUtil.stepToWhere(context, "pinkwx://questionFeedback/app.weex.js", "");
                break;
        }
    }

    /**
     * true hides the spinner and shows the price row; false does the reverse. The diamond icon is
     * hidden in both cases, so a later bind must show it again.
     */
    public void setProgressShow(boolean isGoneProgress) {
        pinkDiamond.setVisibility(View.GONE);
        if (isGoneProgress) {
            loading.setVisibility(GONE);
            priceLayout.setVisibility(VISIBLE);
        } else {
            loading.setVisibility(VISIBLE);
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used for alarm-sound subscriptions. true shows the icon with a different image, sets the
     * "using" label and locks the button; false unlocks it and shows the "can use" label, which
     * onClick maps to the use action.
     */
    public void setSeiyuUsing(boolean isSubscribe) {
        if (isSubscribe) {
            pinkDiamond.setVisibility(View.VISIBLE);
            pinkDiamond.setImageResource(R.mipmap.cancel_user_account_true);
            changeText.setText(context.getString(R.string.seiyou_using));
            changeLayout.setPressed(true);
            changeLayout.setClickable(false);
        } else {
            changeLayout.setClickable(true);
            changeLayout.setPressed(false);
            pinkDiamond.setVisibility(View.GONE);
            changeText.setText(context.getString(R.string.pink_can_use));
        }
    }

    /**
     * text is the string resource of the chosen action ("can use", "download" or "pay"). The
     * second argument carries the checked expiry RadioButton id, or -1, despite its name.
     */
    public interface PayViewClickCallBack {
        public void clickCallback(String text, int freeType);
    }

}
