/*
 * Builds the anniversary plugin's text: the stored content on the first line, then the date and a
 * day count on the second. The count reads as days to go, days passed or today, by the sign of the
 * value returned by CalendarUtil.getDay for the date's string form.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.util.AttributeSet;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginMemoryNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

/**
 * 纪念日插件：写纪念日内容、日期，以及离今天还有几天或已经几天
 */
public class StickerMemoryView extends PluginStickerView {

    public StickerMemoryView(Context context, StickerNode node, int defStyle) {
        super(context, node, defStyle);
    }

    public StickerMemoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerMemoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getPluginText(StickerNode node) {
        PluginMemoryNode memory = node.getPluginMemoryNode();
        if (memory == null) {
            // With no anniversary data the text is empty and the bitmap is sized from the
            // background and padding alone.
            return "";
        }
        int date = memory.getDate();
        // 正数是未来
        int days = CalendarUtil.getDay(String.valueOf(date));
        String count;
        // Example: 5 gives "还有5天", -3 is negated to give "已经3天", and 0 gives "就是今天".
        if (days > 0) {
            count = "还有" + days + "天";
        } else if (days < 0) {
            count = "已经" + (-days) + "天";
        } else {
            count = "就是今天";
        }
        // A null content still leaves an empty first line, so the date is always on the second
        // line.
        return (memory.getContent() == null ? "" : memory.getContent()) + "\n"
                + String.format("%d.%02d.%02d", CalendarUtil.getYear(date), CalendarUtil.getMonth(date), CalendarUtil.getDay(date))
                + "  " + count;
    }
}
