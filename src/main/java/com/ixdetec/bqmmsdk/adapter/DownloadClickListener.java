/*
 * Starts a package download from a store row after checking connectivity, then shows the
 * downloading state at once and reports the event. When the device is on mobile data only, or has
 * no network, the tap only shows a toast. Otherwise the package's downstate is set to "2", which
 * the adapter's getChildView draws as downloading, so later rebinds of the row keep that look.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.resourceutil.StringResources.ResourceKeys;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;
import com.ixdetec.baseframe.util.NetworkUtil;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

final class DownloadClickListener implements android.view.View.OnClickListener {
	private PackageCategoryBean category;
	private PackageExpandableAdapter adapter;
	private int position;
	private int groupPosition;
	private ViewGroup parent;

	DownloadClickListener(PackageExpandableAdapter adapter, PackageCategoryBean category,
			int position, ViewGroup parent, int groupPosition) {
		this.adapter = adapter;
		this.category = category;
		this.position = position;
		this.parent = parent;
		this.groupPosition = groupPosition;
	}

	@Override
	public final void onClick(View v) {
		// The mobile-only check comes first, so a device on mobile data gets the mobile-network
		// tip and no download, even though a network is available.
		if (ConnectionUtil.isMobileNetworkOnly()) {
			ConnectionUtil.showToast(adapter.context,
					ResourceKeys.mobileNetworkTip);
		} else if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
			ConnectionUtil.showToast(adapter.context,
					ResourceKeys.networkUnavailable);
		} else {
			// The loader is created before this download starts.
			EmojiRemoteLoader.getInstance();
			EmojiRemoteLoader.startPackageDownload(category.getEmojiPackages().get(position));
			category.getEmojiPackages().get(position).setDownstate("2");
			// 570425348 is the id the adapter gives the download button
			View button = parent.findViewById(
					adapter.getFlatPosition(groupPosition, position))
					.findViewById(570425348);
			// The row is found by the id getChildView gave it from getFlatPosition, and then the
			// button inside it. The button is updated here because setting downstate alone changes
			// nothing on screen until the row is bound again.
			if (button != null && button instanceof ProgressButton) {
				((ProgressButton) button).setDotColor(
						ResourceHelper.getColor2("bqmm_download_button_text_color_downloading",0xFFFFFFFF));
				((ProgressButton) button).setState(1);
				((ProgressButton) button).setEnabled(false);
				((ProgressButton) button).setProgress(
						ResourceKeys.downloading, -1);
			}
			BQMMEventParam capturingParam = new BQMMEventParam();
			capturingParam.setCategoryId(category.getGuid());
			capturingParam.setPackageId(
					category.getEmojiPackages().get(position).getGuid());
			capturingParam.setIndex(position);
			capturingParam.setPromotion(category.getEmojiPackages().get(position).getPromotion());
			EventReporter.countWithParam(
					EventReporter.EventType.downloadPackageOnShopPage.toString(),
					capturingParam);
		}
	}
	
}
