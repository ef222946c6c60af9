/*
 * Handles taps on the 8-per-page grid that EmojiPanel builds for non-emoji items: the tapped cell
 * pulses and the item is sent through the keyboard's EmojiInputHelper.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;

import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.util.List;

final class FaceItemClickListener implements AdapterView.OnItemClickListener {
	private List<Emoji> list;
	private EmojiPanel panel;
	
	FaceItemClickListener(EmojiPanel panel, List<Emoji> list) {
		this.panel = panel;
		this.list = list;
	}

	/**
	 * Returns early when BqmmManager has no keyboard or the keyboard has no input helper. Unlike
	 * the emoji grid, there is no delete key check and no click event is reported.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DTStoreKeyboard keyboard = BqmmManager.getInstance().getKeyboard();
		if(keyboard==null)return;
		EmojiInputHelper listener = keyboard.getListener();
		if(listener==null)return;
		
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f,1.1f,0.8f,1.1f,
				Animation.RELATIVE_TO_SELF,0.5f,
				Animation.RELATIVE_TO_SELF,0.5f);
		scaleAnimation.setDuration(100);
		view.startAnimation(scaleAnimation);
		
		listener.sendEmoji(list.get(position));
	}

}
