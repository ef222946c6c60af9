/*
 * Wraps a RecyclerView in a vertical layout with an ArrowRefreshHeader above it, and turns a drag
 * into header movement and a refresh callback. The constructor inserts the header at index 0, so
 * after inflation the first child from XML sits at index 1 and must be a RecyclerView.
 * dispatchTouchEvent sees every gesture before the children do: canPull decides when a drag may
 * start, the header is moved while pulling, and on release the header's releaseAction result
 * decides whether OnRefreshListener.refresh runs. Callers end a refresh with refreshComplete.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.ArrowRefreshHeader;

public class PullRefreshLayout extends LinearLayout {
    private RecyclerView recyclerView;
    /**
     * Raw Y of the previous event. -1 means unset, so the next event seeds it and yields a zero
     * delta.
     */
    private float lastY = -1;
    private ArrowRefreshHeader refreshHeader;
    private float dragRatio = 1.0f;
    /**
     * Selects which end of the list must be reached before a pull is allowed; see canPull.
     */
    private boolean recycleViewReverse = false;

    private OnRefreshListener refreshListener;
    /**
     * True from the first accepted move until the gesture is released or a new ACTION_DOWN
     * arrives.
     */
    private boolean pulling = false;
    private Context context;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        ArrowRefreshHeader header = new ArrowRefreshHeader(context);
        addView(header, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshHeader = (ArrowRefreshHeader) getChildAt(0);
        View view = getChildAt(1);
        if (view instanceof RecyclerView) {
            recyclerView = (RecyclerView) view;
        } else {
            throw new RuntimeException("只支持RecyclerView");
        }
    }


    public void setRecycleViewReverse(boolean recycleViewReverse) {
        this.recycleViewReverse = recycleViewReverse;
    }

    /**
     * Only a true value with a listener set does anything: the header is put into state 2, pushed
     * open by 60dp, and the listener is called at once. A false value is ignored.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && refreshListener != null) {
            refreshHeader.setState(2);
            //刷新时，下拉偏移60dp
            refreshHeader.onMove(DensityUtils.dp2px(context, 60));
            refreshListener.refresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                lastY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();

                // A pull starts only when canPull holds and the finger moved down more than 5px
                // since the last event. Once it has started, every later move in the gesture goes
                // to the header, in either direction.
                if ((canPull() && deltaY > 5) || pulling) {
                    pulling = true;
                    dragRatio = 1f;
                    // Once the header shows more than 60dp, the movement is halved (ratio 2);
                    // below that it follows the finger 1:1.
                    if (refreshHeader.getVisiableHeight() > DensityUtils.dp2px(context, 60)) {
                        dragRatio = 2.0f;
                    } else if (refreshHeader.getVisiableHeight() > DensityUtils.dp2px(context, 80)) {
                        dragRatio = 2.5f;
                    } else if (refreshHeader.getVisiableHeight() > DensityUtils.dp2px(context, 100)) {
                        dragRatio = 3f;
                    }

                    refreshHeader.onMove(deltaY / dragRatio);
                    // While the header is visible and its state is below 2, the move is not passed
                    // on to the children.
                    if (refreshHeader.getVisiableHeight() > 0 && refreshHeader.getState() < 2) {
                        return false;
                    }
                }
                break;
            default:
                // Any action other than DOWN or MOVE, such as UP or CANCEL, counts as a release.
                if (refreshHeader.releaseAction() && refreshListener != null)
                    refreshListener.refresh();

                // A gesture that was pulling ends here, without the release being passed to the
                // children.
                if (pulling) {
                    pulling = false;
                    return true;
                }
                lastY = -1;
                pulling = false;
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private boolean canPull() {
        if (recyclerView == null)
            return false;
        if (recycleViewReverse) {
            // canScrollVertically(-1) being false means the list is at its top. In the default
            // mode the check is canScrollVertically(1), so pulling is allowed only once the list
            // cannot scroll further toward its end.
            if (recyclerView.canScrollVertically(-1)) {
                return false;
            } else {
                return true;
            }
        } else {
            if (recyclerView.canScrollVertically(1)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface OnRefreshListener {
        void refresh();
    }
}
