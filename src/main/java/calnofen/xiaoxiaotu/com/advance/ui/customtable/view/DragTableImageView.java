/*
 * Lets a table item image be long-pressed and then dragged inside its CustomTableLayout parent,
 * and picks its background from a shared bitmap cache by which side of the lightCentre line the
 * view sits on. A long press sets isDrag, after which onTouchEvent handles the moves and the
 * release itself: each move re-lays the view under the finger, clamped to fixed dp bounds set in
 * onMeasure, and a Handler-posted Runnable auto-scrolls the horizontal scroll view while the view
 * is near a visible edge. On release the parent is asked to keep the new spot, snap it lower or
 * send the view back, based on isPlace and isFaultPlace. The touch handler and the Runnable share
 * the left/right/top/bottom fields and type, and setOrginalBitmapMap must be called before the
 * first layout that loads an image.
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
 *  自定义课程表图片控件 - 课程表项
 */

@SuppressLint("AppCompatCustomView")
public class DragTableImageView extends BaseDragView {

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
    //灯光中线宽
    private int lightCentre;
    /**
     * Lowest bottom edge a dragged view may take; ACTION_MOVE clamps bottom to it.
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
     * Shared path-to-bitmap cache supplied by setOrginalBitmapMap; null until that call.
     */
    private LruCache<String, Bitmap> orginalBitmapMap;


    public DragTableImageView(@NonNull Context context) {
        this(context, null);
    }

