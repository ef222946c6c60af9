/*
 * Shows one full-screen guide overlay chosen by the int extra "action_parm", which defaults to 0
 * and so to the timeline guide. onCreate sets a default layout and a GestureDetector, then
 * readGuideIntent and showGuide swap in the chosen layout. Most guides simply close when their
 * background is tapped. The sync-manage guide has two screens, continue and know, which
 * setContinueSyncManage and setKnowSyncManage rebuild on each call; horizontal flings passed from
 * onTouch through the detector to onFling switch between them, and the buttons either advance or
 * close. The low-traffic guide offers closing, or going on to the main screen or to login
 * depending on network and login state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**独立的新手引导界面  新功能指引界面
 */

public class GuideActivity extends BaseActivity implements
        OnGestureListener,OnClickListener,OnTouchListener{

    /**
     * Guide type values matched against the "action_parm" extra in showGuide. A value with no
     * branch there leaves the default layout with no listener attached.
     */
    public final static int GUIDE_ONCE_TIMELINE=0;//once_timeline
    public final static int GUIDE_ONCE_LOCAL_SAVE=1;
    public final static int GUIDE_ONCE_DIARYSCREEN=3;
    public final static int GUIDE_ONCE_SYNC_MANAGE=4;
    private Button syncContinueButton;
    private Button knowButton;
    private RelativeLayout continueLayout;
    private RelativeLayout knowLayout;
    /**
     * Created in onCreate with this activity as its listener; only the sync-manage layouts feed it
     * touches, through onTouch.
     */
    private GestureDetector gestureDetector;
    public final static int GUIDE_MENSE_CALENDAR=6;//生理期的日历页面
    public final static int GUIDE_MENSE_MAIN=7;//生理期的主页面
    public final static int GUIDE_EMOTION=9;//情绪引导页面
    public final static int GUIDE_HOME=10;//首页引导页面
    public final static int KEEP_DIARY_EMOTION=11;//日记情绪资源图标
    public final static int GUIDE_PLAYROOM=13; //猫房引导页
    private int pendingGuide;
    public final static int GUIDE_TRAFFIC_NOT_ENOUGH = 8; // 流量不足
    private Button knowButton1;
    private Button continueButton1;
    private RelativeLayout homeGuideLayout;
    private RelativeLayout playroomLayout;
    /**
     * Read once from the intent; it is 0 when the intent has no "action_parm".
     */
    private int guideType;
    private String logTag = "GuideActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This default layout remains only when guideType matches no branch in showGuide.
        setContentView(R.layout.cnt_guide_once_default);
        gestureDetector = new GestureDetector(this);
        /** 设置可长按 */
        gestureDetector.setIsLongpressEnabled(true);
        // The type must be read before showGuide, because showGuide selects the layout from it.
        readGuideIntent();
        showGuide();
    }

    private void readGuideIntent(){
        Intent intent = getIntent();
        if(intent != null){
            guideType = intent.getIntExtra("action_parm",0);
        }
    }

    private void showGuide(){
         // Each branch replaces the whole content view, so views found for one guide do not exist
         // under another. Every branch therefore looks up its views only after its own
         // setContentView.
         if(guideType == GUIDE_ONCE_TIMELINE){
                setContentView(R.layout.cnt_guide_once_timeline);
                RelativeLayout layout = (RelativeLayout)findViewById(R.id.guide_once_timeline_bg_layout);
                layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                });
         }else if(guideType == GUIDE_ONCE_LOCAL_SAVE){
                setContentView(R.layout.cnt_guide_once_nat_save);
                RelativeLayout layout = (RelativeLayout)findViewById(R.id.guide_once_nat_save_bg_layout);
                layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                });
         }else if(guideType == GUIDE_ONCE_DIARYSCREEN){
                setContentView(R.layout.cnt_guide_once_diaryscreen);
                RelativeLayout layout = (RelativeLayout)findViewById(R.id.guide_once_diary_screen_bg_layout);
                layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                });
         }else if(guideType == GUIDE_ONCE_SYNC_MANAGE){
                // Goes straight to the first of the two sync-manage screens.
                setContinueSyncManage();
         }else if(guideType == GUIDE_TRAFFIC_NOT_ENOUGH){
                showTrafficNotEnough();

          }else if(guideType == GUIDE_MENSE_CALENDAR){
                setContentView(R.layout.plugin_menses_calendar_guide);
                RelativeLayout mensesCalendarBg = (RelativeLayout)findViewById(R.id.guide_once_menses_calendar_bg_layout);
                mensesCalendarBg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

          }else if(guideType == GUIDE_MENSE_MAIN){
                setContentView(R.layout.plugin_menses_main_guide);
                RelativeLayout mainCalendarBg = (RelativeLayout)findViewById(R.id.guide_once_menses_main_bg_layout);
                mainCalendarBg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
          }else if(guideType == GUIDE_EMOTION){
                setContentView(R.layout.emotion_guide);
                RelativeLayout emotionMainBg = (RelativeLayout)findViewById(R.id.guide_once_emotion_main_bg_layout);
                emotionMainBg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
          }else if(guideType == KEEP_DIARY_EMOTION){
                setContentView(R.layout.sns_keepdiary_guide);
                RelativeLayout emotionGuideBg = (RelativeLayout)findViewById(R.id.sns_keepdiary_guide_layout);
                emotionGuideBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
          }else if(guideType == GUIDE_HOME){
                setContentView(R.layout.home_first_guide);
                homeGuideLayout = (RelativeLayout)findViewById(R.id.home_guide_layout);
                homeGuideLayout.setOnClickListener(new OnClickListener() {
                   @Override
                    public void onClick(View view) {
                       finish();
                    }
                });
                onHomeGuideShown();
          }else if(guideType == GUIDE_PLAYROOM){
                setContentView(R.layout.sns_guide_playroom);
                playroomLayout = (RelativeLayout)findViewById(R.id.sns_guide_video_rl);
                playroomLayout.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View view) {
                    finish();
                    }
                });
          }
    }

    private void onHomeGuideShown() {

    }

    //点击事件处理
    @Override
    public void onClick(View v) {
         switch (v.getId()){
         // Continue moves to the second sync-manage screen, and either know button closes the
         // activity. The low-traffic continue button goes on to openMainOrLogin.
         case R.id.sync_manage_continue:
              setKnowSyncManage();
              break;
         case R.id.sync_manage_know:
                finish();
                break;
         case R.id.sync_manage_know1:
                 finish();
                 break;
         case R.id.sync_manage_continue1:
                 openMainOrLogin();
                 break;
       }
    }

    private void openMainOrLogin() {
         // finish only schedules the close, so the checks and startActivity below still run. The
         // guide closes in every outcome, including offline.
         finish();
        // When offline, it shows only a toast and starts no screen.
        if (!NetUtils.isConnected(GuideActivity.this)) {
            ToastUtil.makeToast(GuideActivity.this,R.string.sns_offline );
            return;
        }
        // A logged-in user goes to MainActivity with action_type 2; otherwise to the login screen
        // with from 1.
        if (FApplication.checkLoginAndToken()) {
           Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            intent.putExtra("action_type", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(GuideActivity.this, LoginSreen.class);
            intent.putExtra("from",1);
            startActivity(intent);
        }
    }




    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        LogUtil.d(logTag, "onFling");
        // A null event leaves nothing to compare, so no screen switch happens.
        if (e1 == null || e2 == null)
            return false;
        // A fling counts when it moves more than 120 pixels horizontally and its horizontal speed
        // exceeds 120. Starting at x 400 and ending at x 200 with speed 500 is a leftward fling
        // and opens the know screen; the mirror case returns to the continue screen.
        if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 120) {
            setKnowSyncManage();
        } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 120) {
            setContinueSyncManage();
        }

        // Returns false in every case, because any screen swap has already happened.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hands every touch on the sync-manage layouts to the detector, which calls onFling when
        // it recognises a fling.
        return gestureDetector.onTouchEvent(event);
    }

    /** 进入同步管理 */
    public void setContinueSyncManage(){
        // Each call reinflates the screen and rebinds the layout's touch listener and button, so
        // flinging back and forth always works on fresh views.
        setContentView(R.layout.cnt_guide_continue_sync_manage);
        continueLayout =(RelativeLayout)findViewById(R.id.sync_manage_continue_layout);
        // Long-clickable makes the layout consume the down event itself. The following move and up
        // events then keep reaching onTouch even though onDown returns false, so the detector can
        // recognise the fling.
        continueLayout.setLongClickable(true);
        continueLayout.setOnTouchListener(this);
        syncContinueButton = (Button)continueLayout.findViewById(R.id.sync_manage_continue);
        syncContinueButton.setOnClickListener(this);
    }

    public void setKnowSyncManage(){
        // The know screen's button closes the activity, and flinging right from here returns to
        // the continue screen.
        setContentView(R.layout.cnt_guide_know_sync_manage);
        knowLayout =(RelativeLayout)findViewById(R.id.sync_manage_know_layout);
        knowLayout.setLongClickable(true);
        knowLayout.setOnTouchListener(this);
        knowButton = (Button)knowLayout.findViewById(R.id.sync_manage_know);
        knowButton.setOnClickListener(this);
    }

    public void showTrafficNotEnough(){
        // No touch listener is set here, so flings do nothing on this screen; only its two buttons
        // act.
        setContentView(R.layout.cnt_guide_traffic_notenough);
        knowButton1 = (Button)findViewById(R.id.sync_manage_know1);
        knowButton1.setOnClickListener(this);
        continueButton1 = (Button)findViewById(R.id.sync_manage_continue1);
        continueButton1.setOnClickListener(this);
    }
}
