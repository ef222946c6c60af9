/*
 * Shows one planner shop row per PlannerShopNode in a RecyclerView, with a preview widget chosen
 * by the tab type string fixed at construction (stickers, brushs, papers, tags, frames or
 * plugins). The owner sets the per-tab callback, the BuyCallback and two index-aligned lists
 * before binding; shopNodes drives the item count and the per-tab list is read at the same
 * position. onBindViewHolder sets the buy button's label, colour and click handler from the node's
 * own flag, task type and task down flag. The purchase paths all end in purchase(), which reads
 * the node from the clicked button's tag and hands it to the BuyCallback. A shared canDown flag
 * blocks further purchases until setCanDown is called, and rmbPosition keeps the row of the last
 * diamond payment click.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush.SelectBrushView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame.SelectPlannerFrameView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper.SelectPlannerPaperView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin.SelectPlannerPluginView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker.StickerPanelView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker.SelectTagStickerView;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionTagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionTagNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class PlannerShopAdapter extends RecyclerView.Adapter {

	/**
	 * Used to inflate rows, resolve strings and colours, and start the login, ability-apply and
	 * VIP screens.
	 */
	private Activity activity;
	/**
	 * One node per row; its size is the item count, and every per-tab list is read with the same
	 * index.
	 */
	private List<PlannerShopNode> shopNodes;

	/**
	 * Compared with "stickers", "brushs", "papers", "tags", "frames" and "plugins"; any other
	 * value shows no preview widget and leaves tabDesc unset.
	 */
	private String tabType;
	private SkinResourceUtil skinUtil;
	/**
	 * Each created holder adds its divider under the skin key "sns_diary_list_repeat", and the
	 * whole growing map is reapplied on every creation.
	 */
	private Map<Object, String> skinTagMap = new HashMap<>();
	/**
	 * Gate for purchase(): it is cleared when a purchase starts and only setCanDown sets it again,
	 * so taps in between are ignored.
	 */
	private boolean canDown = true;

	// -------------------------------声明不同的Callback-------------------------------
	/**
	 * 贴纸
	 */
	private StickerCallback stickerCallback;
	/**
	 * 插件
	 */
	private PluginCallback pluginCallback;
	/**
	 * 画笔
	 */
	private BrushCallback brushCallback;
	/**
	 * 手帐本纸
	 */
	private PlannerPaperCallback paperCallback;
	/**
	 * 边框
	 */
	private PlannerFrameCallback frameCallback;
	
	/**
	 * Shared by every tab; each setCallBack overload replaces it, and purchase() calls it without
	 * a null check, so one overload must run before any buy tap.
	 */
	private BuyCallback buyCallback;
	
	/**
	 * Read by the stickers, tags and plugins tabs; filled by setData.
	 */
	private List<StickerNodes> stickerNodes;
	
	private List<BrushNodes> brushNodes;

	private List<PlannerPaperNodes> paperNodes;

	private List<FrameNodes> frameNodes;

	/**
	 * The buy button that was tapped last; purchase() reads its tag, so every path that reaches
	 * purchase() sets this first.
	 */
	private View selectedView;

	/**
	 * Set on each holder creation from the tab type; shown as the message of the type "2" ability
	 * dialog.
	 */
	private String tabDesc;
	/**
	 * Filled only when the user accepts the earn-gold dialog; taskSubNode keeps its last value if
	 * a later parse fails.
	 */
	private AdNode adNode;
	private TaskSubNode taskSubNode;

	/**
	 * The tab type cannot change afterwards, so one adapter serves exactly one tab.
	 */
	public PlannerShopAdapter(Activity activity, String type) {
		this.activity = activity;
		this.tabType = type;
		skinUtil = new SkinResourceUtil(activity);
	}

	/**
	 * Only the overload matching the tab is needed; the others leave their callback fields null.
	 */
	public void setCallBack(StickerCallback stickerCallback, BuyCallback buyCallback){
		this.stickerCallback = stickerCallback;
		this.buyCallback = buyCallback;
	}
	
	public void setCallBack(PluginCallback pluginCallback, BuyCallback buyCallback){
		this.pluginCallback = pluginCallback;
		this.buyCallback = buyCallback;
	}

	public void setCallBack(BrushCallback brushCallback, BuyCallback buyCallback){
		this.brushCallback = brushCallback;
		this.buyCallback = buyCallback;
	}

	public void setCallBack(PlannerPaperCallback callback, BuyCallback buyCallback) {
		this.paperCallback = callback;
		this.buyCallback = buyCallback;
	}

	public void setCallBack(PlannerFrameCallback callback, BuyCallback buyCallback) {
		this.frameCallback = callback;
		this.buyCallback = buyCallback;
	}
	
	/**
	 * Neither list is copied and no notify call is made, so the owner must refresh the adapter
	 * itself; the sticker list must be at least as long as shopNodes.
	 */
	public void setData(List<StickerNodes> stickerNodes, List<PlannerShopNode> shopNodes){
		this.stickerNodes = stickerNodes;
		this.shopNodes = shopNodes;
	}
	
	/**
	 * Used by the "brushs" tab; brushNodes is indexed by the same position as shopNodes.
	 */
	public void setBrushData(List<BrushNodes> brushNodes, List<PlannerShopNode> shopNodes){
		this.brushNodes = brushNodes;
		this.shopNodes = shopNodes;
	}

	/**
	 * Used by the "papers" tab, the only tab whose preview gets no shop node on bind.
	 */
	public void setPaperData(List<PlannerPaperNodes> nodes, List<PlannerShopNode> shopNodes) {
		this.paperNodes = nodes;
		this.shopNodes = shopNodes;
	}

	/**
	 * Used by the "frames" tab; frameNodes is indexed by the same position as shopNodes.
	 */
	public void setFrameData(List<FrameNodes> nodes, List<PlannerShopNode> shopNodes) {
		this.frameNodes = nodes;
		this.shopNodes = shopNodes;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final PlannerShopViewHolder viewHolder = new PlannerShopViewHolder(LayoutInflater.from(activity).inflate(R.layout.planner_shop_item, parent, false));
		// -------------------------------根据不同的tab绑定不同的数据根据和针对菜单项的设置-------------------------------
		if ("stickers".equals(tabType)) {
			viewHolder.stickerPanel.setVisibility(View.VISIBLE);
			viewHolder.stickerPanel.setCallback(stickerCallback);
			tabDesc = this.activity.getString(R.string.big_gun_sticker_desc);
		} else if("brushs".equals(tabType)){
			viewHolder.brushView.setVisibility(View.VISIBLE);
			viewHolder.brushView.setActivity(activity);
			viewHolder.brushView.setCallback(brushCallback);
			tabDesc = this.activity.getString(R.string.big_gun_brush_desc);
		} else if ("papers".equals(tabType)) {
			viewHolder.paperView.setVisibility(View.VISIBLE);
			viewHolder.paperView.setActivity(activity);
			viewHolder.paperView.setCallback(paperCallback);
			tabDesc = this.activity.getString(R.string.big_gun_planner_paper_desc);
		} else if ("tags".equals(tabType)) {
			viewHolder.tagStickerView.setVisibility(View.VISIBLE);
			viewHolder.tagStickerView.setActivity(activity);
			viewHolder.tagStickerView.setCallback(stickerCallback);
			viewHolder.tagStickerView.setMaxNum(4, 2);
			tabDesc = this.activity.getString(R.string.big_gun_tag_desc);
		} else if ("frames".equals(tabType)) {
			viewHolder.frameView.setVisibility(View.VISIBLE);
			viewHolder.frameView.setActivity(activity);
			viewHolder.frameView.setCallback(frameCallback);
			tabDesc = this.activity.getString(R.string.big_gun_frame_desc);
		} else if("plugins".equals(tabType)){
			viewHolder.pluginView.setActivity(activity);
			viewHolder.pluginView.setVisibility(View.VISIBLE);
			viewHolder.pluginView.setCallback(pluginCallback);
			tabDesc = this.activity.getString(R.string.big_gun_plugin_desc);
		}
		// -------------------------------设置换肤-------------------------------
		skinTagMap.put(viewHolder.divider, "sns_diary_list_repeat");
		skinUtil.changeSkin(skinTagMap);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder pviewHolder, final int i) {

		final PlannerShopViewHolder viewHolder = (PlannerShopViewHolder) pviewHolder;

		// If the per-tab list is shorter than shopNodes, the get(i) in the tab branch below
		// throws.
		final PlannerShopNode shopNode = shopNodes.get(i);
		// -------------------------------各tab的绑定数据及设置-------------------------------
		if ("stickers".equals(tabType)) {
			StickerNodes sticker = stickerNodes.get(i);
			viewHolder.stickerPanel.initData(sticker, activity, i);
			viewHolder.stickerPanel.initListSticker(shopNode);
		} else if ("brushs".equals(tabType)) {
			BrushNodes brush = brushNodes.get(i);
			viewHolder.brushView.initData(brush, i);
			viewHolder.brushView.initListSticker(shopNode);
		} else if("papers".equals(tabType)) {
			PlannerPaperNodes ppn = paperNodes.get(i);
			viewHolder.paperView.initData(ppn, i);
		} else if("tags".equals(tabType)) {
			StickerNodes tag = stickerNodes.get(i);
			viewHolder.tagStickerView.initData(tag, i);
			viewHolder.tagStickerView.initListSticker(shopNode);
		} else if("frames".equals(tabType)) {
			FrameNodes frame = frameNodes.get(i);
			viewHolder.frameView.initData(frame, i);
			viewHolder.frameView.initListPlannerNode(shopNode);
		} else if("plugins".equals(tabType)){
			StickerNodes plugin = stickerNodes.get(i);
			viewHolder.pluginView.initData(plugin, i);
			viewHolder.pluginView.initListPlannerNode(shopNode);
		}


		viewHolder.nameText.setText(shopNode.getName());
		
		// Highlighted rows hide the buy button and every badge, and get no new click listener.
		if (shopNode.isHighLighter()) {
			viewHolder.buyLayout.setVisibility(View.GONE);
			viewHolder.hotImg.setVisibility(View.GONE);
			viewHolder.newImg.setVisibility(View.GONE);
			viewHolder.vipImg.setVisibility(View.GONE);
			viewHolder.exclusiveText.setVisibility(View.GONE);
			viewHolder.exclusiveImg.setVisibility(View.GONE);
		} else {
			viewHolder.buyLayout.setVisibility(View.VISIBLE);
			EmotionTagNodes tag = shopNode.getTag();
			// Defaults for a normal row: no badges, no spinner, label visible, download fill
			// colour.
			viewHolder.hotImg.setVisibility(View.GONE);
			viewHolder.newImg.setVisibility(View.GONE);
			viewHolder.loadingBar.setVisibility(View.GONE);
			viewHolder.vipImg.setVisibility(View.GONE);
			viewHolder.buyText.setVisibility(View.VISIBLE);
			viewHolder.buyLayout.setFillColor(R.color.shop_source_download_color);
			// Only the first tag node decides the badge: a bg of "hot" shows the hot image, "new"
			// shows the new image, anything else shows neither.
			if (tag != null && tag.getListNodes().size() > 0) {
				List<EmotionTagNode> listNodes = tag.getListNodes();
				if (listNodes != null && listNodes.size() > 0) {
					EmotionTagNode node1 = listNodes.get(0);
					if (node1 != null && node1.getBg().equals("hot")) {
						viewHolder.hotImg.setVisibility(View.VISIBLE);
					} else if (node1 != null && node1.getBg().equals("new")) {
						viewHolder.newImg.setVisibility(View.VISIBLE);
					}
				}
			} else {
				viewHolder.hotImg.setVisibility(View.GONE);
				viewHolder.newImg.setVisibility(View.GONE);
			}
			// Task type picks the extra label: "2" shows the big gun image with the task text, "1"
			// the level limit image with the task text, "4" only the VIP icon, others hide the
			// exclusive views.
			if (shopNode.getTask().getType().equals("2")) {
				viewHolder.exclusiveText.setVisibility(View.VISIBLE);
				viewHolder.exclusiveImg.setVisibility(View.VISIBLE);
				viewHolder.exclusiveImg.setImageResource(R.drawable.big_gun_image);
				viewHolder.exclusiveText.setText(shopNode.getTask().getDesc());
			} else if (shopNode.getTask().getType().equals("1")) {
				viewHolder.exclusiveText.setVisibility(View.VISIBLE);
				viewHolder.exclusiveImg.setVisibility(View.VISIBLE);
				viewHolder.exclusiveImg.setImageResource(R.drawable.level_limit_img);
				viewHolder.exclusiveText.setText(shopNode.getTask().getDesc());
			} else if(shopNode.getTask().getType().equals("4")) {
				viewHolder.vipImg.setVisibility(View.VISIBLE);
			}else {
				viewHolder.exclusiveText.setVisibility(View.GONE);
				viewHolder.exclusiveImg.setVisibility(View.GONE);
			}
			
			// purchase() reads this tag by index, so the order node, loading bar, buy text must
			// stay as it is.
			List<Object> list = new ArrayList<>();
			list.add(shopNode);
			list.add(viewHolder.loadingBar);
			list.add(viewHolder.buyText);
			viewHolder.buyLayout.setTag(list);
			viewHolder.buyText.setTextColor(ContextCompat.getColor(activity, R.color.new_color6));
			// -------------------------------shopNode.getOwn:0：表示未购买-------------------------------
			if (shopNode.getOwn() == 0) {
				viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						selectedView = v;
						purchase(null);
					}
				});
				// Label from prices: original 0 shows download; original equal to final, e.g. 6
				// and 6, shows one price; original 10 with final 6 shows a struck-through 10
				// beside 6.
				if (shopNode.getPrice_orign() == 0) {
					viewHolder.priceOrignText.setVisibility(View.GONE);
					viewHolder.buyText.setText(activity.getString(R.string.pink_download));
					viewHolder.buyLayout.setEnabled(true);
				} else if (shopNode.getPrice_orign() == shopNode.getPrice_final()) {
					viewHolder.priceOrignText.setVisibility(View.GONE);
					viewHolder.buyText.setText(activity.getString(R.string.pink_buy, "" + shopNode.getPrice_final()));
					viewHolder.buyLayout.setEnabled(true);
				} else {
					viewHolder.priceOrignText.setVisibility(View.VISIBLE);
					viewHolder.priceOrignText.setText(activity.getString(R.string.pink_buy, "" + shopNode.getPrice_orign()));
					viewHolder.buyText.setText(activity.getString(R.string.pink_buy, "" + shopNode.getPrice_final()));
					viewHolder.priceOrignText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					viewHolder.buyLayout.setEnabled(true);
				}
				// With down "1", type 1 and 2 buy after a toast, type 3 buys after a confirm
				// dialog, type 4 buys only for VIP users and type 5 pays with diamonds; other
				// types keep the default listener.
				if("1".equals(shopNode.getTask().getDown())) {
					if("1".equals(shopNode.getTask().getType())) {
						viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								selectedView = v;
								ToastUtil.makeToast(activity, activity.getString(R.string.levels_can));
								purchase(null);
							}
						});
					}else if("2".equals(shopNode.getTask().getType())) {
						viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								selectedView = v;
								ToastUtil.makeToast(activity, activity.getString(R.string.is_big_gun_desc));
								purchase(null);
							}
						});
					}else if("3".equals(shopNode.getTask().getType())) {
						viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Skips the dialog while another purchase is pending, so the
								// confirm cannot start a second one.
								if(canDown) {
									selectedView = v;
									NewCustomDialog.showDialog(activity, activity.getString(R.string.buy_sticker_desc, shopNode.getPrice_final()),
											NewCustomDialog.DIALOG_TYPE.SUCCESS, buyDialogListener);
								}
							}
						});
					}else if("4".equals(shopNode.getTask().getType())){
						// VIP status is read at bind time, so a user who becomes VIP needs the row
						// rebound to get the buy listener.
						if (UserUtil.isVip()){
							viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									selectedView = v;
									purchase(null);
								}
							});
						}else {
							viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (FApplication.checkLoginAndToken()) {
										ResourceUtil.showOpenVipDialog(activity,"planner" , R.string.vip_resource_tip);
									} else {
										gotoLogin();
									}
								}
							});
						}
					}else if ("5".equals(shopNode.getTask().getType())){
						// Diamond items replace the price label with the RMB final price.
						viewHolder.buyText.setText(activity.getString(R.string.pink_diamond_buy, shopNode.getPrice_rmb_final()));
						viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// isFastClick drops rapid repeat taps; rmbPosition keeps the row
								// so the owner can find it later through getRmbPosition.
								if (!PhoneUtils.isFastClick()) {
									if (!FApplication.checkLoginAndToken()) {
										gotoLogin();
									} else {
										selectedView = v;
										rmbPosition = i;
										payWithDiamond(shopNode);
									}
								}
							}
						});
					}
				} else {
					// With down not "1", types 1, 2 and 3 only explain the requirement (level
					// toast, ability dialog, earn-gold dialog) after a login check and never buy.
					if("1".equals(shopNode.getTask().getType())) {
						viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if (FApplication.checkLoginAndToken()) {
									ToastUtil.makeToast(activity, activity.getString(R.string.buy_emotion_levels_desc, shopNode.getTask().getNum()));
								}else {
									gotoLogin();
								}
							}
						});
					}else if("2".equals(shopNode.getTask().getType())) {
						viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if (FApplication.checkLoginAndToken()) {
									NewCustomDialog.showDialog(activity, activity.getString(R.string.big_gun_msg_title),
											tabDesc, activity.getString(R.string.sq_become_hipster),
											NewCustomDialog.DIALOG_TYPE.SUCCESS, applyAbilityListener);
								}else {
									gotoLogin();
								}
							}
						});
					}else if("3".equals(shopNode.getTask().getType())) {
						viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if(FApplication.checkLoginAndToken()) {
									NewCustomDialog.showDialog(activity, activity.getString(R.string.dialog_notice), activity.getString(R.string.fenbi_not_enought),
											activity.getString(R.string.earn_gold), NewCustomDialog.DIALOG_TYPE.NORMAL, earnGoldListener);
								}else {
									gotoLogin();
								}
							}
						});
					} else if ("4".equals(shopNode.getTask().getType())){
						// Same VIP handling as in the down "1" branch: VIP users buy, others get
						// the VIP dialog or login.
						if (UserUtil.isVip()){
							viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									selectedView = v;
									purchase(null);
								}
							});
						}else {
							viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (FApplication.checkLoginAndToken()) {
										ResourceUtil.showOpenVipDialog(activity,"planner" , R.string.vip_resource_tip);
									} else {
										gotoLogin();
									}
								}
							});
						}
					} else if ("5".equals(shopNode.getTask().getType())){
						// Same diamond flow as above; the two debug logs print the stored and
						// current position.
						viewHolder.buyText.setText(activity.getString(R.string.pink_diamond_buy, shopNode.getPrice_rmb_final()));
						viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!PhoneUtils.isFastClick()) {
									if (!FApplication.checkLoginAndToken()) {
										gotoLogin();
									} else {
										rmbPosition = i;
										selectedView = v;
										LogUtil.d("xyw2222","rmbPosition=="+rmbPosition);
										LogUtil.d("xyw2222","i=="+i);
										payWithDiamond(shopNode);
									}
								}
							}
						});
					} else {
						// Any other task type is treated as a free item: an existing resource
						// shows a disabled downloaded label in white, a missing one shows an
						// enabled download button.
						viewHolder.priceOrignText.setVisibility(View.GONE);
						viewHolder.buyLayout.setFillColor(R.color.shop_source_downloaded_color);
						if(shopNode.isExist()){
							viewHolder.buyText.setText(activity.getString(R.string.pink_downloaded));
							viewHolder.buyText.setTextColor(ContextCompat.getColor(activity, R.color.white));
							viewHolder.buyLayout.setEnabled(false);
						} else{
							viewHolder.buyText.setText(activity.getString(R.string.pink_download));
							viewHolder.buyLayout.setFillColor(R.color.shop_source_download_color);
							viewHolder.buyLayout.setEnabled(true);
							viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									selectedView = v;
									purchase(null);
								}
							});
						}
					}
				}
			} else {
				// Owned: an existing resource gets its label from setVipInfo; a missing one shows
				// download, which for a non-VIP user on a type "4" item opens the VIP dialog
				// instead of buying.
				viewHolder.priceOrignText.setVisibility(View.GONE);
				viewHolder.buyLayout.setFillColor(R.color.shop_source_downloaded_color);
				if(shopNode.isExist()){
					PlannerOrdinaryFun.setVipInfo(activity,viewHolder.buyText,viewHolder.buyLayout,shopNode);
				}else{
					viewHolder.buyText.setText(R.string.pink_download);
					viewHolder.buyLayout.setFillColor(R.color.shop_source_download_color);
					viewHolder.buyLayout.setEnabled(true);
					if ("4".equals(shopNode.getTask().getType()) && !UserUtil.isVip()) {
						viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								FApplication mApplication = FApplication.mApplication;
								if (FApplication.checkLoginAndToken()) {
									ResourceUtil.showOpenVipDialog(activity,"planner" , R.string.vip_resource_tip);
								} else {
									gotoLogin();
								}
							}
						});
					}else {
						viewHolder.buyLayout.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								selectedView = v;
								purchase(null);
							}
						});
					}
				}
			}

			// Runs after every branch above for existing resources, so whatever setVipInfo sets is
			// applied last, over the labels and state chosen there.
			if(shopNode.isExist()){
				PlannerOrdinaryFun.setVipInfo(activity,viewHolder.buyText,viewHolder.buyLayout,shopNode);
			}


		}

	}
	/**
	 * -1 means no diamond click yet; only type "5" click handlers write it, and the owner may
	 * reset it through the setter.
	 */
	private int rmbPosition =-1;

	public int getRmbPosition() {
		return rmbPosition;
	}

	public void setRmbPosition(int rmbPosition) {
		this.rmbPosition = rmbPosition;
	}

	@Override
	public long getItemId(int i) {
		// IDs are plain positions, so a row's ID changes when rows are inserted or removed.
		return i;
	}

	@Override
	public int getItemCount() {
		// Before shopNodes is set the list shows no rows instead of failing.
		return shopNodes != null ? shopNodes.size() : 0;
	}

	/**
	 * Looks up every preview widget once; onCreateViewHolder then makes the one for the current
	 * tab visible.
	 */
	class PlannerShopViewHolder extends RecyclerView.ViewHolder {

		// -------------------------------不同的tab布局的布局-------------------------------
		public StickerPanelView stickerPanel;
		public SelectBrushView brushView;
		public SelectPlannerPaperView paperView;
		public SelectTagStickerView tagStickerView;
		public SelectPlannerFrameView frameView;


		public TextView nameText;
		public ImageView newImg;
		public ImageView hotImg;
		public ImageView exclusiveImg;
		public TextView exclusiveText;
		public RelativeLayout bigGunLayout;
		public TextView priceOrignText;
		public PinkCornerView buyLayout;
		public TextView buyText;
		public ProgressBar loadingBar;
		public View divider;
		public SelectPlannerPluginView pluginView;
		ImageView vipImg;

		public PlannerShopViewHolder(View itemView) {
			super(itemView);

			stickerPanel = (StickerPanelView) itemView.findViewById(R.id.my_sticker_view_new);
			brushView = (SelectBrushView) itemView.findViewById(R.id.select_brush_view);
			paperView = (SelectPlannerPaperView) itemView.findViewById(R.id.select_paper_view);
			tagStickerView = (SelectTagStickerView) itemView.findViewById(R.id.my_tag_sticker_view);
			frameView = (SelectPlannerFrameView) itemView.findViewById(R.id.select_frame_view);
			nameText = (TextView) itemView.findViewById(R.id.sticker_name);
			newImg = (ImageView) itemView.findViewById(R.id.sticker_new_img);
			hotImg = (ImageView) itemView.findViewById(R.id.sticker_hot_img);
			bigGunLayout = (RelativeLayout) itemView.findViewById(R.id.big_gun_lay);
			exclusiveImg = (ImageView) itemView.findViewById(R.id.big_gun_exclusive_img);
			exclusiveText = (TextView) itemView.findViewById(R.id.big_gun_exclusive_tv);
			priceOrignText = (TextView) itemView.findViewById(R.id.sticker_price_orign_tv);
			buyLayout = (PinkCornerView) itemView.findViewById(R.id.sticker_detail_buy_lay);
			buyText = (TextView) itemView.findViewById(R.id.sticker_detail_buy_txt);
			loadingBar = (ProgressBar) itemView.findViewById(R.id.sns_loading);
			divider = itemView.findViewById(R.id.home_line);
			pluginView = (SelectPlannerPluginView) itemView.findViewById(R.id.select_plugin_view);
			vipImg = (ImageView) itemView.findViewById(R.id.ivVip);
		}

	}

	/**
	 * Opens the login screen; used whenever a tap needs a logged-in user and
	 * FApplication.checkLoginAndToken fails.
	 */
	private void gotoLogin() {
		Intent intent = new Intent(activity, LoginSreen.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Nothing else sets canDown back to true, so the owner must call this after a buy finishes or
	 * every later buy tap is ignored; it also rebinds all rows so owned states show.
	 */
	public void setCanDown() {
		canDown = true;
		notifyDataSetChanged();
	}
	
	@SuppressWarnings("unchecked")
	private void purchase(String jewel) {
		if(canDown) {
			canDown = false;
			List<Object> list = (List<Object>) selectedView.getTag();
			PlannerShopNode node = (PlannerShopNode) list.get(0);
			ProgressBar loadingBar = (ProgressBar) list.get(1);
			TextView buyText = (TextView) list.get(2);
			loadingBar.setVisibility(View.VISIBLE);
			buyText.setVisibility(View.GONE);
			this.buyCallback.buyCallback(node, jewel);
		}
	}

	/**
	 * Confirm for type "3" items with down "1"; it relies on selectedView set by the tap that
	 * opened the dialog.
	 */
	private DialogListener.DialogInterfaceListener buyDialogListener = new DialogListener.DialogInterfaceListener() {

		public void onPositiveListener() {
			purchase(null);
		}

		@Override
		public void onNegativeListener() {

		}
	};

	/**
	 * Accepting the ability dialog opens the apply screen; nothing is bought.
	 */
	private DialogListener.DialogInterfaceListener applyAbilityListener = new DialogListener.DialogInterfaceListener() {

		public void onPositiveListener() {
			Intent intent = new Intent(activity, SnsAbilityApplyActivity.class);
			activity.startActivity(intent);
		}

		@Override
		public void onNegativeListener() {

		}
	};

	/**
	 * Reads the "ad_json" string from shared preferences, parses it into an AdNode and takes its
	 * mall node; if the string is empty or the parse fails, the last mall node found is used, and
	 * with none nothing opens.
	 */
	private DialogListener.DialogInterfaceListener earnGoldListener = new DialogListener.DialogInterfaceListener() {

		public void onPositiveListener() {
			String task_ad_json = SPUtil.getString(activity, "ad_json");
			if (!ActivityLib.isEmpty(task_ad_json)) {
				try {
					JSONObject jsonObject = new JSONObject(task_ad_json);
					adNode = new AdNode(jsonObject);
					taskSubNode = adNode.getMallNode();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(taskSubNode != null){
				ActionUtil.stepToWhere(activity, taskSubNode.getLink(), "");
			}
		}

		@Override
		public void onNegativeListener() {

		}
	};

	/**
	 * 支付钻石
	 */
	private void payWithDiamond(PlannerShopNode shopNode) {
		int price = MathUtil.parseInt(shopNode.getPrice_rmb_final());
		PinkDiamondPaymentDialog.PaymentCallback translationCallBack = new PinkDiamondPaymentDialog.PaymentCallback() {
			@Override
			public void pinkDiamondPay(CardAward cardNode) {
				purchase("jewel");
			}
			@Override
			public void pinkDiamondPay(int configCard, CardAward cardNode) {

			}
		};
		PinkDiamondPaymentDialog diamondDialog = new PinkDiamondPaymentDialog(activity, shopNode.getCover_s(), shopNode.getName(), "0", String.valueOf(price),translationCallBack);
		diamondDialog.show();
	}

}
