/*
 * A compound view that shows up to three photos from a supplied image list as a fanned stack of
 * thumbnails. A tap opens the planner photo selector with those photos, and a long press shakes
 * the view and then reveals an ignore button. The ignore button's visibility acts as a mode flag:
 * while it is shown, the long press does nothing and the next tap only hides it. loadImage fills
 * the shared selectedImages and images lists that the tap handler reads. setRoleNode supplies the
 * role and planner setting used by the ignore action, and setCallback supplies the callback both
 * tap paths use.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.role;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.PlannerSelectorActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.Image;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.AnimationManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class RoleScrapView extends LinearLayout implements View.OnClickListener {
    
    private String logTag = "RolePlannerView";
    private View rootView;
    private Context context;
    
    private RoleNode roleNode;
    private ArrayList<RoleSettingNode> roleSettingNodes;
    /**
     * Set to the first setting whose card is "planner"; it is never cleared, so a later list with
     * no such entry keeps the previous value.
     */
    private RoleSettingNode plannerSettingNode;

    private ImageView ignoreView;
    private DaoRequestResultCallback callback;
    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout thirdLayout;
    /**
     * Holds the three thumbnails in reverse layout order (iv_3, iv_2, iv_1), so photo index 0 goes
     * to the third view.
     */
    private List<ImageView> imageViews;
    private SelectedImages selectedImages;

    private SkinResourceUtil skinResourceUtil;
    private List<Image> images;

    /**
     * Caps the thumbnails at the three image views; images past the third are neither shown nor
     * passed to the selector.
     */
    public static final int MAX_PHOTO = 3;
    
    public RoleScrapView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    public RoleScrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    public RoleScrapView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        inflateViews();
    }

    private void inflateViews() {
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.role_scrap_view, this);
        
        ignoreView = (ImageView) rootView.findViewById(R.id.roleIgnoreIv);
        ignoreView.setOnClickListener(this);

        imageViews = new ArrayList<ImageView>();
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_1);
        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.iv_2);
        ImageView imageView3 = (ImageView) rootView.findViewById(R.id.iv_3);
        firstLayout = (RelativeLayout) rootView.findViewById(R.id.ivLay);
        secondLayout = (RelativeLayout) rootView.findViewById(R.id.ivLay2);
        thirdLayout = (RelativeLayout) rootView.findViewById(R.id.ivLay3);
        
        // Every thumbnail gets the same 125dp size, converted to pixels for this device.
        int w = DensityUtils.dp2px(context, 125);
        XxtBitmapUtil.setViewLay(imageView, w);
        XxtBitmapUtil.setViewLay(imageView2, w);
        XxtBitmapUtil.setViewLay(imageView3, w);
        
        // Tilts the second card 5 degrees around its left edge and shifts it 30px right, and tilts
        // the first card 14 degrees, so the three cards fan out.
        secondLayout.setPivotX(0);
        secondLayout.setPivotY(imageView2.getMeasuredHeight());
        secondLayout.setRotation(5);
        secondLayout.setTranslationX(30);
        firstLayout.setRotation(14);
        
        imageViews.add(imageView3);
        imageViews.add(imageView2);
        imageViews.add(imageView);
        
        rootView.findViewById(R.id.role_rl).setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                // A long press shakes the view only while the ignore button is hidden, and the
                // button is shown when the shake ends. Returning true consumes the press so no
                // click follows.
                if (ignoreView.getVisibility() == View.GONE) {
                    playShakeAnimation();
                }
                return true;
            }
        });
        rootView.findViewById(R.id.role_rl).setOnClickListener(this);
    }

    public RoleNode getRoleNode() {
        return roleNode;
    }

    /**
     * A null node is stored but leaves the previous settings and planner setting in place.
     */
    public void setRoleNode(RoleNode roleNode) {
        this.roleNode = roleNode;
        
        if (roleNode != null) {
            setRoleSettingNodes(roleNode.getSettings());
        }
    }

    private void playShakeAnimation() {

        AnimationManager.getInstance(context).shake(rootView, new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ignoreView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    public void setCallback(DaoRequestResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The scan stops at the first non-null setting whose card equals "planner"; null entries are
     * skipped.
     */
    public void setRoleSettingNodes(ArrayList<RoleSettingNode> roleSettingNodes) {

        this.roleSettingNodes = roleSettingNodes;

        if (this.roleSettingNodes != null && roleSettingNodes.size()>0) {

            for (RoleSettingNode roleSettingNode : roleSettingNodes) {

                if (roleSettingNode != null) {
                    if (roleSettingNode.getCard().equals("planner")) {

                        this.plannerSettingNode = roleSettingNode;
                        
                        return;
                    }
                }
            }
        }

    }
    
    /**
     * Resets selectedImages on every call, so a null or empty list hides the whole view and leaves
     * nothing to open on tap. Example: with five images, the first three are added to
     * selectedImages and shown in iv_3, iv_2 and iv_1; with one image, only iv_3 is visible.
     */
    public void loadImage(List<Image> listimages) {

        selectedImages = new SelectedImages();
        images = new ArrayList<Image>();
        
        if (listimages == null || listimages.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        
        images = listimages;
        setVisibility(View.VISIBLE);
        
        // Hides all thumbnails first, so a shorter list than the last one leaves no stale photos
        // showing.
        for (int j = 0; j < imageViews.size(); j++) {
            imageViews.get(j).setVisibility(GONE);
        }

        for (int i = 0; i < listimages.size(); i++) {
            if (i < MAX_PHOTO) {
                selectedImages.add(new SelectedImage(listimages.get(i).path, listimages.get(i).degree));
                imageViews.get(i).setVisibility(VISIBLE);
                GlideImageLoader.create(imageViews.get(i)).loadImage((listimages.get(i).path));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.d(logTag, "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.role_rl:
                // While the ignore button is visible, a tap only dismisses it and does not open
                // the selector.
                if (ignoreView.getVisibility() == View.VISIBLE){
                    ignoreView.setVisibility(View.GONE);
                    return;
                }
                // With no loaded photos the tap is ignored.
                if (null == selectedImages || null == selectedImages.listSelectedImage || selectedImages.listSelectedImage.size() == 0) {
                    return;
                }
                // Records the click time and the time of the first image in preferences before
                // launching the selector.
                SPUtil.put(context, "role_remind_planner_click_time", CalendarUtil.getNowDate());
                PinkClickEvent.onEvent(context, "planner_photo_selector_entry");
                SPUtil.put(context, "planner_last_phont_time", images.get(0).time);
                Intent intent = new Intent(context, PlannerSelectorActivity.class);
                intent.putExtra("select_result", selectedImages);
                context.startActivity(intent);
                // The callback's onFail is called after the selector starts, so setCallback must
                // have been called first.
                callback.onFail();
                break;
            case R.id.roleIgnoreIv:
                // Hands the role, its planner setting and the callback to RoleManager to ignore
                // this card type.
                RoleManager.getRoleManager(context).ignoreType(roleNode, plannerSettingNode, callback);
                break;
            default:
                break;
        }
    }

}
