/*
 * Handles taps on an EmojiPanel grid cell by finding the input listener through the shared
 * keyboard. A "delete_flag" cell deletes text; any other cell is animated, reported with its emoji
 * code and inserted as text.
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

final class GroupEmojiClickListener implements AdapterView.OnItemClickListener {
    private EmojiPanel fragment;
    private List emojis;

    GroupEmojiClickListener(EmojiPanel fragment, List list) {
        this.fragment = fragment;
        this.emojis = list;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        EmojiInputHelper listener;
        DTStoreKeyboard copy = BqmmManager.getInstance().getKeyboard();
        // Nothing happens when no keyboard or input listener is registered.
        if (copy != null && (listener = copy.getListener()) != null) {
            // The delete cell gets no animation and no report.
            if (((Emoji) this.emojis.get(i)).getEmoCode().equals("delete_flag")) {
                listener.deleteText();
                return;
            }
            // Pivot type 1 is relative to the view itself, so the cell scales from 80% to 110%
            // about its centre over 100 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(100L);
            view.startAnimation(scaleAnimation);
            BQMMEventParam param = new BQMMEventParam();
            param.setUnicodeString(((Emoji) this.emojis.get(i)).getEmoCode());
            EventReporter.countWithParam(EventReporter.EventType.clickUnicodeEmojionKeyboard.toString(), param);
            listener.addEmojiText(((Emoji) this.emojis.get(i)).getEmoCode());
        }
    }
}
