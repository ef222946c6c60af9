/*
 * An ImageView that records where a tap lands and gives the coordinates to a listener on release.
 * dispatchTouchEvent fills a reused AdStdTouch: the down point on ACTION_DOWN, then on ACTION_UP
 * the up point, the view's screen offset and its size. It then calls the listener. Normal dispatch
 * follows, so touch and click listeners on this view still run.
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
public class MoveCoordinateImageView extends ImageView {
    private static final String TAG = "MoveCoordinateImageView";

    public MoveCoordinateImageView(Context context) {
        super(context);
    }

    public MoveCoordinateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveCoordinateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the same reused AdStdTouch on every tap, so a listener that keeps it will see its
     * values overwritten by later gestures.
     */
    public interface OnClickCoordinateListener{
        void getClickCoordinate(AdStdTouch touch);
    }
    private AdStdTouch touch;
    private OnClickCoordinateListener clickListener;
    /**
     * Recording happens before super, so coordinates are captured even when an OnTouchListener
     * consumes the event.
     */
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
                // Screen left of the view = raw X − local X. For example, rawX 500 and x 60 give
                // 440.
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
                // Without a listener the coordinates are only recorded, not reported.
                if(clickListener != null){
                    clickListener.getClickCoordinate(touch);
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Replaces any earlier listener; null stops reporting.
     */
    public void setOnClickCoordinateListener(OnClickCoordinateListener listener){
        this.clickListener = listener;
    }
}
