/*
 * Runs the live barcode scanner. The camera opens only once a preview surface exists, and a
 * CaptureActivityHandler is built around the CameraManager. Decoded results come back through
 * handleDecode, which routes the text by its content. A weex script link opens the weex page, a
 * weex caller gets the text over RxBus, and a shared-schedule link is fetched from the server and
 * imported through CourseScanUtil. Anything else goes to ResultActivity. A picture picked from the
 * gallery is sent to the handler's DecodeHandler instead of a preview frame.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.camera.CameraManager;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.decode.DecodeHandler;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.utils.BeepManager;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.utils.CaptureActivityHandler;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.utils.InactivityTimer;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.CourseScanUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.ScheduleBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetShareScheduleResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.permission.OnPermission;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class RichScanActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,
        SkinManager.ISkinUpdate {

    private CameraManager cameraManager;
    /**
     * Rebuilt by initCamera2 or onActivityResult and set back to null in onResume and onPause, so
     * getHandler can return null.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Stays null until updateCropRect runs after the camera opens. It is in camera-resolution
     * pixels, not screen pixels.
     */
    private Rect cropRect = null;
    /**
     * True while the preview surface exists. onResume uses it to choose between opening the camera
     * at once and waiting for surfaceCreated.
     */
    private boolean hasSurface = false;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout containerLayout;
    private RelativeLayout cropViewLayout;
    private ImageView scanLineImage;
    private ImageView backButton;
    private RelativeLayout flashLayout;
    private TextView titleText;
    private TextView maskTopText;
    /**
     * Path of the gallery picture last chosen. It is passed on to ResultActivity as path.
     */
    private String picPath = "";
    /**
     * 是否弹出了dialog
     */
    private boolean dialogShowing = false;
    private SurfaceView previewSurface;
    private boolean onlyFromCamera = false;
    private ImageView flashIcon;
    private TextView flashText;
    /**
     * Mirrors whether the torch was last switched on, because onClick toggles it from this flag
     * alone.
     */
    private boolean flashOn;
    private boolean fromWeex = false;

    /**
     * Taken from the from extra. A value of 1 switches the titles to schedule-copy text and is
     * passed to CourseScanUtil.
     */
    private int fromType;
    private String termId;


    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "rich onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        // Views are set up only after the camera permission is fully granted. If it is refused,
        // the page finishes.
        PermissionRequest.getInstance().requestPermission(this, false, false, new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    initView();
                    initIntent();
                    updateSkin();
                } else {
                    finish();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {

            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    public void initView() {
        super.initView();
        previewSurface = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceHolder = previewSurface.getHolder();
        // Surfaces before Honeycomb need the push-buffers type to show a camera preview.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        containerLayout = (RelativeLayout) findViewById(R.id.capture_container);
        cropViewLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLineImage = (ImageView) findViewById(R.id.capture_scan_line);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // Moves the scan line from the top of its parent down to 90% of the parent's height,
        // restarting every 4500 ms without end.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(4500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLineImage.startAnimation(mAnimation);
        backButton = (ImageView) findViewById(R.id.iv_title_back_carpture);
        flashLayout = (RelativeLayout) findViewById(R.id.rlFlash);
        backButton.setOnClickListener(this);
        findViewById(R.id.tvCamera).setOnClickListener(this);
        flashLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_text_carpture_scan);
        maskTopText = (TextView) findViewById(R.id.capture_mask_top);
        flashIcon = (ImageView) findViewById(R.id.ivFlash);
        flashText = (TextView) findViewById(R.id.tvFlash);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        final Intent intent = getIntent();
        if (intent != null) {
            // onlyFromCamera hides the gallery button, so only live scanning is offered.
            onlyFromCamera = intent.getBooleanExtra("onlyFromCamera", false);
            fromWeex = intent.getBooleanExtra("fromWeex", false);
            if (onlyFromCamera) {
                findViewById(R.id.tvCamera).setVisibility(View.GONE);
            }
            fromType = intent.getIntExtra("from", 0);
            if (fromType == 1) {
                titleText.setText(R.string.schedule_share_copy);
                maskTopText.setText(R.string.schedule_share_copy_hint);
            }
        }
    }

    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        // A fresh CameraManager is made on every resume because onPause closes the driver of the
        // old one.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        LogUtil.d(TAG, "isHasSurface camera" + hasSurface);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera is opened now. Otherwise this activity
        // registers as the holder's callback, and surfaceCreated opens it.
        if (hasSurface) {
            initCamera2(surfaceHolder);
        } else {
            surfaceView.getHolder().addCallback(this);
            LogUtil.d(TAG, "addCallback");
        }
        if (inactivityTimer != null) {
            inactivityTimer.onResume();
        }
    }


    protected void onPause() {
        LogUtil.d(TAG, "onPause");
        // The capture handler is stopped before the camera driver is closed. The callback is
        // removed only when no surface arrived, which undoes the registration made in onResume.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        if (beepManager != null) {
            beepManager.close();
        }
        cameraManager.closeDriver();
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
        LogUtil.d(TAG, "capture销毁");
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The hasSurface guard keeps a repeated callback from opening the camera twice. A null
        // holder reaches initCamera2, which throws IllegalStateException.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.d(TAG, "surfaceDestroyed");
        hasSurface = false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Results that arrive while the no-result dialog is up are only logged. Otherwise, beep and
     * vibrate, then route the text. It goes first to the weex page for app.weex.js links, else to
     * the weex caller as RxBus event 20155 before finishing, else to the shared-schedule path, and
     * finally to ResultActivity with the text added to the given bundle.
     */
    public void handleDecode(Result result, Bundle barcode) {
        if (!dialogShowing) {
            inactivityTimer.onActivity();
            beepManager.playBeepSoundAndVibrate();
            if (result.getText().endsWith("app.weex.js")) {
                ActionUtil.goToPinkWXForUrl(result.getText(), this);
            } else if (fromWeex) {
                RxBus.getDefault().send(new RxBusEvent(20155, result.getText()));
                finish();
            } else if (!handleShareScheduleCode(result.getText())) {
                barcode.putString("result", result.getText());
                startActivity(new Intent(this, ResultActivity.class).putExtras(barcode));
            }
        } else {
            LogUtil.d(TAG, "222222222222弹出框的状态下扫描到信息");
        }
    }

    public void showNullDialog() {
        // The flag is cleared only when the dialog's positive button is pressed, so camera scans
        // stay ignored until then.
        dialogShowing = true;
        String title = this.getResources().getString(R.string.dialog_notice);
        String result = this.getResources().getString(R.string.scan_no_result);
        NewCustomDialog.showSingleDialog(this, title, result, false, NewCustomDialog.DIALOG_TYPE.NORMAL,
                new DialogListener.DialogSingleListener() {
            @Override
            public void onPositiveListener() {
                dialogShowing = false;
            }
        });
    }


    /**
     * Result path for a gallery picture. A null result shows a notice dialog with no message. A
     * found code is passed to ResultActivity with pic and picPath, and ResultActivity loads the
     * picture from that path when pic is 1.
     */
    public void handleDecode(Result result, int pic) {
        if (result == null) {
            String title = this.getResources().getString(R.string.dialog_notice);
            String message = null;
            NewCustomDialog.showSingleDialog(this, title, message, false, NewCustomDialog.DIALOG_TYPE.NORMAL,
                    new DialogListener.DialogSingleListener() {
                @Override
                public void onPositiveListener() {
                }
            });
            return;
        }
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        if (!handleShareScheduleCode(result.getText())) {
            Bundle barcode = new Bundle();
            barcode.putInt("pic", pic);
            barcode.putString("path", picPath);
            barcode.putString("result", result.getText());
            startActivity(new Intent(this, ResultActivity.class).putExtras(barcode));
        }
    }

    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returns early when the camera is already open, so a late surface callback leaves the
        // existing driver and handler in place.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        // Failures while opening the driver or computing the crop are logged and the page stays
        // open. This includes the ArithmeticException updateCropRect raises when the container has
        // zero width or height.
        try {
            cameraManager.openDriver(surfaceHolder);
            LogUtil.d(TAG, "initCamera");
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            updateCropRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
    }

    public Rect getCropRect() {
        return cropRect;
    }


    /**
     * Maps the crop view from layout coordinates to camera pixels. The resolution's y is used as
     * width and x as height. Example: resolution 1920x1080 with a 720x1280 container, crop at left
     * 160, top 300, size 400x400. This gives x = 160*1080/720 = 240, y = 300*1920/1280 = 450, and
     * width = height = 600, so the Rect is (240, 450, 840, 1050). Integer division truncates each
     * value.
     */
    private void updateCropRect() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        cropViewLayout.getLocationInWindow(location);

        int cropLeft = location[0];
        // getLocationInWindow includes the status bar, so its height is subtracted to measure from
        // the container's top.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = cropViewLayout.getWidth();
        int cropHeight = cropViewLayout.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        cropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Reads the status_bar_height dimen id by reflection and converts it to pixels. It returns 0
     * if any step throws.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back_carpture:
                finish();
                break;
            case R.id.tvCamera:
                // Opens the image picker without a camera option. The chosen picture comes back
                // through onActivityResult.
                MultiSelectorUtils.selectImage(this, new ImageSelector.Builder()
                        .showCamera(false)
                        .editMode(2)
                        .build());
                break;
            case R.id.rlFlash:
                if (flashOn) {
                    flashOn = false;
                    cameraManager.CloseLightOff();
                    flashIcon.setBackgroundResource(R.mipmap.close_flash);
                    flashText.setText(getResources().getString(R.string.open_flash));
                } else {
                    flashOn = true;
                    cameraManager.OpenLightOn();
                    flashIcon.setBackgroundResource(R.mipmap.open_flash);
                    flashText.setText(getResources().getString(R.string.close_flash));
                }
                break;
        }
    }

    /**
     * A null data Intent, for example when the picker is cancelled, shows a toast and returns
     * before the base class sees the result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            ToastUtil.makeToast(this, this.getResources().getString(R.string.scan_toast));
            return;
        }
        switch (requestCode) {
            case 5148:
                SelectedImages images = (SelectedImages) data.getExtras().get("select_result");

                picPath = images.getEditPath(0);
                if (picPath == null) {
                    LogUtil.d(TAG, "图片的path为空");
                    return;
                }
                // A handler is created if none exists so its DecodeHandler can take the message.
                // The picture path goes in obj with arg1 set to 1, and the field is cleared right
                // after sending.
                if (captureHandler == null) {
                    captureHandler = new CaptureActivityHandler(RichScanActivity.this, cameraManager,
                            768);
                }
                ((DecodeHandler) captureHandler.getDecodeHandler()).obtainMessage(R.id.decode, 1, 0, picPath)
                        .sendToTarget();
                captureHandler = null;
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(findViewById(R.id.rl_title_carpture), "s3_top_banner3");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }


    /**
     * Returns true whenever the text ends with SHARE_SCHEDULE, even when the user is not logged
     * in, so callers skip ResultActivity for such codes. The short code is taken from the text
     * after that suffix is removed. It is posted as message 38025 only when login and token check
     * out.
     */
    private boolean handleShareScheduleCode(String url) {
        boolean is = url.endsWith(ApiUtil.SHARE_SCHEDULE);
        if (is) {
            String url1 = url.replace(ApiUtil.SHARE_SCHEDULE, "");
            String shoCode = StringUtil.getShorCode(url1);
            if (FApplication.checkLoginAndToken() ) {
                Message msg = handler.obtainMessage();
                msg.what = 38025;
                msg.obj = shoCode;
                handler.sendMessage(msg);
            } else {
                ToastUtil.makeToast(this, R.string.schedule_unable_richscan);
            }
        }
        return is;
    }

    private void requestShareSchedule(String code) {
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, R.string.sns_offline);
        } else {
            // The response body is handed to handleScheduleJson when the request succeeds.
            HttpClient.getInstance().enqueue(
                    ScheduleBuild.getScheduleData(code),
                    new GetShareScheduleResponseHandler(this) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            String str = (String) response.getObject();
                            handleScheduleJson(str);
                        }
                    });

        }
    }

    /**
     * Imports the scanned schedule. If the user is logged in and the JSON uid equals the current
     * user's uid, it goes through scanSelfCourse, otherwise through scanOtherCourse. Malformed
     * JSON is only printed.
     */
    private void handleScheduleJson(String content) {
        try {
            PinkClickEvent.onEvent(this, "schedule_scan_course");
            JSONObject response = new JSONObject(content);
            int uid = response.optInt("uid");
            ScheduleTermNode node = new ScheduleTermNode(response);
            termId = node.getTerm_id();
            CourseScanUtil scanUtil = new CourseScanUtil(this, fromType);
            if (node != null) {
                if (FApplication.checkLoginAndToken() && uid == MyPeopleNode.getPeopleNode().getUid()) {
                    scanUtil.scanSelfCourse(termId, response);
                } else {
                    scanUtil.scanOtherCourse(termId, response);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 38025, posted by handleShareScheduleCode, carries the short code to fetch.
            case 38025:
                String code = (String) msg.obj;
                requestShareSchedule(code);
                break;
        }
        return super.handleMessage(msg);
    }
}
