/*
 * Draws freehand strokes in one of two modes and keeps them as an undoable history. Highlighter
 * ("nitepen") strokes are smoothed paths drawn with a coloured Paint. Lace strokes stamp a
 * repeating cycle of slice bitmaps along the finger. Finished strokes are painted into
 * cacheBitmap, and pendingBitmap holds a straight-line preview. onDraw layers both bitmaps under
 * the live path. Each stroke's points go into history, which paintUndo replays after a resize, a
 * load or an undo.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushMaxStepCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushPointNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushPointNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushPointNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.NitePenPointNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.DrawBrushCallback;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class DrawBrushView extends View {
    private Context context;

    private String logTag = "DrawBrushView";

    /**
     * Shared by highlighter drawing and by paintUndo/redo; replaying a highlighter entry
     * overwrites its colour, alpha and width, so ACTION_DOWN sets them again before each new
     * highlighter stroke.
     */
    private Paint paint;
    /**
     * Permanent layer: every committed stroke is drawn here, and undo rebuilds it from scratch by
     * replaying history.
     */
    private Canvas cacheCanvas = null;
    private Bitmap cacheBitmap = null;
    /**
     * Preview layer for straight-line lace mode; fillGap redraws it on each move and ACTION_UP
     * replaces it with a blank bitmap once the points are committed.
     */
    private Canvas pendingCanvas = null;
    private Bitmap pendingBitmap = null;
    private boolean touchEnabled;
    private Bitmap[] brushBitmaps = null;
    /**
     * Position in the slice cycle for the stroke in progress; stamps use slices 0,1,…,n-1,0,… in
     * order, and paintUndo replays in the same order.
     */
    private int brushIndex;



    private ArrayList<String> sliceNames = new ArrayList<>();//画笔切片图名称
    /**
     * Half of the first slice's size; stamps are drawn with their top-left at touch point minus
     * these values, so the finger sits at the stamp's centre.
     */
    private int brushHalfWidth;
    private int brushHalfHeight;
    private int brushAlpha = 255;
    private float brushWidth = 40;
    private int canvasWidth;
    private int canvasHeight;
    private float lastX;
    private float lastY;
    private Path currentPath;
    private BrushNode currentBrush;
    private PlannerResourceNode resourceNode;
    private DrawBrushCallback drawBrushCallback;
    private float downX;
    private float downY;
    private boolean cancelled;
    private BrushMaxStepCallback maxStepCallback;
    /**
     * Every finished stroke in order; undo only flags entries as hidden, and hidden entries are
     * dropped at the next ACTION_DOWN.
     */
    private List<BrushPointNodes> history;
    private List<BrushPointNode> currentPoints;//当前线上的点位
    private List<BrushPointNode> pendingPoints;//待选所有点
    private BrushPointNodes currentLace;
    private boolean isHighlighter;
    private NitePenPointNodes currentNitePen;
    /**
     * True once continuePath has added a segment; finishPath uses it to tell a tap, drawn as a
     * single dot, from a stroke.
     */
    private boolean hasQuad;
    private static final float BASE_WIDTH = 4.0f;
    /**
     * Straight-line mode: highlighter strokes keep only their start and end point, and lace
     * strokes fill the line with evenly spaced stamps.
     */
    private boolean isDrawLine;
    private String brushColor;

    public void setIsDrawLine(boolean isDrawLine) {
        this.isDrawLine = isDrawLine;
    }

    /**
     * brushWidth gets the screen-scaled size and is what highlighter strokes actually use, because
     * ACTION_DOWN resets the stroke width to brushWidth; the unscaled size set here only lasts
     * until then.
     */
    public void setPaintStroke(float size) {
        brushWidth = size*PlannerUtil.getWidthRatio(context);
        paint.setStrokeWidth(size);
    }

    public DrawBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        history = new ArrayList<BrushPointNodes>();
        currentPoints = new ArrayList<BrushPointNode>();
        // The default 40 is scaled once here by the device width ratio, the same scaling
        // setPaintStroke applies.
        brushWidth = brushWidth*PlannerUtil.getWidthRatio(context);

        currentPath = new Path();
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xff00ff00);
        paint.setAlpha(brushAlpha);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushWidth);//画笔宽度
    }

    /**
     * Must run before any drawing, since onTouchEvent and paintUndo draw straight into cacheCanvas
     * and pendingCanvas; also starts an empty history.
     */
    public void initCanvas(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        history = new ArrayList<BrushPointNodes>();
        cacheBitmap = XxtBitmapUtil.createBitmap(canvasWidth, canvasHeight);
        cacheCanvas = new Canvas();
        cacheCanvas.setBitmap(cacheBitmap);

        pendingBitmap = XxtBitmapUtil.createBitmap(canvasWidth, canvasHeight);
        pendingCanvas = new Canvas();
        pendingCanvas.setBitmap(pendingBitmap);
    }

    /**
     * Unlike initCanvas, keeps history and repaints it onto the fresh, blank bitmaps of the new
     * size.
     */
    public void setBackgroundHeight(int width, int height){
        canvasWidth = width;
        canvasHeight = height;
        cacheBitmap = XxtBitmapUtil.createBitmap(canvasWidth, canvasHeight);
        cacheCanvas = new Canvas();
        cacheCanvas.setBitmap(cacheBitmap);

        pendingBitmap = XxtBitmapUtil.createBitmap(canvasWidth, canvasHeight);
        pendingCanvas = new Canvas();
        pendingCanvas.setBitmap(pendingBitmap);
        paintUndo(history);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Cache first, then the line preview, then the live highlighter path on top; an exception
        // from drawing is caught and printed.
        try {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
            canvas.drawBitmap(pendingBitmap, 0, 0, null);
            canvas.drawPath(currentPath, paint);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setHideWeightCallBack(DrawBrushCallback drawBrushCallback) {
        this.drawBrushCallback = drawBrushCallback;
    }

    public void setBrushMaxStepCallback(BrushMaxStepCallback maxStepCallback) {
        this.maxStepCallback = maxStepCallback;
    }

    /**
     * Highlighter brushes only switch colour. Other brushes load their slice bitmaps, but only
     * when the brush lists icon names. Otherwise the previous lace brush stays active.
     */
    public void setBrushBitmaps(BrushNode plannerBrushNode) {
        isHighlighter = plannerBrushNode.isHighLighter();
        if (plannerBrushNode.isHighLighter()) {
            brushColor = plannerBrushNode.getThumbnailBean().getC();
            paint.setColor(ColorUtil.parseColor(brushColor));
            paint.setAlpha(brushAlpha);
        }else {
            if(plannerBrushNode.getPlannerExtendNode() != null &&
                    plannerBrushNode.getPlannerExtendNode().getIcons() != null &&
                    plannerBrushNode.getPlannerExtendNode().getIcons().size() > 0) {
                currentBrush = plannerBrushNode;
                sliceNames = plannerBrushNode.getPlannerExtendNode().getIcons();
                resourceNode = plannerBrushNode.getPlannerResourceNode();
                brushBitmaps = BrushUtil.getBrushBitmaps(resourceNode.getId(), sliceNames);
                if (brushBitmaps != null && brushBitmaps.length > 0) {
                    // The first slice's size is used to centre every stamp, whichever slice is
                    // drawn.
                    brushHalfWidth = brushBitmaps[0].getWidth() / 2;
                    brushHalfHeight = brushBitmaps[0].getHeight() / 2;
                }
            }
        }
    }



    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drawing happens when touch is enabled and a lace brush is loaded, or when the
        // highlighter is active; otherwise a touch only counts as a tap.
        if ((touchEnabled && brushBitmaps != null) || isHighlighter) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Starting a new stroke discards strokes hidden by undo, so they can no longer
                    // be redone. The loop runs backwards so removals don't shift unvisited
                    // indices.
                    for (int i = history.size() - 1; i >= 0; i--) {
                        BrushPointNodes node = history.get(i);
                        if (node.isHide()) {
                            history.remove(node);
                        }
                    }
                    if (isHighlighter){
                        paint.setColor(ColorUtil.parseColor(brushColor));
                        paint.setAlpha(brushAlpha);
                        paint.setStrokeWidth(brushWidth);
                        float x = event.getX();
                        float y = event.getY();
                        startPath(x, y);
                        currentPoints = new ArrayList<BrushPointNode>();
                        currentNitePen = new NitePenPointNodes();
                        // startPath has just set lastX/lastY to the touch point, so the first
                        // stored point is where the finger went down.
                        currentPoints.add(new BrushPointNode(lastX, lastY));
                        invalidate();
                        return true;
                    }else {
                        cancelled = false;
                        currentLace = new BrushPointNodes();
                        currentPoints = new ArrayList<>();
                        // Stamps the first slice at the finger and records its top-left corner as
                        // the stroke's first point, which drawSegment measures from.
                        stampStart(event.getX(), event.getY());
                        break;
                    }
                }
                case MotionEvent.ACTION_MOVE: {
                    if (isHighlighter) {
                        float x = event.getX();
                        float y = event.getY();
                        continuePath(x, y, isDrawLine);
                        // In straight-line mode no points are stored while moving; only the end
                        // point is added on ACTION_UP, so the saved stroke has two points.
                        if (!isDrawLine) {
                            currentPoints.add(new BrushPointNode(lastX, lastY));
                        }
                        invalidate();
                        return true;
                    }else {
                        if (cancelled) {
                            return true;
                        }
                        drawSegment(event.getX(), event.getY(), isDrawLine);
                        break;
                    }
                }
                case MotionEvent.ACTION_UP: {
                    if(isHighlighter){
                        float x = event.getX();
                        float y = event.getY();
                        finishPath(x, y);
                        if (isDrawLine) {
                            currentPoints.add(new BrushPointNode(x, y));
                        }
                        currentNitePen.setT("nitepen");
                        currentNitePen.setCl(brushColor);
                        currentNitePen.setAlpha(brushAlpha);
                        currentNitePen.setDia(brushWidth);
                        currentNitePen.setPointBitmapList(currentPoints);
                        history.add(currentNitePen);
                        //重新更新字符串
                        drawBrushCallback.savePlannerCallBack();
                        invalidate();
                        return true;
                    }else {
                        if (cancelled) {
                            return true;
                        }
                        // Commits the last straight-line preview: the preview stamps are redrawn
                        // on the cache, appended to the stroke, and the preview layer is cleared.
                        if (isDrawLine) {
                            if (pendingPoints != null && pendingPoints.size() > 0) {
                                pendingBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                                pendingCanvas.setBitmap(pendingBitmap);
                                // Reset then increment before drawing, so the first committed
                                // stamp uses slice 1 after the starting stamp's slice 0; this is
                                // the same order paintUndo replays.
                                brushIndex = 0;
                                for (BrushPointNode brushPointNode : pendingPoints) {
                                    if (brushIndex + 1 < brushBitmaps.length) {
                                        brushIndex++;
                                    } else {
                                        brushIndex = 0;
                                    }
                                    currentPoints.add(brushPointNode);
                                    cacheCanvas.drawBitmap(brushBitmaps[brushIndex], brushPointNode.getX(), brushPointNode.getY(), null);
                                }
                                // Emptied so the next straight line does not commit these points
                                // again.
                                pendingPoints = new ArrayList<>();
                            }
                        }
                        // The entry keeps the loaded bitmaps, slice names and resource node, so
                        // undo/redo can redraw it and a reload can fetch the slices again.
                        currentLace.setT("lace");
                        currentLace.setId(currentBrush.getId());
                        currentLace.setName(currentBrush.getName());
                        currentLace.setPointBitmapList(currentPoints);
                        currentLace.setBrushBitmaps(brushBitmaps);
                        currentLace.setSliceNames(sliceNames);
                        currentLace.setPlannerResourceNode(resourceNode);
                        history.add(currentLace);
                        //重新更新字符串
                        drawBrushCallback.savePlannerCallBack();
                        break;
                    }
                }
            }
            invalidate();
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A release within 5 px of the press on both axes counts as a tap and reports
                    // hideWeightCallBack(1); a drag does nothing.
                    float x = Math.abs(downX - event.getX());
                    float y = Math.abs(downY - event.getY());
                    if (x < 5 && y < 5) {
                        drawBrushCallback.hideWeightCallBack(1);
                    }
                    break;
                }
            }
        }
        return true;
    }

    private void startPath(float x, float y) {
        hasQuad = false;
        currentPath = new Path();
        currentPath.reset();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * In test (straight-line) mode the path is rebuilt as one line from the start point, because
     * lastX/lastY are left unchanged. Otherwise each point adds a quadratic curve through the
     * previous point, ending at the midpoint. For example, last (0,0) and new (10,4) give a curve
     * ending at (5,2), which smooths the corners.
     */
    private void continuePath(float x, float y, boolean isTest) {
        hasQuad = true;
        if (currentPath == null) {
            currentPath = new Path();
        }
        if (isTest) {
            currentPath.reset();
            currentPath.moveTo(lastX, lastY);
            currentPath.lineTo(x, y);
        } else {
            float lx = (lastX + x) / 2;
            float ly = (lastY + y) / 2;
            currentPath.quadTo(lastX, lastY, lx, ly);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * A press with no movement leaves an empty path, so a dot is drawn instead; otherwise the path
     * is closed at the release point and painted into the cache. The live path is then cleared, so
     * onDraw stops drawing it.
     */
    private void finishPath(float x, float y) {
        if (lastX == x && lastY == y && !hasQuad) {
            cacheCanvas.drawPoint(x, y, paint);
        } else {
            currentPath.lineTo(x, y);
        }
        hasQuad = false;
        cacheCanvas.drawPath(currentPath, paint);
        currentPath = null;
    }

    /**
     * Turning touch off also leaves highlighter mode, so no drawing branch can run until a brush
     * is set again.
     */
    public void setTouchEvent(boolean bool) {
        if (!bool){
            isHighlighter = false;
        }
        touchEnabled = bool;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While drawing is enabled, parents are told not to intercept, so a scrolling container
        // does not take over a stroke.
        getParent().requestDisallowInterceptTouchEvent(touchEnabled);
        return super.dispatchTouchEvent(ev);
    }

    private void stampStart(float x, float y) {
        if (brushBitmaps == null || brushBitmaps.length < 0)  return;
        brushIndex = 0;
        cacheCanvas.drawBitmap(brushBitmaps[brushIndex], x - brushHalfWidth, y - brushHalfHeight, null);
        currentPoints.add(new BrushPointNode(x - brushHalfWidth, y - brushHalfHeight));
    }

    /**
     * A stamp is added only when the finger is at least one stamp width from the last stamp's
     * centre. With 40-px slices, moves under 40 px are ignored. Straight-line mode instead redraws
     * the whole preview line.
     */
    private void drawSegment(float x, float y, boolean isTest) {
        if (brushBitmaps == null || brushBitmaps.length < 0)  return;
        if (currentPoints == null || currentPoints.size() < 1){
            return;
        }
        BrushPointNode lastBrushNode = currentPoints.get(currentPoints.size() - 1);
        float distance = distanceTo(lastBrushNode, x, y);
        if (distance < brushHalfWidth * 2) return;
        if (isTest) {
            fillGap(lastBrushNode.getX(), lastBrushNode.getY(), x, y, distance);
        } else {
            if (brushIndex + 1 < brushBitmaps.length) {
                brushIndex++;
            } else {
                brushIndex = 0;
            }
            cacheCanvas.drawBitmap(brushBitmaps[brushIndex], x - brushHalfWidth, y - brushHalfHeight, null);
            currentPoints.add(new BrushPointNode(x - brushHalfWidth, y - brushHalfHeight));
        }
    }

    /**
     * Divides the vector from the last stored point to the finger by its length to get a unit
     * direction, then places one stamp per full stamp width. A distance of 100 with brushHalfWidth
     * 20 gives count 2, with stamps at 40 and 80 along the line.
     */
    private void fillGap(float x1, float y1, float x2, float y2, float distance) {
        double yuan = (y2 - y1) / distance;
        double sinyuan = yuan;
        double yuanx = (x2 - x1) / distance;
        double cosyuanx = yuanx;
        int count = (int) (distance / (brushHalfWidth * 2));

        // A fresh bitmap replaces the previous preview, so only the latest line is shown while the
        // finger moves.
        pendingBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        pendingCanvas.setBitmap(pendingBitmap);
        brushIndex = 0;
        pendingPoints = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (brushIndex + 1 < brushBitmaps.length) {
                brushIndex++;
            } else {
                brushIndex = 0;
            }
            float x = (float) (x1 + brushHalfWidth * 2 * cosyuanx * (i + 1));
            float y = (float) (y1 + brushHalfWidth * 2 * sinyuan * (i + 1));
            pendingPoints.add(new BrushPointNode(x, y));
            pendingCanvas.drawBitmap(brushBitmaps[brushIndex], x, y, null);
        }
    }

    private float distanceTo(BrushPointNode node, float x, float y) {
        // Stored points are top-left corners, so adding the half sizes turns the stored point back
        // into the stamp's centre before measuring to the touch point.
        double distance = Math.sqrt(Math.pow(node.getX() - x + brushHalfWidth, 2) +
                Math.pow(node.getY() - y + brushHalfHeight, 2));
        return (float) distance;
    }

    /**
     * Redraws every non-hidden entry into cacheCanvas on top of whatever it holds, so callers
     * clear or recreate the cache first. Highlighter entries use their own saved colour, alpha and
     * width and are rebuilt through startPath/continuePath/finishPath. Lace entries restamp their
     * points, cycling through the slices from 0.
     */
    public void paintUndo(List<BrushPointNodes> listNodes) {
        for (BrushPointNodes node : listNodes) {
            if (node.isHide()) {
                continue;
            }
            String t = node.getT();
            if ("nitepen".equals(t)){
                NitePenPointNodes nitePenNode = (NitePenPointNodes)node;
                int size = nitePenNode.getPointBitmapList().size();
                int color = ColorUtil.parseColor(nitePenNode.getCl());
                int alpha = nitePenNode.getAlpha();
                float stroke = nitePenNode.getDia();
                paint.setColor(color);
                paint.setAlpha(alpha);
                paint.setStrokeWidth(stroke);
                for (int i = 0; i < size; i++) {
                    BrushPointNode brushPointNode = nitePenNode.getPointBitmapList().get(i);
                    float x = brushPointNode.getX();
                    float y = brushPointNode.getY();
                    if (i == 0) {
                        startPath(x, y);
                        // A one-point stroke is a tap; finishPath draws it as a dot because
                        // startPath has just cleared hasQuad.
                        if (size == 1) {
                            finishPath(x, y);
                        }
                    } else if (i == size - 1) {
                        finishPath(x, y);
                    } else {
                        continuePath(x, y, false);
                    }
                }
            }else if ("lace".equals(t) || TextUtils.isEmpty(t)){
                Bitmap[] paintBitMaps = node.getBrushBitmaps();
                if (paintBitMaps == null) {
                    continue;
                }
                int index = 0;
                for (int i = 0; i < node.getPointBitmapList().size(); i++) {
                    BrushPointNode bitmapIndex = node.getPointBitmapList().get(i);
                    // A missing slice bitmap ends the entire replay, not just this stroke.
                    if (paintBitMaps[index] == null)
                        return;
                    cacheCanvas.drawBitmap(paintBitMaps[index], bitmapIndex.getX(), bitmapIndex.getY(), null);
                    if (index + 1 < paintBitMaps.length) {
                        index++;
                    } else {
                        index = 0;
                    }
                }
            }
        }
    }

    /**
     * Keeps only highlighter and lace entries (an empty type counts as lace) and loads slice
     * bitmaps for each lace entry, then makes that list the history and paints it.
     */
    public void initBrushView(BrushPointNodess brushPointNodes) {
        if (brushPointNodes == null || brushPointNodes.getPointBitmapList() == null || brushPointNodes.getPointBitmapList().size() <= 0) return;
        List<BrushPointNodes> brushNodes = new ArrayList<>();
        for (int i = 0; i < brushPointNodes.getPointBitmapList().size(); i++) {
            BrushPointNodes node = brushPointNodes.getPointBitmapList().get(i);
            LogUtil.d(logTag,"初始化=="+ node.toString());
            String t = node.getT();
            if ("nitepen".equals(t)){
                brushNodes.add(node);
            }else if ("lace".equals(t) || TextUtils.isEmpty(t)){
                node.setBrushBitmaps(getBrushBitmaps(node));
                brushNodes.add(node);
            }
        }
        brushPointNodes.setPointBitmapList(brushNodes);
        history = brushPointNodes.getPointBitmapList();
        paintUndo(history);
        invalidate();
    }

    /**
     * Returns null when the node lists no slice names or BrushUtil returns none; paintUndo then
     * skips that entry.
     */
    public Bitmap[] getBrushBitmaps(BrushPointNodes node) {
        Bitmap[] brushBitmaps = null;
        if (node != null && node.getSliceNames() != null && node.getSliceNames().size() > 0) {
            Bitmap[] tempbitmaps = BrushUtil.getBrushBitmaps(node.getPlannerResourceNode().getId(), node.getSliceNames());
            if (tempbitmaps != null) {
                brushBitmaps = tempbitmaps;
            }
        }
        return brushBitmaps;
    }

    /**
     * Hidden (undone) strokes are left out. With an empty or null history the result is null
     * rather than an empty container.
     */
    public BrushPointNodess getAllBrushNode() {
        BrushPointNodess nodes = new BrushPointNodess();
        if (history != null && history.size() > 0) {
            List<BrushPointNodes> list = new ArrayList<BrushPointNodes>();
            for (int i = 0; i < history.size(); i++) {
                BrushPointNodes node = history.get(i);
                if (!node.isHide()) {
                    list.add(node);
                }

            }
            nodes.setPointBitmapList(list);
        }else {
            nodes = null;
        }

        return nodes;
    }

    /**
     * 撤销：清空画布，将最后一个未隐藏的笔画标记为隐藏，
     * 再根据history中hide为false的笔画重新绘制
     */
    public void undo() {
        if (history == null || history.size() <= 0)
            return;
        PinkClickEvent.onEvent(context, "brush_undo");
        // The cache is replaced with a blank bitmap so the hidden stroke disappears when the rest
        // are replayed.
        cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        cacheCanvas.setBitmap(cacheBitmap);
        // Hides the newest visible stroke; already hidden entries at the end are skipped, so
        // repeated undos walk backwards through history.
        for (int i = history.size() - 1; i > -1; i--) {
            BrushPointNodes node = history.get(i);
            if (!node.isHide()) {
                node.setHide(true);
                break;
            }
        }
        paintUndo(history);
        invalidate();
    }

    /**
     * Un-hides the first hidden entry. Undo hides strokes from the end backwards, so this is the
     * one undone last. Only that stroke is drawn on top of the current cache, with no full replay.
     */
    public void redo() {
        if (history == null || history.size() <= 0)
            return;
        PinkClickEvent.onEvent(context, "brush_redo");
        // Stays a blank placeholder when nothing is hidden; only its type then decides whether
        // anything is drawn.
        BrushPointNodes brushPointNode = new BrushPointNodes();
        for (int i = 0; i < history.size(); i++) {
            BrushPointNodes bitMapNode = history.get(i);
            if (bitMapNode.isHide()) {
                brushPointNode = history.get(i);
                bitMapNode.setHide(false);
                break;
            }
        }
        String t = brushPointNode.getT();
        if ("nitepen".equals(t)){
            NitePenPointNodes nitePenNode = (NitePenPointNodes)brushPointNode;
            int size = nitePenNode.getPointBitmapList().size();
            int color = ColorUtil.parseColor(nitePenNode.getCl());
            int alpha = nitePenNode.getAlpha();
            float stroke = nitePenNode.getDia();
            paint.setColor(color);
            paint.setAlpha(alpha);
            paint.setStrokeWidth(stroke);
            for (int i = 0; i < size; i++) {
                BrushPointNode brushPointNodes = nitePenNode.getPointBitmapList().get(i);
                float x = brushPointNodes.getX();
                float y = brushPointNodes.getY();
                if (i == 0) {
                    startPath(x, y);
                    if (size == 1) {
                        finishPath(x, y);
                    }
                } else if (i == size - 1) {
                    finishPath(x, y);
                } else {
                    continuePath(x, y, false);
                }
            }
        }else if ("lace".equals(t) || TextUtils.isEmpty(t)){
            if (brushPointNode.getPointBitmapList() == null || brushPointNode.getPointBitmapList().size() < 0 || brushPointNode.getBrushBitmaps() == null)
                return;
            Bitmap[] paintBitMaps = brushPointNode.getBrushBitmaps();
            int index = 0;
            for (int i = 0; i < brushPointNode.getPointBitmapList().size(); i++) {
                BrushPointNode brushPointBeanNode = brushPointNode.getPointBitmapList().get(i);
                cacheCanvas.drawBitmap(paintBitMaps[index], brushPointBeanNode.getX(), brushPointBeanNode.getY(), null);
                if (index + 1 < paintBitMaps.length) {
                    index++;
                } else {
                    index = 0;
                }
            }
        }
        invalidate();
    }
}
