/*
 * When the message code is 74601, passes the List of Emoji carried in the message obj to
 * EmojiPanel.showEmojiPages, and ignores any other code.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

final class PanelHandler extends Handler {
	private EmojiPanel panel;
	
	PanelHandler(EmojiPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
			case 74601:
				List<Emoji> list = (List<Emoji>)msg.obj;
				panel.showEmojiPages(list);
				break;
		}
	}
}
