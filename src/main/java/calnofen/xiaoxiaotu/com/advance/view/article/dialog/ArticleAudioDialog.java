/*
 * Runs a dialog that records audio with MP3Recorder: tapping the controller image starts
 * recording, and tapping it again stops it. The recorder reports progress through onTalking and
 * the end of recording through onStopTalk. Progress is packed into a string Message and handed to
 * the Handler, whose handleMessage updates the elapsed-time text and swaps the controller frame by
 * volume. A normal stop closes the dialog and passes the file to the OnstopStudio listener; an
 * abnormal stop deletes the file and reports failure. dismiss() halts any running recording, and
 * home, screen-off and phone-state events from ScreenStatusTool all dismiss the dialog.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.AudioOptionActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenStatusTool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.mp3recorder.MP3Recorder;

public class ArticleAudioDialog extends Dialog implements Handler.Callback,
        View.OnClickListener, ScreenStatusTool.ScreenStateListener, MP3Recorder.OnStopTalkListener, MP3Recorder.TalkingListener {
    /**
     * Progress message code; dismiss removes pending ones so no queued update reaches the views
     * after the dialog closes.
     */
    private static final int MSG_UPDATE_TIME = 0x01;

    /**
     * May be null; in that case a normal stop neither dismisses the dialog nor reports anything.
     */
    private OnstopStudio listener;
    private TextView descView, timeView,addView;
    private ImageView controllerView, controllerBgView;
    private MP3Recorder recorder;
    private Handler handler;
    private Context context;
    /**
     * Key under which this dialog registers with ScreenStatusTool; onScreenState ignores events
     * carrying any other key.
     */
    private final String tag = "ArticleAudioDialog";
    /**
     * A value of 1 or 2 selects the capped duration and the net time format. Any other value,
     * including the default 0, leaves the recorder's max duration unset here and uses the other
     * format.
     */
    private int recordType = 0;

    public interface OnstopStudio {
        void onsuccess(File audioPath, long createTime);
        void onFailed();
    }

    /**
     * Controller frames, one per volume band of 100, ordered from quietest to loudest by
     * loadActionImages.
     */
    private ArrayList<Integer> actionImageIds = new ArrayList<>(9);
    public ArticleAudioDialog(Context context) {
        super(context, R.style.Theme_ActivityDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_article_audio);
        setCanceledOnTouchOutside(true);
        // Bound to the current thread's Looper and dispatching to handleMessage; recorder
        // callbacks route view updates and listener calls through it.
        handler = new Handler(this);
        // Registered here and unregistered in dismiss, so screen events only close the dialog
        // while it is open.
        registerScreenListener();

        initViews();

        initRecorder();
    }

    public void setOnstopAudio(OnstopStudio listener) {
        this.listener = listener;
    }

    public void setType(int type){
        this.recordType = type;
    }

    private void initViews() {
        addView = (TextView) findViewById(R.id.audio_view_add);
        controllerView = (ImageView) findViewById(R.id.ivAudioController);
        controllerBgView = (ImageView) findViewById(R.id.ivAudioControllerBg);
        timeView = (TextView) findViewById(R.id.ivAudioTime);
        descView = (TextView) findViewById(R.id.ivAudioControllerDesc);

        controllerView.setOnClickListener(this);
        addView.setOnClickListener(this);
    }

    private void initRecorder() {
        loadActionImages();
        recorder = new MP3Recorder();
        // recordType is read once here in onCreate, so setType only affects the duration cap if it
        // is called before the dialog is first shown.
        if (recordType == 1 || recordType == 2) {
            recorder.setMaxDuration(Constant.NET_AUDIO_TIME);
        }
        recorder.setTalkingListener(this);
        recorder.setOnStopTalkListener(this);
    }

    private void startRecording() {
        recorder.startTalk();
        // Re-enables the controller, which stopAudio disables.
        controllerView.setEnabled(true);

        timeView.setVisibility(View.VISIBLE);
        descView.setText(getContext().getResources().getString(R.string.ui_end_audio));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_view_add://前往添加音频
                openAddOption();
                break;
            case R.id.ivAudioController:
                if (recorder != null) {
                    if (recorder.isRecording()) {
                        stopAudio();
                    } else {
                        startRecording();
                        // Once a recording starts, touching outside no longer closes the dialog,
                        // so a stray touch cannot cut the recording off.
                        setCanceledOnTouchOutside(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void openAddOption(){
        // Adding a file is refused while recording, so the dialog is not dismissed in the middle
        // of a take.
        if(recorder!=null&&recorder.isRecording()){
            ToastUtil.makeToast(context,"录音中不能添加文件哦~");
            return;
        }

        // context must be an Activity for the cast below. The result for request code 113 goes to
        // that Activity, because the dialog dismisses itself right after.
        Intent intent = new Intent(context,AudioOptionActivity.class);
        ((Activity)context).startActivityForResult(intent,113);
        dismiss();
    }

    /**
     * Disables the controller after stopping, so it cannot be tapped again until startRecording
     * re-enables it.
     */
    public void stopAudio() {
        recorder.stopTalk();
        controllerView.setEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!recorder.isRecording()) {
                this.dismiss();
            }
            return true;
        }
        // Back is always consumed, and only closes the dialog when no recording is running, so it
        // cannot interrupt one. Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTalking(int volume, long duration) {
        // Progress that arrives after recording has ended is dropped rather than queued.
        if (recorder.isRecording()) {
            Message message = handler.obtainMessage();
            message.what = MSG_UPDATE_TIME;

            // Encodes "duration-level", where level is volume divided by 1.5 and truncated. For
            // example, duration 12 and volume 450 give "12-300"; handleMessage splits this on "-".
            message.obj = duration + "-" + (int) (volume / 1.5);
            handler.sendMessage(message);

        }
    }

    @Override
    public void onStopTalk(boolean stopNormal, final File audioPath, final long createTime) {
        // On a normal stop the dialog closes first and the listener is posted, so onsuccess runs
        // through the handler after this callback returns.
        if (stopNormal) {
            if (listener != null) {
                if (isShowing()) {
                    dismiss();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onsuccess(audioPath, createTime);
                    }
                });
            }
        } else {
            // On an abnormal stop the dialog closes and the listener is told of the failure. The
            // recorder's file and the returned file are both deleted, and a posted toast says the
            // recording was too short.
            dismiss();
            if (listener != null) {
                listener.onFailed();
            }
            recorder.deleteFile();

            audioPath.delete();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.makeToast(context, "录音时间太短了");
                }
            });
        }
    }

    /**
     * Maps a level to a frame index in bands of 100, capped at the last frame. For example, level
     * 300 gives index 3 (audio_action_4), and level 1000 gives 10, which is capped to 8
     * (audio_action_9).
     */
    private void updateActionImage(int step) {
        int stepIndex = step / 100;
        int maxStep = actionImageIds.size() - 1;

        if (stepIndex >= maxStep) {
            stepIndex = maxStep;
        }

        controllerView.setImageResource(actionImageIds.get(stepIndex));
    }

    private void loadActionImages() {
        actionImageIds.add(R.drawable.audio_action_1);
        actionImageIds.add(R.drawable.audio_action_2);
        actionImageIds.add(R.drawable.audio_action_3);
        actionImageIds.add(R.drawable.audio_action_4);
        actionImageIds.add(R.drawable.audio_action_5);
        actionImageIds.add(R.drawable.audio_action_6);
        actionImageIds.add(R.drawable.audio_action_7);
        actionImageIds.add(R.drawable.audio_action_8);
        actionImageIds.add(R.drawable.audio_action_9);
    }

    private void registerScreenListener() {
        ScreenStatusTool.getInstance().registerListener(tag, this);
    }

    /**
     * Every way the dialog closes runs through here. It stops a recording that is still running,
     * drops queued progress messages, and stops listening for screen events.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (recorder.isRecording()) {
            recorder.stopTalk();
        }
        handler.removeMessages(MSG_UPDATE_TIME);
        ScreenStatusTool.getInstance().unRegisterListener(tag);
    }

    /**
     * Returns false, so Handler also runs its own handleMessage after this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_TIME:
                String data = (String) msg.obj;
                String[] splits = data.split("-");

                // Types 1 and 2 format the elapsed time with the net formatter, matching the
                // capped duration set in initRecorder.
                if(recordType == 1||recordType == 2){
                    String time = StringUtil.getFormatTimeNet(Integer.parseInt(splits[0]));
                    timeView.setText(time);
                }else{
                    String time = StringUtil.getFormatTime(Integer.parseInt(splits[0]));
                    timeView.setText(time);
                }

                int level = Integer.parseInt(splits[1]);

                updateActionImage(level);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Home, screen-off and phone-state events all dismiss the dialog, and dismiss also stops any
     * recording in progress.
     */
    @Override
    public void onScreenState(String tag, String params) {
        if (this.tag.equals(tag)) {
            //如果按下home键，则取消语音录制
            if ("action_screen_home".equals(params)) {
                this.dismiss();
            } else if ("action_screen_off".equals(params)) {
                this.dismiss();
            } else if ("action_phone_state_changed".equals(params)) {
                this.dismiss();
            }
        }
    }
}
