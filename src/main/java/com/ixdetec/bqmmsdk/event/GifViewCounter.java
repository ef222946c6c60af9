/*
 * Tallies GIF views in a map keyed by the target string passed to processEvent. flush clears the
 * map, runs the base flush, then walks the map and reports each entry as a viewGIF count event,
 * with its gifId and count, through EventReporter.countWithParam.
 */
package com.ixdetec.bqmmsdk.event;

import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.ixdetec.sop.eventlog.EventLogger;

import java.util.HashMap;

final class GifViewCounter extends EventLogger {

    private HashMap<String, Integer> counts;

    GifViewCounter(String name, int capacity) {
        super(name, 100);
        counts = new HashMap<String, Integer>();
    }

    @Override
    protected void processEvent(String target) {
        // A target seen for the first time starts at zero, so each call adds exactly one.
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
        for (String gifId : counts.keySet()) {
            BQMMEventParam param = new BQMMEventParam();
            param.setGifId(gifId);
            param.setCount(counts.get(gifId));
            EventReporter.countWithParam("viewGIF", param);
        }
    }
}
