/*
 * Relative layout that lets a sticky decoration claim touches before its children see them. Once
 * setDecoration has been called, every dispatched event goes first to the decoration's
 * onTouchEvent with the stored context. A true result ends dispatch there; otherwise normal
 * RelativeLayout dispatch runs.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.advance.util.sticky.PowerfulStickyDecoration;

public class ConflictRelativeLayout extends RelativeLayout {

    private Context context;
    private PowerfulStickyDecoration decoration;

    public ConflictRelativeLayout(Context context) {
        super(context);

        this.context = context;
    }

    public ConflictRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public ConflictRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no decoration set, the layout behaves exactly like a plain RelativeLayout.
        if (decoration != null) {
            boolean flag = decoration.onTouchEvent(context, ev);

            if (flag) {
                return flag;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDecoration(PowerfulStickyDecoration decoration){

        this.decoration = decoration;
    }
}
