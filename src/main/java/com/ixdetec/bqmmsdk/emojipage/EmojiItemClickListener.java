/*
 * Handles taps on the 21-per-page grids that EmojiPanel.showEmojiPages builds. A tap on the entry
 * whose code is "delete_flag" removes text through the keyboard's EmojiInputHelper. Any other tap
 * pulses the cell, adds the emoji, and reports a click event carrying the emoji's package id and
 * guid.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;

import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.List;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {	
	private List<Emoji> list;
	private EmojiPanel panel;
	
	EmojiItemClickListener(EmojiPanel panel, List<Emoji> list) {
		this.panel = panel;
		this.list = list;
	}

	/**
	 * Returns early when BqmmManager has no keyboard or the keyboard has no input helper. position
	 * indexes this page's own sublist, so it lines up with the adapter's cell order.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DTStoreKeyboard keyboard = BqmmManager.getInstance().getKeyboard();
		if(keyboard==null)return;
		EmojiInputHelper listener = keyboard.getListener();
		if(listener==null)return;
		
		if(list.get(position).getEmoCode().equals("delete_flag")){
			listener.deleteText();
		}else{
			// Grows the cell from 80% to 110% around its centre over 100 ms.
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f,1.1f,0.8f,1.1f,
					Animation.RELATIVE_TO_SELF,0.5f,
					Animation.RELATIVE_TO_SELF,0.5f);
			scaleAnimation.setDuration(100);
			view.startAnimation(scaleAnimation);
			
			listener.addEmoji(list.get(position));
		
			BQMMEventParam param = new BQMMEventParam();
            param.setPackageId(
                    list.get(position).getPackageId());
            param.setEmojiId(list.get(position).getGuid());
            
            EventReporter.countWithParam(EventReporter.EventType.clickSmallEmojiOnKeyboard.toString(), param);
		}
	}
}
