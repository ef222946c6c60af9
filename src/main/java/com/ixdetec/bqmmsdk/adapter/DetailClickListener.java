/*
 * Opens the store's package detail screen for one package row and records the tap as an analytics
 * event. The adapter creates one instance on each bind of a row, which fixes the category and
 * child position at that moment. onClick reads the package from the category's list by that
 * position, so the list must still hold it when the tap arrives.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.io.Serializable;

final class DetailClickListener implements android.view.View.OnClickListener {
	private PackageCategoryBean category;
	private PackageExpandableAdapter adapter;
	private int position;

	DetailClickListener(PackageExpandableAdapter adapter, PackageCategoryBean category,
			int position) {
		this.adapter = adapter;
		this.category = category;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, DTStorePackageDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("EmojiPackages", (Serializable) category.getEmojiPackages().get(position));
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
		BQMMEventParam capturingParam = new BQMMEventParam();
		capturingParam.setCategoryId(category.getGuid());
		capturingParam.setPackageId(category.getEmojiPackages().get(position).getGuid());
		// The event index is one-based, so the first package in a category reports 1.
		capturingParam.setIndex(position + 1);
		capturingParam.setPromotion(category.getEmojiPackages().get(position).getPromotion());
		EventReporter.countWithParam(
				EventReporter.EventType.clickPackageItemOnShopPage.toString(),
				capturingParam);
	}
	
}
