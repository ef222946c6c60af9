/*
 * Scroll listener for a ListView or GridView that pauses a Glide RequestManager while the list
 * moves and resumes it when scrolling stops. Flags decide whether touch scrolling and flinging
 * each cause a pause. Every scroll callback is then passed on to an optional delegate listener, so
 * a listener already attached to the list keeps receiving events.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.glide;

import android.app.Activity;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {
    private final boolean pauseOnTouchScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener delegate;
    /**
     * Set once in the constructor; every pause and resume call goes to this manager.
     */
    private RequestManager requestManager;

    public PauseOnScrollListener(Activity activity) {
        // Pauses on both touch scroll and fling, with no delegate.
        this(activity, true, true, null);
    }

    public PauseOnScrollListener(Activity activity, boolean pauseOnTouchScroll, boolean pauseOnFling, AbsListView.OnScrollListener delegate) {
        // Glide.with(activity) supplies a RequestManager tied to that activity.
        this(Glide.with(activity), pauseOnTouchScroll, pauseOnFling, delegate);
    }

    public PauseOnScrollListener(RequestManager requestManager, boolean pauseOnTouchScroll, boolean pauseOnFling) {
        this(requestManager, pauseOnTouchScroll, pauseOnFling, null);
    }

    public PauseOnScrollListener(RequestManager requestManager, boolean pauseOnTouchScroll, boolean pauseOnFling, AbsListView.OnScrollListener delegate) {
        this.requestManager = requestManager;
        this.pauseOnTouchScroll = pauseOnTouchScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Idle always resumes, regardless of the flags, so requests paused in either scroll
            // mode restart once the list stops.
            case SCROLL_STATE_IDLE:
                requestManager.resumeRequests();
                break;

            // With pauseOnTouchScroll false, dragging leaves requests running, although a
            // following fling still pauses them when pauseOnFling is true.
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnTouchScroll) {
                    requestManager.pauseRequests();
                }
                break;

            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    requestManager.pauseRequests();
                }
                break;
        }

        // The delegate is called after the pause or resume step, for every state, including values
        // the switch does not handle.
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Position updates cause no pausing and are only forwarded.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
