/*
 * An abstract FrameLayout that draws one editable planner item: a content view supplied by a
 * subclass, a dashed border, corner icons and a hint label. The item can be dragged, pinch-scaled,
 * and rotated or scaled from the corner handle. initView reads position, size, rotation and mirror
 * state from a StickerNode. calculate writes the current state back into that node. A quick tap on
 * the content opens a type-specific editor, and results return through rebuildMainView, which
 * swaps in a new content view. The constructor, the setters for hideWeightCallback and
 * operationListener, and then initView must all run before any touch arrives.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.EditNewTagCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.EditStickerCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerDoubleTextCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerEditTimeCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.CustomEditTagDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginBillDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginDateDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginLocationDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginMemoryDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginPlanDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginWeightDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.HideMagicWandCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.HideWeightCallback;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

/**
 * The base view for every item type; subclasses create the content view, the node that matches it,
 * and the bitmap.
 */
public abstract class StickerView extends FrameLayout {

    // 标记字符串
    public static final String TAG = "StickerView";

    private static final int SNAP_RANGE = 3;
    // 常用常量
    private static final int BORDER_COLOR = ColorUtil.parseColor("#FF5B7B");
    private static final int BORDER_STRAIGHT_COLOR = ColorUtil.parseColor("#6BA7EC");
    /**
     * Size of each corner icon in dp; initialize converts it to pixels in iconSize.
     */
    private static final int ICON_SIZE_DP = 25;
    /**
     * Lower bound on an AutoResizeTextView content's getTextSize (pixels); once the size is at or
     * below this, shrinking gestures are swallowed.
     */
    private static final int MIN_TEXT_SIZE = 22;
    /**
     * Hint for every type except photos; createLabel chooses between this and HINT_CHANGE_PHOTO.
     */
    private static final String HINT_EDIT = "双击编辑";  // 标签文字
    private static final String HINT_CHANGE_PHOTO = "双击更换图片"; // 标签文字
    /**
     * Upper bound on the text size of an AutoResizeTextView content; once the size reaches it,
     * enlarging gestures are swallowed.
     */
    private static final int MAX_TEXT_SIZE = 400;
    // 其他
    private static int headerHeight;
    private int iconSize;
    private CustomEditTagDialog editTagDialog;
    private EditStickerCallBack editStickerCallBack;
    private HideMagicWandCallback hideMagicWandCallback;
    private View mainView;
    /**
     * Accumulated, unsnapped rotation in degrees. The view's own rotation may be snapped by
     * applySnapRotation, while this keeps the raw sum so a drag can leave a snap zone again.
     */
    private float rotationAngle;
    /**
     * Finger distance when the second pointer went down. A value of 0 means no pinch has started
     * since the last ACTION_DOWN, which selects the one-finger drag branch.
     */
    private float pinchStartDistance;
    private FrameLayout.LayoutParams hintParams;
    private PlannerDoubleTextCallBack doubleTextCallBack;
    /**
     * Set when a second finger lands, so the following ACTION_UP is not treated as a click.
     */
    private boolean multiTouch;
    private Context context;
    private BorderView borderView;
    private ImageView scaleView;
    private ImageView deleteView;
    private ImageView mirrorView;
    private ImageView cropView;
    private ImageView copyView;
    private TextView hintView;
    /**
     * originX..originHeight snapshot the position and content size (outer size minus both margins)
     * at the start of a gesture. Every move scales from this snapshot, not from the previous
     * frame.
     */
    private float originX = -1f;
    private float originY = -1f;
    private double originWidth = -1;
    // 图纸的高度
    private double originHeight = -1;
    private float downX = -1f;
    private float downY = -1f;
    private float lastX = -1f;
    private float lastY = -1f;
    /**
     * Centre of the item in raw screen coordinates, fixed at scale-handle ACTION_DOWN; angles and
     * distances are measured from it.
     */
    private double centerX;
    private double centerY;
    /**
     * Smallest content area in px² allowed when shrinking (50×50 = 2500).
     */
    private int minArea; // 最小面积
    /**
     * Largest content width when enlarging: 1.5 times the screen width.
     */
    private int maxWidth;
    /**
     * Padding on every side between the outer bounds and the content, so the outer size is always
     * content + 2 * controlMargin.
     */
    private int controlMargin;
    private int contentWidth;
    private int contentHeight;
    private float lastAngle;
    private double startDistance;
    private boolean editStickerLayer;
    /**
     * When false, the touch listener returns false and ignores the event.
     */
    private boolean canTouch;
    /**
     * Gates every gesture and click, and decides whether the parent may intercept touches.
     */
    private boolean controlsVisible = true;
    /**
     * Sent to the parent on every dispatch; the touch listener updates it.
     */
    private boolean disallowIntercept = true;
    private HideWeightCallback hideWeightCallback;
    private int hintWidth;
    private int hintHeight;
    private int screenWidth; // 设置屏幕宽和高
    private int screenHeight;
    private FrameLayout.LayoutParams mainViewParams;
    private FrameLayout.LayoutParams stickerParams;
    private PlannerEditTimeCallBack editTimeCallBack;
    /**
     * Set true when the crop icon or the photo picker is opened from this item. It is read by
     * isEditPhoto and cleared only by setEditPhoto.
     */
    private boolean editPhoto;
    private OperationListener operationListener;
    /**
     * 处理拖拽、缩放和旋转的触摸事件
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Called on every event, before the canTouch check, so hideWeightCallback must be set
            // before the first touch.
            hideWeightCallback.hideWeightCallBack(0);
            //如果不支持触摸事件
            if (!canTouch) {
                disallowIntercept = true;
                return false;
            } else {
                // With controls hidden the parent is allowed to intercept, for example to scroll.
                // The new value reaches the parent on the next dispatchTouchEvent.
                if (controlsVisible) {
                    disallowIntercept = true;
                } else {
                    disallowIntercept = false;
                }
            }
            // initView and getNewStickerView give the content view this id.
            if (v.getId() == 100) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.v(TAG, "sticker view action down");
                        multiTouch = false;
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        pinchStartDistance = 0f;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (controlsVisible) {
                            // 双指缩放
                            if (getPinchDistance(event) > 0 && pinchStartDistance > 0) {
                                float newDistance = getPinchDistance(event);
                                // The scale factor is newDistance / pinchStartDistance applied to
                                // the snapshot. For example, 200×100 content at ratio 1.5 becomes
                                // 300×150, and x moves left by 200*0.5/2 = 50 and y up by 25, so
                                // the centre stays put.
                                if (newDistance > pinchStartDistance && originWidth * (newDistance / pinchStartDistance) <= maxWidth) {
                                    // 如果是文本编辑样式
                                    if ((mainView instanceof AutoResizeTextView)) {
                                        // Returning true here consumes the move without resizing.
                                        if (((AutoResizeTextView) mainView).getTextSize() >= MAX_TEXT_SIZE) {
                                            return true;
                                        }
                                    }

                                    setX(originX - (float) (originWidth * (newDistance / pinchStartDistance - 1) / 2));
                                    setY(originY - (float) (originHeight * (newDistance / pinchStartDistance - 1) / 2));
                                    getLayoutParams().width = (int) (originWidth * (newDistance / pinchStartDistance) + controlMargin * 2);
                                    getLayoutParams().height = (int) (originHeight * (newDistance / pinchStartDistance) + controlMargin * 2);
                                } else if (newDistance < pinchStartDistance && originWidth * (newDistance / pinchStartDistance) * originHeight * (newDistance / pinchStartDistance) >= minArea) {
                                    // 如果是文本编辑样式
                                    if ((mainView instanceof AutoResizeTextView)) {
                                        if (((AutoResizeTextView) mainView).getTextSize() <= MIN_TEXT_SIZE) {
                                            return true;
                                        }
                                    }

                                    setX(originX + (float) (originWidth * (1 - newDistance / pinchStartDistance) / 2));
                                    setY(originY + (float) (originHeight * (1 - newDistance / pinchStartDistance) / 2));
                                    getLayoutParams().width = (int) (originWidth * (newDistance / pinchStartDistance) + controlMargin * 2);
                                    getLayoutParams().height = (int) (originHeight * (newDistance / pinchStartDistance) + controlMargin * 2);

                                }
                                postInvalidate();
                                requestLayout();
                            } else if (pinchStartDistance == 0) {
                                // Raw coordinates are used so the view's own movement and rotation
                                // do not feed back into the delta.
                                float dx = event.getRawX() - lastX;
                                float dy = event.getRawY() - lastY;
                                setX(dx + getX());
                                setY(dy + getY());
                                lastX = event.getRawX();
                                lastY = event.getRawY();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A click counts only with controls shown, no second finger during the
                        // gesture, and PhoneUtils.isFastClick(300) returning true.
                        if (controlsVisible && PhoneUtils.isFastClick(300) && !multiTouch) {
                            handleContentClick();
                        }
                        if (!editStickerLayer) {

                        }
                        // Sent on every ACTION_UP of the content, drags included, so
                        // operationListener must be set.
                        operationListener.onEdit(StickerView.this);
                        break;
                    // Matches getAction() only when a pointer goes down at index 1, which is the
                    // second finger in a fresh gesture.
                    case MotionEvent.ACTION_POINTER_2_DOWN:
                        multiTouch = true;
                        // Snapshots the baseline that the pinch branch scales from.
                        pinchStartDistance = getPinchDistance(event);
                        originX = getX();
                        originY = getY();
                        originWidth = getLayoutParams().width - controlMargin * 2;
                        originHeight = getLayoutParams().height - controlMargin * 2;
                        break;
                }
            } else if ("iv_scale".equals(v.getTag())) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下时的位置、大小和中心点
                        originX = getX();
                        originY = getY();
                        originWidth = getLayoutParams().width - controlMargin * 2;
                        originHeight = getLayoutParams().height - controlMargin * 2;
                        downX = event.getRawX();
                        downY = event.getRawY();

                        centerX = getX() + ((View) getParent()).getX() + getWidth() / 2f;

                        centerY = getY() + ((View) getParent()).getY() + getHeight() / 2f + headerHeight - AddPlannerActivity.getScrollY();
                        // The baseline angle and distance let each move be turned into an angle
                        // delta and a size ratio.
                        lastAngle = getAngle(event, centerX, centerY);
                        startDistance = getDistance(centerX, centerY, downX, downY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (controlsVisible) {
                            // A move that still sits at the exact down point is ignored.
                            if (downX == event.getRawX() && downY == event.getRawY()) {
                                return true;
                            }
                            double newDistance = getDistance(centerX, centerY, event.getRawX(), event.getRawY());
                            // Adds the angle change since the last move to the raw sum. For
                            // example, a lastAngle of 10, a current angle of 15 and rotationAngle
                            // 0 give 5.
                            float angle = getAngle(event, centerX, centerY) - lastAngle + rotationAngle;
                            rotationAngle = angle;
                            // Only the displayed rotation is snapped; rotationAngle keeps the raw
                            // value.
                            applySnapRotation();
                            lastAngle = getAngle(event, centerX, centerY);
                            // Subclass hook, run after each rotation step.
                            onRotating();
                            // Same size rules as the pinch, with the ratio taken from the finger's
                            // distance to the centre. For example, 100px at down and 150px now
                            // gives ratio 1.5.
                            if (newDistance > startDistance && originWidth * (newDistance / startDistance) <= maxWidth) {
                                // 如果是文本编辑样式
                                if ((mainView instanceof AutoResizeTextView)) {
                                    if (((AutoResizeTextView) mainView).getTextSize() >= MAX_TEXT_SIZE) {
                                        return true;
                                    }
                                }

                                setX(originX - (float) (originWidth * (newDistance / startDistance - 1) / 2));
                                setY(originY - (float) (originHeight * (newDistance / startDistance - 1) / 2));
                                getLayoutParams().width = (int) (originWidth * (newDistance / startDistance) + controlMargin * 2);
                                getLayoutParams().height = (int) (originHeight * (newDistance / startDistance) + controlMargin * 2);
                            } else if (newDistance < startDistance && originWidth * (newDistance / startDistance) * originHeight * (newDistance / startDistance) >= minArea) {
                                // 如果是文本编辑样式
                                if ((mainView instanceof AutoResizeTextView)) {
                                    if (((AutoResizeTextView) mainView).getTextSize() <= MIN_TEXT_SIZE) {
                                        return true;
                                    }
                                }

                                setX(originX + (float) (originWidth * (1 - newDistance / startDistance) / 2));
                                setY(originY + (float) (originHeight * (1 - newDistance / startDistance) / 2));
                                getLayoutParams().width = (int) (originWidth * (newDistance / startDistance) + controlMargin * 2);
                                getLayoutParams().height = (int) (originHeight * (newDistance / startDistance) + controlMargin * 2);

                            }
                            postInvalidate();
                            requestLayout();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v(TAG, "iv_scale action up");
                        break;
                }
            }
            // Returning true keeps the rest of the gesture on this view.
            return true;
        }
    };
    /**
     * The model for this item. rebuildMainView and loadMainView can replace it with the subclass's
     * getNewNode result.
     */
    private StickerNode stickerNode;
    /**
     * Added to the default y position when the node has no position yet.
     */
    private int baseOffsetY;
    /**
     * 插件对话框回调
     */
    private PluginCallback pluginCallback = new PluginCallback() {

        @Override
        public void setPluginCallback(Object node) {
            stickerNode = (StickerNode) node;
            updatePluginDateSticker();
        }

        @Override
        public void hideViewCallback() {

        }
    };
    /**
     * Used by the date plugin dialog. It also passes a DatePicker set to the chosen date to
     * editTimeCallBack when one is set.
     */
    private PluginCallback dateCallback = new PluginCallback() {

        @Override
        public void setPluginCallback(Object node) {
            stickerNode = (StickerNode) node;
            if (editTimeCallBack != null) {
                DatePicker datePicker = new DatePicker(context);
                int date = stickerNode.getPluginDateNode().getDate();
                // DatePicker months are zero-based, hence the -1.
                datePicker.updateDate(CalendarUtil.getYear(date), CalendarUtil.getMonth(date) - 1, CalendarUtil.getDay(date));
                // 编辑日期
                editTimeCallBack.EditTimeCallBack(datePicker);
            }

            updatePluginDateSticker();
        }

        @Override
        public void hideViewCallback() {

        }
    };

