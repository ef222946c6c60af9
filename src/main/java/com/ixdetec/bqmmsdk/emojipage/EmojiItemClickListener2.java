/*
 * Handles a tap on a sticker cell: the cell briefly pulses, the emoji at the tapped position goes
 * to the keyboard's listener to be sent, and a click event with its package and emoji ids is
 * counted.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;

import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.util.List;

/**
 * Tap on a sticker (big emoji) cell: the sticker is sent whole and the tap is counted.
 */
final class EmojiItemClickListener2 implements AdapterView.OnItemClickListener {
    private final BigEmojiFragment fragment;
    private final List<Emoji> emojis;
    private final EmojiGridAdapter adapter;

    EmojiItemClickListener2(BigEmojiFragment fragment, List<Emoji> emojis, EmojiGridAdapter adapter) {
        this.fragment = fragment;
        this.emojis = emojis;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DTStoreKeyboard keyboard = BqmmManager.getInstance().getKeyboard();
        EmojiInputHelper listener;
        // Without a keyboard or its listener the tap does nothing: no pulse, no send and no count.
        if (keyboard == null || (listener = keyboard.getListener()) == null) {
            return;
        }
        // Scales from 80% to 110% about the cell's centre, as type 1 is Animation.RELATIVE_TO_SELF
        // with pivot 0.5.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(100L);
        view.startAnimation(scaleAnimation);
        // The grid position indexes emojis directly, so the list must be in the adapter's order.
        Emoji emoji = emojis.get(position);
        listener.sendEmoji(emoji);
        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(emoji.getPackageId());
        param.setEmojiId(emoji.getGuid());
        EventReporter.countWithParam(EventReporter.EventType.clickBigEmojiOnKeyboard.toString(), param);
    }
}
