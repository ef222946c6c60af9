/*
 * Handles taps on a SmallEmojiFragment grid cell when a keyboard input listener is present. The
 * "delete_flag" cell deletes text; any other cell is animated, inserted as an Emoji object and
 * reported with its package id and guid.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;

import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.List;

final class SmallEmojiClickListener implements AdapterView.OnItemClickListener {
    private SmallEmojiFragment fragment;
    private List emojis;

    SmallEmojiClickListener(SmallEmojiFragment fragment, List list) {
        this.fragment = fragment;
        this.emojis = list;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        EmojiInputHelper listener;
        DTStoreKeyboard copy = BqmmManager.getInstance().getKeyboard();
        // Nothing happens when no keyboard or input listener is registered.
        if (copy != null && (listener = copy.getListener()) != null) {
            // SmallEmojiLoader puts this cell at the end of every page; it gets no animation and
            // no report.
            if (((Emoji) this.emojis.get(i)).getEmoCode().equals("delete_flag")) {
                listener.deleteText();
                return;
            }
            // Pivot type 1 is relative to the view, so the cell grows from 80% to 110% about its
            // centre in 100 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(100L);
            view.startAnimation(scaleAnimation);
            listener.addEmoji((Emoji) this.emojis.get(i));
            BQMMEventParam param = new BQMMEventParam();
            param.setPackageId(((Emoji) this.emojis.get(i)).getPackageId());
            param.setEmojiId(((Emoji) this.emojis.get(i)).getGuid());
            EventReporter.countWithParam(EventReporter.EventType.clickSmallEmojiOnKeyboard.toString(), param);
        }
    }
}
