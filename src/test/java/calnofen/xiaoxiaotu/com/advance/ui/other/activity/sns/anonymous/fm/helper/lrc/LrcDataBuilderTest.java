/*
 * Checks how caption text becomes timed rows, and which row is current for a play position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.lrc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class LrcDataBuilderTest {

    /**
     * Both tests share one builder, so building keeps no state that affects a later build.
     */
    private final LrcDataBuilder builder = new LrcDataBuilder();

    @Test
    public void buildsTimeOrderedRowsFromTheCaption() {
        // One line carries two time tags; a line without a tag is skipped; rows come out by time.
        List<LrcRow> rows = builder.Build("[00:04.50]second\nno tag here\n[00:01][00:09]both");
        assertEquals(3, rows.size());
        assertEquals("both", rows.get(0).getRowData());
        // A tag without a fraction, [00:01], gives 1000 ms, and [00:04.50] gives 4500 ms, so the
        // fraction counts in hundredths.
        assertEquals(1000, rows.get(0).getTime());
        assertEquals("second", rows.get(1).getRowData());
        assertEquals(4500, rows.get(1).getTime());
        assertEquals("both", rows.get(2).getRowData());
        assertEquals(9000, rows.get(2).getTime());
    }

    @Test
    public void seeksTheLastRowStartedAtThePlayPosition() {
        List<LrcRow> rows = builder.Build("[00:01]a\n[00:05]b\n[00:09]c");
        // 500 ms comes before the first row at 1000 ms, so no row has started yet.
        assertEquals(-1, builder.seekLrcToTime(rows, 500));
        // A row counts as started at its exact start time.
        assertEquals(0, builder.seekLrcToTime(rows, 1000));
        // 8999 ms is one millisecond short of row c at 9000, so row b is still current.
        assertEquals(1, builder.seekLrcToTime(rows, 8999));
        // Any position past the last row stays on the last row.
        assertEquals(2, builder.seekLrcToTime(rows, 60000));
        // An empty or null list gives -1, as when nothing has started yet.
        assertEquals(-1, builder.seekLrcToTime(Collections.<LrcRow>emptyList(), 1000));
        assertEquals(-1, builder.seekLrcToTime(null, 1000));
    }
}
