/*
 * Keeps an off-screen ARGB bitmap as the drawing surface and records each finished stroke or text
 * item as a DrawPath in savePath; undone items move to deletePath. Touch events build a smoothed
 * Path with a Paint made from the current brush settings, and on finger up the stroke is drawn
 * into the bitmap and recorded, which also drops the redo history. onDraw shows the bitmap plus
 * the stroke in progress. Undo rebuilds the bitmap by refilling bgColor and replaying savePath,
 * while redo only draws the restored item on top. Nothing is drawn until initCanvas runs, and
 * clearMemory drops the bitmap and both lists.
 */
package calnofen.xiaoxiaotu.com.advance.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.callback.HideWeightCallback;

/**
 * 涂鸦画板：手指画线（可换颜色、粗细、透明度、模糊、浮雕，或当橡皮擦），
 * 每一笔（和贴上的文字）都记下来，可以撤销和重做；最后可以连背景一起存成 PNG。
 */
public class XxtPaintView extends View {

    /**
     * 画过的每一笔，撤销时拿掉最后一笔
     */
    public List<DrawPath> savePath = new ArrayList<>();
    /**
     * 撤销掉的笔，可以重做
     */
    private List<DrawPath> deletePath = new ArrayList<>();

    /**
     * Null until initCanvas and again after clearMemory; touch handling, text, redo and redrawAll
     * skip drawing while canvas is null, and onDraw checks the bitmap.
     */
    private Bitmap canvasBitmap;
    private Canvas canvas;
    /**
     * Used by redrawAll with SRC mode, so the default transparent value wipes the bitmap to fully
     * clear pixels.
     */
    private int bgColor = Color.TRANSPARENT;

    /**
     * These brush settings are read only by newBrush at finger down, so a change takes effect from
     * the next stroke, not the one in progress.
     */
    private int paintColor = Color.BLACK;
    private int brushWidth = 8;
    private int brushAlpha = 255;
    private boolean blur;
    private boolean emboss;
    private boolean erasing;

    /**
     * Non-null only between ACTION_DOWN and ACTION_UP; lastX and lastY hold the previous touch
     * point, which becomes the control point of the next curve segment.
     */
    private Path currentPath;
    private Paint currentPaint;
    private float lastX;
    private float lastY;
    private HideWeightCallback hideWeightCallback;

    public XxtPaintView(Context context) {
        super(context);
    }

    /**
     * 一笔：路径和画它的画笔，或一段文字
     */
    public static class DrawPath {
        Path path;
        Paint paint;
        String text;
        float x;
        float y;

