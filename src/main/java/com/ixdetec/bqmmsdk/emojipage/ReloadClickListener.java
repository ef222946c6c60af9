/*
 * Reload button handler for EmojiPanel's error layout: asks the keyboard held by BqmmManager to
 * reload the default package, and does nothing when no keyboard is registered.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;

import com.ixdetec.bqmmsdk.manager.BqmmManager;

final class ReloadClickListener implements View.OnClickListener {
	private EmojiPanel panel;
	
	ReloadClickListener(EmojiPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if(BqmmManager.getInstance().getKeyboard()!=null){
			BqmmManager.getInstance().getKeyboard().onReloadDefaultPackage();
		}
	}
}
