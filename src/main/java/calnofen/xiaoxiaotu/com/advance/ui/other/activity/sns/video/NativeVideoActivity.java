/*
 * Shows the video files returned by FileUtils in a MultiView and lets the user pick one. onCreate
 * reads the callback flag, binds the views, loads the list and applies the skin, in that order.
 * Tapping a tile's rlVideo view requests microphone and camera permissions. Once all are granted,
 * the path either goes back to the caller as a result or opens NativeVideoCropActivity. An empty
 * or null list shows the EmptyRemindView instead, and an RxBus event can close the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.VideoInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.FileUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.views.MultiView;
import calnofen.xiaoxiaotu.com.advance.ui.video.activity.NativeVideoCropActivity;
import calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor.VideoExecutor;
import calnofen.xiaoxiaotu.com.advance.util.permission.OnPermission;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class NativeVideoActivity extends BaseActivity implements View.OnClickListener{
    private MultiView multiView;
    private ImageView backButton;
    private EmptyRemindView emptyView;

    private static final String TAG = "NativeVideoActivity";

    private CustomProgressDialog progressDialog;
    private VideoExecutor videoExecutor;

    private List<VideoInfo> videoList = new ArrayList<VideoInfo>();
    private int selectedIndex;
    private String selectedPath;


    /** 为 true 时，选中视频后将路径返回给调用方 */
    public static final String EXTRA_CALLBACK_PATH = "callback_path";
    /**
     * Result-intent key under which the chosen path is returned in callback mode.
     */
    public static final String VIDEO_PATH = "video_path";
    /**
     * Set once in initIntent and false by default, so the crop screen is the usual destination.
     */
    private boolean callbackMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_video);
        // initView must run before initData, which uses multiView and emptyView.
        initIntent();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initIntent() {
        callbackMode = getIntent().getBooleanExtra(EXTRA_CALLBACK_PATH, false);
    }

    @Override
    public void initView() {
        multiView = (MultiView) findViewById(R.id.multi_view);
        backButton = (ImageView) findViewById(R.id.add_nat_video_btn_back);
        emptyView = (EmptyRemindView) findViewById(R.id.notLoginViewStub);

        backButton.setOnClickListener(this);
        // Makes MultiView span the parent's width and take its content's height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        multiView.setLayoutParams(params);
    }

    @Override
    public void initData() {
        // May yield null or an empty list, and both cases show the empty reminder.
        videoList = FileUtils.getVideoFilesFromSystemDICM();
        if (null != videoList && videoList.size() > 0){
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
            showEmptyView(true);
        }

        // Called even when the list is null or empty. It must run before the child scan, because
        // the tiles it builds are the children searched next.
        multiView.setImages(videoList);
        int childCount = multiView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = multiView.getChildAt(i);
                // Children without an rlVideo view get no listener, so only video tiles send
                // clicks here.
                View mediaVideoTag = view.findViewById(R.id.rlVideo);
                if (mediaVideoTag != null) {
                    mediaVideoTag.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_nat_video_btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rlVideo){
            // The tile's tag must be a String path, or this cast throws ClassCastException.
            final String videoPath = (String) v.getTag();

            // The path is used only when allGranted is true, and noPermission leaves the screen
            // unchanged.
            PermissionRequest.getInstance().requestPermission(this, false, false, new OnPermission() {
                @Override
                public void hasPermission(List<String> permissions, boolean allGranted) {
                    if (allGranted) {
                        // Callback mode returns the path with RESULT_OK and closes. Otherwise the
                        // crop screen opens above this one and gets the path, gid (0 when absent)
                        // and topicName from this activity's own intent.
                        if (callbackMode) {
                            Intent intent = new Intent();
                            intent.putExtra(VIDEO_PATH, videoPath);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(context, NativeVideoCropActivity.class);
                            intent.putExtra("videoPath", videoPath);
                            intent.putExtra("gid", getIntent().getIntExtra("gid", 0));
                            intent.putExtra("topicName", getIntent().getStringExtra("topicName"));
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void noPermission(List<String> permissions, boolean neverAskAgain) {

                }
            }, "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showEmptyView(boolean fromInternet) {
        // Only ever called with fromInternet set to true.
        emptyView.setEmptyView(true, videoList, fromInternet, 63);
    }


    @Override
    public void updateSkin() {
        // Each entry maps a view id to a skin resource name and must be in mapSkin before
        // changeSkin applies it.
        mapSkin.put(R.id.sns_native_video_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.snskeepdiary_toplayout, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // The base handler runs first. Event 5257 then closes the screen, and all other events are
        // ignored here.
        switch (event.getWhat()) {
            case 5257:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Adds no teardown beyond the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