    public DragTableImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTableImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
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
                bringToFront();
                isDrag = true;
                isLoadImgSucceed = true;
                mVibrator.vibrate(50);
                // Returns false, leaving the long press unconsumed; from here isDrag sends the
                // rest of the gesture to the drag branch of onTouchEvent.
                return false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width and height come from the measured size; the bounds below are fixed dp values
        // converted by DensityUtils on every measure pass, not read from the parent.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        scrollWidth = DensityUtils.dpRatio2px(context, 953);
        scrollHeight = DensityUtils.dpRatio2px(context, 404);
        lightCentre = DensityUtils.dpRatio2px(context, 133);
        screenWidth = DensityUtils.dpRatio2px(context, 375);
        screenHeight = DensityUtils.dpRatio2px(context, 404);
        bottomDesktop = DensityUtils.dpRatio2px(context, 394);
    }

    /**
     * 设置背景图-SD卡本地图片
     */
    private void setForSDImageView(String path) {
        // A null path leaves the current background unchanged. On a cache miss the bitmap is read
        // from storage and cached only if the read returns one, so a failed read is tried again on
        // the next layout.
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

    /**
     * Must be set before any layout with a non-null image path, because setForSDImageView looks
     * the path up in this cache directly.
     */
    public void setOrginalBitmapMap(LruCache<String, Bitmap> orginalBitmapMap) {
        this.orginalBitmapMap = orginalBitmapMap;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped while a drag is armed (isLoadImgSucceed is true from long press to release), so
        // layouts during a drag keep the current background.
        if ((itemImg != null) && (!isLoadImgSucceed)) {
            // The side comes from the view's horizontal centre, getLeft() + viewWidth / 2, against
            // lightCentre: with lightCentre at 266 px, a view at left 200 that is 140 px wide has
            // centre 270 and gets the right image with isLocationRight true; at left 190 the
            // centre is 260 and it gets the left image. isOpenStorageBox selects the open
            // variants.
            if (itemType.equals("storagebox") || itemType.equals("secret")) {
                // 收纳箱 or 小秘密
                if (isOpenStorageBox) {
                    //开箱
                    if (getLeft() + viewWidth / 2 >= lightCentre) {
                        isLocationRight = true;
                        setForSDImageView(itemImg.getItemImgOpenRight());
                    } else {
                        isLocationRight = false;
                        setForSDImageView(itemImg.getItemImgOpenLeft());
                    }
                } else {
                    if (getLeft() + viewWidth / 2 >= lightCentre) {
                        isLocationRight = true;
                        setForSDImageView(itemImg.getItemImgRight());
                    } else {
                        isLocationRight = false;
                        setForSDImageView(itemImg.getItemImgLeft());
                    }
                }
            } else {
                // Other items fall back when a side image is missing: the right side tries right,
                // then left, then wall; the left side tries left, then wall; if all are null the
                // background stays as it was.
                if (getLeft() + viewWidth / 2 >= lightCentre) {
                    isLocationRight = true;

                    String itemImgRight = itemImg.getItemImgRight();
                    if (itemImgRight == null) {
                        itemImgRight = itemImg.getItemImgLeft();
                    }

                    if (itemImgRight == null) {
                        itemImgRight = itemImg.getItemImgWall();
                    }
                    setForSDImageView(itemImgRight);
                } else {
                    isLocationRight = false;
                    String itemImgLeft = itemImg.getItemImgLeft();
                    if (itemImgLeft == null) {
                        itemImgLeft = itemImg.getItemImgWall();
                    }
                    setForSDImageView(itemImgLeft);
                }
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
                    // getX/getY are relative to this view's top-left, so this asks whether the
                    // finger is more than 5 px from that corner on either axis; a touch at (3, 2)
                    // moves nothing.
                    if (Math.abs(moveX) > TOUCH_THRESHOLD || Math.abs(moveY) > TOUCH_THRESHOLD) {
                        isDragSucceed = true;
                        // Centres the view on the finger in parent coordinates: with getLeft()
                        // 300, width 100 and moveX 80, left becomes 330 and right 430.
                        left = (int) (moveX + getLeft() - viewWidth / 2);
                        right = left + viewWidth;
                        top = (int) (moveY + getTop() - viewHeight / 2);
                        bottom = top + viewHeight;

                        // Clamping to [0, scrollWidth] stops auto-scroll; the later branches start
                        // it when an edge nears the visible window.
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
                            // Right edge within 5 px of the visible right edge, screenWidth +
                            // orginScrollX: with screenWidth 750 and scroll 100, any right above
                            // 845 triggers. The 200 ms post happens only when type changes, so
                            // repeated moves do not keep restarting the timer.
                            if (horizontalScrollView != null) {
                                if (type != 1) {
                                    handler.removeCallbacks(mRunnable);
                                    //靠近屏幕右侧边缘
                                    handler.postDelayed(mRunnable, 200);
                                }
                                type = 1;
                            }
                        } else if (left - orginScrollX < 5) {
                            // Left edge within 5 px of orginScrollX, the visible left edge; same
                            // posting rule, with type 2.
                            if (horizontalScrollView != null) {
                                if (type != 2) {
                                    handler.removeCallbacks(mRunnable);
                                    //靠近屏幕左侧边缘
                                    handler.postDelayed(mRunnable, 200);
                                }
                                type = 2;
                            }
                        } else {
                            //不需要滚动
                            if (!tableLayout.isStorageBoxTop(this, true)) {
                                // Auto-scroll keeps running while isStorageBoxTop(this, true)
                                // returns true; otherwise it stops once the view is away from both
                                // edges.
                                type = 0;
                                handler.removeCallbacks(mRunnable);
                            }
                        }

                        // Vertical clamp to [0, bottomDesktop]; top and bottom move together so
                        // the height is kept.
                        if (top < 0) {
                            top = 0;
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
                    // armed drag, even when the view is sent back.
                    SpUtils.saveToSP("content_form", "pink_table_item_change", true);
                    CustomTableLayout tableLayout1 = (CustomTableLayout) getParent();
                    // A drop on the storage box takes precedence over all placement checks and
                    // skips updateTableItem.
                    boolean storageBoxTop = tableLayout1.isStorageBoxTop(this, false);
                    if (storageBoxTop) {
                        tableLayout1.showBoxOpen(this);
                    } else {
                        if (isDragSucceed) {
                            // isPlace is tested first, so a gap of exactly 40 dp counts as a valid
                            // spot; both tests read getBottom() from the last layout() of the
                            // drag.
                            if (isPlace()) {
                                tableLayout1.updateViewLocation(this, left, top);
                            } else if (isFaultPlace()) {
                                // Snaps the view so its top is scrollHeight - viewHeight - 40 dp,
                                // keeping the dragged left.
                                int diffY = DensityUtils.dpRatio2px(context, 40);
                                int finalTop = scrollHeight - viewHeight - diffY;
                                tableLayout1.updateViewLocation(this, left, finalTop);
                            } else {
                                tableLayout1.returnOriginToast(this);
                                postInvalidate();
                            }
                        } else {
                            // No move passed the threshold, so the view is returned without a
                            // toast.
                            tableLayout1.returnOrigin(this);
                            postInvalidate();
                        }
                        tableLayout1.updateTableItem();
                    }
                    // Resetting all drag state and removing pending posts ends auto-scroll and
                    // lets the next layout reload the side image.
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
        int floatStart = DensityUtils.dpRatio2px(context, 10);
        // The gap between screenHeight and the view's bottom must lie in [10 dp, 40 dp] inclusive;
        // if screenHeight is 808 px and these bounds convert to 20 and 80 px, a bottom of 760
        // gives 48 and passes, while 800 gives 8 and fails.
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
        // Band of [40 dp, 60 dp]; it meets isPlace's band only at exactly 40 dp, where isPlace is
        // checked first on release.
        int floatEnd = DensityUtils.dpRatio2px(context, 60);
        // 判断位置是否出界 就桌面上下为准
        return (heightWeb >= floatStart) && (heightWeb <= floatEnd);
    }


    /**
     * 提出成为一个任务，这样就能重复循环执行了
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing and does not re-post while isScroll is false, which ends the chain; it
            // is only ever posted from branches that checked horizontalScrollView for null.
            if (isScroll) {
                //循环
                if (type == 1) {
                    //右移
                    horizontalScrollView.scrollBy(TOUCH_THRESHOLD, 0);
                    // Each tick scrolls 5 px and moves the stored edges 5 px the same way so the
                    // view keeps up with the content; reaching scrollWidth clamps and stops.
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
                    // Re-posts only while a direction remains, so clamping or ACTION_UP (type 0
                    // plus removeCallbacks) ends the loop.
                    handler.postDelayed(mRunnable, 200);
                }
            }
        }
    };
}
