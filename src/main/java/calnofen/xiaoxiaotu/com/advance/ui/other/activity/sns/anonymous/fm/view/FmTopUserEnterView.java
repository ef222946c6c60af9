/*
 * Shows an online user count next to a row of small portraits that slide in from the left, with a
 * new arrival pushing out the oldest one. The constructor inflates the layout and builds the
 * shared animations and layout params once. setUserPortrait is the entry point: it either resets
 * the count and seeds random local portraits plus the given avatar, or adds a single avatar.
 * addPortrait inserts each new ImageView at index 0. When four portraits are already shown it
 * first fades out the one at index 3, and it inserts the newcomer only after that animation ends,
 * through a task posted to the handler.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;

public class FmTopUserEnterView extends RelativeLayout {

    private Context context;

    private TextView userNumView;
    private LinearLayout portraitContainer;

    /**
     * Number of portraits requested by the last count change. addInitialPortraits treats the value
     * 3 specially.
     */
    private int portraitCount = 0;
    /**
     * Random indices into portraitResIds, consumed from the front by addInitialPortraits and set
     * to null once drained.
     */
    private List<Integer> pendingPortraits;
    private String avatarUrl;

    private AnimationSet fadeOutAnimation;
    private Animation shiftAnimation;
    private AnimationSet enterAnimation;
    private LinearLayout.LayoutParams portraitParams;

    /**
     * Ten local drawables; getLocalRandomPosition always returns an index from 0 to 9.
     */
    private int[] portraitResIds = new int[]{R.mipmap.user_portrait_1,R.mipmap.user_portrait_2,
            R.mipmap.user_portrait_3,R.mipmap.user_portrait_4,R.mipmap.user_portrait_5,
            R.mipmap.user_portrait_6,R.mipmap.user_portrait_7,R.mipmap.user_portrait_8,
            R.mipmap.user_portrait_9,R.mipmap.user_portrait_10};

    /**
     * Handler() binds to the looper of the thread that builds the view, so posted work runs on the
     * UI thread when the view is created there.
     */
    private Handler handler = new Handler();
    /**
     * Each run adds five portraits with an empty URL and then posts itself again after getSpeed,
     * so once posted it repeats until it is removed from the handler.
     */
    private Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < 5; i++) {
                addPortrait("",0,false);
            }
            handler.postDelayed(this, getSpeed());
        }
    };

    /**
     * nextInt(400/100) gives 0 to 3; adding 1 and multiplying by 100 gives a delay of 100, 200,
     * 300 or 400 ms.
     */
    private int getSpeed() {
        int maxSpeed = 400;
        int minSpeed = 100;
        return (new Random().nextInt(maxSpeed/minSpeed) + 1) *minSpeed;
    }

    public FmTopUserEnterView(Context context) {
        this(context,null);
    }

    public FmTopUserEnterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FmTopUserEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    private void init() {
        inflateViews();
        createAnimations();
    }

    /**
     * All animations last 500 ms and are shared by every portrait. The shift and enter animations
     * slide a view from one of its own widths to the left back to its resting place. The enter set
     * holds only the translate, and the fade-out set combines a scale from zero to full size with
     * an alpha fade from 1 to 0.
     */
    private void createAnimations() {
        int shiftStartDur = 500;

        shiftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        shiftAnimation.setDuration(shiftStartDur);

        enterAnimation = new AnimationSet(false);
        ScaleAnimation growthAnimation =
                new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        growthAnimation.setDuration(shiftStartDur);
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(shiftStartDur);
        enterAnimation.addAnimation(translateAnimation);

        fadeOutAnimation = new AnimationSet(false);
        ScaleAnimation trinkingAnimation =
                new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
        trinkingAnimation.setDuration(shiftStartDur);
        fadeOutAnimation.addAnimation(growthAnimation);
        AlphaAnimation fadeOutAlpha = new AlphaAnimation(1f, 0f);
        fadeOutAlpha.setDuration(shiftStartDur);
        fadeOutAnimation.addAnimation(fadeOutAlpha);


        // One 26 by 26 dp params object with a 4 dp right margin, used for every portrait
        // ImageView.
        portraitParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context,26),
                DensityUtils.dp2px(context,26));
        portraitParams.rightMargin = DensityUtils.dp2px(context,4);
    }

    private void inflateViews() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.fm_top_user_enter_view, this);
        portraitContainer = (LinearLayout) root.findViewById(R.id.llUserPortrait);
        userNumView = (TextView) root.findViewById(R.id.tvUserNum);
    }

    /**
     * The loop runs portraitCount times, except that 3 becomes 4 iterations so the avatar can
     * follow three local portraits. Example: 10 users with a URL gives portraitCount 3 and three
     * pending indices. Iterations 0 to 2 add local images, and iteration 3 finds the list empty
     * and adds the avatar. With 4 users and an empty URL, four local images are added and the
     * avatar branch is skipped because portraitCount is not below 4.
     */
    private void addInitialPortraits() {
        int num = portraitCount == 3?4:portraitCount;
        for (int i = 0; i < num; i++) {
            if (pendingPortraits != null && pendingPortraits.size() > 0){
                addPortrait("",pendingPortraits.get(0),true);
                pendingPortraits.remove(0);
            }else if (portraitCount < 4 && (pendingPortraits == null || pendingPortraits.size() == 0)){
                addPortrait(avatarUrl,0,false);
                pendingPortraits = null;
            }
        }
    }

    /**
     * 从没有数据到有数据的情况下刷新人数据的接口
     * @param userNum 人数
     */
    public void setUserNum(String userNum){
        if (userNumView != null){
            userNumView.setVisibility(VISIBLE);
            int num  = MathUtil.parseInt(userNum);
            if (num >= 0 && num < 10000){
                userNumView.setText(userNum);
            }else if (num >= 10000){
                userNumView.setText(showThousands(num));
            }else {
                userNumView.setText(userNum);
            }
        }
    }

    /**
     *
     * @param isNumChanged 是不是人数变了
     * @param num 人数
     * @param avatarUrl 头像地址
     */
    public void setUserPortrait(boolean isNumChanged, int num, String avatarUrl){
        // Example: num 1 with a URL gives portraitCount 0, and num 0 gives -1, which
        // randomPortraitIndices turns into an empty list, so no portrait is added in either case.
        if (isNumChanged) {
            this.avatarUrl = avatarUrl;
            setUserNum(num + "");
            if (TextUtils.isEmpty(avatarUrl)){
                // With no URL up to four local portraits are used. With a URL the count is 3 when
                // num is above 4, otherwise num minus 1, which leaves a slot for the avatar.
                portraitCount = num < 4?num:4;
            }else {
                portraitCount = num>4?3:num-1;
            }
            pendingPortraits = randomPortraitIndices(portraitCount);
            addInitialPortraits();
        }else {
            // When the count has not changed, the avatar is simply added as one new arrival.
            addPortrait(avatarUrl,0,false);
        }
    }

    /**
     * 添加头像
     * @param avatarUrl 头像地址
     * @param resIndex 本地头像在资源数组中的位置
     * @param isLocalImg 是不是本地头像
     */
    private void addPortrait(final String avatarUrl,final int resIndex,final boolean isLocalImg) {
        final ImageView portrait = new ImageView(context);
        portrait.setLayoutParams(portraitParams);

        // Removes children from the last index down to index 4, so each removal leaves the indices
        // still to be visited unchanged and the row is cut back to four.
        if (portraitContainer.getChildCount() > 4){
            for (int i = portraitContainer.getChildCount()-1; i > 3; i--){
                View childAt = portraitContainer.getChildAt(i);
                if (childAt != null){
                    portraitContainer.removeView(childAt);
                }
            }
        }

        // With exactly four children the newcomer is held back until the child at index 3 has
        // faded out. The listener is set on the shared fadeOutAnimation, so each call replaces the
        // listener left by the previous call.
        if (portraitContainer.getChildCount() == 4) {
            final View lastChild = portraitContainer.getChildAt(3);
            lastChild.startAnimation(fadeOutAnimation);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (handler != null) {
                        // Posting moves the removal and insertion out of the animation callback,
                        // so they run after the current draw pass.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                lastChild.setVisibility(View.GONE);
                                portraitContainer.removeView(lastChild);

                                //剩余头像平移
                                int count = portraitContainer.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    View childAt = portraitContainer.getChildAt(i);
                                    childAt.startAnimation(shiftAnimation);
                                }
                                if (portrait != null){
                                    // The portrait is detached from any parent first, because
                                    // addView throws IllegalStateException for a view that already
                                    // has one.
                                    if (portrait.getParent() != null){
                                        ViewGroup parent = (ViewGroup) portrait.getParent();
                                        parent.removeView(portrait);
                                    }
                                    portraitContainer.addView(portrait, 0);
                                    if (isLocalImg){
                                        // resIndex is used only for local images and must be
                                        // between 0 and 9.
                                        GlideImageLoader.create(portrait).loadLocalImage(portraitResIds[resIndex]);
                                    }else {
                                        GlideImageLoader.create(portrait).loadCirclePortrait(avatarUrl, R.drawable.sns_round_portrait);
                                    }
                                    portrait.startAnimation(enterAnimation);
                                }
                            }
                        });
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else {
            portraitContainer.addView(portrait, 0);
            if (isLocalImg){
                GlideImageLoader.create(portrait).loadLocalImage(portraitResIds[resIndex]);
            }else {
                GlideImageLoader.create(portrait).loadCirclePortrait(avatarUrl, R.drawable.sns_round_portrait);
            }
            portrait.startAnimation(enterAnimation);
        }
    }

    /**
     * Math.random() lies in [0, 1); multiplied by 10 and truncated, it gives 0 to 9.
     */
    private int getLocalRandomPosition() {
        return (int) (Math.random() * portraitResIds.length);
    }

    /**
     * 根据头像的个数获取对应数量的头像本地的存放位置
     * @param count 头像个数
     * @return List<Integer>
     */
    private List<Integer> randomPortraitIndices(int count){
        List<Integer> integers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            integers.add(getLocalRandomPosition());//随机获取本地头像的位置
        }
        return integers;
    }

    /**
     * Int转String，用于处理当人数超过万的情况显示
     *
     * @param usersNum 人数
     * @return 以万为单位的人数文字
     */
    public String showThousands(int usersNum) {
        // Example: 25300 gives realNum 2 and num 5300 / 1000 = 5, so the result is "2.5W". 20800
        // gives num 0, so the result is "2W". The single decimal is truncated, not rounded.
        int realNum = usersNum / 10000;
        int num = usersNum % 10000 / 1000;
        return num > 0 ? realNum + "." + num + "W" : realNum + "W";
    }
}
