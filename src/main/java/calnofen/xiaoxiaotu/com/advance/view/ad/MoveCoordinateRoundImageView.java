/*
 * A rounded-corner image view that records tap coordinates the same way as MoveCoordinateImageView
 * but has no listener. Callers read the result through getAdStdTouch after the gesture.
 * ACTION_DOWN stores the down point, and ACTION_UP adds the up point, screen offset and size.
 * Normal dispatch always follows.
 */
package calnofen.xiaoxiaotu.com.advance.view.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

@SuppressLint("AppCompatCustomView")
public class MoveCoordinateRoundImageView extends RoundCornerImageView {
    private static final String TAG = "MoveCoordinateRoundImageView";

    public MoveCoordinateRoundImageView(Context context) {
        super(context);
    }

    public MoveCoordinateRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveCoordinateRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until the first down or up event, unless one is supplied through setAdStdTouch.
     */
    private AdStdTouch touch;

    /**
     * Only down and up are recorded; move and cancel events leave the stored values alone.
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
                // Raw minus local coordinates give the view's top-left corner on the screen. For
                // example, rawY 900 and y 100 give top 800.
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
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns the live instance, which the next gesture overwrites, so copy the values if they
     * must persist.
     */
    public AdStdTouch getAdStdTouch(){
        return touch;
    }
    /**
     * Dispatch then writes into the supplied object. Passing null makes the next down or up create
     * a new one.
     */
    public void setAdStdTouch(AdStdTouch touch){
        this.touch = touch;
    }

}