    /**
     * The XML constructors set no node or base offset.
     */
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Main constructor; the node and the offset must be set before initialize, because initView
     * reads them later.
     */
    public StickerView(Context context, StickerNode node, int screenBottom) {
        super(context);
        stickerNode = node;
        baseOffsetY = screenBottom;
        initialize(context);
    }

    /**
     * Measures the screen, builds the control icons and the tag dialog; views are not added until
     * initView.
     */
    private void initialize(Context context) {
        this.context = context;
        canTouch = true;
        int[] screenArea = SystemUtil.getScreenSize(context);
        int statusBarHeight = PlannerUtil.getTopHeight(context);
        screenWidth = screenArea[0];
        // The usable height excludes the top area that PlannerUtil.getTopHeight reports.
        screenHeight = screenArea[1] - statusBarHeight;
        minArea = (int) Math.pow(50, 2); // 最小的区域范围
        maxWidth = (int) (screenWidth * 1.5f);
        borderView = new BorderView(context); // 添加边框相关的
        scaleView = new ImageView(context); //调整大小
        deleteView = new ImageView(context); // 对图纸删除
        mirrorView = new ImageView(context); // 镜像
        cropView = new ImageView(context); // 针对图片框
        copyView = new ImageView(context); // 复制功能
        scaleView.setImageResource(R.mipmap.sticker_resize_icon);
        deleteView.setImageResource(R.mipmap.sticker_delete_icon);
        mirrorView.setImageResource(R.mipmap.sticker_mirror_icon);
        cropView.setImageResource(R.mipmap.sticker_cut_icon);
        copyView.setImageResource(R.mipmap.sticker_copy_icon);
        borderView.setTag("iv_border");
        // The touch listener recognises the scale handle by this tag.
        scaleView.setTag("iv_scale");
        deleteView.setTag("iv_delete");
        iconSize = DensityUtils.dp2px(context, ICON_SIZE_DP);
        headerHeight = DensityUtils.dp2px(context, 48) + ScreenUtils.getStatusHeight(context);
        // One dialog per item, reused for every tag edit.
        editTagDialog = new CustomEditTagDialog(context);
    }

