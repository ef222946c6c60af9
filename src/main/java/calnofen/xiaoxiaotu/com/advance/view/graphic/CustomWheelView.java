/*
 * WheelView that keeps a second listener list whose callbacks receive the wheel typed as
 * CustomWheelView. Each selection change is reported first to the base listeners through super,
 * then to these.
 */
package calnofen.xiaoxiaotu.com.advance.view.graphic;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 手帐用的滚轮，监听收到的是 CustomWheelView
 */
public class CustomWheelView extends WheelView {

    private final List<OnPlannerWheelChangedListener> plannerListeners = new ArrayList<OnPlannerWheelChangedListener>();

    public CustomWheelView(Context context) {
        super(context);
    }

    public CustomWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(OnPlannerWheelChangedListener listener) {
        plannerListeners.add(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        super.notifyChangingListeners(oldValue, newValue);
        // Iterates over a copy, so a listener may add listeners during its callback without
        // breaking the loop.
        for (OnPlannerWheelChangedListener listener : new ArrayList<OnPlannerWheelChangedListener>(plannerListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
