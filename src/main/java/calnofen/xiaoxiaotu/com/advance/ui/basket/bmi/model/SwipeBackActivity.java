package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;

/**
 * To be used with some care. When using this Activity as Base Class for one of
 * your Activities, make sure, all methods like
 * {@link #setDragEdge(SwipeBackLayout.DragEdge)} are called AFTER calling
 * setContentView(...) within the {@code onCreate()} of your Activity
 * extending the SwipeBackActivity. Otherwise you may receive runtime Exceptions.
 */
public class SwipeBackActivity extends Activity implements SwipeBackLayout.SwipeBackListener{

    /**
     * The drag edge starts as LEFT; setDragEdge can change it only after setContentView has
     * created swipeLayout.
     */
    private static final SwipeBackLayout.DragEdge dragEdge = SwipeBackLayout.DragEdge.LEFT;

    private ImageView shadowView;
    private SwipeBackLayout swipeLayout;

    @Override
    public void setContentView(int layoutResID) {
        // The real content is wrapped: a RelativeLayout holding a full-screen shadow and the swipe
        // layout, and the inflated layout goes inside swipeLayout. swipeLayout is null until this
        // has run.
        super.setContentView(createContentLayout());

        // Inflated with no parent, so the root layout params of the resource are not applied.
        final View sourceView = LayoutInflater.from(this).inflate(layoutResID, null);
            swipeLayout.addView(sourceView);
    }

    private View createContentLayout(){
        final RelativeLayout layout = new RelativeLayout(this);

            // the content view
            swipeLayout = new SwipeBackLayout(this);
            swipeLayout.setDragEdge(dragEdge);
            swipeLayout.setOnSwipeBackListener(this);

            // the shadow's view
            shadowView = new ImageView(this);
            shadowView.setBackgroundColor(getResources().getColor(R.color.black));
            final RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The shadow is added before swipeLayout so it lies underneath and shows as the
            // content is dragged away.
            layout.addView(shadowView, shadowParams);

            // the page that will binded the swipeBack layout
            layout.addView(swipeLayout);

        return layout;
    }


    /**
     * Set the engagement of this activity to the swipe layout.
     * @param flag If false, no effect to the activity and swipe layout won't to active. If true, the this activity and swipe layout are interactional.
     */
    public void setEnableSwipe(boolean flag){
        // Throws if called before setContentView, since swipeLayout is still null.
        swipeLayout.setEnablePullToBack(flag);
    }

    /**
     * Set the drag edge of the swipe layout.
     * @param dragEdge DragEdge Enumration
     */
    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge){
        swipeLayout.setDragEdge(dragEdge);
    }

    /**
     * Get the instance of swipe layout. Maybe you want to some operation.
     * @return swipe layout
     */
    public SwipeBackLayout getSwipeBackLayout(){
        return swipeLayout;
    }
    /**
     * The Callback of swipe action.
     * @param fractionScreen The ratio of screen's slide
     * @param fractionAnchor The ratio of the slide to the anchor; fades the shadow
     */
    @Override
    public void onViewPositionChanged(float fractionScreen,float fractionAnchor){
        // Alpha falls from 1 to 0 as the drag nears the anchor, e.g. fractionAnchor 0.25 gives
        // alpha 0.75.
        shadowView.setAlpha(1 - fractionAnchor);
    }

}
