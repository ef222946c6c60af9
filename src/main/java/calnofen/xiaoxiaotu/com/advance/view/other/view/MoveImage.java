/*
 * A draggable robot button that follows the finger while dragging and snaps to the left or right
 * edge on release. It keeps its center point, positions itself with layout() from that center, and
 * reports its final bounds to a MoveViewRefreshListener, which the parent uses when it lays out
 * its children. The first position is the stored "x,y" string if there is one, otherwise the
 * bottom-right corner above a margin. A tap with no movement opens a RobotDialog over a
 * screenshot. The listener must be set before the first measure pass.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.RobotDialog;

public class MoveImage extends ImageView {
	/**
	 * The bitmap used for sizing and the reported edge both follow this state; STATE_NONE lasts
	 * until the first completed drag.
	 */
	private static final int STATE_NONE = -1;
	private static final int STATE_RIGHT = 0;
	private static final int STATE_LEFT = 1;
	private static final int STATE_DRAG = 2;
	private Bitmap rightBitmap, leftBitmap, dragBitmap;
	private int screenWidth;

	private PointF downPoint = new PointF();
	private PointF movePoint = new PointF();
	private PointF center = new PointF();
	private int state = STATE_NONE;
	/**
	 * Converted from dp to pixels once in initImages.
	 */
	private int marginBottom = 145;// 距底部的默认距离(dp)
	/**
	 * Height of the bottom background drawable; the center may not drop below parentHeight minus
	 * this value.
	 */
	private int bottomHeight;// 底部背景图片高度
	private boolean moved = false;

	// 图片宽高
	private int imageWidth;
	private int imageHeight;

	// 上次移动之后的位置
	private int lastX;
	private int lastY;
	int parentWidth, parentHeight;

	// 记录保存的位置。第一次打开图片在底部，当松开按钮之后在某侧边，保存当前的位置
	private int savedX;
	private int savedY;
	private boolean hasSavedPosition = false;

	MoveViewRefreshListener refreshListener;

	private Context context;

	public MoveImage(Context context) {
		super(context);
		this.context = context;
		initImages();
	}

	public MoveImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initImages();
	}

	/**
	 * Width and height come from the left bitmap and drive every center and bounds calculation;
	 * updateLayout instead sizes by the current state's bitmap.
	 */
	private void initImages() {
		rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.robot_home_right);
		dragBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.robot_home_drag);
		leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.robot_home_left);

		// 屏幕宽度
		screenWidth = ScreenUtils.getScreenWidth(context);

		// 距底部的距离
		marginBottom = DensityUtils.dp2px(context, marginBottom);

		imageWidth = leftBitmap.getWidth();
		imageHeight = leftBitmap.getHeight();

		bottomHeight = XxtBitmapUtil.getWH(context,R.drawable.s3_btm_bg2)[1];
		getLastPosition();
	}

	/**
	 * Expects "x,y" integers; a value with a comma but non-numeric parts makes parseInt throw
	 * NumberFormatException, and fields after the second are ignored.
	 */
	private void getLastPosition() {
		String position = SPUtil.getString(context, "robot_position");
		if(!ActivityLib.isEmpty(position) && position.contains(",")) {
			String[] pos = position.split(",");
			savedX = Integer.parseInt(pos[0]);
			savedY = Integer.parseInt(pos[1]);
			hasSavedPosition = true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ViewGroup vg = (ViewGroup) getParent();
		if (null != vg) {
			parentWidth = vg.getWidth();
			parentHeight = vg.getHeight();
            if (state == STATE_NONE){
				if (hasSavedPosition) {
					center.set(savedX + imageWidth / 2, savedY + imageHeight / 2);
					refreshListener.endPosition(savedX, savedY, (savedX + imageWidth),
							(savedY + imageHeight));
				} else {
					center.set(parentWidth - imageWidth / 2, parentHeight - marginBottom
							- imageHeight / 2);
					refreshListener.endPosition(parentWidth - imageWidth, parentHeight - marginBottom
							- imageHeight, parentWidth, parentHeight - marginBottom);
				}
            }
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Re-syncs the layout before each draw, so a center changed by measure is applied on the
		// next frame.
		updateLayout();
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			downPoint.set(event.getRawX(), event.getRawY());
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag begins once the raw finger position moves at least 2 px on either axis; after
			// that it stays a drag until the finger lifts.
			if (!moved) {
				if ((Math.abs(event.getRawX() - downPoint.x) >= 2)
						|| (Math.abs(event.getRawY() - downPoint.y) >= 2)) {
					moved = true;
				} else
					moved = false;
			}
			if (moved) {
				if (state != STATE_DRAG) {
					state = STATE_DRAG;
					setImageBitmap(dragBitmap);
				}
				movePoint.set(event.getRawX(), event.getRawY());
				// downPoint is reset to the latest point after each step, so each delta is
				// incremental and adds up in center.
				center.x += movePoint.x - downPoint.x;
				center.y += movePoint.y - downPoint.y;
				updateLayout();
				downPoint.set(movePoint);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (moved) {
				movePoint.set(event.getRawX(), event.getRawY());
				// 修改图片距底部的高度
				center.y += (movePoint.y - downPoint.y);
				// Clamps the center vertically. Example: parentHeight 1920 and bottomHeight 300
				// cap center.y at 1620; the floor is half the image height, so the top edge stays
				// on screen.
				if (center.y > parentHeight - bottomHeight) {
					center.y = parentHeight - bottomHeight;
				}
				if(center.y < imageHeight / 2){
					center.y = imageHeight / 2;
				}
				if (state == STATE_DRAG) {
					// The side is chosen from the raw finger x against half the screen width,
					// while the snapped x uses the parent width.
					if (event.getRawX() >= screenWidth / 2) {
						state = STATE_RIGHT;
						center.x = parentWidth - imageWidth / 2;
						notifyPosition();
						setImageBitmap(rightBitmap);
					} else {
						state = STATE_LEFT;
						center.x = imageWidth / 2;
						notifyPosition();
						setImageBitmap(leftBitmap);
					}
				}
				moved = false;
			} else {
				// No movement counts as a tap; the context must be an Activity, because it is cast
				// for the screenshot.
				if (!PhoneUtils.isFastClick()){
					PinkClickEvent.onEvent(context, "home_robot");
					RobotDialog robotDialog = new RobotDialog(context);
					robotDialog.setSrcImg(XxtBitmapUtil.takeScreenShot((Activity) context, null));
					robotDialog.setCanceledOnTouchOutside(false);
					robotDialog.show();
				}

			}
			break;
		default:
		}
		// Every touch event is consumed, so views underneath never receive touches on this image.
		return true;
	}

	/**
	 * Centers the current state's bitmap on center and calls layout() only when the top-left
	 * corner has changed.
	 */
	private void updateLayout() {
		int imgWidth, imgHeight;
		if (state == STATE_DRAG) {
			imgWidth = dragBitmap.getWidth();
			imgHeight = dragBitmap.getHeight();
		} else if (state == STATE_LEFT) {
			imgWidth = leftBitmap.getWidth();
			imgHeight = leftBitmap.getHeight();
		} else {
			imgWidth = rightBitmap.getWidth();
			imgHeight = rightBitmap.getHeight();
		}
		int left = (int) (center.x - imgWidth / 2);
		int top = (int) (center.y - imgHeight / 2);
		if ((lastX != left) || (lastY != top)) {
			lastX = left;
			lastY = top;
			layout(left, top, left + imgWidth, top + imgHeight);
		}
	}

	/**
	 * Reports bounds sized by the left bitmap, centered on the snapped center.
	 */
	private void notifyPosition(){
		refreshListener.endPosition((int)(center.x - imageWidth / 2), (int)(center.y - imageHeight / 2),
				(int)(center.x + imageWidth / 2), (int)(center.y + imageHeight / 2));
	}

	public void setMoveViewRefreshListener(MoveViewRefreshListener listener){
		this.refreshListener = listener;
	}

	public interface MoveViewRefreshListener{
		public void endPosition(int left, int top, int right, int bottom);
	}
}
