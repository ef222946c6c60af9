/*
 * RecyclerView scroll listener that pauses Glide requests while the list is dragged or settling
 * and resumes them when it goes idle. Each event is then forwarded to an optional delegate. The
 * RequestManager is obtained from the application context when the object is created, so every
 * constructor ends up acting on that same manager.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;

public class RecyclerViewPauseOnScrollListener extends RecyclerView.OnScrollListener {
    private final boolean pauseOnTouchScroll;
    private final boolean pauseOnFling;
    private final RecyclerView.OnScrollListener delegate;
    /**
     * Initialized from FApplication.appContext before any constructor body runs, and no
     * constructor replaces it.
     */
    private RequestManager requestManager = Glide.with(FApplication.appContext);

    public RecyclerViewPauseOnScrollListener(Activity activity, boolean pauseOnTouchScroll, boolean pauseOnFling) {
        // Resolves to the Activity overload with a null delegate; the Context overload below
        // likewise chains to its own four-argument version.
        this(activity, pauseOnTouchScroll, pauseOnFling, null);
    }

    public RecyclerViewPauseOnScrollListener(Context context, boolean pauseOnTouchScroll, boolean pauseOnFling) {
        this(context, pauseOnTouchScroll, pauseOnFling, null);
    }

    public RecyclerViewPauseOnScrollListener(Context context, boolean pauseOnTouchScroll, boolean pauseOnFling, RecyclerView.OnScrollListener delegate) {
        this.pauseOnTouchScroll = pauseOnTouchScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    public RecyclerViewPauseOnScrollListener(Activity activity, boolean pauseOnTouchScroll, boolean pauseOnFling, RecyclerView.OnScrollListener delegate) {
        this.pauseOnTouchScroll = pauseOnTouchScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {

        switch (newState) {
            // Idle resumes unconditionally, restarting requests paused in either moving state.
            case RecyclerView.SCROLL_STATE_IDLE:
                requestManager.resumeRequests();
                break;

            // DRAGGING is the finger-driven scroll, and it pauses only when pauseOnTouchScroll is
            // set.
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnTouchScroll) {
                    requestManager.pauseRequests();
                }
                break;

            // SETTLING is the motion after the finger lifts, and it pauses only when pauseOnFling
            // is set.
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    requestManager.pauseRequests();
                }
                break;
        }

        // The delegate runs after the pause or resume step, for every state.
        if (delegate != null) {
            delegate.onScrollStateChanged(view, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView view,int dx,int dy) {
        // Scroll offsets are only forwarded; pausing depends solely on state changes.
        if (delegate != null) {
            delegate.onScrolled(view, dx, dy);
        }
	}
}
