// Stand-in for the danmaku library DanMuku (com.anbetter.danmuku), which no package registry serves.
// The view that shows danmaku: each one enters at the right edge on a free line and scrolls to the
// left until it has left the view. Danmaku that find no free line wait in a queue (highest priority
// first); when the queue grows long the view asks its listener to stop sending more, and to go on
// once it has emptied.
package com.anbetter.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import com.anbetter.danmuku.control.speed.RandomSpeedController;
import com.anbetter.danmuku.model.DanMuModel;
import com.anbetter.danmuku.view.IDanMuParent;

public class DanMuView extends View implements IDanMuParent {

    public interface OnDanMuStopRequestListener {
        /** true: stop sending danmaku, the queue is long; false: send again. */
        void danMuStopRequestListener(boolean stop);
    }

    /** Speed in dp per second when no speed controller is given. */
    private static final float DEFAULT_SPEED = 100;
    /** Queue length at which the listener is asked to stop sending. */
    private static final int MAX_WAITING = 30;

    private final List<Item> shown = new ArrayList<>();
    private final List<DanMuModel> waiting = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Random random = new Random();
    private final float density;

    private RandomSpeedController speedController;
    private OnDanMuStopRequestListener stopRequestListener;
    private boolean prepared;
    private boolean sleeping;
    private boolean hidden;
    private boolean randomLine = true;
    private boolean stopRequested;
    private int lastDetachNodeId;
    private long lastFrameTime;

    /** A danmaku on screen: where it is, its line and its speed (px per second). */
    private static class Item {
        DanMuModel model;
        float x;
        int line;
        float width;
        float height;
        float speed;
    }

    public DanMuView(Context context) {
        this(context, null);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        backgroundPaint.setColor(0x66000000);
    }

    /** Starts showing danmaku, all at the same speed. */
    public void prepare() {
        prepare(null);
    }

    /** Starts showing danmaku, each at the speed the controller gives it. */
    public void prepare(RandomSpeedController speedController) {
        this.speedController = speedController;
        prepared = true;
        lastFrameTime = 0;
        invalidate();
    }

    /** true: a danmaku takes a free line at random; false: the topmost free line. */
    public void setRandomLine(boolean randomLine) {
        this.randomLine = randomLine;
    }

    public void setOnDanMuStopRequestListener(OnDanMuStopRequestListener listener) {
        stopRequestListener = listener;
    }

    /** Holds every danmaku where it is until forceWake. */
    public void forceSleep() {
        sleeping = true;
    }

    public void forceWake() {
        sleeping = false;
        lastFrameTime = 0;
        invalidate();
    }

    /** true: nothing is drawn (the danmaku still move on); false: they are drawn again. */
    public void hideAllDanMuView(boolean hide) {
        hidden = hide;
        invalidate();
    }

    /** The node id of the last danmaku that scrolled out of the view (0 before any has). */
    public int getLastDetachNodeId() {
        return lastDetachNodeId;
    }

    @Override
    public void add(DanMuModel danMuModel) {
        if (danMuModel == null) {
            return;
        }
        int index = 0;
        while (index < waiting.size() && waiting.get(index).getPriority() >= danMuModel.getPriority()) {
            index++;
        }
        waiting.add(index, danMuModel);
        if (waiting.size() >= MAX_WAITING && !stopRequested) {
            stopRequested = true;
            if (stopRequestListener != null) {
                stopRequestListener.danMuStopRequestListener(true);
            }
        }
        invalidate();
    }

    @Override
    public void clear() {
        shown.clear();
        waiting.clear();
        invalidate();
    }

    @Override
    public void release() {
        prepared = false;
        clear();
        stopRequestListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float seconds = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        if (!sleeping) {
            move(seconds);
            placeWaiting();
        }
        if (!hidden) {
            for (Item item : shown) {
                draw(canvas, item);
            }
        }
        if (!sleeping && (!shown.isEmpty() || !waiting.isEmpty())) {
            postInvalidateOnAnimation();
        } else {
            lastFrameTime = 0;
        }
    }

    private void move(float seconds) {
        for (Iterator<Item> it = shown.iterator(); it.hasNext(); ) {
            Item item = it.next();
            item.x -= item.speed * seconds;
            if (item.x + item.width < 0) {
                lastDetachNodeId = item.model.getNodeId();
                it.remove();
            }
        }
    }

