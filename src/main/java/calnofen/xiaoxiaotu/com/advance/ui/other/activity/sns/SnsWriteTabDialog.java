/*
 * Shows a full-width pop-up with two posting choices, a diary and a short video, and on creation
 * flies both tiles out from their start position while fading in the background. Back, a tap on
 * the tab area or the cross button plays the reverse animation, and the dialog is dismissed when
 * the video tile's Y animator ends; the dismissing flag turns any later close request into a
 * no-op. The video choice is checked against the user's level, VIP state and verification, then
 * needs camera and microphone permission before the recorder opens. The diary choice opens the
 * diary editor at once, and skin keys are applied after the views are found.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsKeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.GPUImageMediaRecorderActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.VCamera;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.DeviceUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.permission.OnPermission;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class SnsWriteTabDialog extends Dialog implements View.OnClickListener, SkinManager.ISkinUpdate {

    private RelativeLayout tabLayout;
    private ImageView crossButton;
    private ImageView bgImage;
    private RelativeLayout diaryLayout;
    private RelativeLayout videoLayout;
    private ImageView videoMemberImage;

    private Context context;
    private SkinResourceUtil skinResourceUtil;
    /**
     * Maps each view to the skin resource name it should take; filled in updateSkin and handed
     * whole to SkinResourceUtil.changeSkin.
     */
    private Map<Object, String> skinKeys = new HashMap<Object, String>();

    /**
     * One duration, in milliseconds, shared by every enter and exit animator so all tiles and the
     * background move in step.
     */
    private int animDuration = 600;
    /**
     * Set by the first startExitAnimation call and never cleared, so extra back presses or taps
     * during the exit do not start a second exit.
     */
    private boolean dismissing = false;
    /**
     * Keeps repeated blocked taps from restarting the member tip animation mid-run; set back to
     * true only when that animation ends.
     */
    private boolean canShowTip = true;
    private Animation videoFlagAnimation;

    public SnsWriteTabDialog(Context context) {
        super(context, R.style.dialog_pop_up);
        // Kept for starting activities; the video path casts it to Activity for the permission
        // request, so it must be an Activity there.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sns_main_add_tab);
        skinResourceUtil = new SkinResourceUtil(context);

        // initViews needs setContentView first because it looks up views, and updateSkin comes
        // after it so crossButton is already set when used as a skin key.
        initViews();

        updateSkin();
    }

    private void initViews() {
        videoFlagAnimation = AnimationUtils
                .loadAnimation(getContext(), R.anim.video_flag_translate);
        videoFlagAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(
                    Animation animation) {
                // Lets the next blocked video tap show the tip again.
                canShowTip = true;
            }
        });
        bgImage = (ImageView) findViewById(R.id.ivBg);

        tabLayout = (RelativeLayout) findViewById(R.id.sns_main_tab_lay);
        crossButton = (ImageView) findViewById(R.id.sns_button_cross);

        tabLayout.setOnClickListener(this);
        crossButton.setOnClickListener(this);

        diaryLayout = (RelativeLayout) findViewById(R.id.rlDiary);
        diaryLayout.setOnClickListener(this);

        videoLayout = (RelativeLayout) findViewById(R.id.rlVideo);
        videoLayout.setOnClickListener(this);

        videoMemberImage = (ImageView) findViewById(R.id.ivVideoMember);
        // Sets the static video cache path before the recorder can be opened from this dialog.
        initSmallVideo();
        startEnterAnimation();
    }

    /**
     * Each tile moves through three keyframes, overshooting then settling: video goes Y 0 → -160dp
     * → -120dp and X 0 → 90dp → 70dp, ending up and to the right; diary uses the same Y and
     * mirrored X, ending up and to the left.
     */
    private void startEnterAnimation() {
        ObjectAnimator enterVideoAnimator = ObjectAnimator
                .ofFloat(videoLayout, "translationY",
                        0.0f,
                        DensityUtils.dp2px(context, -160),
                        DensityUtils.dp2px(context, -120))
                .setDuration(animDuration);
        enterVideoAnimator.start();

        ObjectAnimator enterVideoXAnimator = ObjectAnimator
                .ofFloat(videoLayout, "translationX",
                        0.0f,
                        DensityUtils.dp2px(context, 90),
                        DensityUtils.dp2px(context, 70))
                .setDuration(animDuration);
        enterVideoXAnimator.start();

        ObjectAnimator enterDiaryAnimator = ObjectAnimator
                .ofFloat(diaryLayout, "translationY",
                        0.0f,
                        DensityUtils.dp2px(context, -160),
                        DensityUtils.dp2px(context, -120))
                .setDuration(animDuration);
        enterDiaryAnimator.start();

        ObjectAnimator enterDiaryXAnimator = ObjectAnimator
                .ofFloat(diaryLayout, "translationX",
                        0.0f,
                        DensityUtils.dp2px(context, -90),
                        DensityUtils.dp2px(context, -70))
                .setDuration(animDuration);
        enterDiaryXAnimator.start();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bgImage, "alpha",
                0f, 1f)
                .setDuration(animDuration);
        alphaAnimator.start();
    }

    private void startExitAnimation() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        // Plays the enter keyframes backwards: from the settled offset, out through the overshoot,
        // back to 0.
        ObjectAnimator exitVideoAnimator = ObjectAnimator.ofFloat(
                videoLayout,
                "translationY",
                DensityUtils.dp2px(context, -120),
                DensityUtils.dp2px(context, -160), 0f).
                setDuration(animDuration);
        exitVideoAnimator.start();
        // Only this animator dismisses the dialog; the other exit animators share animDuration and
        // start with it, so they finish together.
        exitVideoAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator exitVideoXAnimator = ObjectAnimator.ofFloat(videoLayout,
                "translationX",
                DensityUtils.dp2px(context, 70),
                DensityUtils.dp2px(context, 90),
                0f).setDuration(animDuration);
        exitVideoXAnimator.start();

        ObjectAnimator exitDiaryAnimator = ObjectAnimator.ofFloat(
                diaryLayout,
                "translationY",
                DensityUtils.dp2px(context, -120),
                DensityUtils.dp2px(context, -160), 0f).
                setDuration(animDuration);
        exitDiaryAnimator.start();

        ObjectAnimator exitDiaryXAnimator = ObjectAnimator.ofFloat(
                diaryLayout,
                "translationX",
                DensityUtils.dp2px(context, -70),
                DensityUtils.dp2px(context, -90),
                0f).
                setDuration(animDuration);
        exitDiaryXAnimator.start();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bgImage, "alpha",
                1f, 0f).setDuration(animDuration);
        alphaAnimator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startExitAnimation();
                return true;

            default:
                break;
        }
        // Returning true for back keeps the dialog from closing at once; back only starts the exit
        // animation, which dismisses at its end. Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_main_tab_lay:
                startExitAnimation();
                break;

            case R.id.sns_button_cross:
                startExitAnimation();
                break;

            // 视频
            case R.id.rlVideo:
                // A user is blocked only when all three hold: level below 6, not VIP, and verified
                // equal to 0. For example level 5, non-VIP, unverified sees the tip and returns,
                // while level 6 or any VIP or verified user goes on to the permission request.
                if (MyPeopleNode.getPeopleNode().getLevel() < 6
                        && !UserUtil.isVip()
                        && MyPeopleNode.getPeopleNode().getVerified() == 0) {
                    // The tip is started only when no earlier tip animation is still running.
                    if (canShowTip) {
                        canShowTip = false;
                        videoMemberImage.setVisibility(View.VISIBLE);
                        videoMemberImage.startAnimation(videoFlagAnimation);
                    }
                    return;
                }

                // Requests RECORD_AUDIO and CAMERA together; the two false arguments are passed
                // through as given.
                PermissionRequest.getInstance().
                        requestPermission((Activity) context,
                                false,
                                false,
                                new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted
                                            , boolean isAll) {
                                        // Acts only when every requested permission is granted; a
                                        // partial grant or denial does nothing and the dialog
                                        // stays open.
                                        if (isAll) {
                                            PinkClickEvent.onEvent
                                                    (context,
                                                            context.getResources()
                                                                    .getString
                                                                            (R.string.sns_post_article_btn));
                                            Intent intent = new Intent(context,
                                                    GPUImageMediaRecorderActivity.class);
                                            context.startActivity(intent);
                                            // Closes without the exit animation because another
                                            // screen is opening.
                                            dismiss();
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied
                                            , boolean isShowSetting) {

                                    }
                                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

                break;

            // 写日记
            case R.id.rlDiary:
                // The diary path needs no permission or member check.
                PinkClickEvent.onEvent(context, context.getResources().
                        getString(R.string.sns_post_diary_btn));
                context.startActivity(new Intent(context, SnsKeepDiaryActivity.class));
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void updateSkin() {
        // Putting the same key on each call replaces the entry rather than adding one.
        skinKeys.put(crossButton, "sns_main_tab_cross_efc");

        skinResourceUtil.changeSkin(skinKeys);
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show() so the window exists and is stretched to the display width each
        // time it is shown.
        adjustWidth();
    }

    private void adjustWidth() {

        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        window.setAttributes(p);
    }

    /**
     * Static so it can set the video cache path without a dialog instance: DCIM plus
     * "/fenfenvideo/". When DeviceUtils.isZte() is true and DCIM does not exist, "/sdcard/" is
     * swapped for "/sdcard-ext/" in the path, so "/sdcard/DCIM" becomes
     * "/sdcard-ext/DCIM/fenfenvideo/"; appending to dcim uses File.toString, which is the same
     * path as getPath.
     */
    public static void initSmallVideo() {
        // 设置拍摄视频缓存路径
        File dcim = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                VCamera.setVideoCachePath(dcim + "/fenfenvideo/");
            } else {
                VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/",
                        "/sdcard-ext/")
                        + "/fenfenvideo/");
            }
        } else {
            VCamera.setVideoCachePath(dcim + "/fenfenvideo/");
        }
    }

}
