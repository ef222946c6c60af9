/*
 * Tallies sticker views in a map keyed by the emoji code passed to processEvent. flush clears the
 * map, runs the base flush, then walks the map and reports each entry as a viewEmoji count event,
 * with its emojiCode and count, through EventReporter.countWithParam.
 */
package com.ixdetec.bqmmsdk.event;

import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.ixdetec.sop.eventlog.EventLogger;

import java.util.HashMap;

final class StickerViewCounter extends EventLogger {

    private HashMap<String, Integer> counts;

    StickerViewCounter(String name, int capacity) {
        super(name, 100);
        counts = new HashMap<String, Integer>();
    }

    @Override
    protected void processEvent(String target) {
        // A missing key starts at zero; for example, three calls with the same code leave a count
        // of 3.
        Integer count = counts.get(target);
        if (count == null) {
            count = 0;
        }
        count++;
        counts.put(target, count);
    }

    @Override
    protected void flush() {
        counts.clear();
        super.flush();
        for (String emojiCode : counts.keySet()) {
            BQMMEventParam param = new BQMMEventParam();
            param.setEmojiCode(emojiCode);
            param.setCount(counts.get(emojiCode));
            EventReporter.countWithParam(EventReporter.EventType.viewEmoji.name(), param);
        }
    }

}