    /** Moves waiting danmaku onto free lines; a line is free once its last danmaku has fully entered. */
    private void placeWaiting() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        while (!waiting.isEmpty()) {
            DanMuModel model = waiting.get(0);
            float height = heightOf(model);
            int lines = Math.max(1, (int) (getHeight() / height));
            List<Integer> free = new ArrayList<>();
            for (int line = 0; line < lines; line++) {
                if (lineIsFree(line)) {
                    free.add(line);
                }
            }
            if (free.isEmpty()) {
                break;
            }
            waiting.remove(0);
            Item item = new Item();
            item.model = model;
            item.line = randomLine ? free.get(random.nextInt(free.size())) : free.get(0);
            item.height = height;
            item.width = widthOf(model);
            item.x = getWidth();
            item.speed = (speedController != null ? speedController.getSpeed() : DEFAULT_SPEED) * density;
            shown.add(item);
        }
        if (waiting.isEmpty() && stopRequested) {
            stopRequested = false;
            if (stopRequestListener != null) {
                stopRequestListener.danMuStopRequestListener(false);
            }
        }
    }

    private boolean lineIsFree(int line) {
        float gap = 20 * density;
        for (Item item : shown) {
            if (item.line == line && item.x + item.width + gap > getWidth()) {
                return false;
            }
        }
        return true;
    }

    private float heightOf(DanMuModel model) {
        return Math.max(Math.max(model.avatarHeight, model.avatarLimitHeight),
                Math.max(model.textBackgroundHeight, model.textSize * 1.5f));
    }

    /** Left of the text: after the background start, and clear of the avatar. */
    private float textLeft(DanMuModel model) {
        float start = Math.max(model.marginLeft, model.avatarMarginLeft + model.avatarWidth);
        return start + model.textBackgroundMarginLeft + model.textMarginLeft;
    }

    /** Right end of the background: after the text, the location icon and the location text. */
    private float contentRight(DanMuModel model) {
        textPaint.setTextSize(model.textSize);
        float right = textLeft(model) + (model.text == null ? 0 : textPaint.measureText(model.text.toString()));
        if (model.locationIcon != null) {
            right += model.textMarginLeft + model.locationIconWidth;
        }
        if (model.locationText != null && model.locationText.length() > 0) {
            textPaint.setTextSize(model.locationTextSize);
            right += model.textBackgroundMarginLeft + textPaint.measureText(model.locationText);
        }
        return right + model.textBackgroundPaddingRight;
    }

    private float widthOf(DanMuModel model) {
        float avatarRight = model.avatarMarginLeft + Math.max(model.avatarWidth,
                (model.avatarWidth + model.avatarLimitWidth) / 2f);
        return Math.max(avatarRight, contentRight(model));
    }

    private void draw(Canvas canvas, Item item) {
        DanMuModel model = item.model;
        float top = item.line * item.height;
        float centerY = top + item.height / 2;

        // background, under everything else
        float bgLeft = item.x + model.marginLeft;
        float bgRight = item.x + contentRight(model);
        float bgTop = centerY - model.textBackgroundHeight / 2f;
        float bgBottom = centerY + model.textBackgroundHeight / 2f;
        if (model.textBackground != null) {
            model.textBackground.setBounds((int) bgLeft, (int) bgTop, (int) bgRight, (int) bgBottom);
            model.textBackground.draw(canvas);
        } else {
            rect.set(bgLeft, bgTop, bgRight, bgBottom);
            canvas.drawRoundRect(rect, model.textBackgroundRadius, model.textBackgroundRadius, backgroundPaint);
        }

        // text
        float x = item.x + textLeft(model);
        textPaint.setTextSize(model.textSize);
        textPaint.setColor(model.textColor);
        if (model.text != null) {
            String text = model.text.toString();
            canvas.drawText(text, x, baseline(centerY), textPaint);
            x += textPaint.measureText(text);
        }

        // location
        if (model.locationIcon != null) {
            x += model.textMarginLeft;
            rect.set(x, centerY - model.locationIconHeight / 2f, x + model.locationIconWidth, centerY + model.locationIconHeight / 2f);
            canvas.drawBitmap(model.locationIcon, null, rect, null);
            x += model.locationIconWidth;
        }
        if (model.locationText != null && model.locationText.length() > 0) {
            x += model.textBackgroundMarginLeft;
            textPaint.setTextSize(model.locationTextSize);
            textPaint.setColor(model.locationTextColor);
            canvas.drawText(model.locationText, x, baseline(centerY), textPaint);
        }

        // avatar, its stroke and its frame, over the start of the background
        float avatarLeft = item.x + model.avatarMarginLeft;
        float avatarCenterX = avatarLeft + model.avatarWidth / 2f;
        if (model.avatar != null) {
            rect.set(avatarLeft, centerY - model.avatarHeight / 2f, avatarLeft + model.avatarWidth, centerY + model.avatarHeight / 2f);
            canvas.drawBitmap(model.avatar, null, rect, null);
        }
        if (model.avatarStrokes) {
            strokePaint.setColor(model.avatarStrokesColor);
            canvas.drawCircle(avatarCenterX, centerY, Math.min(model.avatarWidth, model.avatarHeight) / 2f, strokePaint);
        }
        if (model.avatarLimit != null) {
            rect.set(avatarCenterX - model.avatarLimitWidth / 2f, centerY - model.avatarLimitHeight / 2f,
                    avatarCenterX + model.avatarLimitWidth / 2f, centerY + model.avatarLimitHeight / 2f);
            canvas.drawBitmap(model.avatarLimit, null, rect, null);
        }
    }

    private float baseline(float centerY) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return centerY - (metrics.ascent + metrics.descent) / 2;
    }

    /** A touch on a danmaku that takes touches is told to its listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN || hidden) {
            return super.onTouchEvent(event);
        }
        for (int i = shown.size() - 1; i >= 0; i--) {
            Item item = shown.get(i);
            float top = item.line * item.height;
            if (event.getX() >= item.x && event.getX() <= item.x + item.width
                    && event.getY() >= top && event.getY() <= top + item.height) {
                DanMuModel model = item.model;
                if (model.isTouchEnabled() && model.getOnTouchCallBackListener() != null) {
                    model.getOnTouchCallBackListener().callBack(model);
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
