package calnofen.xiaoxiaotu.com.advance.ui.basket.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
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

public class DiaryCalendarMonthView extends View {

    /** The number of rows in a month grid. */
    private static final int NUM_ROWS = 6;

    /** The number of columns in a month grid. */
    private static final int NUM_COLUMNS = 7;

    /** The cached grid. */
    private final Region[][] cellRegions = new Region[NUM_ROWS][NUM_COLUMNS];

    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);

    /** The current year: YYYY */
    private int year;

    /** The current month: MM */
    private int month;

    /** The selected date */
    private int selectedDate;

    /** The number of pixels for the scaled touch slop. */
    private int touchSlop;

    /** The calendar of today. */
    private Calendar calendar;

    private XxtChineseCalendar chineseCalendar;

    /**
     * Cell descriptors of each month, keyed by {@link CalendarUtil#getDate date}.
     */
    private Map<Integer, SparseArray> cellCache;

    /**
     * Whether a day has data, for each month, keyed by {@link CalendarUtil#getDate date}.
     */
    private Map<Integer, SparseBooleanArray> dataFlagCache;

    private Scroller scroller;

    private MainStorage storage;

    private int currentMonthColor;

    private int otherMonthColor;

    private SkinResourceUtil skinResource;

    public DiaryCalendarMonthView(Context context) {
        super(context);
        cellCache = new HashMap<>();
        dataFlagCache = new HashMap<>();
        // Holds the moment of construction; "today" for the today ring and moveToToday stays that
        // day.
        calendar = Calendar.getInstance(Locale.getDefault());
        chineseCalendar = new XxtChineseCalendar();
        scroller = new Scroller(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        storage = new MainStorage(context);
        skinResource = new SkinResourceUtil(context);

        selectedDate = CalendarUtil.getDate(calendar);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Colours are chosen once, from the night setting at construction.
        if (skinResource.isNight()) {
            currentMonthColor = ContextCompat.getColor(context, R.color.new_color1_night);
            otherMonthColor = ContextCompat.getColor(context, R.color.new_color4_night);
        } else {
            currentMonthColor = ContextCompat.getColor(context, R.color.new_color1);
            otherMonthColor = ContextCompat.getColor(context, R.color.new_color4);
        }
    }

    /***** Touch Event Begin ************************************************************/

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public void computeScroll() {

        // Calculate the amount by which we are autoscrolling
        if (scroller.computeScrollOffset()) {
            // The view's scroll follows the scroller on every frame. invalidate keeps frames
            // coming until computeScrollOffset reports the end.
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            scrollTo(x, y);

            // Keep on drawing until the animation has finished.
            invalidate();
        } else {
            // Done scrolling.
            requestLayout();
        }
    }

    /**
     * The vertical page offset.
     */
    private int rowOffset;

    /**
     * The horizontal page offset from the initially shown month.
     */
    private int pageIndex;

    /**
     * The starting position for a touch event.
     */
    private int downX, downY;

    /**
     * The total offset of the View
     */
    private int scrollBase;

    /**
     * The minimum horizontal distance for a swipe to change the page.
     */
    private int swipeThreshold;

    /**
     * A flag: whether the current touch may still be a tap.
     */
    private boolean mayBeTap;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            // Each new touch stops any running page animation and starts again as a possible tap.
            case MotionEvent.ACTION_DOWN: {

                // Disabling scroller
                scroller.forceFinished(true);

                mayBeTap = true;

                // Recording the staring point of the touch position
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                float deltaX = Math.abs(downX - event.getX());
                float deltaY = Math.abs(downY - event.getY());
                // Moves that are mostly vertical are ignored and leave the page where it is.
                if (deltaY > deltaX) {
                    break;
                }

                // Once horizontal travel passes the touch slop, the touch can no longer be a tap.
                // The view follows the finger from scrollBase; dragging left 100 px from a base of
                // 1080 targets 1180.
                if (mayBeTap && deltaX > touchSlop) {
                    mayBeTap = false;
                }
                // Scroll the view by the specified offset.
                scrollToPosition((int) (downX - event.getX()) + scrollBase, rowOffset * viewHeight);
                break;
            }

            case MotionEvent.ACTION_UP: {

                float deltaX = Math.abs(downX - event.getX());
                float deltaY = Math.abs(downY - event.getY());
                if (deltaY > deltaX) {
                }

                // A release after more than touch slop of horizontal travel counts as a drag. A
                // drag shorter than swipeThreshold keeps pageIndex and snaps back to the current
                // page. Only a shorter travel falls through to cell selection.
                if (deltaX > touchSlop) {

                    if (downX > event.getX() && Math.abs(downX - event.getX()) >= swipeThreshold) {
                        // Left swipe: to the next page.
                        pageIndex = pageIndex + 1;
                        // Month stays in 1..12. From 12, (12 + 1) % 13 is 0, which becomes January
                        // of the next year; from 11 it gives 12.
                        month = (month + 1) % 13;
                        if(month == 0){
                            month = 1;
                            year = year + 1;
                        }

                    } else if (downX < event.getX() && Math.abs(downX - event.getX()) >= swipeThreshold) {
                        // Right swipe: to the prev page.
                        pageIndex = pageIndex - 1;
                        // From January, (1 - 1) % 12 is 0, which becomes December of the previous
                        // year. Months 2..12 step down by one.
                        month = (month - 1) % 12;
                        if(month == 0){
                            month = 12;
                            year = year - 1;
                        }
                    }

                    // Updating the neighbors on the prev and next.
                    updateNeighborMonths();

                    // Snaps to the page origin, and the drag base moves with it so the next drag
                    // is measured from this page.
                    scrollToPosition(viewWidth * pageIndex, rowOffset * viewHeight);
                    scrollBase = viewWidth * pageIndex;
                    break;
                }

                // Selected the touch
                selectCellAt((int) event.getX(), (int) event.getY());
                break;
            }
        }
        return true;
    }
    /***** Touch Event End ************************************************************/



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width is taken from the measure spec
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The height the View is set to be 6/7 of the width
        int height = (int) (width * 6.0f / 7.0f);
        // Six rows over seven columns at 6/7 of the width keeps cells square. A width of 1080
        // gives a height of 925 and cells of about 154 px.
        setMeasuredDimension(width, height);
    }

    /** The width of the view */
    private int viewWidth;

    /** The height of the view */
    private int viewHeight;

    /** The diameter of the circle */
    private int circleSize;

    /** The size of the text. */
    private float dayTextSize;

    /** Offset used to center the text vertically */
    private float textBaselineOffset;

    /** The size of the small text. */
    private float smallTextSize;

    /** The height of a line */
    private float lineHeight;

    /** The spacing between lines */
    private float lineSpacing;

    /** The width of the stroke */
    private float strokeWidth;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;

        // A page change needs a drag of at least a fifth of the width, for example 216 px on a
        // 1080 px view.
        swipeThreshold = (int) (viewWidth * .2f);

        int cellWidth = (int) (w / (float) NUM_COLUMNS);
        int cellHeight = (int) (h / (float) NUM_ROWS);

        // The diameter of the circle
        circleSize = 19 * cellWidth / 20;

        // The size of the text
        dayTextSize = viewWidth / 20f;
        // Font metrics depend on the current text size, so the day text height must be read before
        // the size switches to the small text.
        mPaint.setTextSize(dayTextSize);

        // The width of the stroke
        strokeWidth = viewWidth / 200f;

        // The height of a line
         float dayTextHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;

        // The size of the small text
        smallTextSize = viewWidth / 40f;
        // The paint is left at the small size; drawCell sets the day size again before drawing
        // text.
        mPaint.setTextSize(smallTextSize);

        float smallTextHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;

        lineHeight = Math.abs(mPaint.ascent() + mPaint.descent()) / 1.7f + smallTextHeight / 1.7f + dayTextHeight / 1.7f;
        lineHeight = lineHeight / 1.7f;

        float dayTextBaselineOffset = dayTextHeight / 2 + (smallTextHeight / 2 + Math.abs(mPaint.ascent() + mPaint.descent()) / 2);
        textBaselineOffset = lineHeight - dayTextBaselineOffset / 2;

        lineSpacing = lineHeight * 1.2f;

        // Update for row and column
        for (int i = 0; i < cellRegions.length; i++) {
            for (int j = 0; j < cellRegions[i].length; j++) {
                Region region = new Region();
                region.set(j * cellWidth, i * cellHeight, j * cellWidth + cellWidth, i * cellHeight + cellWidth);
                cellRegions[i][j] = region;
            }
        }
    }

    /**
     * Only the current page and its two neighbours are drawn, each offset by one view width, so a
     * drag reveals the adjacent month.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Rendering the previous month
        drawMonth(canvas, viewWidth * (pageIndex - 1), viewHeight * rowOffset, prevYear, prevMonth);

        // Rendering the current month
        drawMonth(canvas, viewWidth * pageIndex, rowOffset * viewHeight, year, month);

        // Rendering the next month
        drawMonth(canvas, viewWidth * (pageIndex + 1), viewHeight * rowOffset, nextYear, nextMonth);
    }

    /** The year of previous month */
    private int prevYear;

    /** The month of previous month */
    private int prevMonth;

    /** The year of next month */
    private int nextYear;

    /** The month of next month */
    private int nextMonth;

    /**
     * Render a month on the Canvas.
     *
     * @param offsetX
     *            the position of X axis (pixel)
     * @param offsetY
     *            the position of Y axis (pixel)
     */
    private void drawMonth(Canvas canvas, int offsetX, int offsetY, int year, int month) {
        canvas.save();
        // Every month is drawn at its own page offset; the scroll position decides which one is
        // visible.
        canvas.translate(offsetX, offsetY);

        List<List<MonthCellDescriptor>> cells = buildMonthGrid(year, month);

        for (int i = 0; i < NUM_ROWS; i++) {
            for (int j = 0; j < NUM_COLUMNS; j++) {
                Rect bounds = cellRegions[i][j].getBounds();
                MonthCellDescriptor cellDescriptor = cells.get(i).get(j);

                drawCell(canvas, bounds, cellDescriptor);
            }
        }

        canvas.restore();
    }

    /**
     * Drawing order: the filled selection circle goes under the text, and the today ring is drawn
     * last, on top.
     */
    private void drawCell(Canvas canvas, Rect bounds, MonthCellDescriptor cellDescriptor) {

        // Selected Circle
        if (cellDescriptor.isSelected()) {
            mPaint.setColor(getResources().getColor(R.color.diary_calendar_select));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), circleSize / 2f, mPaint);
        }

        // Text
        int colorId = cellDescriptor.isRest() ? getResources().getColor(R.color.diary_calendar_select)
                : (cellDescriptor.isCurrentMonth() ? currentMonthColor : otherMonthColor);
        // Rest days take the selection colour over the month colour; a selected cell overrides
        // both with white.
        mPaint.setColor(colorId);

        if (cellDescriptor.isSelected()) {
            mPaint.setColor(getResources().getColor(R.color.white));
        }
        mPaint.setTextSize(dayTextSize);

        String dayText = cellDescriptor.getValue() + "";
        canvas.drawText(dayText, bounds.centerX(), bounds.centerY() + textBaselineOffset, mPaint);

        // Today Stroke Circle
        if (cellDescriptor.isToday()) {
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setColor(getResources().getColor(R.color.diary_calendar_select));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), circleSize / 2f, mPaint);
        }
        // The paint is shared by all cells, so the stroke width goes back to hairline after each
        // cell.
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /***** Handling the View offset start ************************************************************/

    /** Monitor when the user scrolls to another page */
    private DiaryCalendarPicker.PageChangeListener pageChangeListener;

    public void setPageChangeListener(DiaryCalendarPicker.PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /** 日期选择监听器 */
    private DiaryCalendarPicker.OnDatePickedListener datePickedListener;

    public void setOnDatePickedListener(DiaryCalendarPicker.OnDatePickedListener datePickedListener) {
        this.datePickedListener = datePickedListener;
    }

    /**
     * Set the year and month of the calendar view
     * @param year The year for the calendar
     * @param month The month for the calendar
     */
    /* package */void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;

        // Resetting offsets
        rowOffset = 0;
        pageIndex = 0;

        updateNeighborMonths();
        requestLayout();
        invalidate();
    }

    /**
     * Scroll to the specified position
     * @param destX the position of X
     * @param destY the position of Y
     */
    private void scrollToPosition(int destX, int destY) {
        // The delta is measured from the scroller's final position, not the current scroll. A new
        // target set during an animation is therefore counted from where that animation would end.
        int deltaX = destX - scroller.getFinalX();
        int deltaY = destY - scroller.getFinalY();
        animateScrollBy(deltaX, deltaY);
    }

    /**
     * When click today, jump back to today
     */
    public void moveToToday() {
        selectedDate = CalendarUtil.getDate(calendar);

        if (datePickedListener != null) {
            datePickedListener.onDatePicked(CalendarUtil.getCalendar(selectedDate));
        }

        this.year = CalendarUtil.getYear(selectedDate);
        this.month = CalendarUtil.getMonth(selectedDate);
        pageIndex = 0;
        updateNeighborMonths();

        // Scroll x returns to 0, the page that now shows today's month; the vertical target is
        // kept.
        animateScrollBy( 0 - scroller.getFinalX(),0);
        scrollBase = viewWidth * pageIndex;

        // In the event that today is the same month, we should still redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Jump to a specific date
     */
    /* package */void setDate(int date) {
        this.year = CalendarUtil.getYear(date);
        this.month = CalendarUtil.getMonth(date);

        // Resetting offsets
        rowOffset = 0;
        pageIndex = 0;

        updateNeighborMonths();
        requestLayout();
        invalidate();
        // Runs after pageIndex is reset to 0, so scrollBase becomes 0 and the given date becomes
        // the selection, with the listener notified.
        moveToToday(date);
        LogUtil.d("302-----------------------------");
    }

    /**
     * Jump back to a specific date
     */
    public void moveToToday(int date) {
        selectedDate = date;

        if (datePickedListener != null) {
            datePickedListener.onDatePicked(CalendarUtil.getCalendar(selectedDate));
        }

        animateScrollBy( 0 - scroller.getFinalX(),0);
        scrollBase = viewWidth * pageIndex;

        // In the event that today is the same month, we should still redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Start a 500 ms scroll animation by the given offset
     */
    private void animateScrollBy(int deltaX, int deltaY) {
        // Each animation starts at the previous target, so the scroller's final position always
        // equals the last requested destination.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), deltaX, deltaY, 500);
        invalidate();
    }
    /***** Handling the View offset end ************************************************************/

    private void selectCellAt(int x, int y) {

        for (int i = 0; i < NUM_ROWS; i++) {
            for (int j = 0; j < NUM_COLUMNS; j++) {
                Region region = cellRegions[i][j];
                if (region.contains(x, y)) {

                    // The tapped row and column map to a date of the current page's month grid,
                    // which may fall in a neighbouring month.
                    Calendar selectedCell = getCellCalendar(year, month, i, j);
                    selectedDate = CalendarUtil.getDate(selectedCell);
                    invalidate();

                    if (datePickedListener != null) {
                        datePickedListener.onDatePicked(selectedCell);
                    }
                }
            }
        }
    }

    /**
     * Update the neighbors value of the previous month and next month
     */
    private void updateNeighborMonths() {
        // Neighbours of the current month feed the pages drawn on either side; months are 1..12.
        prevYear = year;
        nextYear = year;

        nextMonth = month + 1;
        prevMonth = month - 1;

        if(month == 12){
            nextYear = nextYear + 1;
            nextMonth = 1;
        }

        if (month == 1) {
            prevYear = prevYear - 1;
            prevMonth = 12;
        }

        if (pageChangeListener != null) {
            Calendar calendar = Calendar.getInstance();
            // Day 0 of the following month resolves to the last day of the current month.
            calendar.set(year, month, 0);
            pageChangeListener.onPageChangeListener(calendar);
        }
    }

    /**
     * Get calendar item.
     *
     * @param year
     *            the year of the month
     * @param month
     *            the month, starting from 1
     * @return the 6 x 7 grid of cells
     */
    @TargetApi(11)
    List<List<MonthCellDescriptor>> buildMonthGrid(int year, int month) {

        Calendar tempCalendar = Calendar.getInstance(Locale.getDefault());

        // Construct the calendar of the first day of the month
        tempCalendar.set(Calendar.YEAR, year);
        tempCalendar.set(Calendar.MONTH, month -1);// The month starts from 0, here is -1
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);

        // Get the year and month as a number, e.g. 201607
        int yearMonthDate = CalendarUtil.getYearMonth(tempCalendar.getTime());

        // read from cache
        Map<Integer, SparseArray> cellCache = this.cellCache;
        // Cells are cached per month key and then per day key. A day shown in two grids gets a
        // separate cell object in each month's cache.
        SparseArray dateCache = cellCache.get(yearMonthDate);
        List<List<MonthCellDescriptor>> cells = new ArrayList<>();

        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int calendarDay = tempCalendar.get(Calendar.DAY_OF_WEEK);
        // Example with Sunday as first weekday (1): if the 1st is a Wednesday (4), the offset is
        // -3, so the grid starts three days before the 1st. With Monday (2) as first weekday and
        // the 1st on a Sunday (1), the offset is 1, becomes -6, and the grid starts on the Monday
        // six days earlier.
        int offset = tempCalendar.getFirstDayOfWeek() - calendarDay;

        // Step back to the first day of the week containing the 1st
        if(offset > 0){
            offset = offset - NUM_COLUMNS;
        }
        tempCalendar.add(Calendar.DAY_OF_MONTH, offset);

        int startPeriodDate = CalendarUtil.getDate(tempCalendar);

        // Move to the last cell of the grid
        tempCalendar.add(Calendar.DAY_OF_MONTH, NUM_ROWS * NUM_COLUMNS - 1);

        // Query from the database whether there is data on a day
        SparseBooleanArray flagCache = this.dataFlagCache.get(yearMonthDate);
        // Storage is queried only when no flags are cached for this month. The result is cached
        // only if it is non-null, so a null result is queried again on the next build.
        if (flagCache == null) {
            int endPeriodDate = CalendarUtil.getDate(tempCalendar);
            flagCache = storage.selectByDateCount(startPeriodDate, endPeriodDate);
        }

        // Steps back the same 41 days so the fill loop starts at the first grid cell.
        tempCalendar.add(Calendar.DATE, -(NUM_ROWS * NUM_COLUMNS - 1));

        while (cells.size() < NUM_ROWS) {

            List<MonthCellDescriptor> cellRow = new ArrayList<>();
            cells.add(cellRow);

            for (int i = 0; i < NUM_COLUMNS; i++) {

                Date date = tempCalendar.getTime();
                int tempDate = CalendarUtil.getDate(date);

                // When the month is not cached, its cell map is created on the first cell. It is
                // stored only after all 42 cells are built.
                if (dateCache == null) {
                    dateCache = new SparseArray();
                }

                MonthCellDescriptor cell = (MonthCellDescriptor) dateCache.get(tempDate);
                if (cell == null) {
                    cell = new MonthCellDescriptor();
                    cell.setDate(date);
                    cell.setIsCurrentMonth(tempCalendar.get(Calendar.MONTH) == month -1);
                    // Today, the month flag, the lunar text and the rest flag are set only when a
                    // cell is created. A cached cell keeps its values.
                    cell.setIsToday(tempDate == CalendarUtil.getDate(calendar.getTime()));

                    int value = tempCalendar.get(Calendar.DATE);
                    cell.setValue(value);

                    //获取农历数据
                    chineseCalendar.set(tempCalendar.get(Calendar.YEAR),tempCalendar.get(Calendar.MONTH),value);
                    final String text = chineseCalendar.getChinese(888);
                    cell.setcCalendarValue(text);

                    //获取节日标记数据
                    cell.setIsRest(XxtChineseCalendar.isHoliday(tempDate));

                }

                if (flagCache != null) {

                    // Cache the query result
                    dataFlagCache.put(yearMonthDate, flagCache);

                    // Whether the day has a diary
                    cell.setHasData(flagCache.get(tempDate));
                    // The selected day is queried on every build, so its flag follows storage
                    // rather than the cached range result. The answer is written back into the
                    // cached flags.
                    if (tempDate == selectedDate) {
                        Boolean hasData = storage.selectByDateCount(selectedDate, selectedDate) != null;
                        cell.setHasData(hasData);
                        flagCache.put(selectedDate, hasData);
                    }
                }

                // Cached cells are reused across builds, so selection is applied on every build.
                // selectedDate changes without clearing the cache.
                cell.setIsSelected(tempDate == selectedDate);

                dateCache.put(tempDate, cell);
                cellRow.add(cell);

                tempCalendar.add(Calendar.DATE, 1);
            }
        }

        // Store in cache
        cellCache.put(yearMonthDate, dateCache);
        return cells;
    }

    /**
     * Based on the current calendar table, get the date of the cell at the given row and column.
     */
    /* package */Calendar getCellCalendar(int year, int month, int i, int j) {

        // Construct the calendar of the first day of the month
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);// The month starts from 0, here is -1
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int calendarDay = calendar.get(Calendar.DAY_OF_WEEK);
        int offset = calendar.getFirstDayOfWeek() - calendarDay;

        // Step back to the first day of the week containing the 1st
        if(offset > 0){
            offset = offset - NUM_COLUMNS;
        }
        calendar.add(Calendar.DATE, offset);
        // Cell (i, j) is i * 7 + j days after the grid start; for example, row 2, column 3 is 17
        // days in. The start must be computed exactly as in buildMonthGrid, or a tap would pick a
        // different day from the one drawn.
        calendar.add(Calendar.DATE, i * 7 + j);

        return calendar;
    }

}
