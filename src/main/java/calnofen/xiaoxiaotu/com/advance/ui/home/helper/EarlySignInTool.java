/*
 * Static helpers for the early sign-in screen. They pick the morning or night window from the
 * current hour, remember per user per day whether the charge flag was set, and render a layout to
 * an image file and share it. They also map ability levels and danmaku types to drawables. The
 * only state the methods share is the preference entry written by saveInputHint and read by
 * getIsChager.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.SaveImgAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuRecordInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.EarlySignInBuild;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

public class EarlySignInTool {
	/**
	 * Hours 5 to 11 give 0 and hours 20 to 23 give 1; all other hours (0 to 4 and 12 to 19) give
	 * 2. For example, 13:00 yields 2.
	 */
	public static int getNowMode() {
		int hour = CalendarUtil.getHour();

		if (hour >= 5 && hour < 12) {
			return 0;
		} else if (hour >= 20 && hour < 24) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Mode 2 maps to an empty string, so callers get no type outside the two windows.
	 */
	public static String getNowType() {
		int type = getNowMode();

		if (type == 1) {
			return EarlySignInBuild.NIGHT;
		} else if (type == 0) {
			return EarlySignInBuild.MORNING;
		} else {
			return "";
		}
	}
	
	/**
	 * Overwrites the single stored record, so only the latest user and day are remembered.
	 */
	public static void saveInputHint(boolean charge) {
		int uid = MyPeopleNode.getPeopleNode().getUid();
		DanMuRecordInfo info = new DanMuRecordInfo();
		info.setUid(uid);
		info.setCharge(charge);
		info.setDateYmd(CalendarUtil.getNowDate());
		SpUtils.setObjectSP("content_form", "early_sign_danmu_input", info);
	}
	
	public static boolean getIsChager() {
		int uid = MyPeopleNode.getPeopleNode().getUid();
		DanMuRecordInfo info = SpUtils.getObjectSP("content_form", "early_sign_danmu_input", DanMuRecordInfo.class);

		// True only when the stored record belongs to the current user, carries today's date and
		// has charge set; a record from yesterday or from another account reads as false.
		if(info!=null && info.getUid() == uid && info.getDateYmd() == CalendarUtil.getNowDate() && info.isCharge()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Draws the layout at its current measured size, so the layout must already be laid out. The
	 * file name includes the current time in milliseconds to keep it unique.
	 */
	private static void saveLayoutAsImage(RelativeLayout layout, NetCallbacks.ResultCallback<String> callback) {
		if (layout == null) {
			// A null layout reports an empty path, which shareDailyWord treats as failure.
			callback.report("");

			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(),
				layout.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		layout.draw(canvas);
		final String path = SystemUtil.getSnsPhotoFolder()
				+ "early_sign_" + System.currentTimeMillis() + ".png";

		new SaveImgAsyncTask(new NetCallbacks.LoadResultCallback<Boolean>() {
			@Override
			public void report(boolean success, Boolean isFileExist) {
				// The path is reported without checking success or isFileExist.
				callback.report(path);
			}
		}, bitmap, path).execute("");
	}
	
	/**
	 * Runs synchronously and reports the result of XxtBitmapUtil.saveBitmap.
	 */
	public static void savePhotoToSD(Context context, View view, final NetCallbacks.ResultCallback<Boolean> callback) {
		Bitmap bitmap = XxtBitmapUtil.loadBitmapFromView(view);
		if (XxtBitmapUtil.saveBitmap(bitmap, context)) {
			callback.report(true);
		} else {
			callback.report(false);
		}
	}

	/**
	 * The context must be an Activity, because it is cast for ShareWay. The callback gets true
	 * once the share dialog is shown, and false when no image path was produced.
	 */
	public static void shareDailyWord(final Context context, RelativeLayout layout, final NetCallbacks.ResultCallback<Boolean> callback) {
		saveLayoutAsImage(layout, new NetCallbacks.ResultCallback() {
			@Override
			public void report(Object result) {
				String path = (String) result;

				if (!TextUtils.isEmpty(path)) {
					ShareNode shareNode = new ShareNode();

					// Logged-in users get the "all" share set; others get only "social".
					if(FApplication.checkLoginAndToken()) {
						shareNode.setShareTypeNet("all");
					}else {
						shareNode.setShareTypeNet("social");
					}
					shareNode.setAction_url("");
					shareNode.setTitle("早起打卡");
					shareNode.setType("diary");
					shareNode.setImageUrl("file://" + path);
					shareNode.setImagePath(path);
					shareNode.setExContent("地球不转了我也要早起");
					shareNode.setContent("地球不转了我也要早起");

					ShareWay sw = new ShareWay((Activity) context, shareNode, 0, true, true, "signin");
					sw.showNetAlert(context, 30003, false);

					callback.report(true);
				} else {
					callback.report(false);
				}
			}
		});
	}

	/**
	 * Verification takes priority over ability: a verified user shows the 999 badge even with
	 * ability 0. Ability 0 hides the view, and any other ability value leaves the view unchanged.
	 */
	public static void showAbility(ImageView ivLevel, PeopleNode people) {
		if (people != null) {
			int ability = people.getIs_ability();

			if (people.getVerified() != 0) {
				ivLevel.setVisibility(View.VISIBLE);
				setAbilityImage(ivLevel, 999);
			} else if (ability == 0) {
				ivLevel.setVisibility(View.GONE);
			} else if (1 == ability) {
				ivLevel.setVisibility(View.VISIBLE);
				setAbilityImage(ivLevel, people.getAbility_level());
			}
		}
	}

	/**
	 * Levels 1 to 5 and 999 show an image; any other level, such as 6, hides the view.
	 */
	public static void setAbilityImage(ImageView ivLevel, int level) {
		ivLevel.setVisibility(View.VISIBLE);

		switch (level) {
			case 1:
				ivLevel.setImageResource(R.drawable.small_ability_1);
			break;
			case 2:
				ivLevel.setImageResource(R.drawable.small_ability_2);
			break;
			case 3:
				ivLevel.setImageResource(R.drawable.small_ability_3);
			break;
			case 4:
				ivLevel.setImageResource(R.drawable.small_ability_4);
			break;
			case 5:
				ivLevel.setImageResource(R.drawable.small_ability_5);
			break;
			case 999:
				ivLevel.setImageResource(R.drawable.small_ability_v);
			break;
			default:
				ivLevel.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike setAbilityImage, unknown levels fall back to the level-1 image instead of hiding
	 * anything.
	 */
	public static int getAbilityImageRes(int level) {
		int source = R.drawable.small_ability_1;

		switch (level) {
			case 1:
				source = R.drawable.small_ability_1;
				break;
			case 2:
				source = R.drawable.small_ability_2;
				break;
			case 3:
				source = R.drawable.small_ability_3;
				break;
			case 4:
				source = R.drawable.small_ability_4;
				break;
			case 5:
				source = R.drawable.small_ability_5;
				break;
			case 999:
				source = R.drawable.small_ability_v;
				break;
			default:
		}

		return source;
	}
	
	//1:默认 2:vip 3：大字体
	public static void setImageViewBg(ImageView iv, int type) {
		// Unknown types get the default background, the same as type 1.
		switch (type) {
		case 1:
			iv.setBackgroundResource(R.drawable.adapter_danmu_type_default);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.adapter_danmu_type_vip);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.adapter_danmu_type_big);
			break;
		default:
			iv.setBackgroundResource(R.drawable.adapter_danmu_type_default);
			break;
		}
	}
	
	//1:默认 2:vip 3：大字体
	public static void setSendImageViewBg(ImageView iv, int type) {
		// Same mapping as setImageViewBg, but with the send-button drawables.
		switch (type) {
		case 1:
			iv.setBackgroundResource(R.drawable.danmu_type_default);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.danmu_type_vip);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.danmu_type_big);
			break;
		default:
			iv.setBackgroundResource(R.drawable.danmu_type_default);
			break;
		}
	}
}
