/*
 * Builds the date plugin's text from the stored date, or the current date if there is none: year,
 * month and day on the first line, the weekday from CalendarUtil on the second.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.util.AttributeSet;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

/**
 * 日期插件：写日期和星期
 */
public class StickerDateView extends PluginStickerView {

    public StickerDateView(Context context, StickerNode node, int defStyle) {
        super(context, node, defStyle);
    }

    public StickerDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getPluginText(StickerNode node) {
        // The fallback is read again on every render, so an undated sticker shows a new day if it
        // is rendered again later.
        int date = node.getPluginDateNode() != null ? node.getPluginDateNode().getDate() : CalendarUtil.getNowDate();
        // Month and day are padded to two digits, so month 3, day 7 prints as "03.07" after the
        // year.
        return String.format("%d.%02d.%02d", CalendarUtil.getYear(date), CalendarUtil.getMonth(date), CalendarUtil.getDay(date))
                + "\n" + CalendarUtil.getAllWeek(date);
    }
}
