/*
 * Sets up shop item views according to the item's Task type, a string "1" to "5" compared against
 * the TYPE_ constants. The two setSourceLimit overloads show tags, limit icons and tip text;
 * setCanDownTip attaches a click handler that shows a toast or dialog before handing control to
 * the caller's listener; setSourcePrice fills in the price text. Each setup method hides its views
 * first and then shows only what the current item needs, so they can be called again on reused
 * list rows.
 */
package calnofen.xiaoxiaotu.com.advance.util.resource;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialUtils;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.TagBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class ShopSourceTool {
    /**
     * Task type codes. Judging by the branches below, 1 shows a level limit, 2 is for big-gun
     * users, 3 uses task.getNum() as a price, 4 is for SVIP and 5 uses a separately supplied
     * pinkZuan value.
     */
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";
    /**
     * Values of TagBean.getBg() that choose the hot or new badge.
     */
    private static final String hotBg = "hot";
    private static final String newBg = "new";

    /**
     * 设置商城不同类型限制！
     */
    public static void setSourceLimit(
            List<TagBean> tag, Task task,
            ImageView hotTag, ImageView newTag,
            TextView tipText, ImageView levelImage,
            ImageView svipImage) {
        // Everything starts hidden so that a reused row shows nothing left over from its previous
        // item.
        hotTag.setVisibility(View.GONE);
        newTag.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        levelImage.setVisibility(View.GONE);
        svipImage.setVisibility(View.GONE);
        if (tag != null && tag.size() > 0) {
            // Only the first tag is read. "hot" is checked before "new", so the hot badge wins if
            // a tag somehow matched both.
            TagBean tagBean = tag.get(0);
            if (tagBean != null && hotBg
                    .equals(tagBean.getBg())) {
                hotTag.setVisibility(View.VISIBLE);
            } else if (tagBean != null
                    && newBg.equals(tagBean.getBg())) {
                newTag.setVisibility(View.VISIBLE);
            }
        } else {
            newTag.setVisibility(View.GONE);
            hotTag.setVisibility(View.GONE);
        }
        // A missing task or empty type leaves only the tag badges. Types 3 and 5 also fall through
        // with nothing more shown.
        if (task == null || ActivityLib
                .isEmpty(task.getType())) {
            return;
        } else if (TYPE_1
                .equals(task.getType())) {
            levelImage.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            levelImage.setImageResource(
                    R.drawable.level_limit_img);
            tipText.setText(task.getDesc());
        } else if (TYPE_2
                .equals(task.getType())) {
            tipText.setVisibility(View.VISIBLE);
            levelImage
                    .setVisibility(View.VISIBLE);
            levelImage.setImageResource(
                    R.drawable.big_gun_image);
            tipText.setText(task.getDesc());
        } else if (TYPE_4
                .equals(task.getType())) {
            svipImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置商城不同类型限制！
     */
    public static void setSourceLimit(
            Context context, int position,
            Task task, TextView tipText,
            ImageView levelImage,
            String pinkZuan, String fileType) {
        // Unlike the other overload, a null task or type here still shows tip text, as a free or
        // favourable-comment label.
        tipText.setVisibility(View.GONE);
        levelImage.setVisibility(View.GONE);
        if (task == null || task.getType() == null) {
            tipText.setVisibility(View.VISIBLE);
            // Only the first position of a "paper" list depends on whether a favourable comment
            // has unlocked it. Every other free item simply reads as free.
            if (position == 0) {
                if ("paper".equals(fileType)) {
                    if (Boolean.valueOf(
                            MaterialUtils
                                    .hasUnlockByFavourableComment())) {
                        tipText.setText(
                                context.getString(
                                        R.string.pink_free));
                    } else {
                        tipText.setText(
                                context.getString(
                                        R.string.favourable_comment));
                    }
                } else {
                    tipText.setText(context
                            .getString(
                                    R.string.pink_free));
                }
            } else {
                tipText.setText(context
                        .getString(
                                R.string.pink_free));
            }
        } else {
            levelImage.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            // Fixes the icon at 20dp square before each type chooses its image; types 1, 2 and the
            // default branch hide it again.
            XxtBitmapUtil.setViewLay(
                    levelImage,
                    DensityUtils
                            .dp2px(
                                    context,
                                    20),
                    DensityUtils
                            .dp2px(
                                    context,
                                    20));
            if (TYPE_1
                    .equals(task.getType())) {

                levelImage.setVisibility(
                        View.GONE);
                // The number is appended directly, so a task num of "5" shows " LV5".
                tipText.setText(
                        " LV" + task.getNum());
            } else if (TYPE_2
                    .equals(task.getType())) {

                levelImage.setVisibility(
                        View.GONE);
                tipText.setText(context
                        .getString(R.string.sns_ability_use));////只要大咖可以用
            } else if (TYPE_3
                    .equals(task.getType())) {
                levelImage.setImageResource(
                        R.drawable.pink_fenbi_icon);
                // The raw number is shown first and replaced by the free label when it is empty or
                // "0". For example, "12" stays, "0" becomes free.
                tipText
                        .setText(task.getNum());
                if (TextUtils.isEmpty(task
                        .getNum()) || "0"
                        .equals(task.getNum())) {
                    tipText.setText(context
                            .getString(
                                    R.string.pink_free));
                }
            } else if (TYPE_4
                    .equals(task.getType())) {
                levelImage.setImageResource(
                        R.drawable.info_svip);
                tipText.setText(task.getDesc());
            } else if (TYPE_5
                    .equals(task.getType())) {
                levelImage.setImageResource(
                        R.drawable.pink_fenzuan_icon);
                // This type reads its amount from the pinkZuan argument, not from the task. A null
                // pinkZuan first gives the text "null", and TextUtils.isEmpty(null) is true, so it
                // ends up as free.
                tipText.setText(
                        "" + pinkZuan);
                if (TextUtils
                        .isEmpty(pinkZuan)
                        || pinkZuan.equals("0")) {
                    tipText.setText(context
                            .getString(
                                    R.string.pink_free));
                }
            } else {
                // Unknown types show the task description without an icon.
                levelImage.setVisibility(
                        View.GONE);
                tipText.setText(
                        task.getDesc());

            }
        }
    }

    /**
     * 根据任务类型设置点击时的提示
     */
    public static void setCanDownTip(
            final Context context, Task task,
            View view,
            final View.OnClickListener listener,
            final int pinkZuanCount) {
        if (TYPE_1
                .equals(task.getType())) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View v) {
                            // The toast explains the level rule, but the click still goes on to
                            // the listener, so the caller decides whether to block the download.
                            ToastUtil
                                    .makeToast(context,
                                            context.getString(
                                                    R.string.levels_can));
                            listener
                                    .onClick(
                                            v);
                        }
                    });
        } else if (TYPE_2
                .equals(task.getType())) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View v) {
                            ToastUtil
                                    .makeToast(context,
                                            context.getString(
                                                    R.string.is_big_gun_desc));
                            listener
                                    .onClick(
                                            v);
                        }
                    });
        } else if (TYPE_3
                .equals(task.getType())) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(
                                View v) {
                            // The confirm dialog includes the price in its message. On confirm the
                            // listener gets null rather than the clicked view, so listeners for
                            // this type must not depend on their argument.
                            NewCustomDialog.showDialog(
                                    context,
                                    context.getString(
                                            R.string.buy_sticker_desc,
                                            pinkZuanCount
                                                    + ""),
                                    NewCustomDialog.DIALOG_TYPE.SUCCESS,
                                    new DialogListener.DialogInterfaceListener() {
                                        @Override
                                        public void onPositiveListener() {
                                            listener
                                                    .onClick(
                                                            null);
                                        }

                                        @Override
                                        public void onNegativeListener() {

                                        }
                                    });
                        }
                    });
        } else if (TYPE_4
                .equals(task.getType())) {
            // VIP status is read when the handler is bound, not on click, so this row must be
            // bound again after the user's VIP status changes.
            if (UserUtil.isVip()) {
                view.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(
                                    View v) {
                                listener
                                        .onClick(
                                                v);
                            }
                        });
            } else {
                view.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(
                                    View v) {
                                // A logged-in user without VIP is offered the VIP dialog with
                                // source "planner". Anyone not logged in is sent to login instead,
                                // and the caller's listener is never called.
                                if (FApplication
                                        .checkLoginAndToken()) {
                                    ResourceUtil
                                            .showOpenVipDialog(
                                                    context,
                                                    "planner",
                                                    R.string.vip_resource_tip);
                                } else {
                                    ActionUtil
                                            .goLogin(
                                                    "",
                                                    context);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 设置商城不同价格显示
     */
    public static void setSourcePrice(
            Context context, int marketPrice,
            int price,
            TextView marketPriceText,
            TextView realPriceText,
            RelativeLayout buyLayout,
            Task task) {
        // The buy area is re-enabled and the struck-through market price hidden each time, so a
        // reused row starts from the plain state.
        buyLayout.setEnabled(true);
        marketPriceText
                .setVisibility(View.GONE);
        // The numeric type from MallProductsDetialTool picks the branch. Type 0 follows the same
        // favourable-comment rule as the paper case in setSourceLimit.
        int type = MallProductsDetialTool
                .getType(task);
        if (type == 0) {
            if (Boolean.valueOf(
                    MaterialUtils
                            .hasUnlockByFavourableComment())) {
                realPriceText.setText(context
                        .getString(
                                R.string.pink_free));
            } else {
                realPriceText.setText(context
                        .getString(
                                R.string.favourable_comment));
            }
        } else if (type == 3) {
            String pinkZuan = task.getNum();
            if (TextUtils.isEmpty(pinkZuan)
                    || pinkZuan.equals("0")) {
                realPriceText.setText(context
                        .getString(
                                R.string.pink_free));
            } else {
                realPriceText.setText(context
                        .getString(R.string.pink_buy,
                                pinkZuan));
            }
            // Equal prices show only the real price. Otherwise both are shown with the market
            // price struck through: marketPrice 30 and price 20 show the pink_buy text for 30,
            // crossed out, beside the one for 20.
            if (marketPrice == price) {
                marketPriceText.setVisibility(
                        View.GONE);
                realPriceText
                        .setText(context.getString(
                                R.string.pink_buy,
                                price + ""));
            } else {
                marketPriceText.setVisibility(
                        View.VISIBLE);

//                市场价与实际价格不同时，显示划线的市场价和实际价格
                marketPriceText
                        .setText(context.getString(
                                R.string.pink_buy,
                                marketPrice + ""));

                realPriceText
                        .setText(context.getString(
                                R.string.pink_buy,
                                price + ""));
                // setFlags replaces all the paint flags with the strike-through flag rather than
                // adding it to them.
                marketPriceText.getPaint()
                        .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else if (type == 5) {
            // Price 0 reads as free. Any other price is shown as the number followed by the
            // jewel_account text, e.g. 12 followed by that label.
            if (price == 0) {
                realPriceText.setText(context
                        .getString(
                                R.string.pink_free));
            } else {
                realPriceText.setText(price
                        + context.getString(R.string
                        .jewel_account));
            }
        } else {
            // Every other type, including the values 1, 2 and 4, is shown as free.
            realPriceText.setText(context
                    .getString(R.string.pink_free));
        }
    }
}
