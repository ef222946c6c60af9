/*
 * Shows a width-limited popup menu next to an anchor view that offers share, ignore-this-item and
 * ignore-this-type actions, either for a home-feed node or for a role reminder. The constructor
 * inflates the layout for the chosen direction and records the anchor's screen position once. A
 * show method then fills in the rows, dims the activity window and calls showPopup, which pops the
 * menu in with a scale animation. A row click reports to the matching callback and closes the menu
 * through the shrink animation. The animating flag is shared by the open and close paths, so a
 * second close request during a running close is ignored.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class ShowIgnorePop implements View.OnClickListener {
    private String tag = "ShowIgnorePop";
    /**
     * Value for showHomeIgnorePop's shareType; only HAVE_SHARE shows the share row, so any other
     * value acts like NO_SHARE.
     */
    public static final int NO_SHARE = 0;
    public static final int HAVE_SHARE = 1;
    private Activity activity;
    private MainNode node;
    /**
     * Guard shared by startScaleAnim, dismissWithAnim and goneAnim; dismissWithAnim does nothing
     * while it is true.
     */
    private boolean animating;
    /**
     * Must be 0 or 1, the only values that inflate a layout and pick a placement and scale pivot.
     */
    private int popDirection;
    private final int animDuration = 300;
    private PopupWindow popupWindow = null;
    private View contentView = null;

    private ChooseHomeIgnoreCallBack homeCallBack;
    private ChooseRoleIgnoreCallBack roleCallBack;
    private View anchorView;
    /**
     * Anchor position on screen, read once in initView, so every later show places the popup where
     * the anchor was at construction.
     */
    private int[] location = null;
    /**
     * Adapter position handed back unchanged to the home callback.
     */
    private int position;

    public interface ChooseRoleIgnoreCallBack {
        void paramCallBack(String roleName, CLICK_TYPE clickType);
    }

    public interface ChooseHomeIgnoreCallBack {
        void paramCallBack(MainNode node, CLICK_TYPE clickType, int position);
    }

    public enum CLICK_TYPE {
        CLICK_SHARE, CLICK_IGNORE_ITEM, CLICK_IGNORE_TYPE
    }

    enum ViewType {
        HOME_VIEW, ROLE_REMIND_VIEW
    }

    /**
     * Chooses which callback onClick uses; showRoleIgnorePop switches it to ROLE_REMIND_VIEW and
     * nothing switches it back.
     */
    private ViewType viewType = ViewType.HOME_VIEW;

    /**
     * @param activity
     * @param anchorView   点击anchorView 显示
     * @param popDirection 气泡方向 0 为 anchorView上方, 1为下方
     */
    public ShowIgnorePop(Activity activity, View anchorView, int popDirection) {
        this.activity = activity;
        this.popDirection = popDirection;
        this.anchorView = anchorView;
        // Runs at construction, so the layout and anchor position are ready before either show
        // method looks up rows in contentView.
        initView();
    }

    private void initView() {
        if (0 == popDirection) {
            // Direction 0 places the popup above the anchor and uses the "down" layout.
            contentView = LayoutInflater.from(activity).inflate(R.layout.home_ignore_view_down, null);
        } else if (1 == popDirection) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.home_ignore_view_up, null);
        }
        // Width is the screen width less 32dp; at 1080px and density 3 this is 1080 - 96 = 984px.
        // The final true makes the popup focusable.
        popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 32), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        location = new int[2];
        anchorView.getLocationOnScreen(location);
        LogUtil.d(tag, "initView-> location[0] =" + location[0] + " location[1]=" + location[1]);
        // measure(0, 0) measures with unspecified specs, giving the anchor a measured height that
        // showPopup uses for placement.
        anchorView.measure(0, 0);
    }

    private void showPopup() {
        // 显示PopupWindow
        contentView.measure(0, 0);
        if (0 == popDirection) {
            // Puts the popup's bottom edge at the anchor's top: an anchor at y=800 and a
            // 300px-tall menu give y=500. The x offset is half the anchor's measured height.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorView.getMeasuredHeight() / 2, location[1] - contentView.getMeasuredHeight());
        } else if (1 == popDirection) {
            // Direction 1 puts the popup's top edge at the anchor's bottom, 15dp from the left
            // edge.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, DensityUtils.dp2px(activity, 15), location[1] + anchorView.getMeasuredHeight());
        }
        startScaleAnim(popupWindow.getContentView(), 0F, 1F, 300, true);
        // Any touch on the menu starts the close animation. Returning false lets the touch go on
        // to the row click listeners, whose own dismissWithAnim calls then find animating set and
        // do nothing.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissWithAnim();
                return false;
            }
        });
        // popupWindow隐藏时恢复屏幕正常透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(activity, 1f);
            }
        });
    }

    /**
     * 开始缩放动画
     */
    private void startScaleAnim(final View target, float from, final float to,
                                int duration, boolean chain) {
        // When animating is already true the open animation is skipped, and the content keeps
        // whatever scale it has.
        if (!animating) {
            animating = true;
            ValueAnimator animator = ValueAnimator.ofFloat(from, to)
                    .setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float vaule = (float) animation.getAnimatedValue();
                    // The pivot is the right edge, and the bottom edge for direction 0 or the top
                    // edge for direction 1, so the menu grows from the side nearest the anchor.
                    target.setPivotX(target.getWidth());
                    if (0 == popDirection) {
                        target.setPivotY(target.getHeight());
                    } else if (1 == popDirection) {
                        target.setPivotY(0);
                    }
                    target.setScaleX(vaule);
                    target.setScaleY(vaule);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }
            });
            animating = false;
            animator.start();
        }
    }

    /**
     * 退出操作
     */
    private void dismissWithAnim() {
        if (!animating) {
            animating = true;
            // Starts the shrink from full size to 0 with chaining on; the flag set just above
            // stays true until the chained pass ends.
            goneAnim(popupWindow.getContentView(), 1F, 0F, animDuration, true);
        }
    }

    /**
     * Scales target from `from` to `to`. With chain true, a second pass then runs from `to` to 0
     * without chaining. Only the pass with chain false dismisses the popup and clears animating,
     * so the popup closes after both passes.
     */
    public void goneAnim(final View target, float from, final float to,
                         int duration, final boolean chain) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to)
                .setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float vaule = (float) animation.getAnimatedValue();
                target.setPivotX(target.getWidth());
                if (0 == popDirection) {
                    target.setPivotY(target.getHeight());
                } else if (1 == popDirection) {
                    target.setPivotY(0);
                }
                target.setScaleX(vaule);
                target.setScaleY(vaule);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (chain) {
                    goneAnim(target, to, 0F, animDuration, false);
                } else {
                    popupWindow.dismiss();
                    animating = false;
                }
            }
        });
        animator.start();
    }

    /**
     * 首页忽略
     *
     * @param getnode
     * @param shareType 0 没有
     */
    public void showHomeIgnorePop(MainNode getnode, int shareType,
                                  boolean lineHidden, int position, ChooseHomeIgnoreCallBack callBack) {
        this.homeCallBack = callBack;
        // A null node keeps the node from an earlier call, so the callback still gets a node.
        if (null != getnode) {
            node = getnode;
        }
        this.position = position;
        LinearLayout sharelay = (LinearLayout) contentView
                .findViewById(R.id.home_ignore_share_lay);
        LinearLayout onelay = (LinearLayout) contentView
                .findViewById(R.id.home_ignore_one_lay);
        LinearLayout typelay = (LinearLayout) contentView
                .findViewById(R.id.home_ignore_type_lay);
        View line1 = contentView.findViewById(R.id.line1);
        View line2 = contentView.findViewById(R.id.line2);
        // The type row is hidden every time, but it still gets a click listener below.
        typelay.setVisibility(View.GONE);

        // With HAVE_SHARE the share row is shown. line1 ends up hidden on every path.
        if (HAVE_SHARE == shareType) {
            sharelay.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
        } else {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            sharelay.setVisibility(View.GONE);
        }
        // Runs after the share block, so line2's visibility comes from lineHidden alone: INVISIBLE
        // keeps its space, VISIBLE shows it. line1 stays GONE.
        if (lineHidden) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.INVISIBLE);
        } else {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
        }

        sharelay.setOnClickListener(this);
        onelay.setOnClickListener(this);
        typelay.setOnClickListener(this);
        backgroundAlpha(activity, 0.7f);//设置屏幕透明度
        // Must follow the row set-up, because showPopup measures contentView and the result
        // depends on which rows are GONE.
        showPopup();
    }

    public void showRoleIgnorePop(String roleName,
                                  ChooseRoleIgnoreCallBack callBack) {
        this.roleName = roleName;
        this.roleCallBack = callBack;
        // From here onClick passes taps to roleCallBack with roleName instead of the home
        // callback.
        viewType = ViewType.ROLE_REMIND_VIEW;
        final LinearLayout sharelay = (LinearLayout) contentView
                .findViewById(R.id.home_ignore_share_lay);
        LinearLayout onelay = (LinearLayout) contentView
                .findViewById(R.id.home_ignore_one_lay);
        LinearLayout typelay = (LinearLayout) contentView
                .findViewById(R.id.home_ignore_type_lay);
        typelay.setVisibility(View.GONE);
        // The share row is hidden and gets no listener here, so the role menu only reports the
        // ignore actions.
        sharelay.setVisibility(View.GONE);
        TextView typeTv = (TextView) contentView.findViewById(R.id.ignore_item3_tv);
        ImageView typeIv = (ImageView) contentView.findViewById(R.id.ignore_item3_iv);
        typeIv.setImageResource(R.drawable.role_edit_time);
        typeTv.setText(activity.getResources().getString(R.string.home_ignore_type_role));
        View line2 = contentView.findViewById(R.id.line2);
        line2.setVisibility(View.GONE);
        View line1 = contentView.findViewById(R.id.line1);
        line1.setVisibility(View.GONE);
        typeTv.setText(activity.getResources().getString(R.string.home_ignore_type_role));
        onelay.setOnClickListener(this);
        typelay.setOnClickListener(this);
        backgroundAlpha(activity, 0.7f);//设置屏幕透明度
        showPopup();
    }

    /**
     * 设置屏幕透明度
     *
     * @param activity
     * @param bgAlpha
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // Alpha below 1 together with FLAG_DIM_BEHIND dims the whole activity window; passing 1f
        // undoes the dimming.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    private String roleName;

    @Override
    public void onClick(View v) {
        // Each branch reports first and then starts the close animation. The share branch always
        // uses homeCallBack, since the share row is shown only by showHomeIgnorePop.
        switch (v.getId()) {
            case R.id.home_ignore_share_lay:
                homeCallBack.paramCallBack(node, CLICK_TYPE.CLICK_SHARE, position);
                dismissWithAnim();
                break;
            case R.id.home_ignore_one_lay:
                if (viewType == ViewType.ROLE_REMIND_VIEW) {
                    roleCallBack.paramCallBack(roleName, CLICK_TYPE.CLICK_IGNORE_ITEM);
                } else {
                    homeCallBack.paramCallBack(node, CLICK_TYPE.CLICK_IGNORE_ITEM, position);
                }
                dismissWithAnim();
                break;
            case R.id.home_ignore_type_lay:
                if (viewType == ViewType.ROLE_REMIND_VIEW) {
                    roleCallBack.paramCallBack(roleName, CLICK_TYPE.CLICK_IGNORE_TYPE);
                } else if (viewType == ViewType.HOME_VIEW) {
                    homeCallBack.paramCallBack(node, CLICK_TYPE.CLICK_IGNORE_TYPE, position);
                }
                dismissWithAnim();
                break;
        }
    }
}
