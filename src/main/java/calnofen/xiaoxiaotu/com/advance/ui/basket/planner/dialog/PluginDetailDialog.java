/*
 * Shows a sticker plugin's series, author and preview, and turns a tap on the download area into a
 * purchase-then-download chain. startDownload picks a path from the node's own flag and its task
 * down and type strings: some paths request the purchase at once, others show a toast, a confirm,
 * VIP or diamond-payment dialog, or send the user to login. buyPlugin posts a buy request to
 * buyHandler; a true result starts a file download whose handler runs DownPluginManagerAsyncTask,
 * which reports back through handleMessage. canClick and the use text and loading bar form the
 * busy state: buyPlugin sets it, and resetButtons restores it on any failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin.DownPluginManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PluginBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class PluginDetailDialog extends Dialog implements View.OnClickListener,Handler.Callback{
	private Context context;
	private PlannerShopNode shopNode;
	private StickerNode stickerNode; 
	
	/** 视图 */
	private TextView seriesText,originText,useText,priceText;	//系列	原创者	按钮 价格
	private ImageView designerCover,plannerImg;
	private ProgressBar loadingBar;
	private View dialogLayout;
	
	private PluginCallback pluginCallback;
	
	private BuyPlannerResponseHandler buyHandler;
	private DownResponseHandler downHandler;
	
	private Handler handler;
	private String authorName;
    private TaskSubNode mallNode;
	private AdNode adNode;
	
	private int sourceType;
	
	/**
	 * False from buyPlugin until resetButtons runs, so repeated taps cannot queue a second
	 * purchase while one is in flight.
	 */
	private boolean canClick = true;
	
	/** 下载完成后添加的贴图在插件中的下标 */
	private int position;
	
	public PluginDetailDialog(Context context,PlannerShopNode shopNode,StickerNode stickerNode,PluginCallback pluginCallback,int position,int sourceType) {
		super(context,R.style.custom_edit_tag_dialog);
	
		this.context = context;
		this.shopNode = shopNode;
		this.stickerNode = stickerNode;
		this.pluginCallback = pluginCallback;
		
		// The Handler uses this dialog as its Callback, so messages the download task sends arrive
		// in handleMessage on the thread that built the dialog.
		handler = new Handler(this);
		
		this.position = position;
		this.sourceType = sourceType;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sticker_detail_dialog);
		
		// The handlers must exist before any click can reach buyPlugin, because buyHandler and
		// downHandler are passed straight to HttpClient.
		initHandlers();
		initViews();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// dialogLayout is set in initViews during onCreate, which runs before onStart, so it is
		// not null here.
		AnimationLoader.startWithAnimation(dialogLayout,context);
	}
	
	private void initHandlers() {
		// 购买结果回调
		buyHandler = new BuyPlannerResponseHandler(context) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				
				// The buy response carries a Boolean; any false result falls through to
				// resetButtons so the button shows again.
				boolean isBuySuccess = (Boolean) response.getObject();
				
				if(isBuySuccess) {
					String end = shopNode.getDownload_url();
					
					// A download starts only with a non-empty URL and a non-zero plugin id;
					// otherwise the busy state is cleared below.
					if(end != null && end.length() != 0 && shopNode.getId() != 0) {
						HttpRequest url = PluginBuild.downloadPluginFile(shopNode.getDownload_url(), shopNode.getId());
						HttpClient.getInstance().download(url, downHandler);
						// Returning here keeps the loading bar up, because downHandler or
						// handleMessage will clear it later.
						return;
					}
				}
				resetButtons();
			}
			
			@Override
			public void onFailure(int error, ResponseNode node) {
				super.onFailure(error, node);
				resetButtons();
			}
		};
		
		// 下载结果回调
		downHandler = new DownResponseHandler(context){
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				
				// The string form of the download result is handed to the task, which posts
				// message 5137 or 5138 to handler when done.
				DownPluginManagerAsyncTask task = new DownPluginManagerAsyncTask(context, handler);
				task.execute(response.getObject().toString());
			}
			
			@Override
			public void onFailure(int error, ResponseNode node) {
				super.onFailure(error, node);
				
				resetButtons();
			}
		};
	}
	
	private void initViews() {
		// The outer layout is also clickable and dismisses the dialog in onClick.
		dialogLayout = getWindow().getDecorView().findViewById(R.id.sticker_detail_dialog_lay);
		useText = (TextView) findViewById(R.id.use_tv);
		// onClick has no case for this view, so a tap on it does nothing.
		findViewById(R.id.sticker_detail_lay).setOnClickListener(this);
		findViewById(R.id.sticker_detail_dialog_lay).setOnClickListener(this);
		findViewById(R.id.close_img).setOnClickListener(this);
		findViewById(R.id.down_res_lay).setOnClickListener(this);
		
		designerCover = (ImageView) findViewById(R.id.designer_cover);
		designerCover.setOnClickListener(this);
		seriesText = (TextView) findViewById(R.id.set_series_tv);
		originText = (TextView) findViewById(R.id.set_origin_tv);
		plannerImg = (ImageView) findViewById(R.id.planner_img);
		plannerImg.setVisibility(View.VISIBLE);
		loadingBar = (ProgressBar) findViewById(R.id.sns_loading);
		
		seriesText.setText(context.getResources().getString(R.string.series)+" "+shopNode.getName());
		
		priceText = (TextView) findViewById(R.id.tvRmb);
		if (shopNode.getAuthor()!=null) {
			authorName = shopNode.getAuthor().getNickname();
			GlideImageLoader.create(designerCover).loadCirclePortrait(shopNode.getAuthor().getAvatar());
		} else {
			authorName = shopNode.getCopyright();
			String url_user_default = "http://icon.cdn.example/A7/BA/F3/3/3_5ddd3c49c5.png!icon";
			GlideImageLoader.create(designerCover).loadCirclePortrait(url_user_default);
		}
		originText.setText(authorName);
		
		// Type "4" labels the button by VIP status, and type "5" shows the pink diamond price and
		// a pay label when not owned; other types keep the layout's default label.
		if ("4".equals(shopNode.getTask().getType())) {
			if (UserUtil.isVip()) {
				useText.setText(context.getString(R.string.buy_and_use));
			} else {
				useText.setText(context.getString(R.string.vip_exclusive));
			}
		} else if ("5".equals(shopNode.getTask().getType())) {
			if(shopNode.getOwn()==0){
				useText.setText(context.getString(R.string.source_pay_and_use));
			}
			priceText.setVisibility(View.VISIBLE);
			priceText.setText(context.getString(R.string.pink_diamond_price,
					shopNode.getPrice_rmb_final()));
		}
		
		GlideImageLoader.create(plannerImg).loadImageForColorPlaceholder(stickerNode.getMpath());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_img:
		case R.id.sticker_detail_dialog_lay:
			dismiss();
			break;
		case R.id.designer_cover:
			// When logged in, the author's profile opens through the pinksns user link, using uid
			// 3 when there is no author; otherwise the login screen opens.
			boolean isLogin = FApplication.checkLoginAndToken();
			if(isLogin){
				SnsUserNode authorNode = shopNode.getAuthor();
				if(authorNode != null){
					String urlToUserInfo="pinksns://user/info?uid="+authorNode.getUid();
					ActionUtil.goActivity(urlToUserInfo, context);
				}else{
					String urlToOfficialInfo = "pinksns://user/info?uid="+3;
					ActionUtil.goActivity(urlToOfficialInfo, context);
				}
			}else{
				context.startActivity(new Intent(context, LoginSreen.class));
			}
			
			break;
		case R.id.down_res_lay:
			startDownload();
			break;
		}
	}
	
	private void startDownload() {
		// Taps are ignored while canClick is false.
		if (canClick) {
			// 未拥有
			if (shopNode.getOwn() == 0) {
				// A down value of "1" selects the direct-download task types; any other value
				// selects the task-gated types handled in the else branch.
				if ("1".equals(shopNode.getTask().getDown())) {
					// 1、会下载的（1 升级，2成为大咖，3 购买贴图）
					if ("1".equals(shopNode.getTask().getType())) {
						// Types "1" and "2" show a hint toast and then still request the purchase.
						ToastUtil.makeToast(context, context
								.getString(R.string.levels_can));
						buyPlugin((String)null);

					} else if ("2".equals(shopNode.getTask().getType())) {
						ToastUtil.makeToast(context,
								context.getString(R.string.is_big_gun_desc));
						buyPlugin((String)null);
					} else if ("3".equals(shopNode.getTask().getType())) {
						// The price_final value fills the confirm text, and the purchase is
						// requested only from confirmBuyListener's positive button.
						NewCustomDialog.showDialog(
								context,
								context.getString(
										R.string.buy_sticker_desc,
										shopNode.getPrice_final()),
								NewCustomDialog.DIALOG_TYPE.SUCCESS,
								confirmBuyListener);
					} else if ("5".equals(shopNode.getTask().getType())) {
						// Diamond payment needs a logged-in user; a guest is sent to login and the
						// dialog closes.
						boolean isLogin = FApplication.checkLoginAndToken();
						if (!isLogin) {
							goLogin();
							dismiss();
						} else {
							payWithDiamond(shopNode);
						}
					} else {
						buyPlugin((String)null);
					}
				} else {
					// 2、带任务的（0 不需要任务，1 升级，2成为大咖，3 赚取粉币）
					if ("0".equals(shopNode.getTask().getType())) {
						buyPlugin((String)null);
					} else if ("1".equals(shopNode.getTask().getType())) {
						boolean isLogin = FApplication.checkLoginAndToken();
						if (isLogin) {
							ToastUtil.makeToast(context,
									context.getString(R.string.buy_emotion_levels_desc,shopNode.getTask().getNum()));
						} else {
							goLogin();
						}
						dismiss();
					} else if ("2".equals(shopNode.getTask().getType())) {
						boolean isLogin = FApplication.checkLoginAndToken();
						if (isLogin) {
							String str = context.getString(R.string.big_gun_plugin_desc);

							NewCustomDialog.showDialog(
									context,
									context.getString(R.string.big_gun_msg_title),
									str,
									context.getString(R.string.sq_become_hipster),
									NewCustomDialog.DIALOG_TYPE.SUCCESS,
									applyBigGunListener);

						} else {
							goLogin();
						}
						dismiss();
					} else if ("3".equals(shopNode.getTask().getType())) {
						boolean isLogin = FApplication.checkLoginAndToken();
						if (isLogin) {
							NewCustomDialog.showDialog(
									context,
									context.getString(R.string.dialog_notice),
									context.getString(R.string.fenbi_not_enought),
									context.getString(R.string.earn_gold),
                                    NewCustomDialog.DIALOG_TYPE.NORMAL,
									earnGoldListener);
						} else {
							goLogin();
						}
						dismiss();
					} else if ("4".equals(shopNode.getTask().getType())) {
						// A VIP buys straight away; a logged-in non-VIP sees the open-VIP dialog
						// while this dialog stays open.
						if (UserUtil.isVip()) {
							buyPlugin((String)null);
						} else {
							boolean isLogin = FApplication.checkLoginAndToken();
							if (isLogin) {
								ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
							} else {
								goLogin();
								dismiss();
							}
						}

					} else if ("5".equals(shopNode.getTask().getType())) {
						boolean isLogin = FApplication.checkLoginAndToken();
						if (!isLogin) {
							goLogin();
							dismiss();
						}else{
							payWithDiamond(shopNode);
						}
					} else {
						buyPlugin((String)null);
					}
				}
				
			// 已经拥有，直接下载
			} else {
				// An owned plugin takes the same buy request, whose success path downloads the
				// file again.
				buyPlugin((String)null);
			}
		}
	}
	
	/**
	 * extra is null for ordinary requests and "jewel" after a pink diamond payment; logged-in
	 * users use the buyPlugin request and guests use buyGuestPlugin, both answered by buyHandler.
	 */
	private void buyPlugin(String extra) {
		canClick = false;
		useText.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		
		boolean checkResult = FApplication.checkLoginAndToken();
		if(checkResult) {
			HttpClient.getInstance().enqueue(PluginBuild.buyPlugin(shopNode.getId(), extra), buyHandler);
		} else {
			HttpClient.getInstance().enqueue(PluginBuild.buyGuestPlugin(shopNode.getId(), extra), buyHandler);
		}
	}
	
	private void payWithDiamond(PlannerShopNode node) {
		// The price string is parsed to an int, for example "12" becomes 12, and passed as text
		// next to "0".
		int res = MathUtil.parseInt(node.getPrice_rmb_final());
		PinkDiamondPaymentDialog payDialog = new PinkDiamondPaymentDialog(
				context, node.getCover_s(), node.getName(),
				String.valueOf("0"), String.valueOf(res), paymentCallback);
		payDialog.show();
	}

	private PinkDiamondPaymentDialog.PaymentCallback paymentCallback = new PinkDiamondPaymentDialog.PaymentCallback() {
		@Override
		public void pinkDiamondPay(CardAward cardAward) {
			// After the payment dialog reports success, the purchase is requested with the "jewel"
			// extra.
			buyPlugin("jewel");
		}

		@Override
		public void pinkDiamondPay(int option, CardAward cardAward) {
		}
	};
	
	/** 确认购买回调 */
	private DialogListener.DialogInterfaceListener confirmBuyListener = new DialogListener.DialogInterfaceListener() {
		
		@Override
		public void onPositiveListener() {
			buyPlugin((String)null);
		}
		
		@Override
		public void onNegativeListener() {}
	};
	
	/** 申请大咖确认*/
	private DialogListener.DialogInterfaceListener applyBigGunListener = new DialogListener.DialogInterfaceListener() {
		@Override
		public void onPositiveListener() {
			Intent intent = new Intent(context, SnsAbilityApplyActivity.class);
			context.startActivity(intent);
		}
		
		@Override
		public void onNegativeListener() {}
	};
	
	/** 赚取粉币确认*/
	private DialogListener.DialogInterfaceListener earnGoldListener = new DialogListener.DialogInterfaceListener() {
		@Override
		public void onPositiveListener() {
			// The link comes from the AdNode cached as JSON under "ad_json"; if parsing fails,
			// mallNode keeps any value from an earlier tap, and with no mall node the tap does
			// nothing.
			String ad_json = SPUtil.getString(context, "ad_json");

			if(!ActivityLib.isEmpty(ad_json)){
				try {
					JSONObject json_ad_json = new JSONObject(ad_json);
					adNode = new AdNode(json_ad_json);
                    mallNode = adNode.getMallNode();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (mallNode != null) {
				String link = mallNode.getLink();
				ActionUtil.stepToWhere(context, link, "");
			}
		}
		
		@Override
		public void onNegativeListener() {}
	};

	@Override
	public boolean handleMessage(Message message) {
		// Message 5137 is success: it reads the plugin JSON by id, sends three RxBus events, the
		// last carrying the stickers, adds the sticker at position through pluginCallback and
		// closes. Message 5138 shows a failure toast and clears the busy state.
		switch (message.what) {
		// 插件下载成功
		case 5137:
			ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
			
			StickerNodes stickerNodes = PluginUtil.readPluginJson(context,shopNode.getId());
			RxBus.getDefault().send(new RxBusEvent(32072));
			RxBus.getDefault().send(new RxBusEvent(32075));
			RxBus.getDefault().send(new RxBusEvent(32079,stickerNodes));
			
			if(stickerNodes != null) {
				// position picks the sticker within the downloaded plugin's list, as given by the
				// caller.
				PluginUtil.addPlugin(context, pluginCallback, stickerNodes.getStickerNodes().get(position));
			}
			
			dismiss();
			break;
		// 插件下载失败
		case 5138:
			ToastUtil.makeToast(context, context.getString(R.string.pink_download_failed));
			
			resetButtons();
			break;
		}
		return false;
	}
	
	/**
	 * Brings back the use text, hides the loading bar and allows taps again; it is called on every
	 * failure path.
	 */
	private void resetButtons() {
		useText.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		canClick = true;
	}
	
	private void goLogin() {
		Intent intent = new Intent(context, LoginSreen.class);
		context.startActivity(intent);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void show() {
		super.show();
	}
}
