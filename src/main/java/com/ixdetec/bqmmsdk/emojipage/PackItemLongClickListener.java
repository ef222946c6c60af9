package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.widget.AdapterView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.ui2.EmojiGridView;

import java.util.List;

/**
 * Long press on a 21-per-page unicode emoji grid. It always consumes the event so that no click
 * follows.
 */
final class PackItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private List<Emoji> list;
	private EmojiPanel panel;
	private EmojiGridView grid;
	
	PackItemLongClickListener(EmojiPanel panel, List<Emoji> list, EmojiGridView grid) {
		this.panel = panel;
		this.list = list;
		this.grid = grid;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The last item of a page is the delete key and has no preview.
		if(position==list.size()-1){
			return true;
		}
		
		panel.showTextPreview(view, position, list);
		// The grid follows the finger after the preview appears.
		grid.startLongPress();
		return true;
	}

}
