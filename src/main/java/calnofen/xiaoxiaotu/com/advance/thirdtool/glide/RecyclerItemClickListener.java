/*
 * Adds item click and long-click detection to a RecyclerView by watching its touch stream without
 * consuming it. onInterceptTouchEvent passes each event to a GestureDetector and records the child
 * view under the finger and the RecyclerView. The detector's tap and long-press callbacks then
 * report that view and its layout position to an OnItemClickListener.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.glide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Receives every intercepted event; its callbacks read childView and recyclerView, which
     * onInterceptTouchEvent keeps current.
     */
    GestureDetector gestureDetector;
    private RecyclerView recyclerView;
    private View childView;

    /**
     * 给RecyclerView的Item加上点击监听
     * @param context 上下文context
     * @param listener Item项的点击监听事件，实现其onItemClick（）回调
     */
    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {

        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    // regist SingleTapUp event
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // childView is null when the touch fell outside every item, so taps on
                        // empty space are ignored; the position comes from getChildLayoutPosition.
                        if (childView != null && listener != null) {
                            listener.onItemClick(childView, recyclerView.getChildLayoutPosition(childView));
                        }
                        return true;
                    }
                    // regist LongPress event
                    public void onLongPress(MotionEvent e){
                        // The detector fires a long press while the finger is still down, using
                        // the item found under the down event.
                        if(childView != null && listener != null){
                            listener.onLongClick(childView, recyclerView.getChildLayoutPosition(childView));
                        }
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // The detector sees the event before childView is updated, so a tap-up is reported against
        // the view recorded on the preceding event.
        gestureDetector.onTouchEvent(e);
        // 找到手指所点击的item
        childView = view.findChildViewUnder(e.getX(), e.getY());
	    this.recyclerView = view;
        // Returning false never takes over the gesture, so the RecyclerView keeps scrolling and
        // the items keep their own touch handling.
        return false;
    }

	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }


    /**
     * Both methods must be implemented; position is the child's layout position in the
     * RecyclerView.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
	void onLongClick(View view, int position);
    }
}