        /**
         * Each item keeps its own Paint, so a replay uses the settings it was made with; a
         * non-null text wins over the path.
         */
        void draw(Canvas canvas) {
            if (text != null) {
                canvas.drawText(text, x, y, paint);
            } else {
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * 建一张 width x height 的画布
     */
    public void initCanvas(int width, int height) {
        // savePath is replayed onto the new bitmap, so strokes recorded earlier reappear after a
        // new canvas is built.
        canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(canvasBitmap);
        redrawAll();
    }

    public void setBgColor(int color) {
        bgColor = color;
        // The background is baked into the bitmap rather than drawn separately, so a colour change
        // needs a full repaint.
        redrawAll();
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setBrushWidth(int width) {
        brushWidth = width;
    }

    /**
     * 画笔透明度 0～255
     */
    public void setAlpha(int alpha) {
        brushAlpha = alpha;
    }

    public void switchBlur(boolean blur) {
        this.blur = blur;
    }

    public void switchEmboss(boolean emboss) {
        this.emboss = emboss;
    }

    /**
     * true 时当橡皮擦用，擦掉画过的线
     */
    public void switchEraseTool(boolean erasing) {
        this.erasing = erasing;
    }

    public void setHideWeightCallBack(HideWeightCallback callback) {
        this.hideWeightCallback = callback;
    }

    /**
     * A fresh Paint per stroke lets each recorded DrawPath keep its own settings. Erasing uses
     * CLEAR, which zeroes pixels whatever the colour, so colour, alpha and filters are skipped.
     * Blur wins when blur and emboss are both on.
     */
    private Paint newBrush() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushWidth);
        if (erasing) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(paintColor);
            paint.setAlpha(brushAlpha);
            if (blur) {
                // The blur radius grows with the width: width 8 gives 8 / 2 + 1 = 5.
                paint.setMaskFilter(new BlurMaskFilter(brushWidth / 2f + 1, BlurMaskFilter.Blur.NORMAL));
            } else if (emboss) {
                paint.setMaskFilter(new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f));
            }
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN before initCanvas means the view does not take the
        // gesture, so the later MOVE and UP events are not delivered to it.
        if (canvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hideWeightCallback != null) {
                    hideWeightCallback.hideWeightCallBack(brushWidth);
                }
                currentPath = new Path();
                currentPaint = newBrush();
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // The previous point is the control point and the midpoint to the new point is
                    // the end, which smooths the line; e.g. last (0,0) and now (10,4) add a curve
                    // ending at (5,2).
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    // Redrawing the whole growing path on each move is harmless for CLEAR, because
                    // clearing cleared pixels changes nothing; normal strokes wait for ACTION_UP
                    // so translucent overlaps are not stacked.
                    if (erasing) {
                        // 橡皮擦直接擦在画布上，边拖边看到效果
                        canvas.drawPath(currentPath, currentPaint);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    // Ends the path at the lift point, so a tap with no move still records a
                    // round-capped dot.
                    currentPath.lineTo(x, y);
                    DrawPath drawPath = new DrawPath();
                    drawPath.path = currentPath;
                    drawPath.paint = currentPaint;
                    drawPath.draw(canvas);
                    savePath.add(drawPath);
                    // A new stroke makes the undone items unreachable, so redo history is dropped.
                    deletePath.clear();
                    currentPath = null;
                }
                break;
            default:
                break;
        }
        // Invalidates on every event so the stroke in progress shows while the finger moves.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        super.onDraw(viewCanvas);
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            viewCanvas.drawBitmap(canvasBitmap, 0, 0, null);
        }
        // The live stroke is skipped while erasing because it has already been cleared into the
        // bitmap on each move.
        if (currentPath != null && currentPaint != null && !erasing) {
            viewCanvas.drawPath(currentPath, currentPaint);
        }
    }

    /**
     * 把一段文字画到画布上（左上角在 x, y），也算一笔，可以撤销
     */
    public void combineTextView(String text, int color, int textSize, float x, float y) {
        if (canvas == null || text == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        DrawPath drawPath = new DrawPath();
        drawPath.text = text;
        drawPath.paint = paint;
        drawPath.x = x;
        // ascent() is negative, so subtracting it moves the baseline down and the text's top lands
        // near y; e.g. ascent -28 and y 100 give baseline 128.
        drawPath.y = y - paint.ascent();
        drawPath.draw(canvas);
        savePath.add(drawPath);
        deletePath.clear();
        invalidate();
    }

    public void undo() {
        if (!savePath.isEmpty()) {
            // Pixels cannot be un-drawn, so the bitmap is rebuilt from the remaining list.
            deletePath.add(savePath.remove(savePath.size() - 1));
            redrawAll();
        }
    }

    public void redo() {
        if (!deletePath.isEmpty()) {
            DrawPath drawPath = deletePath.remove(deletePath.size() - 1);
            savePath.add(drawPath);
            if (canvas != null) {
                // Drawing only this item on top matches a full replay because it is now the last
                // entry in savePath.
                drawPath.draw(canvas);
            }
            invalidate();
        }
    }

    private void redrawAll() {
        if (canvas == null) {
            return;
        }
        // SRC replaces every pixel, so old strokes are wiped even when bgColor is transparent; a
        // normal blend with transparent would leave them.
        canvas.drawColor(bgColor, PorterDuff.Mode.SRC);
        for (DrawPath drawPath : savePath) {
            drawPath.draw(canvas);
        }
        invalidate();
    }

    /**
     * 存成 PNG：bgMode 1 时底下垫照片，否则垫 bgColor 纯色；成功返回 true
     */
    public boolean SaveCanvasFile(String path, int bgMode, int bgColor, Bitmap photoBitmap) {
        if (canvasBitmap == null || canvasBitmap.isRecycled()) {
            return false;
        }
        // Composites into a separate bitmap so the view's own surface keeps its transparent
        // background.
        Bitmap result = Bitmap.createBitmap(canvasBitmap.getWidth(), canvasBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas out = new Canvas(result);
        if (bgMode == 1 && photoBitmap != null && !photoBitmap.isRecycled()) {
            // A null source rectangle with a full-size destination stretches the whole photo to
            // the canvas, ignoring its aspect ratio.
            out.drawBitmap(photoBitmap, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        } else {
            // This bgColor is the parameter, not the field used by redrawAll.
            out.drawColor(bgColor);
        }
        // Strokes go on top of the background; erased spots are transparent in canvasBitmap and so
        // show the background through.
        out.drawBitmap(canvasBitmap, 0, 0, null);
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect; the result is compress's own
            // success flag.
            return result.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // finally runs after the return value is computed, so the temporary bitmap is recycled
            // on success and on failure.
            result.recycle();
        }
    }

    /**
     * 释放画布
     */
    public void clearMemory() {
        // After this, drawing does nothing until initCanvas runs again, and because both lists are
        // cleared the next canvas starts blank.
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
        }
        canvasBitmap = null;
        canvas = null;
        savePath.clear();
        deletePath.clear();
    }
}
