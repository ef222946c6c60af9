/*
 * Shows a long-press preview for items in EmojiPanel's 8-per-page grid. The popup is a padded
 * LinearLayout with the shared pop background, holding either a loaded image or an
 * EmojiPreviewView, and it is placed above the pressed cell. It is kept in panel.popup so
 * EmojiPanel can dismiss it when the grid reports a new position. After showing it, the listener
 * reports a long-press event and puts the grid into long-press tracking.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui2.EmojiGridView;
import com.ixdetec.bqmmsdk.ui2.EmojiPreviewView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.List;

/**
 * Long press on the 8-per-page non-emoji grid. It shows a 120x120 dp preview above the cell,
 * reports the press, and always consumes the event. The popup is stored on the panel so
 * onPositionChanged can dismiss it.
 */
final class FaceItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private List<Emoji> list;
	private EmojiPanel panel;
	private EmojiGridView grid;
	
	FaceItemLongClickListener(EmojiPanel panel, List<Emoji> list, EmojiGridView grid) {
    	this.panel = panel;
		this.list = list;
		this.grid = grid;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
		long id) {
		LinearLayout layout = new LinearLayout(panel.activity);
		layout.setGravity(Gravity.CENTER);
		Drawable bg = DrawableUtil.loadAsset("bqmm_pop_1.9.png", panel.activity);
		layout.setBackgroundDrawable(bg);
		layout.setPadding(Math.round(DensityUtil.dpToPx(5)), Math.round(DensityUtil.dpToPx(5)),
				          Math.round(DensityUtil.dpToPx(5)), Math.round(DensityUtil.dpToPx(15)));
		// A main image name ending in .png is shown as an image loaded by ImageLoader2; anything
		// else is handed to EmojiPreviewView along with the whole Emoji.
		if(list.get(position).getMainImage().endsWith(".png")){
			ImageView imageView = new ImageView(panel.activity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			imageView.setLayoutParams(layoutParams);
			ImageLoader2.with(imageView).load((Object) list.get(position).getMainImage());
			layout.addView(imageView);
		}else{
			EmojiPreviewView previewView = new EmojiPreviewView(panel.activity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			previewView.setLayoutParams(layoutParams);
			previewView.setEmoji(list.get(position));
			layout.addView(previewView);
		}
		// Assigning panel.popup replaces any earlier reference, so only the newest preview can be
		// dismissed through the panel.
		panel.popup = new PopupWindow(layout, Math.round(DensityUtil.dpToPx(120)),Math.round(DensityUtil.dpToPx(120)));
		panel.popup.setFocusable(false);
		panel.popup.setOutsideTouchable(true);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Placement by position%7: 0 aligns the popup's left edge with the cell, 6 aligns the
		// right edges, and anything else centres it; y is the cell top minus the popup height.
		// Example: a 40 px cell at x=100 with a 120 px popup, centred, gives x = 100 - (120-40)/2
		// = 60.
		if(position%7==0){
			panel.popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]-panel.popup.getHeight());
		}else if(position%7==6){
			panel.popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0]-(panel.popup.getWidth()-view.getWidth()), location[1]-panel.popup.getHeight());
		}else{
			panel.popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0]-(panel.popup.getWidth()-view.getWidth())/2, location[1]-panel.popup.getHeight());
		}
		
		BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(
                list.get(position).getPackageId());
        param.setEmojiId(list.get(position).getGuid());
        EventReporter.countWithParam(EventReporter.EventType.longPressSmallEmojiOnKeyboard.toString(), param);
		
		// The grid follows the finger once the popup is up, matching the unicode long-press path.
		grid.startLongPress();
		return true;
	}

}
