/*
 * Builds the header of the group screen from one inflated layout: a single-row horizontal list of
 * essence groups, shortcut tiles that open the user's comment, publish, like and viewed lists, a
 * category button and a create-group button. The constructor wires the list, the click handlers
 * and the skin backgrounds, and may play a one-time guide animation. After construction, the host
 * pushes data in with initData, configRecommendGroup and setTopicUnReadNum. All clicks go through
 * the single onClick, which dispatches by view id. Every shortcut except create-group first
 * requires a network connection.
 */
package calnofen.xiaoxiaotu.com.advance.view.group;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.CreatePinkGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.MyLikeTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.MyPublishTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.MyViewedTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkEssenceGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupCommentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.EssenceGroupAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.EssenceGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;

public class PinkGroupTopView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private EssenceGroupAdapter essenceAdapter;
    private RelativeLayout recommendGroupLayout, emptyGroupLayout;
    private ImageView guideImage;
    private TextView commentUnReadText;

    /**
     * Maps each skinnable view to the name of the skin resource for its background; it is filled
     * in initView and handed to SkinResourceUtil in one pass.
     */
    private Map<Object, String> skinTagMap = new HashMap<>();

    public PinkGroupTopView(Context context) {
        this(context, null);
    }

    public PinkGroupTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both delegate here, so initView runs exactly once for
     * any way the view is created, including XML inflation.
     */
    public PinkGroupTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }


    private void initView() {
        SkinResourceUtil skinResourceUtil = new SkinResourceUtil(context);
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, which is why the findViewById calls below resolve on this.
        LayoutInflater.from(context).inflate(R.layout.pink_group_top_view, this);
        RecyclerView recyclerViewEssence = (RecyclerView) findViewById(R.id.recyclerViewEssence);
        recyclerViewEssence.addItemDecoration(new SpaceItemDecoration(context, 0f));
        recyclerViewEssence.setHasFixedSize(true);
        // A GridLayoutManager with span count 1 and horizontal orientation lays the essence groups
        // out as a single row that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        essenceAdapter = new EssenceGroupAdapter(context);
        recyclerViewEssence.setAdapter(essenceAdapter);
        recyclerViewEssence.setLayoutManager(layoutManager);
        findViewById(R.id.llGroupComment).setOnClickListener(this);
        findViewById(R.id.llGroupPublic).setOnClickListener(this);
        findViewById(R.id.llGroupLike).setOnClickListener(this);
        findViewById(R.id.llGroupViewed).setOnClickListener(this);
        findViewById(R.id.ivGroupCategory).setOnClickListener(this);
        findViewById(R.id.tvCreateGroup).setOnClickListener(this);
        recommendGroupLayout = (RelativeLayout) findViewById(R.id.rlRecommendGroup);
        emptyGroupLayout = (RelativeLayout) findViewById(R.id.rlEmptyGroup);
        commentUnReadText = (TextView) findViewById(R.id.tvCommentUnRead);
        guideImage = (ImageView) findViewById(R.id.ivGuide);
        // Each key is the view object itself, so a view id missing from the layout would put a
        // null key into the map.
        skinTagMap.put(findViewById(R.id.rlPinkGroupTopView), "pink_top_indicator_bg");
        skinTagMap.put(findViewById(R.id.rlEssence), "s2_tile_big_bg_efc");
        skinTagMap.put(findViewById(R.id.llTitleEssence), "rectangle_top_selector");
        skinTagMap.put(findViewById(R.id.rlMyGroup), "s2_tile_big_bg_efc");
        skinTagMap.put(findViewById(R.id.llTitleMyGroup), "rectangle_top_selector");
        skinTagMap.put(findViewById(R.id.rlRecommendGroup), "s2_tile_big_bg_efc");
        skinTagMap.put(findViewById(R.id.llRecommendGroup), "rectangle_top_selector");
        // The skin is applied once here; views shown or recreated later are not re-skinned by this
        // class.
        skinResourceUtil.changeSkin(skinTagMap);
        // Runs last, so guideImage is already bound when the animation code touches it.
        showCreateGroupGuide();
    }

    private void showCreateGroupGuide() {
        // The shared preference flag is written as true before the animation starts, so the guide
        // shows only the first time this view is built. Even if the animation is interrupted, it
        // will not show again.
        if (!SPUtil.getBoolean(context, "create_group")) {
            SPUtil.put(context, "create_group", true);
            guideImage.setVisibility(View.VISIBLE);
            // The guide fades from alpha 0 to 1 over 3000 ms, waits 2000 ms, then fades back out
            // over 1500 ms. That makes about 6.5 seconds from start to hidden.
            ObjectAnimator animator = ObjectAnimator.ofFloat(guideImage, "alpha", new float[]{0.0F, 1.0F}).setDuration(3000);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The Handler is created inside the animator callback, which runs on the UI
                    // thread, so the delayed fade-out also runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator animator1 = ObjectAnimator.ofFloat(guideImage, "alpha", new float[]{1.0F, 0.0F}).setDuration(1500);
                            animator1.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // After the fade-out, GONE removes the guide from layout, so
                                    // it no longer takes space or blocks touches beneath it.
                                    guideImage.setVisibility(GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            animator1.start();
                        }
                    }, 2000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * Replaces the adapter's data and redraws the whole list; there is no diffing, so every item
     * is rebound.
     */
    public void initData(List<EssenceGroupBean> beanList) {
        essenceAdapter.setParams(beanList);
        essenceAdapter.notifyDataSetChanged();
    }

    public void configRecommendGroup(boolean hasRecommendGroup) {
        if (hasRecommendGroup) {
            emptyGroupLayout.setVisibility(GONE);
            recommendGroupLayout.setVisibility(GONE);
        } else {
            emptyGroupLayout.setVisibility(VISIBLE);
            recommendGroupLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * A count of 0 hides the badge. Any other value, including a negative one, is passed to
     * BdPushUtil to render, and this method never makes the badge visible itself.
     */
    public void setTopicUnReadNum(int num) {
        if (num == 0) {
            commentUnReadText.setVisibility(GONE);
        } else {
            BdPushUtil.showPushImg(num, commentUnReadText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //评论我的
            case R.id.llGroupComment:
                // Without a connection the click is dropped silently, with no message and no
                // screen change; the same pattern repeats for the next four cases.
                if (!NetUtils.isNetConnected(context)) {
                    return;
                }
                // The unread badge is cleared locally as soon as the comments screen is opened,
                // before the server state is known.
                setTopicUnReadNum(0);
                context.startActivity(new Intent(context, PinkGroupCommentActivity.class));
                break;
            //我的发表
            case R.id.llGroupPublic:
                if (!NetUtils.isNetConnected(context)) {
                    return;
                }
                context.startActivity(new Intent(context, MyPublishTopicListActivity.class));
                break;
            //我的收藏
            case R.id.llGroupLike:
                if (!NetUtils.isNetConnected(context)) {
                    return;
                }
                context.startActivity(new Intent(context, MyLikeTopicListActivity.class));
                break;
            //我的浏览
            case R.id.llGroupViewed:
                if (!NetUtils.isNetConnected(context)) {
                    return;
                }
                context.startActivity(new Intent(context, MyViewedTopicListActivity.class));
                break;
            //精品圈
            case R.id.ivGroupCategory:
                if (!NetUtils.isNetConnected(context)) {
                    return;
                }
                // The click event is logged only after the network check passes, so offline taps
                // are not counted.
                PinkClickEvent.onEvent(context, "kCircleChoiceClick");
                context.startActivity(new Intent(context, PinkEssenceGroupActivity.class));
                break;
            //创建圈子
            case R.id.tvCreateGroup:
                // Creating a group has no network check. It is gated only on the current user's
                // is_ability value equalling 1; any other value shows the limit message instead.
                if (MyPeopleNode.getPeopleNode().getIs_ability() == 1) {
                    PinkClickEvent.onEvent(context, "kCircleHomeCreateCircleview");
                    context.startActivity(new Intent(context, CreatePinkGroupActivity.class));
                } else {
                    ToastUtil.makeToast(context, context.getString(R.string.create_group_limit));
                }
                break;
        }
    }
}
