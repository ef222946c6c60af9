/*
 * Grid for one page in which a long-pressed cell can be dragged. startDrag puts a translucent
 * bitmap copy of the cell on the root view and hides the cell, and onTouchEvent moves that copy
 * under the finger. On release it removes the copy, shows the cells again and reports the
 * page-local position and the raw screen point to OnDropListener. A non-null dragImage marks that
 * a drag is in progress.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * 收纳盒一页的网格。长按格子后跟随手指拖动，松手时把格子位置和松手点交给 OnDropListener
 */
public class DragGridView<T> extends GridView {

    private OnDropListener onDropListener;
    private ImageView dragImage;
    private int dragPosition = INVALID_POSITION;
    private float offsetX;
    private float offsetY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false when dragging is off leaves the long press unconsumed.
                if (!DragController.getInstance().isDragEnable()) {
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setOnDropListener(OnDropListener onDropListener) {
        this.onDropListener = onDropListener;
    }

    @SuppressWarnings("unchecked")
    public DragAdapter<T> getDragAdapter() {
        return (DragAdapter<T>) getAdapter();
    }

    private void startDrag(View itemView, int position) {
        // Width and height are raised to at least one pixel because Bitmap.createBitmap throws for
        // a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, itemView.getWidth()), Math.max(1, itemView.getHeight()), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(bitmap));
        ViewGroup root = (ViewGroup) getRootView();
        int[] rootLocation = new int[2];
        root.getLocationOnScreen(rootLocation);
        int[] itemLocation = new int[2];
        itemView.getLocationOnScreen(itemLocation);
        // The root's screen position is kept so that raw touch coordinates become positions inside
        // the root; for a root at (0, 75), a touch at raw (200, 500) maps to (200, 425).
        offsetX = rootLocation[0];
        offsetY = rootLocation[1];
        dragImage = new ImageView(getContext());
        dragImage.setImageBitmap(bitmap);
        dragImage.setAlpha(0.8f);
        root.addView(dragImage, new ViewGroup.LayoutParams(itemView.getWidth(), itemView.getHeight()));
        dragImage.setX(itemLocation[0] - offsetX);
        dragImage.setY(itemLocation[1] - offsetY);
        itemView.setVisibility(INVISIBLE);
        dragPosition = position;
        // Stops ancestors such as the pager from taking the moves for their own scrolling while
        // the drag lasts; this is released again on up or cancel.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragImage == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Centres the copy on the finger instead of keeping the offset at which the cell
                // was grabbed.
                dragImage.setX(ev.getRawX() - offsetX - dragImage.getWidth() / 2f);
                dragImage.setY(ev.getRawY() - offsetY - dragImage.getHeight() / 2f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ((ViewGroup) dragImage.getParent()).removeView(dragImage);
                dragImage = null;
                int position = dragPosition;
                dragPosition = INVALID_POSITION;
                getParent().requestDisallowInterceptTouchEvent(false);
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setVisibility(VISIBLE);
                }
                // A cancelled drag cleans up the same way but reports no drop.
                if (onDropListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    onDropListener.onDrop(this, position, ev.getRawX(), ev.getRawY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnDropListener {
        /**
         * @param position 被拖动格子在本页的位置
         */
        void onDrop(DragGridView grid, int position, float rawX, float rawY);
    }
}
