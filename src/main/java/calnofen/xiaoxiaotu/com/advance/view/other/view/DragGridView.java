/*
 * Lets items of a grid be reordered by dragging. A press inside an item's gc_cover_item child
 * copies the item into a bitmap and prepares a floating window image, but does not show it yet.
 * Once the caller has enabled touch with setDoTouch(true), onTouchEvent adds the window, moves it
 * with the finger, tracks the hovered position and scrolls near the top or bottom edge. On release
 * the window is removed and OnItemMovedListener gets the start and end positions. Up and cancel
 * both clear doTouch, so the caller must enable it again for every drag.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import calnofen.xiaoxiaotu.com.R;

public class DragGridView extends GridView
{
	public DragGridView(Context context)
	{
		super(context);
	}

	public DragGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private ImageView dragView;// 被拖拽项的图像
	private Bitmap dragBitmap;

	private ImageView floatImage;
	private View coverView;

	private int downOffsetX;// 按下的点到所在item的左边缘的距离
	private int downOffsetY;// 按下的点到所在item的上边缘的距离

	private int rawOffsetX;// 屏幕坐标与GridView坐标的X偏移
	private int rawOffsetY;// 屏幕坐标与GridView坐标的Y偏移

	private int upperScrollBound;	//上滑边界
	private int lowerScrollBound;	//下滑边界
	
	
	private int originPosition; // 按下时该条目处于GridView的位置
	private int dragPosition; // 拖动项放置在GridView里面的位置

	private OnItemMovedListener itemMovedListener;

	private View dragItem = null;// 被拖拽的(item)
	/**
	 * Gate set from outside; onTouchEvent ignores drags until it is true and resets it after each
	 * up or cancel.
	 */
	private boolean doTouch = false;// 外部控制是否接收touch
	private boolean dragging = false;// 正在被拖拽

	private ScrollView scrollView;

	private String logTag = "DragGridView";

	public void setDoTouch(boolean doTouch)
	{
		this.doTouch = doTouch;
		dragging = false;// 重置状态
	}

	/**
	 * 设置拖动后的监听器
	 * 
	 * @param listener
	 */
	public void setOnItemMovedListener(OnItemMovedListener listener)
	{
		this.itemMovedListener = listener;
	}

	/**
	 * 设置外层ScrollView
	 * 
	 * @param scrollView
	 */
	public void setScrollView(ScrollView scrollView)
	{
		this.scrollView = scrollView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		//按下事件，准备开始拖拽
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			// 按下的点对应GridView中的xy
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			
			// pointToPosition gives -1 over empty space, which both the check below and
			// onTouchEvent treat as no drag.
			originPosition = dragPosition = pointToPosition(x, y);// 拖动项放置在GridView里面的位置，此时两者相同
			// 拖动未选中的项
			System.out.println("getY()="+y+",dragPosition="+dragPosition);
			System.out.println("getFirstVisiblePosition()="+getFirstVisiblePosition());
			if (dragPosition == -1)
			{
				return super.onInterceptTouchEvent(ev);// 点到空白区域无效
			}

			// Child indices count from the first visible item, so position 7 with first visible 4
			// is child 3.
			dragItem = getChildAt(dragPosition - getFirstVisiblePosition());// 第一个可见条目的位置为0

			downOffsetX = x - dragItem.getLeft();// 按下的点到所在item的左边缘的距离
			downOffsetY = y - dragItem.getTop();// 按下的点到所在item的上边缘的距离

			// Converts grid coordinates to screen coordinates, which the floating window needs.
			rawOffsetX = (int) (ev.getRawX() - x);// 屏幕坐标与GridView坐标的X偏移
			rawOffsetY = (int) (ev.getRawY() - y);// 屏幕坐标与GridView坐标的Y偏移

			coverView = dragItem.findViewById(R.id.gc_cover_item);// 必须是拖拽item的子item

			// 在拖拽图标范围内,否则不初始化其他操作
			if (coverView == null || downOffsetX <= coverView.getLeft() || downOffsetX >= coverView.getRight() || downOffsetY <= coverView.getTop() || downOffsetY >= coverView.getBottom())
			{
				return super.onInterceptTouchEvent(ev);
			}

			// With a 600 px tall grid the scroll zones are y < 100 and y > 500.
			upperScrollBound = getHeight() / 6;// GridView是否向上滚动的边界,高度的1/6
			lowerScrollBound = getHeight() * 5 / 6;// GridView是否向下滚动的边界,高度的5/6
			
			dragItem.setDrawingCacheEnabled(true);
			// The drawing cache is copied so that the floating image keeps its pixels even if the
			// cache changes.
			dragBitmap = Bitmap.createBitmap(dragItem.getDrawingCache());
			startDrag(dragBitmap, x, y);
		}
		// The grid always returns the parent's decision; the drag setup only records state.
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 准备拖动，初始化拖动项的图像
	 * 
	 * @param bitmap
	 * @param x
	 * @param y
	 */
	private void startDrag(Bitmap bitmap, int x, int y)
	{

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;// 窗口左上角为坐标原点
		// 得到preview左上角相对于GridView框的坐标
		windowParams.x = x - downOffsetX + rawOffsetX;
		windowParams.y = y - downOffsetY + rawOffsetY;

		windowParams.width = LayoutParams.WRAP_CONTENT;// 窗口的宽和高
		windowParams.height = LayoutParams.WRAP_CONTENT;

		// FLAG_LAYOUT_IN_SCREEN 窗口布局在整个屏幕内
		// FLAG_KEEP_SCREEN_ON 保持屏幕常亮
		// FLAG_NOT_TOUCHABLE 点击等触摸事件不作用于窗体
		// FLAG_NOT_FOCUSABLE 不获取焦点
		windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		windowParams.windowAnimations = 0;// 不使用窗口动画

		// The window is only built here; onTouchEvent adds it on the first event of an enabled
		// drag.
		floatImage = new ImageView(getContext());
		floatImage.setImageBitmap(bitmap);

		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		dragView = floatImage;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (dragView == null || dragPosition == -1 || !doTouch)
		{
			return super.onTouchEvent(ev);// 点到空白区域无效
		}

		// Adds the floating window once per gesture; dragging stays true until up or cancel.
		if (!dragging)
		{
			windowManager.addView(floatImage, windowParams);
			dragging = true;
		}

		switch (ev.getAction())
		{
		case MotionEvent.ACTION_MOVE:

			if (scrollView != null)
			{
				// Keeps an enclosing ScrollView from taking the move events while an item is
				// dragged.
				scrollView.requestDisallowInterceptTouchEvent(true);// 不允许Scrollview截断触摸事件
			}

			if (coverView.isShown())
			{
				// The cover is hidden during the move and shown again on up or cancel.
				coverView.setVisibility(View.INVISIBLE);
			}

			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();

			onDrag(moveX, moveY);
			break;
		case MotionEvent.ACTION_UP:
			if (scrollView != null)
			{
				scrollView.requestDisallowInterceptTouchEvent(false);
			}

			// 恢复显示
			if (!coverView.isShown())
			{
				coverView.setVisibility(View.VISIBLE);
			}

			int upX = (int) ev.getX();
			int upY = (int) ev.getY();

			// The floating window is removed before the drop is reported.
			stopDrag();// 停止拖拽动画
			onDrop(upX, upY);

			// 恢复状态
			doTouch = false;
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (scrollView != null)
			{
				scrollView.requestDisallowInterceptTouchEvent(false);
			}

			if (!coverView.isShown())
			{
				coverView.setVisibility(View.VISIBLE);
			}

			stopDrag();
			doTouch = false;
			dragging = false;
			break;
		}

		return true;
	}

	/**
	 * 正在拖动，
	 * 
	 * @param x
	 *            ：相对GridView的x坐标
	 * @param y
	 *            ：y相对GridView的y坐标
	 */
	public void onDrag(int x, int y)
	{
		if (dragView != null)
		{
			windowParams.alpha = 0.7f;// 透明度
			windowParams.x = x - downOffsetX + rawOffsetX;
			windowParams.y = y - downOffsetY + rawOffsetY;

			try {
				// The catch absorbs the IllegalArgumentException WindowManager throws when the
				// view is not attached.
				windowManager.updateViewLayout(dragView, windowParams);// 更新窗口位置
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
		}

		int tempPosition = pointToPosition(x, y);// 手所指的位置
		// 防止加载时候超出范围
		if (tempPosition != AdapterView.INVALID_POSITION)
		{
			dragPosition = tempPosition;
		}

		// In the top sixth the grid scrolls up one item at a time until the first item is visible.
		if (y < upperScrollBound && getFirstVisiblePosition() != 0 ) // 向上拖动，并且第一个子元素不在最上面
		{
			setSelection(getFirstVisiblePosition() - 1);// 第一个可见条目向上移动一个
		}				
		else if (y > lowerScrollBound )
		{
			System.out.println("DRAGPOSITION="+dragPosition);
			// In the bottom sixth the hovered item is scrolled into view.
			setSelection(dragPosition);	//把正在移动的条目，移动到可见范围
		}

	}

	/**
	 * 拖动结束，停止拖动
	 */
	public void stopDrag()
	{
		if (dragView != null)
		{
			try {
				windowManager.removeView(dragView);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
			dragView = null;
		}
	}

	/**
	 * 拖动结束，放下拖动项
	 * 
	 * @param x
	 * @param y
	 */
	public void onDrop(int x, int y)
	{
		// 执行拖动结束的动作
		if (dragPosition < getAdapter().getCount() && originPosition != dragPosition)
		{
			if (itemMovedListener != null)
			{
				itemMovedListener.onItemMoved(originPosition, dragPosition);
			}

			originPosition = dragPosition;
		}

		int tempPosition = pointToPosition(x, y);// 手所指的位置
		// 防止加载时候超出范围
		if (tempPosition != AdapterView.INVALID_POSITION)
		{
			dragPosition = tempPosition;
		}
	}

	/**
	 * 拖动项位置改变后的回调
	 */
	public interface OnItemMovedListener
	{
		public abstract void onItemMoved(int originPosition, int dragPosition);
	}
}
