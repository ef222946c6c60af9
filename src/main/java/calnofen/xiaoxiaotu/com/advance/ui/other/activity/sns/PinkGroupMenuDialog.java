/*
 * Full-width pop-up menu offering a diary entry and a video entry for the group set through
 * setGid. On create it sets the video cache path, then moves both entries out with a small
 * overshoot while the background fades in; closing plays the reverse and dismisses only when that
 * animation ends. The video entry is gated: users below level 6 who are neither VIP nor verified
 * see a member badge animation instead, and the rest must grant camera and microphone access
 * before the recorder opens. The context passed in must be an Activity, because the video path
 * casts it for the permission request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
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

public class PinkGroupMenuDialog extends Dialog implements View.OnClickListener, SkinManager.ISkinUpdate {

	private RelativeLayout mainTabLayout;
	private ImageView crossButton;
	private RelativeLayout diaryLayout;
	private Map<Object, String> skinMap = new HashMap<>();

	private Context context;
    private int gid;
    private String topicName;
	private SkinResourceUtil skinResourceUtil;

    private RelativeLayout videoLayout;
	/**
	 * Length in milliseconds of every enter and exit animator.
	 */
	private int animDuration = 600;
	/**
	 * Set when the exit animation starts, so further taps or back presses do not start it again;
	 * it is never reset, so this dialog closes only once.
	 */
	private boolean isClosing = false;

    private ImageView videoMemberImage;
    private Animation videoFlagAnimation;
    /**
     * Cleared while the member badge animation plays and set again in its onAnimationEnd, so taps
     * during the animation do not restart it.
     */
    private boolean canShowVideoTip = true;

	private ImageView bgImage;

	public PinkGroupMenuDialog(Context context){
		super(context,R.style.dialog_pop_up);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pink_group_menu);
		// Must exist before initViews runs and before updateSkin, which uses it.
		skinResourceUtil = new SkinResourceUtil(context);
		initViews();

		updateSkin();
	}

	private void initViews(){
        videoFlagAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.video_flag_translate);
        videoFlagAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canShowVideoTip = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

		bgImage = (ImageView) findViewById(R.id.ivBg);
		mainTabLayout = (RelativeLayout) findViewById(R.id.sns_main_tab_lay);
		crossButton = (ImageView) findViewById(R.id.sns_button_cross);
		mainTabLayout.setOnClickListener(this);
		crossButton.setOnClickListener(this);

		diaryLayout = (RelativeLayout) findViewById(R.id.rlDiary);
        diaryLayout.setOnClickListener(this);

        videoLayout = (RelativeLayout) findViewById(R.id.rlVideo);
        videoLayout.setOnClickListener(this);
        videoMemberImage = (ImageView) findViewById(R.id.ivVideoMember);

        // The video cache path is set each time the dialog is created, before any recording can
        // start.
        initSmallVideo();

        startEnterAnimation();
	}

	private void startEnterAnimation(){
		// Each entry moves through three points, out to a peak and then back a little to rest. For
		// the diary entry that is 0 to -50 dp then -30 dp vertically, and 0 to -160 dp then -140
		// dp horizontally, which gives the overshoot; all five animators run together for
		// animDuration.
		ObjectAnimator diaryAnimator = ObjectAnimator.ofFloat(diaryLayout,"translationY",0f,DensityUtils.dp2px(context,-50f),DensityUtils.dp2px(context,-30f));
		diaryAnimator.setDuration(animDuration).start();

        ObjectAnimator diaryAnimator2 = ObjectAnimator.ofFloat(diaryLayout,"translationX",0f,DensityUtils.dp2px(context,-160f),DensityUtils.dp2px(context,-140f));
        diaryAnimator2.setDuration(animDuration).start();

        ObjectAnimator videoAnimator = ObjectAnimator.ofFloat(videoLayout,"translationY",0f,DensityUtils.dp2px(context,-135f),DensityUtils.dp2px(context,-115f));
        videoAnimator.setDuration(animDuration).start();

        ObjectAnimator videoAnimator2 = ObjectAnimator.ofFloat(videoLayout,"translationX",0f,DensityUtils.dp2px(context,-100f),DensityUtils.dp2px(context,-80f));
        videoAnimator2.setDuration(animDuration).start();

		ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(bgImage,"alpha",0f,1f);
		bgAnimator.setDuration(animDuration).start();
	}

	private void startExitAnimation(){
		if(!isClosing){
			isClosing = true;
			// Same path in reverse, from rest through the peak back to 0. Only this animator
			// carries the listener, so the dialog dismisses when the diary's vertical move ends;
			// the other animators have the same duration and end together with it.
			ObjectAnimator diaryAnimator = ObjectAnimator.ofFloat(diaryLayout,"translationY",DensityUtils.dp2px(context,-30f),DensityUtils.dp2px(context,-50f),0f);
			diaryAnimator.setDuration(animDuration).start();
			diaryAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					PinkGroupMenuDialog.this.dismiss();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

            ObjectAnimator diaryAnimator2 = ObjectAnimator.ofFloat(diaryLayout,"translationX",DensityUtils.dp2px(context,-140f),DensityUtils.dp2px(context,-160f),0f);
            diaryAnimator2.setDuration(animDuration).start();

            ObjectAnimator videoAnimator = ObjectAnimator.ofFloat(videoLayout,"translationY",DensityUtils.dp2px(context,-115f),DensityUtils.dp2px(context,-135f),0f);
            videoAnimator.setDuration(animDuration).start();

            ObjectAnimator videoAnimator2 = ObjectAnimator.ofFloat(videoLayout,"translationX",DensityUtils.dp2px(context,-80f),DensityUtils.dp2px(context,-100f),0f);
            videoAnimator2.setDuration(animDuration).start();

			ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(bgImage,"alpha",1f,0f);
			bgAnimator.setDuration(animDuration).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it never dismisses at once; it runs the exit animation, which
		// dismisses at its end. Other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startExitAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sns_main_tab_lay:
			case R.id.sns_button_cross:
				startExitAnimation();
				break;
            case R.id.rlVideo:
                // The badge branch needs all three: level below 6, not VIP, and getVerified()
                // equal to 0. Level 6 or higher, VIP, or a nonzero verified value each lead to the
                // recorder; for example, an unverified non-VIP user at level 8 reaches the
                // permission request.
                if(MyPeopleNode.getPeopleNode().getLevel() < 6 && !UserUtil.isVip() && MyPeopleNode.getPeopleNode().getVerified() == 0){
                    if(canShowVideoTip){
                        canShowVideoTip = false;
                        videoMemberImage.setVisibility(View.VISIBLE);
                        videoMemberImage.startAnimation(videoFlagAnimation);
                    }
                }else{

                	// The context is cast to Activity here, so a dialog built with any other
                	// context throws ClassCastException on this tap.
                	PermissionRequest.getInstance().requestPermission((Activity) context, false, false, new OnPermission() {
						@Override
						public void hasPermission(List<String> granted, boolean isAll) {
							// The recorder starts and the dialog closes only when every requested
							// permission is granted; partial or full denial leaves the dialog open
							// with no message.
							if(isAll){
								PinkClickEvent.onEvent(context, context.getResources().getString(R.string.sns_post_article_btn));
								Intent intent = new Intent(context, GPUImageMediaRecorderActivity.class);
								// gid and topicName come from setGid; without that call they are 0
								// and null.
								intent.putExtra("gid",gid);
								intent.putExtra("topicName",topicName);
								context.startActivity(intent);

								dismiss();
							}
						}

						@Override
						public void noPermission(List<String> denied, boolean quick) {

						}
					},"android.permission.RECORD_AUDIO","android.permission.CAMERA");

                }
                break;
			case R.id.rlDiary:
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.sns_post_diary_btn));

				Intent intent = new Intent(context,SnsKeepDiaryActivity.class);
				// The diary screen gets the same values under the keys topic_id and topic, not the
				// gid and topicName keys the recorder uses.
				intent.putExtra("topic_id",gid);
				intent.putExtra("topic",topicName);
				context.startActivity(intent);

				dismiss();
				break;
		}
		
	}

	@Override
	public void updateSkin() {
		// skinMap is keyed by view, so calling updateSkin again replaces this entry instead of
		// adding another.
		skinMap.put(crossButton, "sns_main_tab_cross_efc");
		skinResourceUtil.changeSkin(skinMap);
	}

	/**
	 * Call before the user taps an entry; both values go into the intents built in onClick.
	 */
	public void setGid(int gid,String topicName){
		this.gid = gid;
		this.topicName = topicName;
	}
	
	@Override
	public void show() {
		// The width is applied after super.show, so each show sets the window to the full display
		// width.
		super.show();
		adjustWidth();
	}
	
	/****
	 * @Title: adjustWidth
	 * @Description: 调整对话框宽度--跟屏幕宽度一致
	 */
	private void adjustWidth() {
		final Display display = this.getWindow().getWindowManager()
					.getDefaultDisplay();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Display.getWidth gives the display width in pixels, and the dialog window is stretched
		// to match it.
		params.width = display.getWidth();
		this.getWindow().setAttributes(params);
	}

    public static void initSmallVideo(){
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // When DeviceUtils.isZte() is true and the DCIM folder does not exist, "/sdcard/" in its
        // path is replaced by "/sdcard-ext/", so /sdcard/DCIM becomes
        // /sdcard-ext/DCIM/fenfenvideo/. In every other case the cache is a fenfenvideo folder
        // under DCIM.
        if(DeviceUtils.isZte()){
            if(externalStoragePublicDirectory.exists()){
                VCamera.setVideoCachePath(externalStoragePublicDirectory+"/fenfenvideo/");
            }else{
                VCamera.setVideoCachePath(externalStoragePublicDirectory.getPath().replace("/sdcard/", "/sdcard-ext/")+"/fenfenvideo/");
            }
        }else{
            VCamera.setVideoCachePath(externalStoragePublicDirectory+"/fenfenvideo/");
        }
    }


}
