/*
 * Publishes upload progress events on the RxBus and turns received events into a sliding banner on
 * a screen's TextView. The video senders post events carrying an upload type, a status (0
 * uploading, 1 success, 2 failure) and a string. A screen hands each received event to
 * parseRxBusEventForProgressTip, which checks that shape and calls upProgress to colour, label and
 * animate the banner. The sync methods show toasts instead, switching to the main looper first.
 */
package calnofen.xiaoxiaotu.com.advance.util.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.UploadProgressDataType;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class ProgressTipShowUtils {

    public static boolean firstOpenVipForSync = false;

    /*******************************
     *
     *     Video send manager
     *
     ********************************/
    
    public static void sendVideoUploadingRxbus() {
        // The first argument differs per call (5247, 5248, 5249). The integer after the type is
        // the status that upProgress branches on, and the empty string fills the third slot.
        RxBus.getDefault().send(new RxBusEvent(5247, UploadProgressDataType.SNS_DIARY_VIDEO_UPLOAD, 0, ""));
    }

    public static void sendVideoUploadSuccessRxbus() {
        RxBus.getDefault().send(new RxBusEvent(5248, UploadProgressDataType.SNS_DIARY_VIDEO_UPLOAD, 1, ""));
    }

    public static void sendVideoUploadFailRxbus() {
        RxBus.getDefault().send(new RxBusEvent(5249, UploadProgressDataType.SNS_DIARY_VIDEO_UPLOAD, 2, ""));
    }



    /**
     * 已开通vip的用户，开始执行同步上传
     */
    public static void sendSyncUploadingRxbus(final int recordCount) {
        // Returns silently while the application context is not set. Posting to the main looper
        // lets this run from a worker thread, since Toasts need a looper thread.
        if (FApplication.appContext != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // makeTimeToast uses the 5000 as the delay in milliseconds before its shared
                    // toast is cancelled.
                    ToastUtil.makeTimeToast("云备份特权已开通，开始自动为你备份"+recordCount+"条记录", 5000);
                }
            });
        }
    }

    /**
     * 已开通vip的用户，执行同步上传成功
     */
    public static void sendSyncUploadSuccessRxbus() {
        if (FApplication.appContext != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // With MATCH_PARENT the toast spans the screen at the top. The colour resource
                    // is applied through setBackgroundResource and 10 pixels of top and bottom
                    // padding are used, while text colour, size and duration keep their defaults.
                    CustomToastUtil.makeText(FApplication.appContext, "云备份完成",
                            Gravity.TOP, ViewGroup.LayoutParams.MATCH_PARENT,
                            R.color.video_send_success,10);
                }
            });
        }
    }


    /*******************************
     *
     *     Show and hand progress tip
     *
     ********************************/

    public static void parseRxBusEventForProgressTip(Activity activity, TextView tipView, RxBusEvent event) {
        // Does nothing when Util.activityIsActive reports false or the view or event is missing,
        // so events that arrive after the screen has gone are dropped.
        if (!Util.activityIsActive(activity) || tipView == null || event == null) {
            return;
        }

        Object[] objects = event.getObjects();
        // Only an array of exactly three non-null items, in the order type, Integer status,
        // String, is accepted; any other shape is ignored without error.
        if (objects != null && objects.length == 3) {
            if (objects[0] != null && objects[0] instanceof UploadProgressDataType) {
                if (objects[1] != null && objects[1] instanceof Integer) {
                    if (objects[2] != null && objects[2] instanceof String) {
                        upProgress(activity, tipView, (UploadProgressDataType) objects[0], (Integer)objects[1], (String)objects[2]);
                    }
                }
            }
        }
    }

    /**
     * Status 0 shows the banner on white and slides it to 25 dp below its rest position, where it
     * stays visible. Statuses 1 and 2 recolour it for success or failure, slide it to -25 dp and
     * then hide it. Any other status changes nothing, and a type other than the two checked keeps
     * the current text.
     */
    public static void upProgress(Activity activity, TextView tipView, UploadProgressDataType type, int status, String objStr) {
        //0:正在上传
        if (status == 0) {
            tipView.setVisibility(View.VISIBLE);
            Resources res = activity.getResources();
            int bgColor = res.getColor(R.color.white);
            int color = res.getColor(R.color.video_send_progress_tv);
            tipView.setBackgroundColor(bgColor);
            tipView.setTextColor(color);

            if (type == UploadProgressDataType.SYNC_UPDATE_SIZE) {
                // objStr carries the record count for sync uploads; for video uploads the string
                // is not read.
                tipView.setText("尊贵的VIP用户，正在为您上传"+objStr+"条记录");
            }else if (type == UploadProgressDataType.SNS_DIARY_VIDEO_UPLOAD) {
                tipView.setText(activity.getString(R.string.video_send_doing));
            }

            animateTipView(tipView, DensityUtils.dp2px(activity, 25), true);

        } else if (status == 1) {
            //成功
            Resources res = activity.getResources();
            int bgColor = res.getColor(R.color.video_send_success);
            int color = res.getColor(R.color.white);
            tipView.setBackgroundColor(bgColor);
            tipView.setTextColor(color);

            if (type == UploadProgressDataType.SYNC_UPDATE_SIZE) {
                tipView.setText(activity.getString(R.string.sync_upload_success));
            }else if (type == UploadProgressDataType.SNS_DIARY_VIDEO_UPLOAD) {
                tipView.setText(activity.getString(R.string.video_send_success));
            }

            animateTipView(tipView, DensityUtils.dp2px(activity, -25), false);

        } else if (status == 2) {
            //失败
            Resources res = activity.getResources();
            int bgColor = res.getColor(R.color.red);
            int color = res.getColor(R.color.white);
            tipView.setBackgroundColor(bgColor);
            tipView.setTextColor(color);

            if (type == UploadProgressDataType.SYNC_UPDATE_SIZE) {
                tipView.setText(activity.getString(R.string.sync_upload_fail));
            }else if (type == UploadProgressDataType.SNS_DIARY_VIDEO_UPLOAD) {
                tipView.setText(activity.getString(R.string.video_send_fail));
            }

            animateTipView(tipView, DensityUtils.dp2px(activity, -25), false);
        }

    }


    /**
     * 上下滑动动画
     */
    private static void animateTipView(final TextView tipView, final float distance, final boolean isShow) {
        //500ms后执行滑动动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // new Handler() binds to the calling thread's looper, so this must be called on
                // such a thread; the animation begins 500 ms after the call. ofFloat with one
                // value animates translationY from its current value to distance over 300 ms, so
                // repeated calls do not add up offsets.
                ObjectAnimator anim = ObjectAnimator.ofFloat(tipView, "translationY",distance);
                anim.setDuration(300);
                anim.start();

                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Visibility changes only when the animation ends, so a banner being
                        // hidden stays visible while it slides out.
                        if (isShow) {
                            tipView.setVisibility(View.VISIBLE);
                        }else {
                            tipView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

            }
        }, 500);
    }
}
