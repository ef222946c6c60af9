/*
 * Lets a wall item image be long-pressed and dragged inside its CustomTableLayout parent, except
 * for the item types listed in isDragItemType, which never arm a drag. The background is the left
 * image for "love" and the wall image for every other type, read through a shared bitmap cache.
 * While dragging, onTouchEvent moves the view under the finger, clamped between fixed top and
 * bottom desktop bounds, and a Handler-posted Runnable auto-scrolls the horizontal scroll view
 * near a visible edge; both update the shared edge fields and type. On release a chain of
 * vertical-band and sill-overlap checks decides whether the parent keeps, snaps or returns the
 * view, and then updateWallItem and updateTableItem run.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

/**
 * 自定义课程表图片控件 - 课程表项
 */

@SuppressLint("AppCompatCustomView")
public class DragWallImageView extends BaseDragView {

    /**
     * 灵敏值
     */
    public static final int TOUCH_THRESHOLD = 5;
    //上下文
    private Context context;
    //控件的宽高
    private int viewWidth;
    private int viewHeight;
    //父容器ScrollView的宽高
    private int scrollWidth;
    private int scrollHeight;
    //手机屏幕的宽高
    private int screenWidth;
    private int screenHeight;
    //课程表顶部
    private int topDesktop;
    /**
     * Lowest bottom edge a dragged view may take.
     */
    private int bottomDesktop;
    //滑动线程
    private Handler handler = new Handler();
    //控件距离上下左右边缘的位置
    private int left;
    private int right;
    private int top;
    private int bottom;
    //水平滚动类型 1:向右 2：向左
    private int type = 0;
    //是否被拖拽
    private boolean isDrag = false;
    //是否因为移动导致拖拽成功
    private boolean isDragSucceed = false;
    //是否动态加载了图片
    private boolean isLoadImgSucceed = false;
    //震动设备
    private Vibrator mVibrator;
    /**
     * Shared path-to-bitmap cache supplied by setOrginalBitmapMap; null until that call, and it
     * must be set before a layout with a non-null image path.
     */
    private LruCache<String, Bitmap> orginalBitmapMap;


    public DragWallImageView(@NonNull Context context) {
        this(context, null);
    }

