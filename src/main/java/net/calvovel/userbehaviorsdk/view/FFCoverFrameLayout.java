/*
 * Slots this FrameLayout into a given ViewGroup in place of its first child and holds that child
 * inside, so touches pass through this layout first. It logs each intercepted action and, on
 * release, hands a task to the shared pool when one exists.
 */
package net.calvovel.userbehaviorsdk.view;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

public class FFCoverFrameLayout extends FrameLayout {
    private final String logTag = this.getClass().getSimpleName();
    /**
     * Root must have a child at index 0, or getChildAt returns null and findFocus throws. Focus is
     * read before the child is detached and requested only once it is back in the hierarchy.
     */
    public FFCoverFrameLayout(Context context, ViewGroup root) {
        super(context);
        View targetView = root.getChildAt(0);
        View focusedChild = targetView.findFocus();
        root.removeViewAt(0);
        this.addView(targetView);
        root.addView(this, 0);
        if (focusedChild != null) {
            // restore focus
            focusedChild.requestFocus();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e(logTag, "onInterceptTouchEvent " + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (UserBehaviorUtils.userBehaviorPool != null) {
                    UserBehaviorUtils.userBehaviorPool.execute(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                break;
            default:
        }
        // Returns FrameLayout's own decision, so this layout adds no interception and its child
        // still receives the events.
        return super.onInterceptTouchEvent(ev);
    }
}
