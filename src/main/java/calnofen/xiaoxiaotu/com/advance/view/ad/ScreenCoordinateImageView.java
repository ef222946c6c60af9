/*
 * An ImageView that records tap coordinates and reports them on release through
 * MoveCoordinateImageView's listener interface. Unlike that class, dispatchTouchEvent returns true
 * without calling super. Touch events therefore never reach the ImageView's own handling, its
 * OnTouchListener or its click listeners, and tap reporting goes only through the coordinate
 * listener. One AdStdTouch is reused and refilled each gesture.
 */
package calnofen.xiaoxiaotu.com.advance.view.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;

@SuppressLint("AppCompatCustomView")
public class ScreenCoordinateImageView extends ImageView {
    private static final String TAG = "MoveCoordinateImageView";

    public ScreenCoordinateImageView(Context context) {
        super(context);
    }

    public ScreenCoordinateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenCoordinateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AdStdTouch touch;
    /**
     * The only channel through which taps on this view are reported.
     */
    private MoveCoordinateImageView.OnClickCoordinateListener clickListener;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touch == null) {
                    touch = new AdStdTouch();
                }
                touch.setDownX(Math.round(event.getX()));
                touch.setDownY(Math.round(event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                if (touch == null) {
                    touch = new AdStdTouch();
                }
                touch.setUpX(Math.round(event.getX()));
                touch.setUpY(Math.round(event.getY()));
                // The view's screen left is raw X minus local X. For example, 420 − 20 = 400.
                touch.setLeft(Math.round(event.getRawX() - event.getX()));
                touch.setTop(Math.round(event.getRawY() - event.getY()));

                if (this != null) {
                    int w = getWidth();
                    int h = getHeight();
                    if (w < 0 && h < 0) {
                        Rect rect = new Rect();
                        getGlobalVisibleRect(rect);
                        touch.setLeft(rect.left);
                        touch.setLeft(rect.top);
                        w = rect.width();
                        h = rect.height();
                    }
                    touch.setWidth(w);
                    touch.setHeight(h);
                }
                // With no listener the tap is recorded but has no effect.
                if(clickListener != null){
                    clickListener.getClickCoordinate(touch);
                }
                break;
            default:
                break;
        }

        // Returning true on ACTION_DOWN claims the gesture, so the later ACTION_UP is delivered
        // here and the listener can fire.
        return true;
    }

    /**
     * Replaces any earlier listener; null turns reporting off.
     */
    public void setOnClickCoordinateListener(MoveCoordinateImageView.OnClickCoordinateListener listener){
        this.clickListener = listener;
    }
}
