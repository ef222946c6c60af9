/*
 * Static helpers behind the mall product detail screens. They pick the dialog or route shown when
 * a user taps an item they cannot yet use, based on the task type code. They also set the pay or
 * download button's label, icon, background and enabled state for each ownership state, build the
 * validity-period radio buttons and wire the recommendation list to detail screens. On the payment
 * side they fetch the user's coupons as CardAward objects, apply a coupon to a jewel price in
 * getPriceFinal, and open PaySuccessActivity from sweepstakes. The only shared input is the
 * "ad_json" preference that getTaskSubNode reads for the earn-money link used by makeMoney and the
 * type 3/5 payment callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.tool;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialUtils;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.activity.PaySuccessActivity;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.OptimumChildAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MatchGiftListNode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MatchGiftNode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimePriceBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.activity.SnsEmotionDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.activity.PaperDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.activity.SnsSkinDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFontDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weex.bean.WeexAppletBean;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.weex.PinkWeexUtil;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentChoice;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MallProductsDetialTool {
	/**
	 * Category keys compared against the type argument of setRecomend; PAPER is also the key every
	 * notPurchased overload passes to the open-VIP dialog.
	 */
	public static final String FONT = "font";
	public static final String EMOTION = "emotion";
	public static final String PAPER = "paper";
	public static final String SKIN = "skin";
	/**
	 * Intent extra key under which setRecomend hands the opened detail screen the string "false".
	 */
	public static final String isVipActivity = "isVipActivity";

	/**
	 * Parses the ad JSON cached in SharedPreferences under "ad_json" into an AdNode and returns
	 * its mall node. It returns null when the preference is empty or the JSON fails to parse; the
	 * parse error is only printed. Every caller in this class checks for null before following the
	 * node's link.
	 */
	public static TaskSubNode getTaskSubNode(Context context) {
		String adjson = SPUtil.getString(context, "ad_json");
		if (!ActivityLib.isEmpty(adjson)) {
			try {
				JSONObject jsonObject = new JSONObject(adjson);
				AdNode node = new AdNode(jsonObject);
				TaskSubNode mallNode = node.getMallNode();
				return mallNode;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}


	//开通成为达人
	public static DialogListener.DialogInterfaceListener darenApplication(final Context context) {
		return new DialogListener.DialogInterfaceListener() {
			@Override
			public void onNegativeListener() {

			}

			@Override
			public void onPositiveListener() {
				ActionUtil.stepToWhere(context, "pinksns://channel/ability", "");
			}
		};
	}

	/**
	 * @desc 提升等级
	 */
	public static DialogListener.DialogInterfaceListener toGradeActivity(final Context context) {
		return new DialogListener.DialogInterfaceListener() {
			@Override
			public void onNegativeListener() {

			}

			@Override
			public void onPositiveListener() {
				String url = "pinksns://user/mygrade";
				ActionUtil.stepToWhere(context, url, "");
			}
		};
	}

	// 跳到赚钱页面
	public static DialogListener.DialogPaymentListener makeMoney(
			final Context context) {
		// The node is read once, when the listener is built, so a later change to "ad_json" is not
		// seen. Both positive callbacks ignore the payment choice and open the same link, and they
		// do nothing when the node was null.
		final TaskSubNode taskSubNode = MallProductsDetialTool
				.getTaskSubNode(context);
		return new DialogListener.DialogPaymentListener() {

			@Override
			public void onPositiveListener(int choice) {
				if (taskSubNode != null) {
					ActionUtil.stepToWhere(context, taskSubNode.getLink(), "");
				}
			}

			@Override
			public void onNegativeListener() {

			}

			@Override
			public void onPositiveListener() {
				if (taskSubNode != null) {
					ActionUtil.stepToWhere(context, taskSubNode.getLink(), "");
				}
			}
		};
	}

	/**
	 * Dispatches on the task type string. "1" shows the level dialog with the required level from
	 * task.getNum(), "2" the ability dialog, "3" the pink diamond payment dialog, and "4" the VIP
	 * prompt. Any other type, including null, matches no branch and shows nothing.
	 */
	public static void notPurchased(Task task, Context context, String image,
			String name, String price, String catid, String id,
			UseTimeBeans list, RadioGroup validity) {
		if ("1".equals(task.getType())) {
			NewCustomDialog.showDialog(context,context.getString(R.string.dialog_notice), context.getString(R.string.buy_emotion_levels_desc,task.getNum()),
					context.getString(R.string.level_of_promotion), NewCustomDialog.DIALOG_TYPE.TIP,toGradeActivity(context));
		} else if ("2".equals(task.getType())) {
			NewCustomDialog.showDialog(context,context.getString(R.string.big_gun_msg_title), context.getString(R.string.big_gun_seiyu_desc),
					context.getString(R.string.sq_become_hipster), NewCustomDialog.DIALOG_TYPE.TIP, darenApplication(context));
		} else if ("3".equals(task.getType())) {
			PinkDiamondPaymentDialog paymentDialog = new PinkDiamondPaymentDialog(
					context, image, name, price, catid,
					id, makeMoney(context), 1);
			// Passes the checked validity button's id into the dialog. addExpireTimeView gives
			// buttons ids equal to their list positions, so this is the chosen period's index, or
			// -1 when the group has no checked button.
			paymentDialog.setCheckedId(validity.getCheckedRadioButtonId());
			paymentDialog.show();
		} else if ("4".equals(task.getType())) {// 开通vip
			// Only a non-VIP user gets a response: with a valid login and token the open-VIP
			// dialog appears, otherwise the login flow starts. A VIP user sees nothing.
			if (!UserUtil.isVip()) {
				if (FApplication.checkLoginAndToken()) {
					ResourceUtil.showOpenVipDialog(context, PAPER,
							R.string.vip_resource_tip);
				} else {
					ActionUtil.goLogin("", context);
				}
			}
		}
	}

	/**
	 * Same dispatch as the RadioGroup overload. Here the caller passes the validity index directly
	 * as checkedId, and the material model is handed to the type "3" dialog through
	 * setUseTimeBeans.
	 */
	public static void notPurchased(Task task, Context context, String image,
			String name, String price, String catid, String id,
			MatStdModel iMaterial, int checkedId) {
		if ("1".equals(task.getType())) {
			NewCustomDialog.showDialog(context,context.getString(R.string.dialog_notice), context.getString(R.string.buy_emotion_levels_desc,task.getNum()),
					context.getString(R.string.level_of_promotion), NewCustomDialog.DIALOG_TYPE.TIP,toGradeActivity(context));
		} else if ("2".equals(task.getType())) {
			NewCustomDialog.showDialog(context,context.getString(R.string.big_gun_msg_title), context.getString(R.string.big_gun_seiyu_desc),
					context.getString(R.string.sq_become_hipster), NewCustomDialog.DIALOG_TYPE.TIP, darenApplication(context));
		} else if ("3".equals(task.getType())) {
			PinkDiamondPaymentDialog paymentDialog = new PinkDiamondPaymentDialog(
					context, image, name, price, catid,
					id, makeMoney(context), 1);
			paymentDialog.setCheckedId(checkedId);
			paymentDialog.setUseTimeBeans(iMaterial);
			paymentDialog.show();
		} else if ("4".equals(task.getType())) {// 开通vip
			if (!UserUtil.isVip()) {
				if (FApplication.checkLoginAndToken()) {
					ResourceUtil.showOpenVipDialog(context, PAPER,
							R.string.vip_resource_tip);
				} else {
					ActionUtil.goLogin("", context);
				}
			}
		}
	}

	/**
	 * Variant driven by a price model and the user's remaining pink diamond count. Type "1" shows
	 * a toast as well as the dialog. Types "3" and "5" share one MatPaymentDialog, whose callback
	 * chooses where to send the user once a payment choice is made.
	 */
	public static void notPurchased(Task task, final Context context, String image,
			int localValidity, String name, String type,
			MatPriceStdModel matPriceStdModel, UseTimeBeans list,
			int myPinkDiamondLeftCount) {
		if ("1".equals(task.getType())) {
			String string = context.getString(R.string.buy_emotion_levels_desc,
					task.getNum());
			ToastUtil.makeToast(context, string);
			NewCustomDialog.showDialog(context,context.getString(R.string.dialog_notice), context.getString(R.string.buy_emotion_levels_desc,task.getNum()),
					context.getString(R.string.level_of_promotion), NewCustomDialog.DIALOG_TYPE.TIP,toGradeActivity(context));
		} else if ("2".equals(task.getType())) {
			NewCustomDialog.showDialog(context, context.getString(R.string.big_gun_msg_title), context.getString(R.string.big_gun_seiyu_desc),
					context.getString(R.string.sq_become_hipster), NewCustomDialog.DIALOG_TYPE.TIP, darenApplication(context));
		} else if ("3".equals(task.getType()) || "5".equals(task.getType())) {
			// Looked up before the dialog opens and captured by the callback; when it is null, a
			// non-jewel choice does nothing.
			final TaskSubNode taskSubNode = MallProductsDetialTool.getTaskSubNode(context);
			new MatPaymentDialog(context, type, localValidity, name, image, matPriceStdModel, list, myPinkDiamondLeftCount, new MatPaymentDialog.MatPayCallback() {
				@Override
				public void matPay(MatPaymentChoice choice) {
					// A choice that uses jewels opens the diamond page with op=mine; any other
					// choice follows the earn-money task link.
					if (choice.isUseJewel()) {
						String dimondUrl = "pinkwx://ffdiamond/app.weex.js?op=mine";
						ActionUtil.stepToWhere(context, dimondUrl, "");
					} else {
						if (taskSubNode != null) {
							ActionUtil.stepToWhere(context, taskSubNode.getLink(), "");
						}
					}

				}
			}).show();
		} else if ("4".equals(task.getType())) {// 开通vip
			if (!UserUtil.isVip()) {
				if (FApplication.checkLoginAndToken()) {
					ResourceUtil.showOpenVipDialog(context, PAPER,
							R.string.vip_resource_tip);
				} else {
					ActionUtil.goLogin("", context);
				}
			}
		}
	}

	/**
	 * @param own own=1拥有 own=0不拥有
	 */
	public static boolean checkOwn(String own) {
		// Only the exact string "1" counts as owned; null, "0" and any other value give false.
		return "1".equals(own);
	}

	public static boolean checkNewProcduct(UseTimeBeans useTimeBeans) {
		// Because && binds tighter than ||, this is false only for a null bean or a non-null,
		// empty list. A bean whose list is null returns true, so callers such as addExpireTimeView
		// re-check the list before iterating it.
		if (useTimeBeans == null || useTimeBeans.getList() != null && useTimeBeans.getList().size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 永久
	 */
	public static boolean checkForever(int time) {
		// A time of 0 marks a permanent item; sweepstakes relies on this to skip the expiry
		// comparison entirely.
		return time == 0;
	}

	/**
	 * @desc 使用状态
	 */
	public static void showDownload(Context context, TextView payType, LinearLayout llPink, ImageView ivGem, RelativeLayout rlEndDown, TextView tvEndTag) {
		// Restores the clickable button first so a previous disabled state does not carry over,
		// then shows the download label.
		resetPayButton(llPink, ivGem, rlEndDown, tvEndTag);
		payType.setText(context.getString(R.string.pink_download));

	}

	public static void showSkinUse(Context context, TextView payType, LinearLayout llPink, ImageView ivGem, RelativeLayout rlEndDown, TextView tvEndTag) {
		resetPayButton(llPink, ivGem, rlEndDown, tvEndTag);
		payType.setText(context.getString(R.string.pink_can_use));
	}

	// 隐藏价格信息并恢复可点击的按钮
	private static void resetPayButton(LinearLayout llPink, ImageView ivGem, RelativeLayout rlEndDown, TextView tvEndTag) {
		if (llPink != null) {
			llPink.setVisibility(View.GONE);
		}
		if (ivGem != null) {
			ivGem.setVisibility(View.GONE);
		}
		if (tvEndTag != null) {
			tvEndTag.setVisibility(View.GONE);
		}
		if (rlEndDown != null) {
			rlEndDown.setBackgroundResource(R.drawable.pink_login_btn_selector);
			rlEndDown.setEnabled(true);
		}
	}

	/**
	 * Disabled look with the downloaded background and the "in use" label. Unlike showDownloaded
	 * and showExpired, every view here may be null.
	 */
	public static void showSkinUsed(Context context, TextView payType, LinearLayout llPink, ImageView ivGem, RelativeLayout rlEndDown, TextView tvEndTag) {
		if (llPink != null) {
			llPink.setVisibility(View.GONE);
		}

		if (ivGem != null) {
			ivGem.setVisibility(View.GONE);
		}

		if (tvEndTag != null) {
			tvEndTag.setVisibility(View.GONE);
		}

		if (rlEndDown != null) {
			rlEndDown.setEnabled(false);
			rlEndDown.setBackgroundResource(R.drawable.shop_source_downloaded);
		}

		if (payType != null) {
			payType.setText(context.getString(R.string.pink_using));
		}
	}

	/**
	 * Same disabled look as showSkinUsed but with the downloaded label; every view is dereferenced
	 * directly, so none may be null.
	 */
	public static void showDownloaded(Context context, TextView payType, LinearLayout llPink, ImageView ivGem, RelativeLayout rlEndDown, TextView tvEndTag) {
		llPink.setVisibility(View.GONE);
		ivGem.setVisibility(View.GONE);
		tvEndTag.setVisibility(View.GONE);
		rlEndDown.setEnabled(false);
		rlEndDown.setBackgroundResource(R.drawable.shop_source_downloaded);
		payType.setText(context.getString(R.string.pink_downloaded));
	}

	/**
	 * Disabled look with the expired label; as in showDownloaded, all views must be non-null.
	 */
	public static void showExpired(Context context, TextView payType, LinearLayout llPink, ImageView ivGem, RelativeLayout rlEndDown, TextView tvEndTag) {
		llPink.setVisibility(View.GONE);
		ivGem.setVisibility(View.GONE);
		tvEndTag.setVisibility(View.GONE);
		rlEndDown.setEnabled(false);
		rlEndDown.setBackgroundResource(R.drawable.shop_source_downloaded);
		payType.setText(context.getString(R.string.expired_time_desc2));
	}

	/**
	 * Roughly the inverse of the disabled states: it shows the price row and gem icon, hides the
	 * label text and re-enables the button.
	 */
	public static void showExpireTime(LinearLayout llPink, RelativeLayout rlEndDown, TextView payType, ImageView ivGem) {
		llPink.setVisibility(View.VISIBLE);
		ivGem.setVisibility(View.VISIBLE);
		payType.setVisibility(View.GONE);
		rlEndDown.setBackgroundResource(R.drawable.pink_login_btn_selector);
		rlEndDown.setEnabled(true);
	}

	public static void showExpirePrice(Context context, int payWay, int num, List<UseTimePriceBean> priceBeanList, ImageView ivGem, TextView tvGem) {
		// The guard keeps num below the list size, and keeps it non-negative for pay ways 3 and 5.
		if (null != priceBeanList && priceBeanList.size() > 0 && priceBeanList.size() > num
				&& (num >= 0 || (payWay != 3 && payWay != 5))) {
			// The download label is the default and is replaced only for pay way 3 (coin icon) or
			// 5 (diamond icon), each using the entry's price_final. For example, pay way 5, num 1
			// and a three-entry list show entry 1's final price with the diamond icon. For any
			// other pay way the icon is still made visible, but its image is left unchanged.
			String unit = context.getResources().getString(R.string.pink_download);
			if (payWay == 3) {
				unit = priceBeanList.get(num).getPrice_final();
				ivGem.setImageResource(R.drawable.pink_fenbi_icon);
			} else if (payWay == 5) {
				unit = priceBeanList.get(num).getPrice_final() ;
				ivGem.setImageResource(R.drawable.pink_fenzuan_icon);
			}
			ivGem.setVisibility(View.VISIBLE);
			tvGem.setText(unit);
		}
	}

	/**
	 * The frees code picks the label and icon: 3 is a coin price, 5 a diamond price, 4 VIP with
	 * the svip icon, 1 a level condition formatted with price, 2 ability-only, and 0
	 * favourable-comment unlock. Any other code leaves payType and ivGem as they were. Only
	 * rlEndDown, llPink and tvEndTag are null-checked; payType and ivGem must be non-null for
	 * codes 0 to 5.
	 */
	public static void showPrice(Context context, int frees, TextView payType,
			LinearLayout llPink, RelativeLayout rlEndDown, String price,
			ImageView ivGem, TextView tvEndTag) {
		// The button is re-enabled and the price row and end tag hidden on every call, so a
		// leftover disabled state from an earlier call is cleared before the label is chosen.
		if (rlEndDown != null) {
			rlEndDown.setBackgroundResource(R.drawable.pink_login_btn_selector);
			rlEndDown.setEnabled(true);
		}
		if (llPink != null) {
			llPink.setVisibility(View.GONE);
		}
		if (tvEndTag != null) {
			tvEndTag.setVisibility(View.GONE);
		}
		if (frees == 3) {//粉币
			ivGem.setVisibility(View.VISIBLE);
			payType.setText(price);
			ivGem.setImageResource(R.drawable.pink_fenbi_icon);
		} else if (frees == 4) {//vip
			ivGem.setVisibility(View.VISIBLE);
			// VIP users see the plain download label; everyone else sees the VIP-only label.
			if (UserUtil.isVip()) {
				payType.setText(context.getString(R.string.pink_download));
			} else {
				payType.setText(context.getString(R.string.sns_vip_use));
			}
			ivGem.setImageResource(R.drawable.info_svip);
		} else if (frees == 5) {//钻石
			ivGem.setVisibility(View.VISIBLE);
			payType.setText(price);
			ivGem.setImageResource(R.drawable.pink_fenzuan_icon);
		} else if (frees == 1) {//等级
			ivGem.setVisibility(View.GONE);
			payType.setText(context.getString(R.string.condition_can_down,
					price));
		} else if (frees == 2) {//达人
			ivGem.setVisibility(View.GONE);
			payType.setText(context.getString(R.string.sns_ability_use));
		} else if (frees == 0) {//好评
			// Whether favourable-comment unlocking has already happened decides between the
			// download label and the comment prompt.
			boolean hasUnlockByFavourableComment = MaterialUtils
					.hasUnlockByFavourableComment();
			if (hasUnlockByFavourableComment) {
				ivGem.setVisibility(View.GONE);
				payType.setText(context.getString(R.string.pink_download));
			} else {
				ivGem.setVisibility(View.GONE);
				payType.setText(context.getString(R.string.favourable_comment));
			}
		}
	}

	public static int getType(Task task) {
		// A null task maps to 0, which none of the type branches in sweepstakes accept.
		return task != null ? MathUtil.parseInt(task.getType()) : 0;
	}

	public static boolean checkDownload(Task task) {
		// True only when the down field is exactly "1"; a null task or any other value gives
		// false.
		return task != null && !TextUtils.isEmpty(task.getDown()) && task.getDown().equals("1");
	}


	public static boolean checkDownloadNew(int num, List<UseTimePriceBean> priceBeanList) {
		// A null list gives false. A num of -1, which is what a RadioGroup reports when nothing is
		// checked, gives true without reading the list. Otherwise the entry at num decides, and is
		// downloadable when its down flag equals 1.
		return priceBeanList != null ? num == -1 ? true : priceBeanList.get(num).getDown() == 1 : false;
	}

	//商品详情的推荐
	public static void setRecomend(final Context context, RelativeLayout llRecommend, RecyclerView rvRecommend, final List<MatStdModel> dataList, final String type) {
		// Chooses an OptimumChildAdapter mode and layout by category: paper uses mode 1, skin mode
		// 3, font mode 7 and emotion mode 4. Skin uses the default layout manager; the other
		// categories pass 2 to setRecycleManager. A click needs a login, logs a recommend event
		// with the item id, and opens that category's detail screen with the id under pid, sid,
		// fid or eid.
		llRecommend.setVisibility(View.VISIBLE);
		OptimumChildAdapter adapter = null;
		if (PAPER.equals(type)) {
			adapter = new OptimumChildAdapter(context, dataList, 1);
			BaseViewHolder.setRecycleManager(context, rvRecommend, 2);
		} else if (SKIN.equals(type)) {
			adapter = new OptimumChildAdapter(context, dataList, 3);
			BaseViewHolder.setRecycleManager(context, rvRecommend);
		} else if (FONT.equals(type)) {
			adapter = new OptimumChildAdapter(context, dataList, 7);
			BaseViewHolder.setRecycleManager(context, rvRecommend, 2);
		} else if (EMOTION.equals(type)) {
			adapter = new OptimumChildAdapter(context, dataList, 4);
			BaseViewHolder.setRecycleManager(context, rvRecommend, 2);
		}
		if (adapter != null) {
			rvRecommend.setAdapter(adapter);
		}
		adapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseAdapter adapter, View view, int position) {
				// Login is checked on each click rather than at setup, so a user who logs out
				// later is sent to the login flow instead.
				if (FApplication.checkLoginAndToken()) {
					if (dataList != null && position <= dataList.size() && position >= 0) {
						Intent detailIntent = null;
						if (PAPER.equals(type)) {
							PinkCenterMallEvent.shopCommonDetailEvent(context, "paper_detail_recommend", dataList.get(position).getId() + "");
							detailIntent = new Intent(context, PaperDetailScreen.class);
							detailIntent.putExtra("pid", dataList.get(position).getId());
						} else if (SKIN.equals(type)) {
							PinkCenterMallEvent.shopCommonDetailEvent(context, "skin_detail_recommend", dataList.get(position).getId() + "");
							detailIntent = new Intent(context, SnsSkinDetailActivity.class);
							detailIntent.putExtra("sid", dataList.get(position).getId());
						} else if (FONT.equals(type)) {
							PinkCenterMallEvent.shopCommonDetailEvent(context, "font_detail_recommend", dataList.get(position).getId() + "");
							detailIntent = new Intent(context, SnsFontDetailActivity.class);
							detailIntent.putExtra("fid", dataList.get(position).getId());
						} else if (EMOTION.equals(type)) {
							PinkCenterMallEvent.shopCommonDetailEvent(context, "emotion_detail_recommend", dataList.get(position).getId() + "");
							detailIntent = new Intent(context, SnsEmotionDetailScreen.class);
							detailIntent.putExtra("eid", dataList.get(position).getId());
						}
						// isVipActivity is sent as a String, not a boolean extra, so the receiving
						// screen has to read it with getStringExtra.
						detailIntent.putExtra(isVipActivity, String.valueOf(false));
						context.startActivity(detailIntent);
					}
				} else {
					ActionUtil.goLogin("", context);
				}
			}
		});
	}

	/**
	 * Splits a list into chunks of maxSize, with a shorter tail chunk holding the remainder. For
	 * example, 7 items with maxSize 3 give num 2 and otherNum 1, so the chunks are [0..2], [3..5]
	 * and [6]. When the list fits in one chunk, the original list object itself is added rather
	 * than a copy. An empty list therefore yields one empty chunk, while a null list or a maxSize
	 * of zero or less yields an empty outer list.
	 */
	public static <T> List<List<T>> subList(List<T> originList, int maxSize) {
		List<List<T>> targetList = new ArrayList<>();
		if (originList != null && maxSize > 0) {
			int count = originList.size();
			if (count <= maxSize) {
				targetList.add(originList);
			} else {
				int num = count / maxSize;
				int otherNum = count % maxSize;
				for (int i = 0; i < num; i++) {
					int start = i * maxSize;
					int end = i * maxSize + maxSize;
					List<T> subList = new ArrayList<>();
					for (int j = start; j < end; j++) {
						subList.add(originList.get(j));
					}
					targetList.add(subList);
				}
				if (otherNum > 0) {
					List<T> subList = new ArrayList<>();
					for (int k = count - otherNum; k < count; k++) {
						subList.add(originList.get(k));
					}
					targetList.add(subList);
				}
			}
		}
		return targetList;
	}

	public static void addExpireTimeView(Context context, RadioGroup multiple,
			UseTimeBeans useTimeBeans, boolean unlocked, Integer checkedId) {

		// Rebuilds the group from scratch on every call. The check is cleared before the children
		// are removed so the group does not keep a checked id belonging to the old buttons.
		if (multiple.getChildCount() != 0) {//如果有时间模式，则清空
			if (multiple.getCheckedRadioButtonId() != -1) {
				multiple.clearCheck();
			}
			multiple.removeAllViews();
		}

		if (null != useTimeBeans && checkNewProcduct(useTimeBeans)) {
			List<UseTimePriceBean> timeList = useTimeBeans.getList();
			if (null != timeList && timeList.size() != 0) {
				int size = timeList.size();
				for (int i = 0; i < size; i++) {
					RadioButton radioButton = new RadioButton(
							context);//设置动态时间模式
					RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
							DensityUtils.dp2px(context, 70),
							DensityUtils.dp2px(context, 30));
					// Width and height are converted from dp, but the margins here and the padding
					// below are raw pixels.
					lp.setMargins(10, 10, 10, 10);
					radioButton.setLayoutParams(lp);

					// A time of "0" is labelled forever, matching checkForever; any other value is
					// shown as the number followed by the day suffix.
					if ("0".equals(timeList.get(i).getTime())) {
						radioButton.setText(context.getResources().getString(
								R.string.forever));
					} else {
						radioButton.setText(timeList.get(i).getTime() + "天");

					}

					// Ids are the list positions 0 to size-1, so a checked id can be used directly
					// as an index into timeList's price entries.
					radioButton.setId(i);

					radioButton.setTextSize(14);

					radioButton.setButtonDrawable(android.R.color.transparent);
					radioButton.setGravity(Gravity.CENTER);
					radioButton.setPadding(10, 10, 10, 10);
					// When unlocked, every button gets white text and the selected background;
					// otherwise state selectors set colour and background from the checked state.
					if (unlocked) {
						radioButton.setTextColor(context.getResources()
								.getColorStateList(R.color.white));
						radioButton.setBackground(context.getResources()
								.getDrawable(
										R.drawable.selector_seiyu_selected));
					} else {
						radioButton
								.setTextColor(context
										.getResources()
										.getColorStateList(
												R.drawable.selector_centermall_validity_tv));
						radioButton.setBackground(context.getResources()
								.getDrawable(
										R.drawable.selector_centermall_validity_bg));
					}

					multiple.addView(radioButton);
				}
				// A null checkedId selects the first period, id 0.
				multiple.check(checkedId == null ? 0 : checkedId);
			}
		}
	}

	public static void showExpireTime(RadioGroup validity,
			LinearLayout llPinkDiamond, TextView endTime, int time) {
		// The cast requires llPinkDiamond's parent to be a RelativeLayout; otherwise it throws
		// ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llPinkDiamond.getLayoutParams();
		if (layoutParams.leftMargin != 0) {
			layoutParams.leftMargin = 0;
		}
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		llPinkDiamond.setLayoutParams(layoutParams);
		// Replaces the period selector with a full-width row that shows the end time, formatted by
		// CalendarUtil.timestamp3Date.
		validity.setVisibility(View.GONE);
		llPinkDiamond.setVisibility(View.VISIBLE);
		endTime.setVisibility(View.VISIBLE);
		endTime.setText(CalendarUtil.timestamp3Date(time));
	}

	public static float getTextWidth(Context context, String text, int textSize) {
		TextPaint paint = new TextPaint();
		// Multiplying by scaledDensity treats textSize as sp, so the result is in pixels. For
		// example, a scaledDensity of 3 and a size of 14 measure with a 42 px paint.
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(scale * textSize);
		return paint.measureText(text);//返回float型
	}

	/**
	 * Proceeds only when the price model has a jewel user final price, bigActivityCanClick is true
	 * and the type is 3 or 5. The plate URL is built from the base applet URL plus the path
	 * without its scheme. If a replacement bean exists, its zip URL instead replaces the aid
	 * inside the raw pinkwx string, and the result is signed. Returns true only when
	 * PaySuccessActivity was started with the price under "object" and the URL under "object2".
	 */
	public static boolean sweepstakes(Context context, Task task, String own, int expireTimeIndex, MatPriceStdModel matPriceStdModel, CardAward matchGiftNode, boolean bigActivityCanClick) {
		boolean willPay;
		Log.e("MallProductsDetialTool", "sweepstakes: " + matPriceStdModel);
		int type = getType(task);
		if (matPriceStdModel != null && !TextUtils.isEmpty(matPriceStdModel.getJewelUserFinalPrice()) && bigActivityCanClick && (type == 5 || type == 3)) {
			WeexAppletBean replacePinkWxUrlBean = PinkWeexUtil.getReplacePinkWxUrlBean(context, "pinkwx://plate/app.weex.js");
			String weexUrl = ApiUtil.WXAPP_FFRJ_URL + "pinkwx://plate/app.weex.js".replace("pinkwx://", "");
			if (replacePinkWxUrlBean != null) {
				weexUrl = "pinkwx://plate/app.weex.js".replace(replacePinkWxUrlBean.getAid(), replacePinkWxUrlBean.getZip_url());
			}
			weexUrl = ApiUtil.getSignParam(weexUrl);
			int priceFinal = getPriceFinal(matchGiftNode, MathUtil.parseInt(matPriceStdModel.getJewelUserFinalPrice()));
			// A coupon worth more than the price gives a negative result, which is clamped here.
			// For example, a price of 30 with a type-21 coupon of 50 gives -20, which is shown as
			// 0.
			priceFinal = priceFinal < 0 ? 0 : priceFinal;
			// An unowned item always goes to the pay screen. An owned one goes there only when it
			// is time-limited and already expired.
			if (!checkOwn(own)) {
				Intent intent = new Intent(context, PaySuccessActivity.class);
				intent.putExtra("object", priceFinal);
				intent.putExtra("object2", weexUrl);
				context.startActivity(intent);
				willPay = true;
			} else {
				if (!checkForever(expireTimeIndex)) {
					// The comparison uses seconds since the epoch, so expireTimeIndex is read as a
					// Unix time in seconds, with 0 reserved for permanent items.
					long l = System.currentTimeMillis() / 1000;
					if (l > expireTimeIndex) {
						Intent intent1 = new Intent(context, PaySuccessActivity.class);
						intent1.putExtra("object", priceFinal);
						intent1.putExtra("object2", weexUrl);
						context.startActivity(intent1);
						willPay = true;
					} else {
						willPay = false;
					}
				} else {
					willPay = false;
				}
			}
		} else {
			willPay = false;
		}
		return willPay;
	}

	/**
	 * Simpler variant: only type 5 qualifies, no coupon is applied, and localFinal is forwarded as
	 * the price unchanged. The ownership and expiry rules are the same as in the other overload.
	 */
	public static boolean sweepstakes(Context context, Task task, String own, int expireTimeIndex, int localFinal) {
		boolean willPay;
		Log.e("MallProductsDetialTool", "sweepstakes: " + localFinal);
		int type = getType(task);
		if (type == 5) {
			WeexAppletBean replacePinkWxUrlBean = PinkWeexUtil.getReplacePinkWxUrlBean(context, "pinkwx://plate/app.weex.js");
			String weexUrl = ApiUtil.WXAPP_FFRJ_URL + "pinkwx://plate/app.weex.js".replace("pinkwx://", "");
			if (replacePinkWxUrlBean != null) {
				weexUrl = "pinkwx://plate/app.weex.js".replace(replacePinkWxUrlBean.getAid(), replacePinkWxUrlBean.getZip_url());
			}
			weexUrl = ApiUtil.getSignParam(weexUrl);
			if (!checkOwn(own)) {
				Intent intent = new Intent(context, PaySuccessActivity.class);
				intent.putExtra("object", localFinal);
				intent.putExtra("object2", weexUrl);
				context.startActivity(intent);
				willPay = true;
			} else {
				if (!checkForever(expireTimeIndex)) {
					long l = System.currentTimeMillis() / 1000;
					if (l > expireTimeIndex) {
						Intent intent1 = new Intent(context, PaySuccessActivity.class);
						intent1.putExtra("object", localFinal);
						intent1.putExtra("object2", weexUrl);
						context.startActivity(intent1);
						willPay = true;
					} else {
						willPay = false;
					}
				} else {
					willPay = false;
				}
			}
		} else {
			willPay = false;
		}
		return willPay;
	}

	public static String getMatType(int type) {
		// Maps the numeric material type 1, 2, 3, 4 or 21 to a category name; any other value
		// gives an empty string.
		String catid = "";
		if (2 == type) {
			catid = "paper";
		} else if (1 == type) {
			catid = "emotion";
		} else if (3 == type) {
			catid = "font";
		} else if (4 == type) {
			catid = "skin";
		} else if (21 == type) {
			catid = "clock";
		}
		return catid;
	}

	/**
	 * 获取用户的优惠券并转换为 CardAward 列表
	 */
	public static void getMatchGift(final NetCallbacks.LoadResultCallback<List<CardAward>> callback, Context context, String shop, String goodsType, int onlyUsable, int goodsId) {
		HttpRequest userCouponList = MallProductsDetialTool.getUserCouponList(shop, goodsType, goodsId, onlyUsable);
		HttpClient.getInstance().enqueue(userCouponList, new BaseResponseHandler<MatchGiftListNode>(context, MatchGiftListNode.class) {
			@Override
			public void onSuccess(HttpResponse rsp) {
				super.onSuccess(rsp);
				if (rsp.getObject() == null) {
					if (callback != null) {
						callback.report(false,null);
					}
				} else {
					MatchGiftListNode object = (MatchGiftListNode) rsp.getObject();
					List<CardAward> awards = new ArrayList<>();
					List<MatchGiftNode> list = object.getList();
					if (list != null && list.size() != 0) {
						for (MatchGiftNode matchGiftNode : list) {
							awards.add(matchGiftNode.crateCardAward());
						}
					}
					if (callback != null) {
						callback.report(true,awards);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, ResponseNode node) {
				super.onFailure(statusCode, node);
				if (callback != null) {
					callback.report(false,null);
				}
			}
		});
	}

	public static HttpRequest getUserCouponList(String shop, String goodsType, int goodsId, int onlyUsable) {
		RequestBody requestBody;
		// Posts to the SNS API base URL plus "coupon".
		String url = ApiUtil.SNS_API_URL + "coupon";
		JSONObject jsonObject = new JSONObject();
		int uid = MyPeopleNode.getPeopleNode().getUid();
		try {
			jsonObject.put("action", "getUserCouponList");
			jsonObject.put("uid", MyPeopleNode.getPeopleNode().uid);
			jsonObject.put("type", shop);
			// Goods type and id are sent only when shop is exactly "shop".
			if (shop.equals("shop")) {
				jsonObject.put("goods_type", goodsType);
				jsonObject.put("goods_id", goodsId);
			}
			// The amount field carries the onlyUsable flag.
			jsonObject.put("amount", onlyUsable);

		} catch (Exception e) {
		}
		// The body is assembled by ApiUtil.requestParam1 with the "coupon" name and the current
		// user's uid.
		requestBody = ApiUtil.requestParam1("coupon", uid, jsonObject);
		HttpRequest getuserCouponList = new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
		return getuserCouponList;
	}

	/**
	 * 计算使用优惠券后的价格：类型22按百分比折扣（四舍五入），类型21直接减去金额
	 */
	public static int getPriceFinal(CardAward matchGiftNode, int getjewelUserFinalPrice) {
		if (matchGiftNode != null) {
			if (matchGiftNode.getType() == 22) {
				if (getjewelUserFinalPrice * matchGiftNode.getAmount() % 100 >= 50) {
					getjewelUserFinalPrice = getjewelUserFinalPrice * matchGiftNode.getAmount() / 100 + 1;
				} else {
					getjewelUserFinalPrice = getjewelUserFinalPrice * matchGiftNode.getAmount() / 100;
				}
			} else if (matchGiftNode.getType() == 21) {
				getjewelUserFinalPrice -= matchGiftNode.getAmount();
			}

		}
		return getjewelUserFinalPrice;
	}

}