    public DragWallImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragWallImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Both listeners and the touch code cast getParent() to CustomTableLayout, so this view only
     * works with that parent.
     */
    private void init(Context context, AttributeSet attrs) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTableLayout tableLayout = (CustomTableLayout) getParent();
                tableLayout.itemClickEvent(itemType);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // For types listed in isDragItemType the long press does nothing, isDrag stays
                // false and every event keeps going to the superclass handler.
                if (!isDragItemType()) {
                    bringToFront();
                    isDrag = true;
                    isLoadImgSucceed = true;
                    mVibrator.vibrate(50);
                }
                return false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width and height come from the measured size; the bounds below are fixed dp values
        // converted by DensityUtils on every measure pass.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        scrollWidth = DensityUtils.dpRatio2px(context, 953);
        scrollHeight = DensityUtils.dpRatio2px(context, 404);
        screenWidth = DensityUtils.dpRatio2px(context, 375);
        screenHeight = DensityUtils.dpRatio2px(context, 404);
        topDesktop = DensityUtils.dpRatio2px(context, 160);
        bottomDesktop = DensityUtils.dpRatio2px(context, 394);
    }

    /**
     * 设置背景图-SD卡本地图片
     */
    private void setForSDImageView(String path) {
        // A null path leaves the current background unchanged; a failed storage read is not
        // cached, so it is tried again on the next layout.
        if (path != null) {
            Bitmap bitmap = orginalBitmapMap.get(path);
            if (bitmap == null) {
                Bitmap bitmapFromSD = XxtBitmapUtil.getBitmapFromSD(path);
                if (bitmapFromSD != null) {
                    setBackgroundDrawable(new BitmapDrawable(bitmapFromSD));
                    orginalBitmapMap.put(path, bitmapFromSD);
                }
            } else {
                setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    public void setOrginalBitmapMap(LruCache<String, Bitmap> orginalBitmapMap) {
        this.orginalBitmapMap = orginalBitmapMap;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The image does not depend on position here: "love" takes its left image and every other
        // type its wall image.
        if ((itemImg != null) && (!isLoadImgSucceed)) {
            if (itemType.equals("love")) {
                setForSDImageView(itemImg.getItemImgLeft());
            } else {
                setForSDImageView(itemImg.getItemImgWall());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an armed drag takes the events and returns true; otherwise they go to the
        // superclass handler.
        if (isDrag) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //通知父类不要拦截该事件 对应父某个方法 return true
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //通知父类不要拦截该事件 对应父某个方法 return true
                    getParent().requestDisallowInterceptTouchEvent(true);
                    CustomTableLayout tableLayout = (CustomTableLayout) getParent();
                    //获取控件x/y坐标
                    float moveX = event.getX();
                    float moveY = event.getY();
                    int orginScrollX = 0;
                    if (horizontalScrollView != null) {
                        orginScrollX = horizontalScrollView.getTableScrollX();
                    }
                    // getX/getY are relative to this view's top-left, so a touch at (3, 2) is
                    // within the 5 px threshold and moves nothing.
                    if (Math.abs(moveX) > TOUCH_THRESHOLD || Math.abs(moveY) > TOUCH_THRESHOLD) {
                        isDragSucceed = true;
                        // Centres the view on the finger in parent coordinates: with getLeft()
                        // 300, width 100 and moveX 80, left becomes 330 and right 430.
                        left = (int) (moveX + getLeft() - viewWidth / 2);
                        right = left + viewWidth;
                        top = (int) (moveY + getTop() - viewHeight / 2);
                        bottom = top + viewHeight;
                        if (left < 0) {
                            left = 0;
                            right = left + viewWidth;
                            type = 0;
                            handler.removeCallbacks(mRunnable);
                        } else if (right > scrollWidth) {
                            right = scrollWidth;
                            left = right - viewWidth;
                            type = 0;
                            handler.removeCallbacks(mRunnable);
                        } else if (right > (screenWidth + orginScrollX - 5)) {
                            // Right edge within 5 px of screenWidth + orginScrollX: with
                            // screenWidth 750 and scroll 100, any right above 845 starts rightward
                            // scrolling after 200 ms, posted only when type changes.
                            if (horizontalScrollView != null) {
                                if (type != 1) {
                                    //靠近屏幕右侧边缘
                                    handler.removeCallbacks(mRunnable);
                                    handler.postDelayed(mRunnable, 200);
                                }
                                type = 1;
                            }
                        } else if (left - orginScrollX < 5) {
                            // Left edge within 5 px of the visible left edge, orginScrollX; same
                            // posting rule, with type 2.
                            if (horizontalScrollView != null) {
                                if (type != 2) {
                                    //靠近屏幕左侧边缘
                                    handler.removeCallbacks(mRunnable);
                                    handler.postDelayed(mRunnable, 200);
                                }
                                type = 2;
                            }
                        } else {
                            //不需要滚动
                            if (!tableLayout.isStorageBoxTop(this, true)) {
                                // Auto-scroll keeps running while isStorageBoxTop(this, true)
                                // returns true.
                                type = 0;
                                handler.removeCallbacks(mRunnable);
                            }
                        }

                        // Vertical clamp that keeps the height: with topDesktop at 320 px and a
                        // height of 100, a computed top of 250 becomes 320 with bottom 420.
                        if (top < topDesktop) {
                            top = topDesktop;
                            bottom = top + viewHeight;
                        } else if (bottom > bottomDesktop) {
                            bottom = bottomDesktop;
                            top = bottom - viewHeight;
                        }

                        //对当前控件的位置进行控制， 设置控件的左上右下    控件的宽度   控件的高度
                        layout(left, top, right, bottom);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Marks in shared preferences that table items changed, on every release of an
                    // armed drag.
                    SpUtils.saveToSP("content_form", "pink_table_item_change", true);
                    CustomTableLayout tableLayout1 = (CustomTableLayout) getParent();
                    // A drop on the storage box takes precedence over all placement checks and
                    // skips both item updates.
                    boolean storageBoxTop = tableLayout1.isStorageBoxTop(this, false);
                    if (storageBoxTop) {
                        tableLayout1.showBoxOpen(this);
                    } else {
                        if (isDragSucceed) {
                            // Order matters: the sill case (a 60–254 dp gap while overlapping the
                            // sill span) and the desktop band (10–40 dp) are refused with toasts
                            // before isPlace and isFaultPlace are tried, so isFaultPlace only
                            // applies to gaps strictly between 40 and 60 dp.
                            if (isSillPlace()) {
                                // 不能放窗台上
                                tableLayout1.returnOriginSillToast(this);
                                postInvalidate();
                            } else if (isDestTopPlace()) {
                                //不能放桌面和场景
                                tableLayout1.returnOriginToast(this);
                                postInvalidate();
                            } else {
                                if (isPlace()) {
                                    tableLayout1.updateViewLocation(this, left, top);
                                } else if (isFaultPlace()) {
                                    // Snaps the top to scrollHeight - viewHeight - 60 dp, keeping
                                    // the dragged left.
                                    int diffY = DensityUtils.dpRatio2px(context, 60);
                                    int finalTop = scrollHeight - viewHeight - diffY;
                                    tableLayout1.updateViewLocation(this, left, finalTop);
                                } else {
                                    // Gap below 10 dp or above 254 dp: the view is sent back
                                    // without a toast.
                                    tableLayout1.returnOrigin(this);
                                    postInvalidate();
                                }
                            }
                        } else {
                            tableLayout1.returnOrigin(this);
                            postInvalidate();
                        }
                        // Wall and table items are both refreshed after every release that was not
                        // on the storage box.
                        tableLayout1.updateWallItem();
                        tableLayout1.updateTableItem();
                    }
                    // Resetting all drag state and removing pending posts ends auto-scroll and
                    // lets the next layout load the image again.
                    isLoadImgSucceed = false;
                    isDragSucceed = false;
                    isDrag = false;
                    type = 0;
                    handler.removeCallbacks(mRunnable);
                    break;
            }
            return true;

        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 判断位置是否适合更新 桌面边缘上下为准
     *
     * @return true:适合
     */
    public boolean isPlace() {
        //计算桌面底部偏移量
        int heightWeb = screenHeight - getBottom();
        //允许位置浮动距离
        int floatStart = DensityUtils.dpRatio2px(context, 60);
        // Vertical test: the gap between screenHeight and the view's bottom must lie in [60 dp,
        // 254 dp] inclusive.
        int floatEnd = DensityUtils.dpRatio2px(context, 254);
        // 判断位置是否适合 上下为准
        boolean isPlaceableOfVertical = (heightWeb >= floatStart) && (heightWeb <= floatEnd);

        // 水平方向为准 todo 窗台宽度放配置
        int sillWidthStart = DensityUtils.dpRatio2px(context, 233);
        int sillWidthEnd = DensityUtils.dpRatio2px(context, 481);
        // Overlap test against the sill span [233 dp, 481 dp] with strict comparisons, so merely
        // touching an end does not count: a view from 470 to 520 dp overlaps, while one from 481
        // to 530 dp does not.
        boolean isPlaceableOfHorizontal = (sillWidthEnd > getLeft()) && (getRight() > sillWidthStart);

        return !isPlaceableOfHorizontal && isPlaceableOfVertical;
    }

    /**
     * 判断位置是否适合更新 窗台上-以左右上下为准
     *
     * @return true:适合
     */
    public boolean isSillPlace() {
        //计算桌面底部偏移量
        int heightWeb = screenHeight - getBottom();
        //允许位置浮动距离
        int floatStart = DensityUtils.dpRatio2px(context, 60);
        int floatEnd = DensityUtils.dpRatio2px(context, 254);
        // 判断位置是否适合 上下为准
        boolean isPlaceableOfVertical = (heightWeb >= floatStart) && (heightWeb <= floatEnd);

        // 水平方向为准 todo 窗台宽度放配置
        int sillWidthStart = DensityUtils.dpRatio2px(context, 233);
        int sillWidthEnd = DensityUtils.dpRatio2px(context, 481);
        // Same tests as isPlace with the horizontal result not inverted, so for a view in the
        // vertical band exactly one of the two is true.
        boolean isPlaceableOfHorizontal = (sillWidthEnd > getLeft()) && (getRight() > sillWidthStart);
        return isPlaceableOfHorizontal && isPlaceableOfVertical;
    }

    /**
     * 判断位置是否适合更新 桌面边缘上下为准
     *
     * @return true:适合
     */
    public boolean isDestTopPlace() {
        //计算桌面底部偏移量
        int heightWeb = screenHeight - getBottom();
        //允许位置浮动距离
        int floatStart = DensityUtils.dpRatio2px(context, 10);
        // Gap band of [10 dp, 40 dp]; it meets isFaultPlace's band at exactly 40 dp, and on
        // release this check runs first.
        int floatEnd = DensityUtils.dpRatio2px(context, 40);
        // 判断位置是否适合 上下为准
        return (heightWeb >= floatStart) && (heightWeb <= floatEnd);
    }

    /**
     * 判断位置是否出界
     *
     * @return true: 出界
     */
    public boolean isFaultPlace() {
        //计算桌面底部偏移量
        int heightWeb = screenHeight - getBottom();
        //允许位置浮动距离
        int floatStart = DensityUtils.dpRatio2px(context, 40);
        // Gap band of [40 dp, 60 dp], reached on release only after the sill, desktop and isPlace
        // checks have all failed.
        int floatEnd = DensityUtils.dpRatio2px(context, 60);
        // 判断位置是否出界 就桌面上下为准
        return (heightWeb >= floatStart) && (heightWeb <= floatEnd);
    }

    private boolean isDragItemType() {
        // Compares with the literal first, so a null itemType matches none of the types and the
        // view can still be dragged.
        if("desktop".equals(itemType)
        || "weather".equals(itemType)
        || "sill".equals(itemType)
        || "curtain".equals(itemType)
        || "light".equals(itemType)
        || "lamp".equals(itemType)
        || "love".equals(itemType)) {
            return true;
        }

        return false;
    }

    /**
     * 提出成为一个任务，这样就能重复循环执行了
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing and does not re-post while isScroll is false; it is only posted from
            // branches that checked horizontalScrollView for null.
            if (isScroll) {
                //循环
                if (type == 1) {
                    //右移
                    horizontalScrollView.scrollBy(TOUCH_THRESHOLD, 0);
                    // Each tick scrolls 5 px and moves the stored edges the same way; reaching
                    // scrollWidth clamps and stops.
                    right = right + TOUCH_THRESHOLD;
                    left = right - viewWidth;
                    if (right > scrollWidth) {
                        right = scrollWidth;
                        left = right - viewWidth;
                        //停止滚动
                        type = 0;
                        handler.removeCallbacks(mRunnable);
                    }
                    layout(right - viewWidth + TOUCH_THRESHOLD, top, right, bottom);
                } else if (type == 2) {
                    //左移
                    horizontalScrollView.scrollBy(-TOUCH_THRESHOLD, 0);
                    // Leftward tick; reaching 0 clamps and stops.
                    left = left - TOUCH_THRESHOLD;
                    if (left < 0) {
                        left = 0;
                        right = left + viewWidth;
                        //停止滚动
                        type = 0;
                        handler.removeCallbacks(mRunnable);
                    }
                    layout(left, top, left + viewWidth + TOUCH_THRESHOLD, bottom);
                }
                //每200毫秒执行一次mRunnable
                if (type != 0) {
                    // Re-posts only while a direction remains, so clamping or ACTION_UP ends the
                    // loop.
                    handler.postDelayed(mRunnable, 200);
                }
            }
        }
    };
}
