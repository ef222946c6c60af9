/*
 * Shows a list of skins as cards in a RecyclerView, with a cover, a hot or new badge, a task badge
 * and one action button whose label and click handler depend on the skin's id, whether it is
 * owned, its task type and whether it is the skin saved under the "pink_skin" preference.
 * onBindViewHolder stores the skin, its progress bar and its button text in the button's tag, and
 * handleSkinClick and downloadSkin read them back through clickedView. The canDo flag blocks a
 * second action until a copySkin callback or setCanDo() clears it. Results leave through
 * OnSetSkinStatusListener or as messages to the Handler passed to the constructor.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialUtils;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.ListSkinNode;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.SkinDetail;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionTagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.LoadSkinCallBack;
import calnofen.xiaoxiaotu.com.advance.util.common.AppMarketUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.ShopSourceTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class SnsListSkinAdapter extends  RecyclerView.Adapter<SnsListSkinAdapter.SkinViewHolder> {
	private Context context;
	private List<SkinDetail> skinList;
	private OnSetSkinStatusListener statusListener;
	private Handler handler;
	/**
	 * Stays -1 until a row tap or a type "5" button tap stores an index; owners read and reset it
	 * through getRmbPosition and setRmbPosition.
	 */
	private int rmbPosition = -1;
	/**
	 * canDo is true while no skin action is running; handleSkinClick and downloadSkin set it false
	 * before starting. When mine is true, tapping a row body does nothing.
	 */
	private boolean canDo = true, mine;
	/**
	 * Read once at construction; downloadSkin clears it after closing night mode, so later binds
	 * stop ignoring the stored skin.
	 */
	private boolean nightMode;
	/**
	 * The buy button tapped last; handleSkinClick and downloadSkin read its tag, so each click
	 * handler that calls them must assign this first.
	 */
	private View clickedView;
	private int itemWidth;
	private int itemHeight;

	/**
	 * mallTask and adNode are filled only by fenbiDialogListener, from the stored "ad_json"
	 * string.
	 */
	private TaskSubNode mallTask;
	private AdNode adNode;
	private MyPeopleNode myPeopleNode;
	/**
	 * 点击皮肤的回调接口
	 */
	public interface OnSetSkinStatusListener {
		/**
		 * In this class status is always 1, and msg is handleSkinClick's source, which every
		 * caller passes as null.
		 */
		void onSkinStatusListener(SkinDetail mNowSkin, int status, String msg);
	}

	public SnsListSkinAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		// Card width is the screen width less 30dp, and the height keeps a 2.67:1 ratio; e.g. a
		// 1080px screen at density 3 gives 1080 - 90 = 990 wide and (int)(990 / 2.67) = 370 high.
		itemWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30);
		itemHeight = (int) (itemWidth/2.67f);
		myPeopleNode = MyPeopleNode.getPeopleNode();
		nightMode = PinkNightThemeTool.isNight(context);
	}

	public void setOnSkinStatusListener(OnSetSkinStatusListener onSkinStatusListener){
		this.statusListener = onSkinStatusListener;
	}

	/**
	 * Only affects the row-body click handler; the buy buttons behave the same either way.
	 */
	public void isMine(boolean isMine) {
		this.mine = isMine;
	}

	/**
	 * Keeps the caller's list reference and does not call notifyDataSetChanged, so the caller must
	 * refresh the adapter after calling this.
	 */
	public void setData(ArrayList<SkinDetail> data) {
		this.skinList = data;
	}

	/**
	 * Holds one card's views; the cover is sized once here to the width and height computed in the
	 * constructor.
	 */
	class SkinViewHolder extends RecyclerView.ViewHolder{
		RoundCornerImageView coverImage;
		ImageView newArrow;
		ImageView hotImage;
		TextView bigGunText;
		ImageView bigGunImage;
		PinkCornerView buyLayout;
		TextView buyText;
		TextView priceOriginText;
		ProgressBar loadingBar;
		RelativeLayout itemLayout;

		public SkinViewHolder(View view) {
			super(view);
			coverImage = (RoundCornerImageView) view.findViewById(R.id.skin_list_img);
			newArrow = (ImageView) view.findViewById(R.id.skin_new_arrow);
			hotImage = (ImageView) view.findViewById(R.id.skin_hot_img);
			bigGunImage = (ImageView) view.findViewById(R.id.big_gun_exclusive_img);
			bigGunText = (TextView) view.findViewById(R.id.big_gun_exclusive_tv);
			buyLayout = (PinkCornerView) view.findViewById(R.id.skin_detail_buy_lay);
			buyText = (TextView) view.findViewById(R.id.skin_detail_buy_txt);
			priceOriginText = (TextView) view.findViewById(R.id.skin_price_orign_tv);
			loadingBar = (ProgressBar) view.findViewById(R.id.sns_loading);
			itemLayout = (RelativeLayout) view.findViewById(R.id.sns_skin_list_item_lay);

			XxtBitmapUtil.setViewLay(this.coverImage,itemHeight,itemWidth);
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Uses the layout position minus one as the index into skinList, for example
					// layout position 3 opens skinList.get(2).
					if (!mine){
						final SkinDetail skinDetail = skinList
								.get(SkinViewHolder.this.getLayoutPosition() - 1);
						rmbPosition = SkinViewHolder.this.getLayoutPosition() - 1;
						// Writes false to the "<id>skin" key, which onBindViewHolder reads with a
						// default of true to decide whether to show the new arrow, so a skin
						// opened once loses its new badge; notifyDataSetChanged rebinds the rows
						// to apply that.
						SPUtil.put(
								context,
								skinDetail.getId() + "skin",
								false);
						notifyDataSetChanged();
						PinkCenterMallEvent.shopCommonDetailEvent(context,"skin_list_material_detail",skinDetail.getId());
						ActionUtil.goActivity("pinksns://mall/skin/detail?sid="
								+ skinDetail.getId()+"&isVipActivity="+ String.valueOf(false), context);
					}

				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// A null list, before setData is called, shows zero rows.
		return skinList == null ? 0 : skinList.size();
	}

	@Override
	public SkinViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.sns_skin_list_item,viewGroup,false);
		SkinViewHolder holder = new SkinViewHolder(view);

		return holder;
	}

	@Override
	public void onBindViewHolder(SkinViewHolder holder, final int position) {
		// Every branch below sets visibility explicitly because recycled holders keep whatever the
		// previous skin left on them.
		final SkinDetail skin = skinList.get(position);
		if (skin != null) {
			GlideImageLoader.create(holder.coverImage).loadImage(skin.getCover_s());
			List<EmotionTagNode> tag = skin.getTag();
			holder.hotImage.setVisibility(View.GONE);
			holder.newArrow.setVisibility(View.GONE);
			holder.loadingBar.setVisibility(View.GONE);
			holder.buyText.setVisibility(View.VISIBLE);
			if (tag != null && tag.size()>0) {
				if (tag != null && tag.size()>0) {
					EmotionTagNode tagNode = tag.get(0);
					// Only the first tag counts: "hot" shows the hot image, and "new" shows the
					// arrow until that skin's detail has been opened from this list.
					if (tagNode!= null && tagNode.getBg().equals("hot")) {
						holder.hotImage.setVisibility(View.VISIBLE);
					}else if(tagNode !=null && tagNode.getBg().equals("new")){
						if (SPUtil.getBoolean(context,skin.getId()+"skin", true)) {
							holder.newArrow.setVisibility(View.VISIBLE);
						}else {
							holder.newArrow.setVisibility(View.GONE);
						}
					}
				}
			} else {
				holder.hotImage.setVisibility(View.GONE);
				holder.newArrow.setVisibility(View.GONE);
			}
			// The order skin, progress bar, button text is the contract that handleSkinClick and
			// downloadSkin rely on when they read indices 0, 1 and 2.
			List<Object> bindTag = new ArrayList<Object>();
			bindTag.add(skin);
			bindTag.add(holder.loadingBar);
			bindTag.add(holder.buyText);
			holder.buyLayout.setTag(bindTag);
			// 内置皮肤（id < 4）
			if (MathUtil.parseInt(skin.getId()) < 4){
				holder.bigGunText.setVisibility(View.GONE);
				holder.bigGunImage.setVisibility(View.GONE);
				holder.priceOriginText.setVisibility(View.GONE);

				String skinStr = SPUtil.getString(context, "pink_skin","");
				// In night mode the stored skin is ignored, so no built-in skin is marked as in
				// use and each one can be applied.
				if (nightMode) skinStr = "";

				SkinDetail nowSkin = null;

				if(!ActivityLib.isEmpty(skinStr)) {
					nowSkin = PinkJSON.parseObject(skinStr, SkinDetail.class);
				}
				// The stored skin shows as "using" with a disabled button; any other built-in skin
				// gets a "use" button that copies and applies it.
				if (nowSkin != null && nowSkin.getId().equals(skin.getId())){
					holder.priceOriginText.setVisibility(View.GONE);
					holder.buyText.setText(R.string.pink_using);
					holder.buyLayout.setEnabled(false);
				} else {
					holder.priceOriginText.setVisibility(View.GONE);
					holder.buyText.setText(R.string.pink_can_use);
					holder.buyLayout.setEnabled(true);
					holder.buyLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							clickedView = v;
							downloadSkin();
						}
					});
				}
				// With no stored skin, skin 1 is taken as the active default: by day it shows as
				// in use, and at night it is offered for use like the others.
				if(nowSkin == null && MathUtil.parseInt(skin.getId()) == 1) {
					if(nightMode) {
						holder.priceOriginText.setVisibility(View.GONE);
						holder.buyText.setText(R.string.pink_can_use);
						holder.buyLayout.setEnabled(true);
						holder.buyLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								clickedView = v;
								downloadSkin();
							}
						});
					}else{
						holder.priceOriginText.setVisibility(View.GONE);
						holder.buyText.setText(R.string.pink_using);
						holder.buyLayout.setEnabled(false);
					}
				}
			} else {
				holder.bigGunText.setVisibility(View.VISIBLE);
				holder.bigGunImage.setVisibility(View.VISIBLE);
				// A skin without a task gets empty text here, and the check on the next line hides
				// the label.
				holder.bigGunText.setText(skin.getTask() == null ? "" : skin.getTask().getDesc());
				if(skin.getTask() == null || TextUtils.isEmpty(skin.getTask().getType())) {
					holder.bigGunText.setVisibility(View.GONE);
					holder.bigGunImage.setVisibility(View.GONE);
				}else{
					// Task codes pick the badge: "2" shows big_gun_image, "1" level_limit_img and
					// "4" info_svip, each also putting the task text on the button; any other code
					// hides the badge.
					if (skin.getTask().getType().equals("2")) {
						holder.bigGunImage.setImageResource(R.drawable.big_gun_image);
						holder.buyText.setText(skin.getTask().getDesc());
					} else if (skin.getTask().getType().equals("1")) {
						holder.bigGunImage.setImageResource(R.drawable.level_limit_img);
						holder.buyText.setText(skin.getTask().getDesc());
					} else if (skin.getTask().getType().equals("4")) {
						holder.bigGunImage.setImageResource(R.drawable.info_svip);
						holder.buyText.setText(skin.getTask().getDesc());
					} else {
						holder.bigGunText.setVisibility(View.GONE);
						holder.bigGunImage.setVisibility(View.GONE);
					}
				}
				// 判断拥有状态
				if ("0".equals(skin.getOwn())) {
					holder.buyLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							clickedView = v;
							handleSkinClick(null);
						}
					});
					// Each branch passes the parsed original and final prices plus the task to
					// setSourcePrice, which fills the price texts and button. The type "5" branch
					// parses inside a try: if parsing throws, originPrice is reset to 0 and
					// finalPrice keeps whatever value it had when the exception happened.
					Task task = skin.getTask();
					if(task == null || TextUtils.isEmpty(task.getType())) {
						ShopSourceTool.setSourcePrice(context, MathUtil.parseInt(skin.getPrice_origin()),
								MathUtil.parseInt(skin.getPrice_final()),
								holder.priceOriginText,
								holder.buyText,
								holder.buyLayout,task);

					}else{
						if("3".equals(task.getType())) {
							ShopSourceTool.setSourcePrice(context, MathUtil.parseInt(skin.getPrice_origin()),
									MathUtil.parseInt(skin.getPrice_final()),
									holder.priceOriginText,
									holder.buyText,
									holder.buyLayout,task);

						}else if("5".equals(task.getType())){
							int originPrice = 0;
							int finalPrice = 0;
							try{
								originPrice = MathUtil.parseInt(skin.getPrice_origin());
								finalPrice = MathUtil.parseInt(skin.getPrice_final());
							}catch (Exception e){
								originPrice = 0;
							}
							ShopSourceTool.setSourcePrice(context, originPrice,
									finalPrice,
									holder.priceOriginText,
									holder.buyText,
									holder.buyLayout,task);
						}else{
							ShopSourceTool.setSourcePrice(context, MathUtil.parseInt(skin.getPrice_origin()),
									MathUtil.parseInt(skin.getPrice_final()),
									holder.priceOriginText,
									holder.buyText,
									holder.buyLayout,task);
						}
					}


					// With down set to "1" the handlers go on to acquire the skin, through
					// handleSkinClick, a purchase dialog or the detail page; otherwise the
					// handlers below only explain the requirement.
					if (task != null && "1".equals(task.getDown())) {
						if ("1".equals(skin.getTask().getType())) {
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									clickedView = v;
									if (FApplication.checkLoginAndToken()) {
										ToastUtil.makeToast(context,
												context.getString(R.string.levels_can));
										handleSkinClick(null);
									} else {
										openLogin();
									}
								}
							});
						} else if ("2".equals(skin.getTask().getType())) {
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									clickedView = v;
									if (FApplication.checkLoginAndToken()) {
										ToastUtil.makeToast(context,
												context.getString(R.string.is_big_gun_desc));
										handleSkinClick(null);
									} else {
										openLogin();
									}
								}
							});
						} else if ("3".equals(skin.getTask().getType())) {
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// canDo is checked before showing the dialog, so no purchase
									// prompt opens while another action is running;
									// confirmBuyListener then goes through handleSkinClick.
									if (canDo) {
										clickedView = v;
										if (FApplication.checkLoginAndToken()) {
											NewCustomDialog.showDialog(context,
													context.getString(R.string.buy_skin_desc,
															skin.getPrice_final() + ""),
													NewCustomDialog.DIALOG_TYPE.TIP, confirmBuyListener);
										} else {
											openLogin();
										}
									}
								}
							});
						} else if ("4".equals(skin.getTask().getType())) {
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									clickedView = v;
									// isFastClick filters rapid repeat taps so one tap starts only
									// one request.
									if (!PhoneUtils.isFastClick()) {
										if (FApplication.checkLoginAndToken()) {
											handleSkinClick(null);
										} else {
											openLogin();
										}
									}
								}
							});
						} else if ("5".equals(skin.getTask().getType())) {
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (FApplication.checkLoginAndToken()) {
										// Stores the adapter position as is, unlike the row click,
										// which subtracts one.
										rmbPosition = position;
										ActionUtil.goActivity("pinksns://mall/skin/detail?sid="
												+ skin.getId()+"&isVipActivity="+ String.valueOf(false), context);
									} else {
										openLogin();
									}
								}
							});
						}
					} else if (task != null) {
						// The task's condition is not yet met: level tasks show a toast with the
						// required number, big-gun tasks offer the application screen, type "3"
						// offers the earn-gold link and type "4" offers the VIP dialog.
						if ("1".equals(skin.getTask().getType())) {
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (FApplication.checkLoginAndToken()) {
										ToastUtil.makeToast(context,
												context.getString(R.string.buy_emotion_levels_desc, 
														skin.getTask().getNum()));
									} else {
										openLogin();
									}
								}
							});
						} else if ("2".equals(skin.getTask().getType())) {
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (FApplication.checkLoginAndToken()) {
										NewCustomDialog.showDialog(context,
												context.getString(R.string.big_gun_msg_title),
												context.getString(R.string.big_gun_skin_desc),
												context.getString(R.string.sq_become_hipster),
												NewCustomDialog.DIALOG_TYPE.TIP,
												bigGunDialogListener);
									} else {
										openLogin();
									}
								}
							});
						} else if ("3".equals(skin.getTask().getType())) {
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (FApplication.checkLoginAndToken()) {
										NewCustomDialog.showDialog(context, context
														.getString(R.string.dialog_notice),
												context.getString(R.string.fenbi_not_enought),
												context.getString(R.string.earn_gold),
												NewCustomDialog.DIALOG_TYPE.NORMAL, fenbiDialogListener);
									} else {
										openLogin();
									}
								}
							});
						} else if ("4".equals(skin.getTask().getType())) {
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (FApplication.checkLoginAndToken()) {
										ResourceUtil.showOpenVipDialog(context, "theme", R.string.vip_resource_tip);
									} else {
										openLogin();
									}
								}
							});
						} else if ("5".equals(skin.getTask().getType())) {
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (FApplication.checkLoginAndToken()) {
										rmbPosition = position;
										ActionUtil.goActivity("pinksns://mall/skin/detail?sid="
												+ skin.getId()+"&isVipActivity="+ String.valueOf(false), context);
									} else {
										openLogin();
									}
								}
							});
						}
					}

					// This assignment runs last among the handler assignments, so when
					// getType(task) returns 0 it replaces every handler set above. If the skin is
					// not yet unlocked through a favourable comment, the tap sends RxBus event
					// 18044, opens the app market and, three seconds later on a new Handler, saves
					// the unlock flag and rebinds the rows.
					if (MallProductsDetialTool.getType(task) == 0) {
						holder.buyLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								clickedView = v;
								if (FApplication.checkLoginAndToken()) {
									Boolean isFavor = MaterialUtils
											.hasUnlockByFavourableComment();
									if (!isFavor) {
										RxBus.getDefault().send(
												new RxBusEvent(18044));
										AppMarketUtils.openApplicationMarket(context);
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												SpUtils.saveToSP(
														"content_form",
														"pink_table_good_unload",
														true);
												notifyDataSetChanged();
											}
										}, 3000);
									}
								} else {
									openLogin();
								}
							}
						});
					}
				} else { // 皮肤拥有
					// For a type "4" skin, when is_vip is 0, the downloaded folder is deleted
					// first, so the existence check that follows runs after that removal.
					if(skin.getTask() != null && !TextUtils.isEmpty(skin.getTask().getType())
							&& "4".equals(skin.getTask().getType()) && MyPeopleNode.getPeopleNode().is_vip==0){
						SkinUtil.deleteDir(skin.getDownload_url());
					}
					// The owned skin's files are present locally: it is either the applied skin or
					// can be applied by copying.
					if (SkinUtil.doesSkinExisted(skin.getDownload_url())) {

						SkinDetail nowSkin = null;
						String skinStr = SPUtil.getString(context, "pink_skin", "");

						if(!ActivityLib.isEmpty(skinStr)) {
							nowSkin = PinkJSON.parseObject(skinStr, SkinDetail.class);
						}

						// This compares the stored skin id with this skin's id.
						if (nowSkin != null && nowSkin.getId().equals(skin.getId())) {
							holder.priceOriginText.setVisibility(View.GONE);
							holder.buyText.setText(R.string.pink_using);
							holder.buyLayout.setEnabled(false); // 使用中
							if ("0".equals(skin.getOwn())) {
								holder.buyLayout.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										clickedView = v;
										handleSkinClick(null);
									}
								});
								if (MathUtil.parseInt(skin.getPrice_origin()) == 0) {
									holder.priceOriginText.setVisibility(View.GONE);
									holder.buyText.setText(context.getString(R.string.pink_free));
									holder.buyLayout.setEnabled(true);
								} else {
									if (skin.getPrice_origin().equals(skin.getPrice_final())) {
										holder.priceOriginText.setVisibility(View.GONE);
										holder.buyText.setText(context.getString(
												R.string.pink_buy, skin.getPrice_final() + ""));
										holder.buyLayout.setEnabled(true);
									} else {
										holder.priceOriginText.setVisibility(View.VISIBLE);
										holder.priceOriginText.setText(context.getString(
												R.string.pink_buy, skin.getPrice_origin()));
										holder.buyText.setText(context.getString(
												R.string.pink_buy, skin.getPrice_final() + ""));
										holder.priceOriginText.getPaint().setFlags(
												Paint.STRIKE_THRU_TEXT_FLAG);
										holder.buyLayout.setEnabled(true);
									}
								}
							}
						} else {
							// An owned skin on disk that is not the stored skin can be applied
							// straight away through downloadSkin.
							holder.priceOriginText.setVisibility(View.GONE);
							holder.buyText.setText(R.string.pink_can_use);
							holder.buyLayout.setEnabled(true);
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									clickedView = v;
									downloadSkin();
								}
							});
						}
					} else {
						// An owned skin without local files shows a download button; a non-VIP
						// user with a type "4" task gets the VIP dialog, and everyone else's
						// request goes to the status listener.
						holder.priceOriginText.setVisibility(View.GONE);
						holder.buyText.setText(R.string.download_paper);
						holder.buyLayout.setEnabled(true);

						// skin.getTask() is null-checked here, like the check above.
						if (skin.getTask() != null && "4".equals(skin.getTask().getType()) && !UserUtil.isVip()) {

							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (FApplication.checkLoginAndToken()) {
										ResourceUtil.showOpenVipDialog(context, "theme", R.string.vip_resource_tip);
									} else {
										openLogin();
									}
								}
							});
						}else{
							holder.buyLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									clickedView = v;
									handleSkinClick(null);
								}
							});
						}
					}
				}
			}
		}
	}

	public int getRmbPosition() {
		return rmbPosition;
	}

	public void setRmbPosition(int rmbPosition) {
		this.rmbPosition = rmbPosition;
	}

	/**
	 * Ids are just positions, so an item's id changes whenever the list is reordered or replaced.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * After a status-1 callback nothing in this class sets canDo back, so button actions stay
	 * blocked until the owner calls this.
	 */
	public void setCanDo(){
		canDo = true;
	}

	/**
	 * Needs clickedView to hold a button bound in onBindViewHolder. It swaps the button text for
	 * the spinner and passes the skin to statusListener, which is called without a null check, so
	 * setOnSkinStatusListener must be called before any tap.
	 */
	private void handleSkinClick(String source) {
		if (FApplication.checkLoginAndToken()) {
			if (canDo) {
				canDo = false;

				List<Object> tag = (List<Object>) clickedView.getTag();
				SkinDetail skinDetail = (SkinDetail) tag.get(0);
				((ProgressBar) tag.get(1)).setVisibility(View.VISIBLE);
				((TextView) tag.get(2)).setVisibility(View.GONE);
				statusListener.onSkinStatusListener(skinDetail, 1, source);
			}
		} else {
			openLogin();
		}
	}

	/**
	 * Starts the login screen from the adapter's context; callers in this class use it whenever
	 * checkLoginAndToken returns false.
	 */
	private void openLogin() {
		Intent intent = new Intent(context, LoginSreen.class);
		context.startActivity(intent);
	}

	/**
	 * 复制并应用所点击的皮肤
	 */
	private void downloadSkin() {
		// Runs only when no other action is in progress, then asks SkinManager to copy the skin
		// from clickedView's tag; both callbacks set canDo back to true.
		if (canDo) {
			canDo = false;
			List<Object> tag = (List<Object>) clickedView.getTag();
			ListSkinNode skinNode = ((SkinDetail) tag.get(0)).toListSkinNode();
			((ProgressBar) tag.get(1)).setVisibility(View.VISIBLE);
			((TextView) tag.get(2)).setVisibility(View.GONE);
			SkinManager.getSkinManager(context).copySkin(skinNode, new LoadSkinCallBack() {
				@Override
				public void loadSkinSuccess(Resources skinResources) {

					// Applying a skin clears both switch preferences; when getNowMode() returns 1,
					// the day key instead records today's date from getNowDate().
					SPUtil.put(context, "hand_movement_switch_day_skin", 0);
					SPUtil.put(context, "hand_movement_switch_night_skin", 0);
					if (CalendarUtil.getNowMode() == 1) {
						SPUtil.put(context, "hand_movement_switch_day_skin", CalendarUtil.getNowDate());
						SPUtil.put(context, "hand_movement_switch_night_skin", 0);
					}
					canDo = true;
					// The loaded resources are installed on the shared SkinManager so later
					// lookups use the new skin.
					SkinManager.getSkinManager(context).skinResource = skinResources;

					// The first applied skin in night mode leaves night mode; otherwise skin
					// listeners are told to refresh. Either way the Handler then gets message
					// 18029.
					if (nightMode) {
						nightMode = false;
						PinkNightThemeTool.closeNightMode(context);
					} else {
						SkinUtil.setUpdateSkinListener();
					}
					handler.sendEmptyMessage(18029);
				}

				@Override
				public void loadSkinFail() {
					// On failure the stored skin and its resources are cleared, night mode is left
					// as on success, and the Handler gets message 18030.
					canDo = true;
					SPUtil.put(context, "pink_skin", "");
					SkinManager.getSkinManager(context).skinResource = null;

					if (nightMode) {
						nightMode = false;
						PinkNightThemeTool.closeNightMode(context);
					} else {
						SkinUtil.setUpdateSkinListener();
					}

					SkinUtil.setUpdateSkinListener();
					handler.sendEmptyMessage(18030);
				}
			});
		}
	}

	/**
	 * Confirms the purchase started from a type "3" button by sending the request through
	 * handleSkinClick, which needs clickedView set by that tap.
	 */
	private DialogListener.DialogInterfaceListener confirmBuyListener = new DialogListener.DialogInterfaceListener() {
		@Override
		public void onPositiveListener() {
			handleSkinClick(null);
		}

		@Override
		public void onNegativeListener() {
		}
	};

	/**
	 * The positive button opens SnsAbilityApplyActivity; the negative button does nothing.
	 */
	private DialogListener.DialogInterfaceListener bigGunDialogListener = new DialogListener.DialogInterfaceListener() {
		@Override
		public void onPositiveListener() {
			Intent intent = new Intent(context, SnsAbilityApplyActivity.class);
			context.startActivity(intent);
		}

		@Override
		public void onNegativeListener() {
		}
	};


	/**
	 * Opens the mall task link held in the stored ad JSON when the user chooses to earn gold.
	 */
	private DialogListener.DialogInterfaceListener fenbiDialogListener = new DialogListener.DialogInterfaceListener() {
		@Override
		public void onPositiveListener() {
			String adjson = SPUtil.getString(context, "ad_json");
			// An empty string, or JSON that fails to parse, leaves mallTask as it was, null or the
			// value from an earlier successful parse.
			if(!ActivityLib.isEmpty(adjson)){
				try {
					JSONObject adObj = new JSONObject(adjson);
					adNode = new AdNode(adObj);
					mallTask = adNode.getMallNode();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (mallTask != null) {
				ActionUtil.stepToWhere(context, mallTask.getLink(), "");
			}
		}

		@Override
		public void onNegativeListener() {

		}
	};
}
