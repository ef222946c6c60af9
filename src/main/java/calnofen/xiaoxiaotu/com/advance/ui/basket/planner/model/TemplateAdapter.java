/*
 * Binds a list of shop templates to grid cards, each with a cover, a name and a button whose
 * label, fill color and click action depend on the node's own flag, its task's down flag and type,
 * and the login and VIP state. Every button carries a tag list holding the node, its progress bar
 * and its label; click handlers record the clicked button in currentView and then call
 * startDownload, which reads that tag. startDownload lets one download through at a time by
 * clearing canDown, checks the app version and hands the node to
 * TemplateListener.downloadTemplate. Paid paths first go through a confirm dialog or a diamond
 * payment dialog, whose success callbacks call startDownload as well.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.JCropImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    private Activity context;
    private List<ScrapShopNode> shopNodes;
    private boolean owned;
    private int cardWidth;
    private int cardHeight;
    /**
     * Gate shared by every download path: startDownload clears it when it hands a node to the
     * listener, and only setCanDown or a failed version check set it back to true.
     */
    private boolean canDown = true;
    /**
     * The button clicked most recently; startDownload and the dialog callbacks read the tag list
     * from it, so it must be set before any of them run.
     */
    private View currentView;
    /**
     * Filled by earnGoldDialogListener from the stored ad JSON and kept between clicks, so a
     * failed parse leaves the previous value in place.
     */
    private TaskSubNode taskNode;
    private AdNode adNode;
    private TemplateListener listener;

    public void isOwn() {
        owned = true;
    }

    /**
     * Each card spans half the screen width minus a margin, with a 2:3 width-to-height ratio.
     */
    public TemplateAdapter(Activity context) {
        this.context = context;
        // For example, a 1080px wide screen where 12dp converts to 36px gives 540 - 36 = 504px,
        // and the next line sets a height of 756px.
        cardWidth = SystemUtil.getScreenSize(context)[0] / 2 - DensityUtils.dp2px(context, 12.0f);
        cardHeight = (int) (cardWidth * 1.5f);
    }

    public void setListener(TemplateListener listener) {
        this.listener = listener;
    }

    /**
     * downloadTemplate receives the node and a diamondPay value that is null for ordinary
     * downloads and "jewel" after a diamond payment; clickTemplate receives the card's tag (the
     * node) and its adapter position.
     */
    public interface TemplateListener {

        void downloadTemplate(Object tag, String diamondPay);

        void clickTemplate(Object tag, int position);

    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter, so the caller has to
     * trigger the refresh itself.
     */
    public void setList(List<ScrapShopNode> shopNodes) {
        this.shopNodes = shopNodes;
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.planner_model_shop_item, parent, false);
        TemplateViewHolder holder = new TemplateViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TemplateViewHolder holder, final int position) {
        // Holders are recycled, so every view state touched below is reset first, and each branch
        // then sets its own label, color and listener.
        final ScrapShopNode shopNode = shopNodes.get(position);

        //图片展示
        GlideImageLoader.create(holder.previewImage).loadImageForColorPlaceholder(shopNode.getCover_s());
        holder.nameText.setText(shopNode.getName());
        // This reset also clears the loading state that startDownload shows, which is how
        // setCanDown's full rebind restores the buttons.
        holder.loadingBar.setVisibility(View.GONE);
        holder.vipImage.setVisibility(View.GONE);
        holder.buyText.setVisibility(View.VISIBLE);
        holder.buyLayout.setFillColor(R.color.shop_source_download_color);
        holder.buyText.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
        // The card's tag is the node itself, and the card click listener at the end of this method
        // passes it on.
        holder.templateLayout.setTag(shopNode);

        //可操作item
        List<Object> tag = new ArrayList<>();
        tag.add(shopNode);
        tag.add(holder.loadingBar);
        tag.add(holder.buyText);
        holder.buyLayout.setTag(tag);
        // The VIP badge depends only on task type "4" and appears whether or not the node is
        // owned.
        if (shopNode.getTask() != null) {
            if ("4".equals(shopNode.getTask().getType())) {
                holder.vipImage.setVisibility(View.VISIBLE);
            }
        }

        // Not-owned branch. The listener set here is the default; the task branches below replace
        // it, and when down is "1" but the type is not "1" to "5", this default download stays in
        // place.
        if (shopNode.getOwn() == 0) {
            holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentView = v;
                    startDownload(null);
                }
            });
            holder.buyText.setText(context.getString(R.string.pink_download));
            holder.buyLayout.setEnabled(true);

            if (shopNode.getTask() != null) {
                // With down equal to "1", types "1" and "2" download after a toast, "3" asks to
                // confirm a price, "4" depends on VIP status and "5" goes through diamond payment.
                if ("1".equals(shopNode.getTask().getDown())) {
                    if ("1".equals(shopNode.getTask().getType())) {
                        holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentView = v;
                                ToastUtil.makeToast(context, context.getString(R.string.levels_can));
                                startDownload(null);
                            }
                        });
                    } else if ("2".equals(shopNode.getTask().getType())) {
                        holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentView = v;
                                ToastUtil.makeToast(context, context.getString(R.string.is_big_gun_desc));
                                startDownload(null);
                            }
                        });
                    } else if ("3".equals(shopNode.getTask().getType())) {
                        // The label shows the final price that the confirm dialog also quotes.
                        holder.buyText.setText(context.getString(R.string.pink_buy, shopNode.getPrice_final()));

                        holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Skipped while a download is running, so a second confirm dialog
                                // cannot replace currentView mid-download.
                                if (canDown) {
                                    currentView = v;
                                    NewCustomDialog.showDialog(context, context.getString(R.string.buy_sticker_desc, shopNode.getPrice_final()),
                                                               NewCustomDialog.DIALOG_TYPE.SUCCESS, downloadDialogListener);
                                }
                            }
                        });
                    } else if ("4".equals(shopNode.getTask().getType())) {
                        // VIP status is read at bind time, so a change in status only takes effect
                        // after the item is bound again.
                        if (UserUtil.isVip()) {
                            holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (canDown) {
                                        currentView = v;
                                        startDownload(null);
                                    }
                                }
                            });
                        } else {
                            holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Login is checked at click time; a logged-in user who is not
                                    // a VIP gets the VIP offer dialog, and anyone else goes to the
                                    // login screen.
                                    if (FApplication.checkLoginAndToken()) {
                                        ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
                                    } else {
                                        goToLogin();
                                    }
                                }
                            });
                        }
                    } else if ("5".equals(shopNode.getTask().getType())) {
                        holder.buyText.setText(context.getString(R.string.pink_diamond_buy, shopNode.getPrice_rmb_final()));
                        holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // isFastClick drops rapid repeated taps, so only one payment
                                // dialog opens.
                                if (!PhoneUtils.isFastClick()) {
                                    if (!FApplication.checkLoginAndToken()) {
                                        goToLogin();
                                        return;
                                    }

                                    // currentView must be set before the dialog opens, because its
                                    // success callback calls startDownload, which reads this
                                    // view's tag.
                                    currentView = v;
                                    showDiamondPayment(shopNode);
                                }
                            }
                        });
                    }
                } else {
                    // With down not equal to "1", types "1" to "3" only show a message or a dialog
                    // after a login check, "4" and "5" behave as in the branch above, and any
                    // other type is handled like a free item.
                    if ("1".equals(shopNode.getTask().getType())) {
                        holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (FApplication.checkLoginAndToken()) {
                                    // The toast includes the task's num value in the message.
                                    ToastUtil.makeToast(context, context.getString(R.string.buy_emotion_levels_desc,
                                                                                   shopNode.getTask().getNum()));
                                } else {
                                    goToLogin();
                                }
                            }
                        });
                    } else if ("2".equals(shopNode.getTask().getType())) {
                        holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (FApplication.checkLoginAndToken()) {
                                    NewCustomDialog.showDialog(context, context.getString(R.string.big_gun_msg_title), context.getString(R.string.big_gun_planner_model_desc),
                                                               context.getString(R.string.sq_become_hipster), NewCustomDialog.DIALOG_TYPE.SUCCESS,
                                                               applyDialogListener);
                                } else {
                                    goToLogin();
                                }
                            }
                        });
                    } else if ("3".equals(shopNode.getTask().getType())) {
                        holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (FApplication.checkLoginAndToken()) {
                                    NewCustomDialog.showDialog(context, context.getString(R.string.dialog_notice), context.getString(R.string.fenbi_not_enought),
                                                               context.getString(R.string.earn_gold), NewCustomDialog.DIALOG_TYPE.NORMAL,
                                                               earnGoldDialogListener);
                                } else {
                                    goToLogin();
                                }
                            }
                        });
                    } else if ("4".equals(shopNode.getTask().getType())) {
                        if (UserUtil.isVip()) {
                            holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (canDown) {
                                        currentView = v;
                                        startDownload(null);
                                    }
                                }
                            });
                        } else {
                            holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (FApplication.checkLoginAndToken()) {
                                        ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
                                    } else {
                                        goToLogin();
                                    }
                                }
                            });
                        }
                    } else if ("5".equals(shopNode.getTask().getType())) {
                        holder.buyText.setText(context.getString(R.string.pink_diamond_buy, shopNode.getPrice_rmb_final()));
                        holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!PhoneUtils.isFastClick()) {
                                    if (!FApplication.checkLoginAndToken()) {
                                        goToLogin();
                                        return;
                                    }

                                    currentView = v;
                                    showDiamondPayment(shopNode);
                                }
                            }
                        });
                    } else {
                        // Any other task type: a file already present shows as downloaded and
                        // disabled; otherwise the button offers a plain download.
                        holder.buyLayout.setFillColor(R.color.shop_source_downloaded_color);
                        if (shopNode.isExist()) {
                            holder.buyText.setText(context.getString(R.string.pink_downloaded));
                            holder.buyText.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.buyLayout.setEnabled(false);
                        } else {
                            holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    currentView = v;
                                    startDownload(null);
                                }
                            });
                            holder.buyText.setText(context.getString(R.string.pink_download));
                            holder.buyLayout.setFillColor(R.color.shop_source_download_color);
                            holder.buyLayout.setEnabled(true);
                        }
                    }
                }
            } else {
                // No task: login is checked at bind time. When logged out, the listener checks
                // again at click time, so logging in later still allows a download without a
                // rebind.
                if (FApplication.checkLoginAndToken()) {
                    holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentView = v;
                            startDownload(null);
                        }
                    });
                } else {
                    holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FApplication.checkLoginAndToken()) {
                                currentView = v;
                                startDownload(null);
                            } else {
                                goToLogin();
                            }
                        }
                    });
                }
            }
        } else {
            // Owned branch: the downloaded color is the default, and it is switched back to the
            // download color when the file is missing.
            holder.buyLayout.setFillColor(R.color.shop_source_downloaded_color);
            if (shopNode.isExist()) {
                holder.buyText.setText(context.getString(R.string.pink_downloaded));
                holder.buyLayout.setEnabled(false);
                holder.buyText.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.buyText.setText(R.string.download_paper);
                holder.buyLayout.setFillColor(R.color.shop_source_download_color);
                holder.buyLayout.setEnabled(true);

                // Owning a type "4" node is not enough without VIP status; non-VIP users get the
                // VIP dialog or the login screen instead of the download.
                if (shopNode.getTask() != null && "4".equals(shopNode.getTask().getType()) && !UserUtil.isVip()) {
                    holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FApplication.checkLoginAndToken()) {
                                ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
                            } else {
                                goToLogin();
                            }
                        }
                    });
                } else {
                    holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentView = v;
                            startDownload(null);
                        }
                    });
                }
            }
        }
        // Applied after every branch, so a node whose file exists always ends up labeled
        // downloaded and disabled, whatever the branches above set.
        if (shopNode.isExist()) {
            holder.buyText.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.buyLayout.setFillColor(R.color.shop_source_downloaded_color);
            holder.buyText.setText(context.getString(R.string.pink_downloaded));
            holder.buyLayout.setEnabled(false);
        }
        // Uses the position captured at bind time together with the node stored on the card at the
        // start of this method.
        holder.templateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickTemplate(v.getTag(), position);
            }
        });
    }

    /**
     * After a download is handed off, canDown stays false and every download path stays blocked
     * until this runs; the full rebind also hides progress bars and brings the labels back.
     */
    public void setCanDown() {
        canDown = true;
        notifyDataSetChanged();
    }

    private void goToLogin() {
        Intent intent = new Intent(context, LoginSreen.class);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the adapter can be attached before setList
        // is called.
        return shopNodes == null ? 0 : shopNodes.size();
    }

    /**
     * Confirms a priced download; the click that opened the dialog already set currentView, which
     * startDownload needs. Declining does nothing.
     */
    private DialogListener.DialogInterfaceListener downloadDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            startDownload(null);
        }

        @Override
        public void onNegativeListener() {

        }
    };
    /**
     * Used by the type "2" dialog when down is not "1"; confirming opens the apply screen.
     */
    private DialogListener.DialogInterfaceListener applyDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            Intent it = new Intent(context, SnsAbilityApplyActivity.class);
            context.startActivity(it);
        }

        @Override
        public void onNegativeListener() {

        }
    };
    private DialogListener.DialogInterfaceListener earnGoldDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // Reads the ad JSON saved in shared preferences and takes its mall node as the target
            // for the earn-gold link.
            String ad_json = SPUtil.getString(context, "ad_json");
            if (!ActivityLib.isEmpty(ad_json)) {
                try {
                    JSONObject jsonObject = new JSONObject(ad_json);
                    adNode = new AdNode(jsonObject);
                    taskNode = adNode.getMallNode();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // With no stored JSON and no earlier node, confirming does nothing.
            if (taskNode != null) {
                ActionUtil.stepToWhere(context, taskNode.getLink(), "");
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };

    /**
     * Inner (non-static) class, so the constructor can read the adapter's card size computed from
     * the screen width.
     */
    class TemplateViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        JCropImageView previewImage;
        ImageView vipImage, exclusiveImage;
        PinkCornerView buyLayout;
        TextView buyText;
        ProgressBar loadingBar;
        RelativeLayout templateLayout;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.model_name);
            buyLayout = (PinkCornerView) itemView.findViewById(R.id.model_detail_buy_lay);
            buyText = (TextView) itemView.findViewById(R.id.model_detail_buy_txt);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.sns_loading);
            previewImage = (JCropImageView) itemView.findViewById(R.id.model_pre);
            exclusiveImage = (ImageView) itemView.findViewById(R.id.big_gun_exclusive_img);
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.template_rl);
            vipImage = (ImageView) itemView.findViewById(R.id.ivVip);
            // Sizes the preview to the card dimensions computed in the adapter constructor,
            // passing height then width, so every card has the same size.
            XxtBitmapUtil.setViewLay(previewImage, cardHeight, cardWidth);
        }
    }

    /**
     * Only runs while canDown is true; the node and views come from currentView's tag, so a
     * handler has to set currentView before calling this method.
     */
    private void startDownload(String diamondPay) {
        if (canDown) {
            // Cleared before the checks, and set back only on the failure path below, so a
            // successful hand-off keeps other downloads blocked.
            canDown = false;
            List<Object> tag = (List<Object>) currentView.getTag();
            ScrapShopNode shopNode = (ScrapShopNode) tag.get(0);
            ProgressBar loadBar = (ProgressBar) tag.get(1);

            // only download when the template exists and this app version supports it
            if (shopNode.getPlannerNode() != null) {
                // An empty required version is read as "0", so it always passes. For example, a
                // required "3.2" against an installed "3.1" compares 3.2 > 3.1 and is rejected,
                // while "3.1" against "3.1" passes because equal versions are allowed.
                float version = Float.parseFloat("".equals(shopNode.getPlannerNode().getAndroid_version()) ? "0" : shopNode.getPlannerNode().getAndroid_version());
                float currentVersion = Float.parseFloat(AppUtils.getVersionName(context));
                if (!(version > currentVersion)) {
                    // The spinner replaces the label until the item is bound again.
                    loadBar.setVisibility(View.VISIBLE);
                    TextView buyText = (TextView) tag.get(2);
                    buyText.setVisibility(View.GONE);

                    // The method returns right after this call, leaving canDown false for the
                    // listener's download.
                    listener.downloadTemplate(shopNode, diamondPay);
                    return;
                }
            }

            // Reached when the planner node is missing or the app version is too low; the gate
            // opens again so the user can try another item.
            ToastUtil.makeToast(context, context.getString(R.string.planner_model_tip));
            canDown = true;
        }
    }

    private void showDiamondPayment(final ScrapShopNode shopNode) {
        // The final RMB price is parsed to an int and passed to the dialog as a string, next to a
        // fixed "0" argument.
        int discount = MathUtil.parseInt(shopNode.getPrice_rmb_final());
        PinkDiamondPaymentDialog.PaymentCallback paymentCallback = new PinkDiamondPaymentDialog.PaymentCallback() {
            @Override
            public void pinkDiamondPay(CardAward cardAward) {
                // A successful payment downloads with diamondPay set to "jewel", using the
                // currentView set before this dialog opened.
                startDownload("jewel");
            }

            @Override
            public void pinkDiamondPay(int error, CardAward data) {

            }
        };
        new PinkDiamondPaymentDialog(context, shopNode.getCover_s(), shopNode.getName(), "0", String.valueOf(discount), paymentCallback).show();
    }
}
