/*
 * Shows one chosen photo on the smart-planner photo page, sized and centred from a StickerNode and
 * framed by a border and a delete icon. A touch brings it to the front and calls onTop. Lifting
 * without a drag calls onEdit. While controls are visible a drag moves the view and writes the
 * offset back into the node. The delete icon reports this view's position through onDeleteClick.
 * initView must run before setControlsVisibility, which uses the views it creates.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.SelectorBitmapManager;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/**
 * 智能手帐选图页上的一张照片：按图纸的中心和大小摆放，照片铺满格子。
 * 点一下选中（显示边框和删除按钮），选中后可以拖动，点删除按钮移除。
 */
public class EasyStickerView extends FrameLayout {

    public interface OperationListener {
        void onDeleteClick(int index, EasyStickerView stickerView);

        void onEdit(EasyStickerView stickerView);

        void onTop(EasyStickerView stickerView);
    }

    /**
     * Size of the delete icon; half of it is the margin kept around the photo so the icon can sit
     * on the top-left corner.
     */
    private static final int ICON_SIZE_DP = 25;
    /**
     * Border drawn as the photo's foreground; its alpha is switched between shown and hidden
     * instead of removing it.
     */
    private static final int BORDER_COLOR = Color.parseColor("#FF5B7B");

    private final Context context;
    private final StickerNode node;
    private int position;
    private OperationListener operationListener;
    private ImageView photoView;
    private ImageView deleteView;
    /**
     * Drags move the view only while this is true; setControlsVisibility sets it together with the
     * icon and border.
     */
    private boolean controlsVisible;
    private float lastX;
    private float lastY;
    /**
     * Set on every drag step and reset on each press, so a press without any drag counts as a tap.
     */
    private boolean moved;

    public EasyStickerView(Context context, StickerNode node) {
        super(context);
        this.context = context;
        this.node = node;
    }

    public void initView() {
        int iconSize = DensityUtils.dp2px(context, ICON_SIZE_DP);
        int margin = iconSize / 2;
        int width = (int) node.getWidth();
        int height = (int) node.getHeight();
        // Example: if 25dp is 50px, margin is 25; a 200x100 node gives a 250x150 frame with the
        // photo inset 25px on each side.
        LayoutParams params = new LayoutParams(width + margin * 2, height + margin * 2);
        setLayoutParams(params);
        // x_rate / y_rate 是照片中心
        setX(node.getX_rate() - width / 2f - margin);
        // Example: width 200, margin 25 and x_rate 300 give setX(175), so the photo's centre lands
        // at 300; y works the same way with height.
        setY(node.getY_rate() - height / 2f - margin);
        // The node's degree is taken as radians and negated, so the view turns the other way from
        // the stored sign.
        setRotation((float) Math.toDegrees(-node.getDegree()));

        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The photo is decoded to the node's width and height rather than at full size, and
        // CENTER_CROP fills the box even when the aspect ratios differ.
        Bitmap bitmap = XxtBitmapUtil.getBitmapFromSD(node.getPhoto_path(), width, height);
        if (bitmap != null) {
            // 统一由管理器在离开页面时回收
            photoView.setImageBitmap(SelectorBitmapManager.getInstance(context).addBitmap(bitmap));
        }
        GradientDrawable border = new GradientDrawable();
        border.setStroke(DensityUtils.dp2px(context, 1), BORDER_COLOR);
        photoView.setForeground(border);
        LayoutParams photoParams = new LayoutParams(width, height);
        // Equal margins keep the photo centred in the larger frame, leaving room for the icon to
        // overlap the corner.
        photoParams.setMargins(margin, margin, margin, margin);
        addView(photoView, photoParams);

        deleteView = new ImageView(context);
        deleteView.setImageResource(R.mipmap.sticker_delete_icon);
        // TOP|LEFT puts the icon in the margin at the photo's top-left corner.
        addView(deleteView, new LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.LEFT));
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onDeleteClick(position, EasyStickerView.this);
                }
            }
        });

        // Only the photo listens for touches, so presses on the delete icon reach its click
        // listener and not the drag logic.
        photoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view moves under the finger;
                        // view-relative coordinates would shift with every setX.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        moved = false;
                        // Raised on every press, even when controls are hidden, so the touched
                        // photo draws above the others before onTop runs.
                        bringToFront();
                        if (operationListener != null) {
                            operationListener.onTop(EasyStickerView.this);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (controlsVisible) {
                            // Deltas since the previous event are added to both the view and the
                            // node, so the stored centre follows the drag with no rounding drift
                            // from the layout.
                            float dx = event.getRawX() - lastX;
                            float dy = event.getRawY() - lastY;
                            setX(getX() + dx);
                            setY(getY() + dy);
                            node.setX_rate(node.getX_rate() + dx);
                            node.setY_rate(node.getY_rate() + dy);
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            moved = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Any drag step during the gesture suppresses onEdit; with controls hidden
                        // no step counts as a drag, so the tap always reports.
                        if (!moved && operationListener != null) {
                            operationListener.onEdit(EasyStickerView.this);
                        }
                        break;
                }
                // Every event is consumed, so ACTION_MOVE and ACTION_UP keep coming to this
                // listener after the press.
                return true;
            }
        });
    }

    /**
     * 这张照片在所选照片中的序号
     */
    public void setPosition(int position) {
        // Only stored and returned; it is the index passed to onDeleteClick, so callers must
        // update it when photos before this one are removed.
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public StickerNode getStickerNode() {
        return node;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        // The icon is GONE rather than INVISIBLE, but it is laid out in the margin and doesn't
        // change the frame size either way.
        deleteView.setVisibility(visible ? VISIBLE : GONE);
        // Alpha 0 hides the border without removing it, so showing it again needs no new drawable.
        photoView.getForeground().setAlpha(visible ? 255 : 0);
    }
}
