/*
 * Draws one month of a period-tracking calendar as a 6-by-7 grid of day cells and turns touches
 * into month paging or day selection. onSizeChanged sizes the fixed cell regions. onDraw calls
 * drawMonth, which builds cell descriptors with buildMonthCells from the data given to
 * setMensesData and paints each one with drawCell. Horizontal swipes change
 * displayYear/displayMonth and horizontalPage, then animate a Scroller; the canvas is translated
 * by the same page offset so the grid stays in view. Taps go to selectDateAt, which updates
 * selectedDate, notifies the date listener and posts an RxBus event.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

/**
 * 说明：日历每月视图格子区域
 */
public class CalendarMonthView extends View {

    /**
     * Hit-test and drawing bounds for six week rows of seven days, filled in onSizeChanged;
     * drawing and tapping read them, so both need a size pass first.
     */
    private final Region[][] cellRegions = new Region[6][7];
    /**
     * Shared by every draw step; each branch of drawCell resets colour, style, path effect and
     * text size before use.
     */
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
    public static final float pathRotateWidth = 1F;
    public static int LINE_SPACE = 12;
    /**
     * Computed once at class load from LINE_SPACE, giving 24; later changes to LINE_SPACE do not
     * change it.
     */
    public static int DEFAULT_SLIDE_UP_HEIGHT = LINE_SPACE*2;
    /**
     * Dotted outline used for forecast period cells; set up in the static block.
     */
    public static 	final PathEffect forcastPathEffect;
    /**
     * Cell width in pixels below which the marker bitmaps are scaled down in onSizeChanged.
     */
    private static final int ZOOM_WIDTH_LIMIT = 112;

    static {
        // Stamps a circle of radius 2 every 12 pixels, starting at phase 6, turning a stroked line
        // or arc into a row of dots.
        Path path = new Path();
        path.addCircle(0, 0, 2, Path.Direction.CCW);
        forcastPathEffect = new PathDashPathEffect(path, 12, 6,
                PathDashPathEffect.Style.ROTATE);
    }

    /**
     * Page indices; scroll targets and the draw translation are these times viewWidth or
     * viewHeight.
     */
    private int verticalPage, horizontalPage;

    private int displayYear;
    private int displayMonth;
    /**
     * Day value from CalendarUtil.getDate; buildMonthCells compares each cell's value with it to
     * mark the selected cell.
     */
    private int selectedDate;
    /**
     * Set only by updateAdjacentMonths, which handles the December/January year change.
     */
    private int prevYear, nextYear;// 上个月对应的年份，下个月对应的年份
    private int prevMonth, nextMonth;
    private int viewWidth;// 本控件的宽度
    private int viewHeight;// 本控件的高度
    private CalendarPicker.MENSES_TYPE selectedMenseType;
    private int selectedMenseDays;
    /**
     * Touch-down position kept for the rest of the gesture, so MOVE and UP deltas are measured
     * from where the finger first landed.
     */
    private int touchDownX;
    private int menseColor, dangerMenseColor, ovipositColor, mutedColor, centerColor;
    private int touchDownY;
    /**
     * A fifth of the view width, set in onSizeChanged; a release must move at least this far to
     * change month.
     */
    private int swipeThreshold;
    private boolean tapPending;
    private boolean dragging;
    /**
     * Horizontal scroll offset of the current page; MOVE adds the finger delta to it so a drag
     * follows the finger.
     */
    private int dragStartOffset;
    private int touchSlop;
    /**
     * Grid of the displayed month, reused while dragging is set so a drag does not rebuild every
     * cell each frame.
     */
    private List<List<MonthCellDescriptor>> cachedCells;
    private Calendar todayCalendar;
    /**
     * Sizes derived from the view width in onSizeChanged.
     */
    private float cellTextSize, cellSize, borderWidth;

    /**
     * Badge width used to centre the badge bitmap horizontally in a cell.
     */
    private float markerWidth;
    private float headerTextSize;
    private Bitmap otherMarkBitmap, nothingBitmap;
    private SkinResourceUtil skinResourceUtil;
    private Scroller scroller;
    /*
        监听对象
     */
    private CalendarPicker.PageChangeListener pageChangeListener;
    private CalendarPicker.OnDatePickedListener datePickedListener;

    /*
    经期数据
     */
    private CalendarMensesController mensesController;
    /**
     * Map from day value to a MensesNode for a recorded day or a MENSES_TYPE; buildMonthCells
     * tells the two apart with instanceof.
     */
    private Map<Integer, Object> mensesMap;//月经信息Map
    /**
     * Static, so it is shared by every instance; rewritten as a side effect each time
     * buildMonthCells meets a forecast day.
     */
    public static int learningAvgCycle;


