/*
 * Hosts the draggable robot image and places it at the bounds that the image reports through
 * endPosition. The attribute constructor starts the view as GONE, creates the MoveImage, registers
 * itself as its listener and picks a left- or right-facing bitmap from the stored position. Every
 * visible child is laid out at the same stored rectangle, ignoring the bounds passed to onLayout.
 * On detach the last reported left and top are saved as "robot_position", which MoveImage reads on
 * its next creation.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class MoveRootView extends RelativeLayout implements MoveImage.MoveViewRefreshListener {

    private MoveImage moveImage;
    private int left, top, right, bottom;
    private Context context;

    public MoveRootView(Context context) {
        super(context);
        this.context = context;
    }

    public MoveRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setVisibility(GONE);
        initMoveImage();
    }

    /**
     * The listener is set before addView so it is in place when the image is first measured.
     */
    private void initMoveImage(){
        moveImage = new MoveImage(context);
        moveImage.setMoveViewRefreshListener(this);
        moveImage.setImageResource(R.drawable.robot_home_right);
        restoreImagePosition(moveImage);
        this.addView(moveImage);
    }

    /**
     * Chooses only the facing bitmap: a saved left at or below half the screen width faces left;
     * the coordinates themselves are applied by MoveImage.
     */
    private void restoreImagePosition(MoveImage moveImage){
        String position = SPUtil.getString(context, "robot_position");
        if(!ActivityLib.isEmpty(position) && position.contains(",")) {
            String[] pos = position.split(",");
            int left = Integer.parseInt(pos[0]);
            if (left <= (ScreenUtils.getScreenWidth(context) / 2)){
                moveImage.setImageResource(R.drawable.robot_home_left);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    public void endPosition(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected void onDetachedFromWindow() {
        SPUtil.put(context, "robot_position", left + "," + top);
        super.onDetachedFromWindow();
    }
}
