/*
 * Sets the download badge of a planner or scrap shop node from its task type and the user's VIP
 * status. If the task type is "4" and the user is not VIP, the node is marked as not existing and
 * the badge becomes an enabled download button whose click opens the VIP dialog. In every other
 * case the badge shows the downloaded state with white text and is disabled. The overloads repeat
 * the same logic for PlannerShopNode and ScrapShopNode, and getVipInfo returns only the type test,
 * without reading VIP status or touching views.
 */
package calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;

public class PlannerOrdinaryFun {

	/**
	 * 设置标志为VIP会员
	 * 
	 * @param textView
	 * @param bgView
	 */
	public static void setVipInfo(final Context context,
								  final TextView textView, final PinkCornerView bgView,
								  PlannerShopNode node) {
		// A null node, a null task, or any type other than "4" (null or empty included) falls to
		// the downloaded branch at the bottom.
		if (node != null && node.getTask() != null
				&& !TextUtils.isEmpty(node.getTask().getType())
				&& "4".equals(node.getTask().getType())) {
			if (!UserUtil.isVip()) {
				// Only this branch changes the node's exist flag; the other branches leave it as
				// it was.
				node.setIsExist(false);
				textView.setText(R.string.pink_download);
				bgView.setFillColor(R.color.shop_source_download_color);
				bgView.setEnabled(true);
				// The click only opens the VIP dialog with the "planner" tag and a resource tip;
				// nothing here starts a download.
				bgView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ResourceUtil.showOpenVipDialog(context,
								"planner",
								R.string.vip_resource_tip);
					}
				});
			} else {
				// A VIP user sees the same disabled, downloaded look as a node that needs no VIP.
				bgView.setFillColor(R.color.shop_source_downloaded_color);
				textView.setText(context.getString(R.string.pink_downloaded));
				textView.setTextColor(ContextCompat.getColor(context,
						R.color.white));
				bgView.setEnabled(false);
			}
		} else {
			bgView.setFillColor(R.color.shop_source_downloaded_color);
			textView.setText(context.getString(R.string.pink_downloaded));
			textView.setTextColor(ContextCompat.getColor(context,
					R.color.white));
			bgView.setEnabled(false);
		}
	}

	/**
	 * 设置标志为VIP会员（ScrapShopNode）
	 * 
	 * @param context
	 * @param textView
	 * @param bgView
	 * @param node
	 */
	public static void setVipInfo(final Context context,
								  final TextView textView, final PinkCornerView bgView,
								  ScrapShopNode node) {
		// Same rules as the PlannerShopNode overload; only the exist setter on the node differs.
		if (node != null && node.getTask() != null
				&& !TextUtils.isEmpty(node.getTask().getType())
				&& "4".equals(node.getTask().getType())) {
			if (!UserUtil.isVip()) {
				node.setExist(false);
				textView.setText(R.string.pink_download);
				bgView.setFillColor(R.color.shop_source_download_color);
				bgView.setEnabled(true);
				bgView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ResourceUtil.showOpenVipDialog(context,
								"planner",
								R.string.vip_resource_tip);
					}
				});
			} else {
				bgView.setFillColor(R.color.shop_source_downloaded_color);
				textView.setText(context.getString(R.string.pink_downloaded));
				textView.setTextColor(ContextCompat.getColor(context,
						R.color.white));
				bgView.setEnabled(false);
			}
		} else {
			bgView.setFillColor(R.color.shop_source_downloaded_color);
			textView.setText(context.getString(R.string.pink_downloaded));
			textView.setTextColor(ContextCompat.getColor(context,
					R.color.white));
			bgView.setEnabled(false);
		}
	}

	/**
	 * 判断节点任务类型是否为"4"
	 * 
	 * @param node
	 */
	public static boolean getVipInfo(ScrapShopNode node) {
		// True only for a non-null task whose type is exactly "4", which is the same test
		// setVipInfo uses to pick its download branch.
		return node.getTask() != null && !TextUtils.isEmpty(node.getTask().getType()) && "4".equals(node.getTask().getType());
	}

	public static boolean getVipInfo(PlannerShopNode node) {
		return node.getTask() != null && !TextUtils.isEmpty(node.getTask().getType()) && "4".equals(node.getTask().getType());
	}
}