    /**
     * 初始化视图
     */
    public void initView() {
        createLabel();
        loadMainView();
        // For example, a 50px icon and a 30px hint give a 55px margin, so the icon centres land on
        // the content corners.
        controlMargin = iconSize / 2 + hintHeight;
        stickerParams = new FrameLayout.LayoutParams(contentWidth + controlMargin * 2, contentHeight + controlMargin * 2);
        // A node at (0,0) is treated as having no position yet.
        if (stickerNode.getX_rate() == 0 && stickerNode.getY_rate() == 0) {
            // 未设置位置时放在屏幕中间，并加上初始的纵向偏移量
            stickerNode.setX_rate(screenWidth / 2);
            stickerNode.setY_rate(screenHeight / 2 + baseOffsetY);
            if ("date".equals(stickerNode.getName())) {
                //日期图纸直接设置x坐标和y坐标的值
                stickerNode.setX_rate(contentWidth / 2 + iconSize / 2);
                stickerNode.setY_rate(contentHeight / 2 + iconSize / 2);
            }
        }
        // The node stores the content centre, so the top-left is found by subtracting half the
        // content and one margin.
        setX(stickerNode.getX_rate() - contentWidth / 2 - controlMargin);
        setY(stickerNode.getY_rate() - contentHeight / 2 - controlMargin);
        mainViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Inset the content and the border by controlMargin. The icons sit hintHeight from each
        // edge, so their centres fall exactly on the content corners.
        mainViewParams.setMargins(controlMargin, controlMargin, controlMargin, controlMargin);
        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); // 边框
        borderParams.setMargins(controlMargin, controlMargin, controlMargin, controlMargin);
        FrameLayout.LayoutParams resizeParams = new FrameLayout.LayoutParams(iconSize, iconSize); //右下
        resizeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        resizeParams.rightMargin = hintHeight;
        resizeParams.bottomMargin = hintHeight;
        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(iconSize, iconSize); //左上
        deleteParams.gravity = Gravity.TOP | Gravity.LEFT;
        deleteParams.topMargin = hintHeight;
        deleteParams.leftMargin = hintHeight;
        FrameLayout.LayoutParams topRightParams = new FrameLayout.LayoutParams(iconSize, iconSize); //右上
        topRightParams.gravity = Gravity.TOP | Gravity.RIGHT;
        topRightParams.topMargin = hintHeight;
        topRightParams.rightMargin = hintHeight;
        FrameLayout.LayoutParams copyParams = new FrameLayout.LayoutParams(iconSize, iconSize); //左下
        copyParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        copyParams.bottomMargin = hintHeight;
        copyParams.leftMargin = hintHeight;
        this.setLayoutParams(stickerParams);
        addView(mainView, mainViewParams);//中间内容
        // Only sticker and text items get the copy icon.
        if ("stickers".equals(stickerNode.getType()) || "texts".equals(stickerNode.getType())) {
            addView(copyView, copyParams); //复制
            copyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // calculate first syncs the node with the current position, size and rotation.
                    // The copy is then offset by 30dp on both axes.
                    StickerNode calculate = calculate();
                    StickerNode newNode = calculate.copy();
                    newNode.setX_rate(newNode.getX_rate() + DensityUtils.dp2px(context, 30));
                    newNode.setY_rate(newNode.getY_rate() + DensityUtils.dp2px(context, 30));
                    operationListener.copy(newNode);
                }
            });
        }
        // In a FrameLayout, child order is drawing order, so the border draws over the content and
        // the icons draw over the border.
        addView(borderView, borderParams); //添加当前图纸的边框
        addView(deleteView, deleteParams); //删除
        // 如果图纸的是贴图，包含有镜像的反转	图标
        if ("stickers".equals(stickerNode.getType())) {
            addView(mirrorView, topRightParams); //图标
            if (stickerNode.getMirror() == 0) {
                mainView.setRotationY(0);
            } else if (stickerNode.getMirror() == 1) {
                mainView.setRotationY(-180);
            }
            mainView.invalidate();
            requestLayout();
        }
        // 当前图纸是图片的时候，要提供裁剪
        if ("photos".equals(stickerNode.getType())) {
            addView(cropView, topRightParams); //添加右上角图标
            cropView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editPhoto = true;
                    MultiSelectorUtils.openCropPhotoAdvanced(stickerNode.getMasterPath(), (Activity) context, stickerNode, true, 5148);
                }
            });
        }
        // 添加提示文字
        if (null != hintParams) {
            addView(hintView, hintParams);
        }
        // 最右下角，用于缩放
        addView(scaleView, resizeParams);
        mainView.setOnTouchListener(touchListener);
        mainView.setId(100);
        scaleView.setOnTouchListener(touchListener);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text items are removed at once. Other types run the shrink-and-fade animation,
                // which removes the view when it ends.
                if (getParent() != null) {
                    // 文字可以直接删除
                    if ("texts".equals(stickerNode.getType())) {
                        ViewGroup parent = (ViewGroup) getParent();
                        operationListener.onDeleteClick(stickerNode.getType(), stickerNode.getSub_type(), StickerView.this);
                        parent.removeView(StickerView.this);
                    } else {
                        // 点击了删除
                        animateDelete();
                    }
                }
            }
        });
        mirrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() != null) {
                    // 翻转动画，以Y轴为中心
                    if (stickerNode.getMirror() == 0) {
                        mainView.setRotationY(-180);
                        stickerNode.setMirror(1);
                    } else if (stickerNode.getMirror() == 1) {
                        mainView.setRotationY(0);
                        stickerNode.setMirror(0);
                    }
                    mainView.invalidate();
                    requestLayout();
                }
            }
        });
        // The node stores radians with the opposite sign, which calculate also writes. For
        // example, -π/2 gives 90 degrees.
        rotationAngle = (float) (stickerNode.getDegree() * -180f / 3.141592653589793);//初始化旋转角度
        setRotation(rotationAngle);
    }

    /**
     * 加载子布局
     */
    private void loadMainView() {
        // If the node has no size yet, the subclass supplies a node that matches its freshly built
        // content view.
        mainView = getMainView();
        if (stickerNode.getWidth() == 0 || stickerNode.getHeight() == 0) {
            stickerNode = getNewNode();
        }
        contentWidth = (int) stickerNode.getWidth();
        contentHeight = (int) stickerNode.getHeight();
    }

    // 创建标签
    private void createLabel() {
        // Measures the hint unconstrained to get its natural size; its height becomes part of
        // controlMargin.
        String label;
        if ("photos".equals(stickerNode.getType())) {
            label = HINT_CHANGE_PHOTO;
        } else {
            label = HINT_EDIT;
        }
        hintView = new FlashTextView(context);
        hintView.setText(label);
        hintView.setTextSize(12);
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        hintView.measure(widthSpec, heightSpec);
        hintWidth = hintView.getMeasuredWidth();
        hintHeight = hintView.getMeasuredHeight();
        hintParams = new FrameLayout.LayoutParams(hintWidth, hintHeight);
        hintParams.gravity = Gravity.BOTTOM | Gravity.CENTER; //底部居中
    }

    public boolean isEditPhoto() {
        return editPhoto;
    }

    public void setEditPhoto() {
        editPhoto = false;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    // 接近直角时吸附到直角
    private void applySnapRotation() {
        if (rotationAngle < 3 && rotationAngle > -3) {
            setRotation(0);
        } else if (rotationAngle < -87 && rotationAngle > -93) {
            setRotation(-90);
        } else if (rotationAngle < -177 && rotationAngle > -183) {
            setRotation(-180);
        } else if (rotationAngle < -267 && rotationAngle > -273) {
            setRotation(-270);
        } else if (rotationAngle > 87 && rotationAngle < 93) {
            setRotation(90);
        } else if (rotationAngle > 177 && rotationAngle < 183) {
            setRotation(180);
        } else if (rotationAngle > 267 && rotationAngle < 273) {
            setRotation(270);
        } else {
            setRotation(rotationAngle);
        }

    }

    /**
     * 删除时缩小并淡出的动画，结束后移除图纸
     */
    private void animateDelete() {
        setControlsVisibility(false); // 隐藏控制按钮
        ValueAnimator va = ValueAnimator.ofInt(0, 20);

        final int startWidth = getLayoutParams().width;
        final int startHeight = getLayoutParams().height;

        final float startX = getX();
        final float startY = getY();
        final float startAlpha = getAlpha();

        float endX = startX + startWidth / 2;
        float endY = startY + startHeight / 2;
        float endAlpha = 0;

        final float differentX = endX - startX;
        final float differentY = endY - startY;
        final float differentAlpha = endAlpha - startAlpha;

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                Integer value = (Integer) va.getAnimatedValue();
                setX(startX + differentX * value / 20);
                setY(startY + differentY * value / 20);

                // For example, a start width of 200 at step 10 gives 200 - 200*10/20 = 100.
                getLayoutParams().width = (int) (startWidth + (0 - startWidth) * value / 20f);
                getLayoutParams().height = (int) (startHeight + (0 - startHeight) * value / 20f);
                setAlpha(startAlpha + differentAlpha * value / 20);
                postInvalidate();
                requestLayout();
            }
        });
        va.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The parent is checked again because the view may have been detached while the
                // animation ran.
                ViewGroup parent = (ViewGroup) getParent();
                if (null != parent) {
                    operationListener.onDeleteClick(stickerNode.getType(), stickerNode.getSub_type(), StickerView.this);
                    parent.removeView(StickerView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

        });
        va.start();
    }

    /**
     * 计算两个触控点之间的距离
     *
     * @param event 触控对象
     * @return 距离
     */
    private float getPinchDistance(MotionEvent event) {
        float distance = 0;
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            distance = (float) Math.sqrt(x * x + y * y);
        }
        return distance;
    }

    /**
     * 处理图纸被点击之后进行各自的操作编辑页面去处理
     */
    private void handleContentClick() {
        if (null != stickerNode) {
            switch (stickerNode.getType()) {
                case "texts": //如果插入的是文字
                    // For text items doubleTextCallBack must be set, since it is called without a
                    // null check.
                    doubleTextCallBack.doubleTextCallBack(stickerNode);
                    break;
                case "tags": //如果插入的是标签文字
                    editTagDialog.show();
                    editTagDialog.setDefeatText(stickerNode.getText(), stickerNode.getFont_type());
                    editTagDialog.setEditTagCallback(new EditNewTagCallback() {

                        @Override
                        public void editNewTagCallback(StickerNode result) {
                            // Rebuilds only when the text or font actually changed. The new
                            // content is scaled to keep the current height. For example, a content
                            // height of 100 and a new node of 300×150 give bl = 100/150 and an
                            // outer width of 200 + 2 * controlMargin.
                            if (!result.getText().equals(stickerNode.getText()) || result.getFont_type() != stickerNode.getFont_type()) {
                                stickerNode.setText(result.getText());
                                stickerNode.setFont_type(result.getFont_type());
                                // 重新创建新的图纸
                                removeView(mainView);
                                getNewStickerView();
                                stickerNode = getNewNode();
                                // 保持高度，按比例调整宽度
                                int old_width = (int) stickerNode.getWidth();
                                int old_height = (int) stickerNode.getHeight();
                                float bl = (float) (getLayoutParams().height - controlMargin * 2) / old_height;
                                int new_width = (int) (old_width * bl + controlMargin * 2);
                                final int new_height = getLayoutParams().height;
                                stickerParams = new FrameLayout.LayoutParams(new_width, new_height);
                                setLayoutParams(stickerParams);
                                addView(mainView, 0, mainViewParams);
                                notifyMagicWand();
                                editTagDialog.dismiss();
                            }
                        }
                    });
                    break;
                case "photos": //如果插入的是图片
                    editPhoto = true;
                    // A crop position of 0 selects editMode 3; any other value selects editMode 4.
                    if (stickerNode.getCropPosition() == 0) {
                        MultiSelectorUtils.selectImage(context, new ImageSelector.Builder()// 打开相册
                                .showCamera(true).selectedMode(0).editMode(3).stickerNode(stickerNode).build());
                    } else {
                        MultiSelectorUtils.selectImage(context, new ImageSelector.Builder()// 打开相册
                                .showCamera(true).selectedMode(0).editMode(4).stickerNode(stickerNode).build());
                    }
                    break;
                case "stickers": //如果是图标
                    if (null != editStickerCallBack) {
                        editStickerCallBack.setEditStickerCallBack();
                    }
                    break;
                case "plugins": //如果是插件
                    openPluginDialog();
                    break;
            }
        }
    }

    /**
     * 打开插件编辑对话框
     */
    private void openPluginDialog() {
        int pluginId = stickerNode.getPlannerResourceNode().getId(); //当前插件的id
        String pluginPath = SystemUtil.getPlannerPluginFolder() + pluginId; //当前插件的路径

        if (FileUtil.doesExisted(pluginPath)) {
            switch (stickerNode.getSub_type()) {
                case "dates":
                    //修改日期
                    PluginDateDialog dateDialog = new PluginDateDialog(context, stickerNode.getPluginDateNode().getDate());
                    dateDialog.setCallback(dateCallback)
                            .setNode(stickerNode)
                            .show();
                    break;
                case "locations":
                    new PluginLocationDialog(context, pluginCallback, stickerNode).show();
                    break;
                case "weights":
                    new PluginWeightDialog(context, pluginCallback, stickerNode).show();
                    break;
                case "memories":
                    new PluginMemoryDialog(context, pluginCallback, stickerNode)
                            .setDefaultDate(stickerNode.getPluginMemoryNode().getDate())
                            .show();
                    break;
                case "bills":
                    new PluginBillDialog(context, pluginCallback, stickerNode).show();
                    break;
                case "plans":
                    new PluginPlanDialog(context, pluginCallback, stickerNode).show();
                    break;
            }
        }
    }

    /**
     * 更新图纸
     *
     * @param limitPath  显示的路径
     * @param masterPath 原始路径
     */
    public void updatePhotoSticker(String limitPath, String masterPath) {
        // 重新创建新的图纸
        stickerNode.setPhoto_path(limitPath); //展示的文件
        stickerNode.setMasterPath(masterPath);
        rebuildMainView();
    }

    /**
     * Swaps in a freshly built content view and keeps the current outer width, scaling the height
     * to the new node's aspect. For example, a 200px content width and a 400×300 node give bl =
     * 0.5 and a height of 150 + 2 * controlMargin.
     */
    private void rebuildMainView() {
        removeView(mainView);
        getNewStickerView();
        stickerNode = getNewNode();
        // 保持宽度，按比例调整高度
        int old_width = (int) stickerNode.getWidth();
        int old_height = (int) stickerNode.getHeight();
        float bl = (float) (getLayoutParams().width - controlMargin * 2) / old_width;
        final int new_width = getLayoutParams().width;
        int new_height = (int) (old_height * bl + controlMargin * 2);
        stickerParams = new FrameLayout.LayoutParams(new_width, new_height);
        setLayoutParams(stickerParams);
        addView(mainView, 0, mainViewParams);
    }

    /**
     * Takes a replacement node, rebuilds the content from it, then notifies the magic-wand
     * callback.
     */
    public void updateSticker(StickerNode data) {
        stickerNode = data;
        rebuildMainView();
        notifyMagicWand();
    }

    /**
     * 设置原始大小
     */
    public void updateSticker(int width, int height) {
        getLayoutParams().width = controlMargin * 2 + width;
        getLayoutParams().height = controlMargin * 2 + height;
        postInvalidate();
        requestLayout();
        notifyMagicWand();
    }

    public void updateStickerWidth(int width) {
        getLayoutParams().width = controlMargin * 2 + width;
        postInvalidate();
        requestLayout();
        notifyMagicWand();
    }

    public void updateStickerHeight(int height) {
        getLayoutParams().height = controlMargin * 2 + height;
        postInvalidate();
        requestLayout();
        notifyMagicWand();
    }

    /**
     * 更新图纸
     */
    public void updatePluginDateSticker() {
        rebuildMainView();
        notifyMagicWand();
    }

    /**
     * 创建新的图纸
     */
    private void getNewStickerView() {
        mainView = getNewMainView(stickerNode);
        mainView.setOnTouchListener(touchListener);
        mainView.setId(100);
    }

    public void setEditTimeCallBack(PlannerEditTimeCallBack data) {
        editTimeCallBack = data;
    }

    public void setDoubleCallBack(PlannerDoubleTextCallBack doubleCallBack) {
        doubleTextCallBack = doubleCallBack;
    }

    // 设置图片编辑回调
    public void setEditStickerCallBack(EditStickerCallBack editStickerCallBack) {
        this.editStickerCallBack = editStickerCallBack;
    }

    /**
     * Writes the current state into the node and returns that same instance. It stores rotation as
     * negated radians, the centre as own position plus the parent's offset plus half the outer
     * size, and the size without margins.
     */
    public StickerNode calculate() {
        // 计算文字的角度
        float degree = -(float) Math.toRadians(getRotation());
        stickerNode.setDegree(degree);
        // 当前边框控件的X、Y轴
        float x = getX();
        // 相对图纸的x轴
        float x_rate = x + ((View) getParent()).getX() + getWidth() / 2f;
        stickerNode.setX_rate(x_rate);
        float y = getY();
        float y_rate = y + ((View) getParent()).getY() + getHeight() / 2f;
        stickerNode.setY_rate(y_rate);
        stickerNode.setHeight(getLayoutParams().height - controlMargin * 2);
        stickerNode.setWidth(getLayoutParams().width - controlMargin * 2);
        return stickerNode;
    }

    protected abstract View getMainView(); // 这个是获取子布局

    protected abstract View getNewMainView(StickerNode data); //获取更新的子布局

    public abstract Bitmap getBitmap();

    protected abstract void recycleBitmap();

    protected abstract StickerNode getNewNode();

    /**
     * 获取触摸点相对中心点的角度
     *
     * @param centerX 当前图纸的中心点x
     * @param centerY 当前图纸的中心点y
     */
    private float getAngle(MotionEvent event, double centerX, double centerY) {
        double x = (event.getRawX() - centerX);
        double y = (event.getRawY() - centerY);
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * 用2个手指的触摸事件获取偏离水平线的角度
     *
     * @param event --要算两点之间的角度，两点都要是有内容
     * @return 返回两点之间连线和水平线的角度
     */
    private float getTwoFingerAngle(MotionEvent event) {
        float angle = 0;
        if (event.getPointerCount() == 2) {
            double x = event.getX(1) - event.getX(0);
            double y = event.getY(1) - event.getY(0);

            angle = (float) Math.toDegrees(Math.atan2(y, x));
        }
        return angle;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);//让布局不相应其他事件
            return super.dispatchTouchEvent(ev);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.v(TAG, "onDraw");
    }

    public String getStickerType() {
        return stickerNode.getType();
    }

    public StickerNode getStickerNode() {
        return stickerNode;
    }

    /**
     * Euclidean distance between two points.
     */
    private double getDistance(double x1, double y1, double x2, double y2) {
        double distance = Math.hypot(x2 - x1, y2 - y1);
        return distance;
    }

    /**
     * Empty hook that the scale handle calls after each rotation step; subclasses may override it.
     */
    protected void onRotating() {

    }

    /**
     * Shows or hides the border, the icons that exist for this type, and the hint. The
     * controlsVisible flag it sets also enables or disables gestures and clicks.
     */
    public void setControlsVisibility(boolean flag) {
        if (!flag) {
            // 隐藏控制按钮和提示文字
            borderView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            scaleView.setVisibility(View.GONE);
            if ("stickers".equals(stickerNode.getType())) {
                mirrorView.setVisibility(View.GONE);
            }
            if ("stickers".equals(stickerNode.getType()) || "texts".equals(stickerNode.getType())) {
                copyView.setVisibility(View.GONE);
            }
            if ("photos".equals(stickerNode.getType())) {
                cropView.setVisibility(View.GONE);
            }
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
            controlsVisible = false;
        } else {
            hintView.setVisibility(View.VISIBLE);
            borderView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            scaleView.setVisibility(View.VISIBLE);
            if ("stickers".equals(stickerNode.getType())) {
                mirrorView.setVisibility(View.VISIBLE);
            }
            if ("photos".equals(stickerNode.getType())) {
                cropView.setVisibility(View.VISIBLE);
            }
            if ("stickers".equals(stickerNode.getType()) || "texts".equals(stickerNode.getType())) {
                copyView.setVisibility(View.VISIBLE);
            }
            if (hintView != null) {
                hintView.setVisibility(View.VISIBLE);
            }
            controlsVisible = true;
        }
    }

    public void isEditStickerLayer(boolean flag) {
        editStickerLayer = flag;
    }

    public void setHideWeightCallBack(HideWeightCallback hideCallBack) {
        hideWeightCallback = hideCallBack;
    }

    private void notifyMagicWand() {
        if (null != hideMagicWandCallback) {
            hideMagicWandCallback.hideMagicWandCallBack();
        }
    }

    // 魔术棒，用来处理修改图纸
    public void setHideMagicWandCallBack(HideMagicWandCallback hideMagicWandCallback) {
        this.hideMagicWandCallback = hideMagicWandCallback;
    }

    // 监听操作：复制和删除
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void recycle() {
        recycleBitmap();
    }

    /**
     * onDeleteClick comes from the delete icon or the end of the delete animation, onEdit from
     * every content ACTION_UP, and copy with an already offset new node.
     */
    static public interface OperationListener {

        void onDeleteClick(String type, String subtype, StickerView stickerView);

        void onEdit(StickerView stickerView);

        void copy(StickerNode result);

        void onTop(StickerView stickerView);
    }

    // 自定义一个边框类
    class BorderView extends View {
        public BorderView(Context context) {
            super(context);
            initPaint();
        }

        public BorderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaint();
        }

        public BorderView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initPaint();
        }

        private void initPaint() {
            borderPaint.setColor(BORDER_COLOR);
            // //设置是否抗锯齿
            borderPaint.setAntiAlias(true);
            // //设置是否防抖动
            borderPaint.setDither(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2.0f);
            // Dashes are 5px on and 5px off, starting at phase 1.
            DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            borderPaint.setPathEffect(effects);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float degrees = StickerView.this.getRotation();
            borderPaint.setColor(BORDER_COLOR);
            if (degrees == 0f || degrees == 90f || degrees == -90f || degrees == -180f) {
                borderPaint.setColor(BORDER_STRAIGHT_COLOR);
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            Rect re = new Rect();
            // The border's layout is inset by its margins on every side. Subtracting them from
            // getLeft/getRight/getTop/getBottom gives (0, 0, width, height) in the border's own
            // coordinates.
            re.left = getLeft() - lp.leftMargin;
            re.top = getTop() - lp.topMargin;
            re.right = getRight() - lp.rightMargin;
            re.bottom = getBottom() - lp.bottomMargin;
            canvas.drawRect(re, borderPaint);
        }
    }

    /**
     * Belongs to the outer view and is used only by BorderView. It is initialised before the
     * constructor calls initialize, which creates the BorderView that styles it.
     */
    Paint borderPaint = new Paint();
}
