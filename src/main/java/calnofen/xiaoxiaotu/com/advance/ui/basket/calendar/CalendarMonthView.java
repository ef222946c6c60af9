/*
 * Draws a swipeable month calendar: a 6×7 grid of day cells with a day number, a lunar-calendar
 * label, holiday colouring, a dot for dates that have stored data, a ring for today and a filled
 * circle for the selected date. Touch handling scrolls the view horizontally, and a long enough
 * swipe moves the year and month one step. updatePages then recomputes the neighbouring months,
 * and onDraw paints the previous, current and next month side by side around the scroll position.
 * getMonthCells builds each month's cells, caching descriptors per month and data flags from
 * MainStorage. Picks and page changes are reported through the CalendarPicker listeners.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class CalendarMonthView extends View {

    /**
     * The grid always holds 42 cells, so a month is padded with days from the months before and
     * after it.
     */
    private static final int ROWS = 6;
    private static final int COLS = 7;
    protected Paint mPaint;
    private CalendarPicker.PageChangeListener pageChangeListener;
    private CalendarPicker.OnDatePickedListener datePickedListener;
    private int viewWidth;
    private int viewHeight;
    /**
     * Vertical page slot; set to 0 in this file and multiplied by viewHeight for the y scroll
     * target and the y draw offset.
     */
    private int pageRow;
    /**
     * Horizontal page slot. The current month is drawn at x = viewWidth * pageIndex and the scroll
     * target follows it, so this can go negative or grow without bound as the user swipes.
     */
    private int pageIndex;
    private int year;
    private int month;
    private int prevYear;
    private int prevMonth;
    private int nextYear;
    private int nextMonth;
    private Calendar todayCalendar = Calendar.getInstance(Locale.getDefault());
    private XxtChineseCalendar chineseCalendar = new XxtChineseCalendar();
    /**
     * Keyed by CalendarUtil.getYearMonth of a month's first day; each SparseArray maps a
     * CalendarUtil date int to its MonthCellDescriptor, so fixed properties are computed once per
     * date.
     */
    private Map<Integer, SparseArray> monthCellCache = new HashMap<>();
    /**
     * Per-month data flags from MainStorage, keyed like monthCellCache, so storage is queried for
     * the whole 42-day range only once per month.
     */
    private Map<Integer, SparseBooleanArray> dataCache = new HashMap<>();
    private MainStorage storage;
    /**
     * Hit and draw rectangles in page-local coordinates; drawMonth translates the canvas so the
     * same regions serve all three pages.
     */
    private final Region[][] cellRegions = new Region[ROWS][COLS];
    private int cellSize;
    private float dayTextSize, lunarTextSize, lunarTextY, dayTextY, dataDotOffset, strokeWidth;
    /**
     * Stored in CalendarUtil.getDate form and compared against each cell's date while cells are
     * built.
     */
    private int selectedDate;
    private Scroller scroller;
    private int swipeThreshold;
    private boolean tapPending;
    private int touchDownX;
    private int touchDownY;
    private int touchSlop;
    /**
     * Scroll x of the page at rest. A drag scrolls to this plus the finger's displacement, e.g.
     * origin 1400 and a 100 px drag to the left scroll to 1500.
     */
    private int scrollOrigin;
    private SkinResourceUtil skinResourceUtil;
    private int primaryTextColor;
    private int secondaryTextColor;

    public CalendarMonthView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        scroller = new Scroller(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        storage = new MainStorage(context);
        skinResourceUtil = new SkinResourceUtil(context);
        // Starts with today selected, before any month is set.
        selectedDate = CalendarUtil.getDate(todayCalendar);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Night skin swaps the primary and secondary text colours; rest-day and selection colours
        // come from fixed resources in drawCell.
        if (skinResourceUtil.isNight()) {
            primaryTextColor = ContextCompat.getColor(context, R.color.new_color1_night);
            secondaryTextColor = ContextCompat.getColor(context, R.color.new_color4_night);
        } else {
            primaryTextColor = ContextCompat.getColor(context, R.color.new_color1);
            secondaryTextColor = ContextCompat.getColor(context, R.color.new_color4);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    //滑动时调用
    @Override
    public void computeScroll() {
        // Steps the running scroll animation and redraws until it finishes; invalidate keeps
        // computeScroll firing each frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            requestLayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Stops any running snap animation so the drag starts from where the view is now.
                scroller.forceFinished(true);
                tapPending = true;
                // 记住我们按下的位置
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP: {
                // X/Y偏移量
                float xPixelOffset = Math.abs(touchDownX - event.getX());
                float yPixelOffset = Math.abs(touchDownY - event.getY());

                if (yPixelOffset > xPixelOffset) {
                }

                // Horizontal movement beyond touch slop counts as a swipe; otherwise the release
                // is treated as a tap.
                if (xPixelOffset > touchSlop) {
                    // 设置下一个和上一个的X偏移
                    if (touchDownX > event.getX() && Math.abs(touchDownX - event.getX()) >= swipeThreshold) {
                        pageIndex += 1;
                        // Moving forward from December: 12 + 1 = 13, and 13 % 13 = 0 becomes
                        // January of the next year; other months just add one.
                        month = ++month % 13;
                        if (month == 0) {
                            month = 1;
                            year++;
                        }
                    } else if (touchDownX < event.getX() && Math.abs(touchDownX - event.getX()) >= swipeThreshold) {
                        pageIndex -= 1;
                        // Moving back from January: 1 - 1 = 0 becomes December of the previous
                        // year.
                        month = --month % 12;
                        if (month == 0) {
                            month = 12;
                            year--;
                        }
                    }
                    // Neighbour months must be recomputed before the scroll so onDraw paints the
                    // right months at pageIndex ± 1.
                    updatePages();
                    scrollToOffset(viewWidth * pageIndex, pageRow * viewHeight);
                    scrollOrigin = viewWidth * pageIndex;
                } else {
                    // Coordinates are view-local, which matches the page-local cellRegions.
                    selectCellAt((int) event.getX(), (int) event.getY());
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float xPixelOffset = Math.abs(touchDownX - event.getX());
                float yPixelOffset = Math.abs(touchDownY - event.getY());
                if (yPixelOffset > xPixelOffset) {
                    break;
                }
                // Once the drag passes slop the gesture stops being a possible tap.
                if (tapPending && xPixelOffset > touchSlop) {
                    tapPending = false;
                }
                // Follows the finger live; mostly vertical moves are ignored so the page is not
                // dragged by them.
                scrollToOffset(((int) (touchDownX - event.getX()) + scrollOrigin), (pageRow * viewHeight));
                break;
            }
        }

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is 6/7 of the width so six rows of seven columns give square cells, e.g. width
        // 700 gives height 600 and 100×100 cells.
        int height = (int) (width * 6.0f / 7.0f);
        setMeasuredDimension(width, height);
    }

    //尺寸改变了的时候会被回调。
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //初始化变量
        viewWidth = w;
        viewHeight = h;

        // Example: a 700 px wide view needs a swipe of at least 140 px to change month.
        swipeThreshold = (int) (viewWidth * .2f);

        int cellWidth = (int) ((float) w / (float) COLS);
        int cellHeight = (int) ((float) h / (float) ROWS);

        // Circles use 95% of the cell width as diameter, e.g. 100 px cells give a 47.5 px radius,
        // leaving a small gap between neighbours.
        cellSize = cellWidth * 19 / 20;

        dayTextSize = viewWidth / 20f;
        mPaint.setTextSize(dayTextSize);
        // Day text is 1/20 of the width, lunar text 1/40 and the ring stroke 1/200, e.g. 35, 17.5
        // and 3.5 px at width 700.
        strokeWidth = viewWidth / 200f;
        float dayTextHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;

        lunarTextSize = viewWidth / 40f;
        mPaint.setTextSize(lunarTextSize);
        float lunarTextHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;

        // The paint still has the lunar size here, so ascent and descent are measured at that
        // size; both text baselines are offsets from the cell centre, lunar below and day number
        // above it.
        lunarTextY = (Math.abs(mPaint.ascent() + mPaint.descent()) / 1.7f + lunarTextHeight / 1.7f + dayTextHeight / 1.7f) / 1.7f;
        dayTextY = lunarTextY - (dayTextHeight / 2f + (lunarTextHeight / 2f + Math.abs(mPaint.ascent() + mPaint.descent()) / 2f)) / 2f;

        // The data dot sits above the centre by 1.2 times the lunar offset.
        dataDotOffset = lunarTextY * 1.2f;

        // Six weeks
        for (int i = 0; i < cellRegions.length; i++) {
            // Seven days in a week
            for (int j = 0; j < cellRegions[i].length; j++) {
                Region region = new Region();
                // Each region spans one cell width horizontally starting at its column, and starts
                // vertically at its row.
                region.set(j * cellWidth, i * cellHeight, cellWidth + j * cellWidth,
                        i * cellHeight + cellWidth);
                cellRegions[i][j] = region;
            }
        }
    }

    //绘制月份折叠页
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw three month cards
        drawMonth(canvas, viewWidth * (pageIndex - 1), viewHeight * pageRow, prevYear, prevMonth);
        // The previous and next months are drawn one width to the left and right of the current
        // one, so a drag reveals them before the swipe completes.
        drawMonth(canvas, viewWidth * (pageIndex), viewHeight * pageRow, year, month);
        drawMonth(canvas, viewWidth * (pageIndex + 1), viewHeight * pageRow, nextYear, nextMonth);
    }

    private void drawMonth(Canvas canvas, int xOffset, int yOffset, int page_year, int marth_month) {

        // Save and restore keep one month's translation from leaking into the next drawMonth call.
        canvas.save();
        canvas.translate(xOffset, yOffset);
        List<List<MonthCellDescriptor>> cells = getMonthCells(page_year, marth_month);
        for (int i = 0; i < ROWS; i++) {
            for (int j = 0; j < COLS; j++) {
                MonthCellDescriptor cell = cells.get(i).get(j);
                drawCell(canvas, cellRegions[i][j].getBounds(), cell);
            }
        }

        canvas.restore();
    }


    private void drawCell(Canvas canvas, Rect rect, MonthCellDescriptor cell) {
        // The filled selection circle is painted first so the text drawn later stays on top of it.
        if (cell.isSelected()) {
            mPaint.setColor(getResources().getColor(R.color.calendar_cell_rest));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(rect.centerX(), rect.centerY(), cellSize / 2f, mPaint);
        }

        // A small dot above the number marks dates that have stored data.
        if (cell.isHasData()) {
            mPaint.setColor(getResources().getColor(R.color.sns_ability_gold));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(rect.centerX(), rect.centerY() - dataDotOffset, cellSize / 20f, mPaint);
        }

        int mTextColor;
        // The rest-day colour takes priority over the in-month and out-of-month colours.
        if (cell.isRest()) {
            mTextColor = getResources().getColor(R.color.calendar_cell_rest);
        } else {
            if (cell.isCurrentMonth()) {
                mTextColor = primaryTextColor;
            } else {
                mTextColor = secondaryTextColor;
            }
        }
        mPaint.setColor(mTextColor);
        // Selected cells get white text to contrast with the filled circle.
        if (cell.isSelected()) {
            mPaint.setColor(getResources().getColor(R.color.white));
        }

        // Draw number
        mPaint.setTextSize(dayTextSize);
        canvas.drawText("" + cell.getValue(), rect.centerX(), rect.centerY() + dayTextY, mPaint);

        // Draw cChinese string
        mPaint.setTextSize(lunarTextSize);
        // The lunar label always uses the secondary colour, even on selected cells.
        mTextColor = secondaryTextColor;
        mPaint.setColor(mTextColor);
        canvas.drawText(cell.getcCalendarValue(), rect.centerX(), rect.centerY() + lunarTextY, mPaint);

        // Today's ring is a stroked outline drawn last, so it surrounds the other content.
        if (cell.isToday()) {
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setColor(getResources().getColor(R.color.calendar_cell_rest));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(rect.centerX(), rect.centerY(), cellSize / 2f, mPaint);
        }

        // mPaint is shared by all cells, so the stroke width and style are reset after the today ring.
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setPageChangeListener(CalendarPicker.PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnDatePickedListener(CalendarPicker.OnDatePickedListener listener) {
        this.datePickedListener = listener;
    }

    void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        // Resets both page slots to 0, so the month is drawn at x 0.
        pageRow = 0;
        pageIndex = 0;
        updatePages();
        requestLayout();
        invalidate();
    }

    private void scrollToOffset(int xOffset, int yOffset) {
        // Distances are measured from the scroller's final position, so a new target replaces the
        // old one instead of adding to it.
        int distanceX = xOffset - scroller.getFinalX();
        int distanceY = yOffset - scroller.getFinalY();
        animateScrollBy(distanceX, distanceY);
    }

    public void moveToToday() {
        selectedDate = CalendarUtil.getDate(todayCalendar);
        year = CalendarUtil.getYear(selectedDate);
        month = CalendarUtil.getMonth(selectedDate);
        updatePages();
        // Listeners are told of the new selection before the scroll animation starts.
        if (datePickedListener != null) {
            datePickedListener.onDatePicked(CalendarUtil.getCalendar(selectedDate));
        }
        // pageIndex is kept; the current slot now shows today's month and the view animates back
        // to it.
        int distanceX = viewWidth * pageIndex - scroller.getFinalX();
        int distanceY = 0;
        animateScrollBy(distanceX, distanceY);
        scrollOrigin = viewWidth * pageIndex;
        requestLayout();
        invalidate();
    }

    void setDate(int now) {
        year = CalendarUtil.getYear(now);
        month = CalendarUtil.getMonth(now);
        pageRow = 0;
        pageIndex = 0;
        updatePages();
        requestLayout();
        invalidate();
        // After resetting to the given date's month at pageIndex 0, selects that date and scrolls
        // back to x 0.
        moveToToday(now);
        LogUtil.d("302-----------------------------");
    }

    public void moveToToday(int time) {
        selectedDate = time;
        if (datePickedListener != null) {
            datePickedListener.onDatePicked(CalendarUtil.getCalendar(selectedDate));
        }
        // Scrolls to the absolute position 0, which is the current page when pageIndex is 0.
        int distanceX = 0 - scroller.getFinalX();
        int distanceY = 0;
        animateScrollBy(distanceX, distanceY);
        scrollOrigin = viewWidth * pageIndex;
        requestLayout();
        invalidate();
    }

    private void animateScrollBy(int dx, int dy) {
        // Every animation runs 500 ms from the previous target.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 500);
        invalidate();
    }

    private void selectCellAt(int x, int y) {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // Every region is checked, and a hit selects the date and notifies the listener.
                if (cellRegions[row][col].contains(x, y)) {
                    Calendar cal = getCellDate(year, month, row, col);
                    // Only selectedDate changes here; the next getMonthCells call during drawing
                    // updates each cell's selected flag.
                    selectedDate = CalendarUtil.getDate(cal);
                    invalidate();

                    if (datePickedListener != null) {
                        datePickedListener.onDatePicked(cal);
                    }
                }
            }
        }
    }

    private void updatePages() {
        prevYear = year;
        nextYear = year;

        // n+1, n-1 month shown at same vertical position
        prevMonth = month - 1;
        nextMonth = month + 1;

        // Example: December 2020 gives next 2021/1 and previous 2020/11; January gives the
        // previous December of the prior year.
        if (month == 12) {
            nextYear += 1;
            nextMonth = 1;
        }

        if (month == 1) {
            prevYear -= 1;
            prevMonth = 12;
        }

        if (pageChangeListener != null) {
            Calendar cal = Calendar.getInstance();
            // Calendar months are 0-based, so passing the 1-based month with day 0 lands on the
            // last day of the shown month, e.g. (2020, 2) becomes 29 February 2020.
            cal.set(year, month, 0);
            pageChangeListener.onPageChangeListener(cal);
        }
    }

    /**
     * Retrieve a list of 6 weeks, each represented by seven MonthCellDescriptors.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    List<List<MonthCellDescriptor>> getMonthCells(int year, int month) {

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Calendar.YEAR, year);
        // Callers pass a 1-based month.
        cal.set(Calendar.MONTH, month - 1);   //获得那个月，月份从0开始
        cal.set(Calendar.DAY_OF_MONTH, 1);

        Date firstDate = cal.getTime();
        int monthYear = CalendarUtil.getYearMonth(firstDate);
        // May be null on the first visit; a new array is created in the loop and stored at the
        // end.
        SparseArray monthCells = monthCellCache.get(monthYear);

        List<List<MonthCellDescriptor>> cells = new ArrayList<>();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Moves back to the locale's first weekday on or before the 1st. With Sunday first and a
        // Wednesday 1st, deviation is 1 - 4 = -3; with Monday first and a Sunday 1st it is 1,
        // which becomes -6.
        int deviation = cal.getFirstDayOfWeek() - firstDayOfWeek;
        if (deviation > 0) {
            deviation -= 7;
        }
        cal.add(Calendar.DAY_OF_MONTH, deviation);
        int start = CalendarUtil.getDate(cal);
        // The grid covers 42 days, so start + 41 is the last cell, which bounds the storage query;
        // the cursor then goes back by 41.
        cal.add(Calendar.DAY_OF_MONTH, 41);
        SparseBooleanArray hasDataArray = dataCache.get(monthYear);

        if (hasDataArray == null) {
            // Only on a cache miss is storage queried for the whole range; when it returns null
            // the data flags are not updated.
            hasDataArray = storage.selectByDateCount(start, CalendarUtil.getDate(cal));
        }
        // The cursor returns to the grid's first day before the cells are built.
        cal.add(Calendar.DAY_OF_MONTH, -41);
        while (cells.size() < ROWS) {
            List<MonthCellDescriptor> weekCells = new ArrayList<>();
            cells.add(weekCells);
            for (int c = 0; c < COLS; c++) {
                Date date = cal.getTime();
                int cellDate = CalendarUtil.getDate(date);
                if (monthCells == null) {
                    monthCells = new SparseArray<>();
                }
                //获取对应date的MonthCellDescriptor
                MonthCellDescriptor cell = (MonthCellDescriptor) monthCells.get(cellDate);
                // Month, today, lunar and holiday values are set only when the descriptor is
                // created, then reused from the cache.
                if (cell == null) {//如果对应数据为空，则新建对应的MonthCellDescriptor。
                    cell = new MonthCellDescriptor();
                    cell.setDate(date);
                    cell.setIsCurrentMonth(cal.get(Calendar.MONTH) == month - 1);
                    cell.setIsToday(cellDate == CalendarUtil.getDate(todayCalendar.getTime()));
                    //设置农历日期
                    int dateCal = cal.get(Calendar.DATE);
                    cell.setValue(dateCal);
                    // Calendar.MONTH is passed here, so XxtChineseCalendar receives a 0-based
                    // month.
                    chineseCalendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), dateCal);
                    cell.setcCalendarValue(chineseCalendar.getChinese(888));

                    // Rest colouring depends on XxtChineseCalendar.isHoliday for the cell's date
                    // int.
                    cell.setIsRest(XxtChineseCalendar.isHoliday(cellDate));
                }
                // Update dynamic properties
                if (hasDataArray != null) {
                    // The selected date is queried again on each build, so its dot reflects
                    // storage changes after the range was cached; exist is true when the query
                    // returns an array.
                    dataCache.put(monthYear, hasDataArray);
                    cell.setHasData(hasDataArray.get(cellDate));
                    if (cellDate == selectedDate) {
                        Boolean exist = storage.selectByDateCount(selectedDate, selectedDate) != null;
                        cell.setHasData(exist);
                        hasDataArray.put(selectedDate, exist);
                    }
                }
                // Selection is refreshed on every build, including for cached descriptors, so taps
                // show up on redraw.
                cell.setIsSelected(cellDate == selectedDate);
                monthCells.put(cellDate, cell);
                weekCells.add(cell);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // Caching happens after all 42 cells are built, so a month's entries include its padding
        // days.
        monthCellCache.put(monthYear, monthCells);
        return cells;
    }

    Calendar getCellDate(int year, int month, int row, int col) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);   //获得那个月，月份从0开始
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // This must match the grid start in getMonthCells or taps would pick the wrong date.
        int deviation = cal.getFirstDayOfWeek() - firstDayOfWeek;
        if (deviation > 0) {
            deviation -= 7;
        }
        // Row and column then count forward from that start, e.g. row 2, column 3 is 17 days after
        // it.
        cal.add(Calendar.DAY_OF_MONTH, deviation);
        // 按行列往后走对应天数
        cal.add(Calendar.DAY_OF_MONTH, row * COLS + col);
        return cal;
    }
}