    public CalendarMonthView(Context context) {
        super(context);
        // todayCalendar must be set before initView, which reads it to make today the default
        // selection.
        todayCalendar = Calendar.getInstance(Locale.getDefault());//初始化日期当天时间
        selectedMenseDays = 0;
        initView();
    }

    public CalendarMonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        todayCalendar = Calendar.getInstance(Locale.getDefault());//初始化日期当天时间
        selectedMenseDays = 0;
        initView();
    }

    public CalendarMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        todayCalendar = Calendar.getInstance(Locale.getDefault());//初始化日期当天时间
        selectedMenseDays = 0;
        initView();
    }

    /**
     * 方法名字：loadNothingBitmap
     * 参数：
     * 返回值：void
     * 说明：加载无记录标记图片，并取得标记宽度
     */
    private void loadNothingBitmap(){
        // markerWidth is taken from this bitmap, replacing the width initView read from
        // otherMarkBitmap; if the width is zero or less, 3dp converted to pixels is used.
        nothingBitmap = XxtBitmapUtil.readBitMap(getContext(), R.drawable.menses_nothing);
        markerWidth = nothingBitmap.getWidth();
        if (markerWidth <= 0) {
            markerWidth = DisplayUtils.dip2px(getContext(), 3.0F);
        }
    }

    /*
        初始化一些变量
     */
    private void initView() {
        skinResourceUtil = new SkinResourceUtil(getContext());
        // Badge for days with some recorded detail, assigned in buildMonthCells.
        otherMarkBitmap = XxtBitmapUtil.readBitMap(getContext(), R.drawable.menses_other_mark);
        markerWidth = otherMarkBitmap.getWidth();
        menseColor = getResources().getColor(R.color.menses_ing);
        dangerMenseColor = getResources().getColor(R.color.danger_menses_ing);
        ovipositColor = getResources().getColor(R.color.menses_oviposit);
        mutedColor = getResources().getColor(R.color.new_color5);
        // Skin colour looked up by name, falling back to the app colour resource; it is the base
        // fill for most cells.
        centerColor = skinResourceUtil.getResApkColor("rectangle_center_color", R.color.rectangle_center_color);//圆点的背景
        loadNothingBitmap();
        scroller = new Scroller(getContext());
        // Centre alignment lets drawText take the cell's centre x directly.
        mPaint.setTextAlign(Paint.Align.CENTER);
        selectedDate = CalendarUtil.getDate(todayCalendar);
        // Platform touch slop; a release within it counts as a tap, not a swipe.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    /**
     * Passes straight through, so the displayed month and selection are not written to saved state
     * here.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * 滑动计算方法，在进行绘制之前会自动调用此方法
     */
    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves to its current position and invalidates again,
        // giving the animation loop; once it ends, a layout pass is requested.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else
            requestLayout();
    }

    /*
        监听设置
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN stops any running animation and records the start point; MOVE drags horizontally;
        // UP decides between changing month, snapping back and tapping.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                tapPending = true;
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = touchDownX - event.getX();
                float dy = touchDownY - event.getY();
                // Mostly vertical movement is ignored so vertical gestures do not drag the month
                // sideways.
                if (Math.abs(dy) > Math.abs(dx)) {
                    // 上下滑动不进行重绘
                } else {
                    if (tapPending && Math.abs(dx) > touchSlop) {
                        tapPending = false;
                    }
                    // Target is the page offset plus the finger distance, for example page 0 and a
                    // 50-pixel leftward drag targets x = 50.
                    scrollToPosition(dragStartOffset + (int) (touchDownX - event.getX()),
                            verticalPage * viewHeight);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // Both deltas are measured from touch-down, not from the previous MOVE.
                float dx_end = Math.abs(touchDownX - event.getX());
                float dy_end = Math.abs(touchDownY - event.getY());
                if (dy_end > dx_end) {
                }
                // Beyond slop the gesture is a swipe; it changes month only when it also reaches
                // swipeThreshold, otherwise the scroll below snaps back to the current page.
                if (dx_end > touchSlop) {
                    if (touchDownX > event.getX()
                            && Math.abs(touchDownX - event.getX()) >= swipeThreshold) {// 往左滑动
                        horizontalPage++;
                        // Modulo 13 turns month 12 plus one into 0, which the next lines map to
                        // January of the next year; months 1 to 11 just increase.
                        displayMonth = (displayMonth + 1) % 13;
                        if (displayMonth == 0) {
                            displayMonth = 1;
                            displayYear++;
                        }
                    } else if (touchDownX < event.getX()
                            && Math.abs(touchDownX - event.getX()) >= swipeThreshold) {// 往右滑动
                        horizontalPage--;
                        // Month 1 minus one gives 0, mapped to December of the previous year;
                        // months 2 to 12 just decrease.
                        displayMonth = (displayMonth - 1) % 12;
                        if (displayMonth == 0) {
                            displayMonth = 12;
                            displayYear--;
                        }
                    }

                    // Updates neighbour months and tells the page listener about the new month
                    // before the scroll starts.
                    updateAdjacentMonths();
                    scrollToPosition(horizontalPage * viewWidth, verticalPage * viewHeight);
                    // Resets the drag base to the new page so the next drag starts from it.
                    dragStartOffset = horizontalPage * viewWidth;
                } else {// 单击事件
                    // Within slop the release counts as a tap at the release point.
                    selectDateAt((int) event.getX(), (int) event.getY());
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving MOVE and UP after DOWN.
        return true;
    }

    /**
     * 方法名字：onSizeChanged
     * 参数：[w, h, oldw, oldh]
     * 返回值：void
     * 说明：当控件大小发生变化时，会调用此函数
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // Example: a 700-pixel-wide view gives a swipe threshold of 140 pixels.
        swipeThreshold = (int) (0.2f * viewWidth);

        int cellWidth = (int) (w / 7f);
        // Leaves DEFAULT_SLIDE_UP_HEIGHT (24 pixels) below the six rows.
        int calendarGridHeight = h - DEFAULT_SLIDE_UP_HEIGHT;
        int cellHeight = (int) (calendarGridHeight / 6f);
        // Integer arithmetic before the float assignment: a cell 100 wide gives (100 - 40) / 4 =
        // 15.
        cellSize = (cellWidth - 2 * 20) / 4;
        if (cellWidth < ZOOM_WIDTH_LIMIT) {
            // With a 15-pixel cellSize the badges are scaled to 15 by 19 pixels (15 * 9 / 7 =
            // 19.28, truncated).
            otherMarkBitmap = XxtBitmapUtil.zoomImg(otherMarkBitmap, (int) cellSize, (int) (cellSize * 9 / 7.0f));
            nothingBitmap = XxtBitmapUtil.zoomImg(nothingBitmap, (int) cellSize, (int) (cellSize * 9 / 7.0f));
        }
        // A 700-pixel width gives 35-pixel day text and a 7-pixel selection border.
        cellTextSize = viewWidth / 20.0f;
        mPaint.setTextSize(cellTextSize);
        borderWidth = viewWidth / 100.0f;

        headerTextSize = viewWidth / 40.0f;
        // The paint is left at the header size here; drawCell sets cellTextSize again before
        // drawing any text.
        mPaint.setTextSize(headerTextSize);

        // Example: w = 700 and h = 624 give cellWidth 100 and cellHeight (624 - 24) / 6 = 100, so
        // row 0, column 0 spans x 0 to 100 and y 12 to 88.
        for (int row = 0; row < cellRegions.length; row++) {
            for (int col = 0; col < cellRegions[row].length; col++) {
                Region region = new Region();
                // Cell bounds are inset by LINE_SPACE at top and bottom. The bottom uses the
                // smaller of cellWidth and cellHeight, so cells stay square on the width but
                // within their own row.
                region.set(col * cellWidth, row * cellHeight + LINE_SPACE,
                        col * cellWidth + cellWidth, row * cellHeight + Math.min(cellWidth, cellHeight) - LINE_SPACE);
                cellRegions[row][col] = region;
            }
        }
    }

    /**
     * 方法名字：onDraw
     * 参数：[canvas]
     * 返回值：void
     * 说明：绘图函数
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Both branches draw the same page; whether cells are cached is decided inside drawMonth.
        if (dragging) {
            drawMonth(canvas, horizontalPage * viewWidth, verticalPage
                    * viewHeight, displayYear, displayMonth);
        } else {
            drawMonth(canvas, horizontalPage * viewWidth, verticalPage
                    * viewHeight, displayYear, displayMonth);
        }
    }

    /**
     * 方法名字：drawMonth
     * 参数：[canvas, x, y, year, month]
     * 返回值：void
     * 说明：某个月的绘图方法
     */
    private void drawMonth(Canvas canvas, int x, int y, int year, int month) {
        canvas.save();
        // Shifting the canvas by the page offset matches the scroll position at rest, so the grid
        // appears in view on any page.
        canvas.translate(x, y);

        List<List<MonthCellDescriptor>> cells ;
        // While dragging, the last built grid is reused if there is one; otherwise the grid is
        // rebuilt from the menses data on every draw.
        if (dragging && cachedCells != null) {
            cells = cachedCells;
        } else {
            cells = buildMonthCells(year,month);
        }
        // Only the grid of the displayed month is cached, so a cached grid always belongs to
        // displayYear/displayMonth.
        if (displayYear == year && displayMonth == month) {
            cachedCells = cells;
        }

        for (int w = 0; w < 6; w++) {
            for (int d = 0; d < 7; d++) {
                // Each descriptor row and column is paired with the region of the same row and
                // column, so cells and hit areas line up.
                drawCell(canvas, cellRegions[w][d].getBounds(), cells.get(w).get(d));
            }
        }

        canvas.restore();

    }

    /**
     * 方法名字：drawCell
     * 参数：[canvas, rect, cell]
     * 返回值：void
     * 说明：对每一个日期的视图进行绘图
     */
    private void drawCell(Canvas canvas, Rect rect, MonthCellDescriptor cell) {
        // Days from the previous or next month in the grid are not painted at all.
        if (cell != null && cell.isCurrentMonth()){//当前月才显示
            // isClear ends up true only for the three period types, the only cells given a
            // background shape; fertility and ovulation days are shown through text colour alone.
            boolean isClear = true;
            int backgoundColor = centerColor;
            int textColor = mutedColor;
            if (cell.getMenses_type() != null){
                switch (cell.getMenses_type()){
                    case PERIOD_START://月经期（开始）

                        backgoundColor = menseColor;
                        // Forecast period days get muted text because they are drawn as a dotted
                        // outline; recorded ones get white text on a solid fill.
                        if (cell.isForecast()){//空心
                            textColor = getResources().getColor(
                                    R.color.new_color5);
                            isClear = true;
                        }else{//实心
                            textColor = Color.WHITE;
                            isClear = true;
                        }
                        break;
                    case PERIOD: //月经期 （中间）
                        backgoundColor = menseColor;
                        if (cell.isForecast()){//空心
                            textColor = getResources().getColor(
                                    R.color.new_color5);
                            isClear = true;
                        }else{//实心
                            textColor = Color.WHITE;
                            isClear = true;
                        }
                        break;
                    case PERIOD_END: //月经期（结束）
                        backgoundColor = menseColor;
                        if (cell.isForecast()){//空心
                            textColor = getResources().getColor(
                                    R.color.new_color5);
                            isClear = true;
                        }else{//实心
                            textColor = Color.WHITE;
                            isClear = true;
                        }
                        break;
                    case LOW_FERTILITY_AFTER: //低可能排卵期（前）
                    case LOW_FERTILITY_BEFORE: //低可能排卵期（后）
                        backgoundColor = centerColor;
                        textColor = mutedColor;
                        isClear = false;
                        break;
                    case HIGH_FERTILITY_AFTER: //高可能排卵期（前）
                        backgoundColor = centerColor;
                        textColor = dangerMenseColor;
                        isClear = false;
                        break;
                    case HIGH_FERTILITY_BEFORE: //高可能排卵期（后）
                        backgoundColor = centerColor;
                        textColor = dangerMenseColor;
                        isClear = false;
                        break;
                    case OVIPOSIT: //排卵日
                        backgoundColor = centerColor;
                        textColor = ovipositColor;
                        isClear = false;
                        break;
                    // NONE, an unmatched type or a null type all leave the default muted text and
                    // no background.
                    case NONE://无信息
                        isClear = false;
                        break;
                    default:
                        isClear = false;
                        break;
                }
            }else{
                isClear = false;
            }

            if (isClear){//是否需要填充（实心/空心）
                mPaint.setColor(backgoundColor);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);

                if (cell!=null){
                    // Forecast cells are stroked with the dotted effect; the style and effect are
                    // reset after the branch so later drawing is solid.
                    if (cell.isForecast()) {
                        mPaint.setStyle(Paint.Style.STROKE);//空心
                        mPaint.setPathEffect(forcastPathEffect);
                        if (cell.getMenses_type() == CalendarPicker.MENSES_TYPE.PERIOD_START){
                            RectF rectF = new RectF();
                            // The arc box is rect.height() wide, starting LINE_SPACE in from the
                            // left, so its left half forms the rounded start of the band.
                            rectF.set(rect.left + LINE_SPACE, rect.top + 2, rect.left + LINE_SPACE + rect.height(),
                                    rect.bottom - 2);
                            // Sweeps 180 degrees from 90 (bottom) through the left side to the
                            // top, drawing only the left half circle.
                            canvas.drawArc(rectF, 90, 180, false, mPaint);
                            Path topPath  = new Path();
                            // Top and bottom edges run from the arc's centre to the cell's right
                            // edge, joining the next day's band.
                            topPath.moveTo(rectF.centerX(), rect.top + 2);
                            topPath.lineTo(rect.right, rect.top + 2);
                            canvas.drawPath(topPath, mPaint);
                            Path bottomPath = new Path();
                            bottomPath.moveTo(rectF.centerX(), rect.bottom - 2);
                            bottomPath.lineTo(rect.right, rect.bottom - 2);
                            canvas.drawPath(bottomPath, mPaint);
                            Log.d("经期单元格+预测期月经开始", cell.toString());
                        }else if (cell.getMenses_type() == CalendarPicker.MENSES_TYPE.PERIOD_END){
                            RectF rectF = new RectF();
                            // Mirror of the start case: the box sits LINE_SPACE in from the right,
                            // and the arc from 270 sweeps through the right side.
                            rectF.set(rect.right - LINE_SPACE - rect.height(), rect.top + 2, rect.right - LINE_SPACE,
                                    rect.bottom - 2);
                            canvas.drawArc(rectF, 270, 180, false, mPaint);
                            Path topPath  = new Path();
                            topPath.moveTo(rectF.centerX(), rect.top + 2);
                            topPath.lineTo(rect.left, rect.top + 2);
                            canvas.drawPath(topPath, mPaint);
                            Path bottomPath = new Path();
                            bottomPath.moveTo(rectF.centerX(), rect.bottom - 2);
                            bottomPath.lineTo(rect.left, rect.bottom - 2);
                            canvas.drawPath(bottomPath, mPaint);
                            Log.d("经期单元格+预测期月经结束", cell.toString());

                        }else {
                            // Middle forecast days draw only the top and bottom dotted edges, so a
                            // run of days reads as one band.
                            Path topPath = new Path();
                            topPath.moveTo(rect.left, rect.top + 2);
                            topPath.lineTo(rect.right, rect.top + 2);
                            canvas.drawPath(topPath, mPaint);
                            Path bottomPath = new Path();
                            bottomPath.moveTo(rect.left, rect.bottom - 2);
                            bottomPath.lineTo(rect.right, rect.bottom - 2);
                            canvas.drawPath(bottomPath, mPaint);
                            Log.d("经期单元格+预测期月经中", cell.toString());

                        }
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setPathEffect(null);
                    }else if (cell.getMenses_type() == CalendarPicker.MENSES_TYPE.PERIOD_START){
                        // Solid start cap: a circle plus a rectangle from its centre to the right
                        // edge. Example: rect 0..100 by 12..88 has height 76, so the circle box
                        // spans x 12 to 88 (centre 50, radius 38) and the rectangle spans x 50 to
                        // 100.
                        Rect rectCircle = new Rect();
                        rectCircle.set(rect.left + LINE_SPACE, rect.top, rect.left + LINE_SPACE + rect.height(), rect.bottom);
                        canvas.drawCircle(rectCircle.centerX(), rectCircle.centerY(), rectCircle.height()/2,  mPaint);
                        Rect rect2 = new Rect();
                        rect2.set(rectCircle.centerX(), rect.top, rect.right, rect.bottom);//一半圆
                        canvas.drawRect(rect2, mPaint);
                        Log.d("经期单元格+月经开始", cell.toString());

                    }else if (cell.getMenses_type() == CalendarPicker.MENSES_TYPE.PERIOD_END){
                        Rect rectCircle = new Rect();
                        // Mirror of the start cap: a circle inset from the right, filled back to
                        // the left edge from its centre.
                        rectCircle.set(rect.right - LINE_SPACE - rect.height(), rect.top, rect.right - LINE_SPACE, rect.bottom);
                        canvas.drawCircle(rectCircle.centerX(), rectCircle.centerY(), rectCircle.height()/2,  mPaint);
                        Rect rect2 = new Rect();
                        rect2.set(rect.left, rect.top, rectCircle.centerX(), rect.bottom);//一半圆
                        canvas.drawRect(rect2, mPaint);
                        Log.d("经期单元格+月经结束", cell.toString());
                    }else{
                        // Middle days fill the whole cell so neighbouring cells join into one
                        // band.
                        canvas.drawRect(rect, mPaint);
                        Log.d("经期单元格+月经中", cell.toString());

                    }
                }else{
                    Log.d("经期单元格", cell.toString());
                    canvas.drawRect(rect, mPaint);
                }
            }


            // The ring is drawn after any fill so it shows on top; subtracting half the border
            // keeps the stroke inside the cell height.
            if (cell.isSelected()) {//绘制选中框(以上方法已经绘制了经期数据)
                mPaint.setColor(getResources().getColor(
                        R.color.menses_selected_border));
                mPaint.setStrokeWidth(borderWidth);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setAntiAlias(true);
                canvas.drawCircle(rect.centerX(), rect.centerY(),
                        rect.height() / 2 - borderWidth / 2, mPaint);
            }

            // 绘制日期文本
            if (cell.isCurrentMonth()) {//当前月更该该文字颜色
                mPaint.setColor(textColor);
            } else {
                mPaint.setColor(getResources().getColor(R.color.new_color5));
            }
            mPaint.setStrokeWidth(0);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(cellTextSize);
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            // Centres the text vertically: fontMetrics.top is negative, so the baseline lands
            // below the middle by about half the glyph height.
            int baseline = (rect.bottom + rect.top
                    - fontMetrics.bottom - fontMetrics.top) / 2;
            // Today is labelled with a fixed character instead of its day number.
            canvas.drawText(cell.isCurrentDay() ? "今" : cell.getValue()
                    + "", rect.centerX(), baseline, mPaint);

            // 绘制badge
            if (cell.getMiddleResource() != null) {
                // The badge is centred by markerWidth and placed 15 pixels plus the border width
                // above the cell bottom.
                canvas.drawBitmap(cell.getMiddleResource(), rect.centerX()
                                - markerWidth / 2, rect.bottom - borderWidth - 15.0F,
                        mPaint);
            }
        }
    }

    /**
     * 方法名字：setPageChangeListener
     * 参数：[pageChangeListener]
     * 返回值：void
     * 说明：页卡滑动监听器对象的设置
     */
    public void setPageChangeListener(CalendarPicker.PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * 方法名字：setOnDatePickedListener
     * 参数：[listener]
     * 返回值：void
     * 说明：日期选中监听器对象的设置
     */
   public void setOnDatePickedListener(CalendarPicker.OnDatePickedListener listener) {
        this.datePickedListener = listener;
    }

    /**
     * 方法名字：setYearMonth
     * 参数：[year, month]
     * 返回值：void
     * 说明：设置显示的年份和月份
     */
    void setYearMonth(int year, int month) {
        // Jumping to a month resets both page indices, so scroll offsets count from this month.
        displayYear = year;
        displayMonth = month;
        verticalPage = 0;
        horizontalPage = 0;
        updateAdjacentMonths();
        requestLayout();
        invalidate();
    }

    /**
     * 方法名字：setMensesData
     * 参数：[data, cmni]
     * 返回值：void
     * 说明：设置经期的原始数据和经期设置
     */
    void setMensesData(List<MensesNode> data,MensesSettingNode cmni){
        // Rebuilds the controller and its day map; buildMonthCells and selectDateAt call into the
        // controller, so this must run before drawing or tapping.
        mensesController = new CalendarMensesController(data,cmni);
        mensesMap = mensesController.getMenseMap();
    }

    private void scrollToPosition(int x, int y) {
        // Turns an absolute target into a delta from where the current animation will end, so a
        // new target is reached even mid-animation.
        animateScrollBy(x - scroller.getFinalX(), y - scroller.getFinalY());
    }

    /**
     * 方法名字：moveToToday
     * 参数：[]
     * 返回值：void
     * 说明：跳转到当前天
     */
    public void moveToToday() {
        // Selects today and tells the date listener before scrolling.
        selectedDate = CalendarUtil.getDate(todayCalendar);
        if (datePickedListener != null){
            datePickedListener.onDatePicked(CalendarUtil.getCalendar(selectedDate));
        }
        // Animates horizontally back to offset 0 and leaves the vertical offset alone.
        animateScrollBy(0 - scroller.getFinalX(), 0);
        dragStartOffset = horizontalPage * viewWidth;
        requestLayout();
        invalidate();
    }

    /**
     * 方法名字：getSelectedCalendarDay
     * 参数：[]
     * 返回值：int
     * 说明：获取当前选中的时间
     */
    public int getSelectedCalendarDay() {
        return selectedDate;
    }

    private void animateScrollBy(int x, int y) {
        // Starting from the final positions, not the current ones, chains animations; each runs
        // for 500 ms and invalidates to begin the computeScroll loop.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, y, 500);
        invalidate();
    }

    /*
      点击选中日期
     */
    private void selectDateAt(int x, int y) {
        // Scans all 42 regions; a hit on a day outside the displayed month returns without
        // changing the selection or sending an event.
        for (int w = 0; w < 6; w++) {
            for (int d = 0; d < 7; d++) {
                if (cellRegions[w][d].contains(x, y)) {
                    // The date comes from grid arithmetic, not from the cached descriptors, so it
                    // does not depend on what was last drawn.
                    Calendar selectedCalendar = getCellDate(displayYear,
                            displayMonth, w, d);
                    if (selectedCalendar == null) {
                        return;
                    }
                    int monthYear = selectedCalendar.get(Calendar.YEAR);
                    int monthMonth = selectedCalendar.get(Calendar.MONTH) + 1;
                    if (displayYear != monthYear || monthMonth != displayMonth) {
                        return;
                    }
                    selectedDate = CalendarUtil.getDate(selectedCalendar);
                    invalidate();
                    if (datePickedListener != null) {
                        datePickedListener.onDatePicked(selectedCalendar);
                    }
                }
            }
        }
        // Runs after the scan even when no cell was hit, asking the controller for the selected
        // day's type and period day count; -1 is stored as 0.
        selectedMenseType = mensesController.getForecastMenseType(CalendarUtil.getDate(selectedDate));
        selectedMenseDays = mensesController.getMensesDays();
        if (selectedMenseDays == -1) {
            selectedMenseDays = 0;
        }
        // Any of the three period types sends one event code, every other type sends the other.
        if (selectedMenseType == CalendarPicker.MENSES_TYPE.PERIOD_START
                || selectedMenseType == CalendarPicker.MENSES_TYPE.PERIOD
                || selectedMenseType == CalendarPicker.MENSES_TYPE.PERIOD_END) {
            RxBus.getDefault().send(
                    new RxBusEvent(34013));
        }else{
            RxBus.getDefault().send(
                    new RxBusEvent(34012));
        }
    }


    /**
     * 方法名字：updateAdjacentMonths
     * 参数：[]
     * 返回值：void
     * 说明：更新上个月对应的年份，下个月对应的年份;回调方法（设置月份选中监听器）
     */
    private void updateAdjacentMonths() {
        // Both neighbours start in the displayed year; only December and January cross a year,
        // e.g. month 12 gives next month 1 of the following year and previous month 11.
        nextYear = prevYear = displayYear;
        nextMonth = displayMonth + 1;
        prevMonth = displayMonth - 1;
        if (displayMonth == 12) {
            nextYear += 1;
            nextMonth = 1;
        }
        if (displayMonth == 1) {
            prevYear -= 1;
            prevMonth = 12;
        }
        if (pageChangeListener != null){
            Calendar cal = Calendar.getInstance();
            // With the calendar lenient, day 0 rolls back one day: the zero-based month index
            // displayMonth is the next month, so the listener gets the last day of the displayed
            // month (displayMonth 3 gives the 31st of March).
            cal.set(displayYear, displayMonth,0);
            pageChangeListener.onPageChangeListener(cal);
        }

    }


    /**
     * 方法名字：buildMonthCells
     * 参数：[year, month]
     * 返回值：java.util.List<java.util.List<calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.MonthCellDescriptor>>
     * 说明：日期格子的制作
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    List<List<MonthCellDescriptor>> buildMonthCells(int year, int month) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // Calendar months are zero-based, hence month - 1; the grid is built from the 1st of that
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        List<List<MonthCellDescriptor>> cells = new ArrayList<>();
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Steps back from the 1st to the locale's first day of the week. With a Sunday start and a
        // month beginning on Wednesday (4), offset is 1 - 4 = -3; with a Monday start and a month
        // beginning on Sunday (1), offset is 2 - 1 = 1, so 7 is subtracted to give -6.
        int offset = calendar.getFirstDayOfWeek() - firstDayOfWeek;
        if (offset > 0) {
            offset -= 7;
        }
        calendar.add(Calendar.DATE, offset);
        calendar.add(Calendar.DAY_OF_MONTH, 6 * 7 - 1);
        calendar.add(Calendar.DAY_OF_MONTH, -(6 * 7 - 1));

        // Today's day value, compared with each cell to flag the current day.
        int currentDay = CalendarUtil.getDate(new Date());// 得到当前时间
        // Always builds exactly six rows of seven cells, matching cellRegions, so every region
        // gets a descriptor.
        while (cells.size() < 6) {
            List<MonthCellDescriptor> rowCells = new ArrayList<>();
            cells.add(rowCells);
            for (int i = 0; i < 7; i++) {
                MonthCellDescriptor cell = new MonthCellDescriptor();
                Date date = calendar.getTime();
                int cdate = CalendarUtil.getDate(date);
                if (currentDay == cdate) {
                    cell.setCurrentDay(true);
                }
                cell.setDate(date);
                // Days before or after the month are kept in the grid but flagged, and drawCell
                // then skips them.
                cell.setCurrentMonth(calendar.get(Calendar.MONTH) == month - 1);
                cell.setValue(calendar.get(Calendar.DAY_OF_MONTH));
                cell.setSelected(cdate == selectedDate);

                // 设置badge和月经标记
                CalendarPicker.MENSES_TYPE mt = CalendarPicker.MENSES_TYPE.NONE;
                boolean isForecast = false;//是否是预测时间
                // Forecast days take their type from the controller; the learned average cycle is
                // copied to the static field here.
                if (mensesController.isForecast(cdate)) {//是预测时间
                    isForecast = true;
                    mt = mensesController.getForecastMenseType(date);
                    learningAvgCycle =  mensesController.getLearningAvgCycle();
                }
                cell.setForecast(isForecast);

                //---1.检索某天信息  2.根据类型设置状态（经期开始，结束）
                Object object = null;
                if (mensesMap!=null){
                     object = mensesMap.get(cdate);
                }
                if (object!=null) {
                    // A MensesNode is a day the user recorded; its stored type applies only when
                    // the day is not a forecast day.
                    if(object instanceof MensesNode){//该天信息是否是手工录入
                        MensesNode md = (MensesNode) object;
                        if (!isForecast){
                            mt = md.getType();//经期的种类：开始+中+结束
                        }
                        // A positive love-measures count takes priority and gets nothingBitmap;
                        // otherwise any other recorded field gets otherMarkBitmap. A mood of 0
                        // counts as recorded because the test is >= 0.
                        if (md.getLoveMeasures() > 0){//设置避孕套资源
                            cell.setMiddleResource(nothingBitmap);
                        } else if (md.getBloodVolume() > 0 ||  md.getBloodColor() > 0||md.getDysmenorrhea()>0||!TextUtils.isEmpty(md.getBodyState())
                                ||md.getMood()>=0||md.getWeight()>0||md.getBodyTemperature()>0
                                || !TextUtils.isEmpty(md.getHabit()) || !TextUtils.isEmpty(md.getMensesDaily())){//设置其他标记资源
                            cell.setMiddleResource(otherMarkBitmap);
                        }
                        }else{
                        // Any other map value is taken to be a MENSES_TYPE and overrides the
                        // forecast type.
                        mt = ((CalendarPicker.MENSES_TYPE)object);
                    }
                }

                cell.setMenses_type(mt);
                rowCells.add(cell);
                // Steps one day per cell, rolling across month ends, so the 42 cells are
                // consecutive days.
                calendar.add(Calendar.DATE, 1);
            }
        }
        return cells;
    }


    /**
     * 获取指定月份视图中第week行、第day列格子对应的日期
     */
    Calendar getCellDate(int displayYear, int displayMonth, int week, int day) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Calendar.YEAR, displayYear);
        cal.set(Calendar.MONTH, displayMonth - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Same start-of-week rule as buildMonthCells, so taps map to the dates that were drawn.
        int offset = cal.getFirstDayOfWeek() - firstDayOfWeek;
        if (offset > 0) {
            offset -= 7;
        }
        cal.add(Calendar.DATE, offset);
        // Row and column become a day count from the grid start: row 1, column 3 is 10 days after
        // it.
        cal.add(Calendar.DATE, week * 7 + day);
        return cal;
    }

    public void setDragging(boolean dragging){
        // Set from outside; while true, drawMonth reuses the cached grid instead of rebuilding it.
        this.dragging = dragging;
    }

    public CalendarMensesController getCmc() {
        return mensesController;
    }

    public CalendarPicker.MENSES_TYPE getSelectedMenseType() {
        return selectedMenseType;
    }

    /**
     * Period day count from the last tap, or 0 when the controller gave -1.
     */
    public int getSelectedMenseDays() {
        return selectedMenseDays;
    }


}
