/*
 * Resets the home screen so every card is shown. openAllCard reads the stored visibility flags,
 * rewrites them all as enabled, stores the card order and switches on four home settings.
 * saveCardSettings then posts RxBus event 20062.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class HomeCardHelper {
	private String tag = HomeCardHelper.class.getSimpleName();

	/**
	 * 首页卡片排序（显示隐藏的设置）
	 */
	private int[] selectedFlags;

	/**
	 * 首页卡片顺序排序
	 */
	private int[] cardIds = new int[] { 1, 16, 8, 21, 10, 9, 12, 14, 4 };

	/**
	 * 开启首页所有的卡片和设置
	 */
	public void openAllCard(Context context) {
		String defaultSelected = "1,1,1,1,1,1,1,1,1";
		String selectedTagList = SPUtil.getString(context, "home_card_selected_by_type", defaultSelected);
		LogUtil.d(tag, "selectedTagList=" + selectedTagList);
		// The stored string only decides how many flags there are; saveCardSettings overwrites
		// every value.
		selectedFlags = StringUtil.getIntArrFormString(selectedTagList);

		saveCardSettings(context);
		SPUtil.put(context, "setting", "home_dayly_word", true);
		SPUtil.put(context, "setting", "home_rec_foryou", true);
		SPUtil.put(context, "setting", "home_weather", true);
		SPUtil.put(context, "setting", "home_robot", true);
	}

	/**
	 * Requires openAllCard to have filled selectedFlags first. With nine flags it writes
	 * "1,1,1,1,1,1,1,1,1," with a trailing comma.
	 */
	private void saveCardSettings(Context context) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selectedFlags.length; i++) {
			selectedFlags[i] = 1;

			if (selectedFlags[i] == 1) {
				sb.append(1).append(",");
			} else {
				sb.append(0).append(",");
			}
		}
		SPUtil.put(context, "home_card_selected_by_type", sb.toString());
		String selectedTagList = SPUtil.getString(context, "home_card_selected_by_type", sb.toString());
		LogUtil.d(tag, selectedTagList);

		StringBuilder sb2 = new StringBuilder();
		for (int i = 0; i < this.cardIds.length; i++) {
			selectedFlags[i] = 1;

			if (selectedFlags[i] == 1) {
				sb2.append(cardIds[i]);
				// i is always below the length here, so every id gets a colon, giving
				// "1:16:8:21:10:9:12:14:4:".
				if(i<cardIds.length) {
					sb2.append(":");
				}
			}
		}
		SPUtil.put(context, "home_card_manage", sb2.toString());
		String cardList = SPUtil.getString(context, "home_card_manage", sb2.toString());
		LogUtil.d(tag, cardList);
		RxBus.getDefault().send(new RxBusEvent(20062));
	}
}
