/*
 * A compound view for recording a voice clip through a StartAudioDialog and playing it back with a
 * per-second countdown. It switches between a start layout and a recorded layout. Clicks are
 * routed through onClick, and recording results come back through onsuccess and onFailed. Layout
 * switches and player events arrive as messages on a Handler whose callback is this view's
 * handleMessage. The click handlers, the dialog callbacks and the timer all read and write the
 * shared fields audioFile, player, totalSeconds, remainSeconds and isPlayAudio. setRecodeSuccess
 * must be called before a recording succeeds or an existing file is deleted, because both notify
 * methods use successCallback without a null check.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.AudioOptionActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RecodeGoneCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RecodeSuccessCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.media.video.MediaPlayerUtil;
import calnofen.xiaoxiaotu.com.advance.util.permission.OnPermission;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.StartAudioDialog;

public class AudioView extends LinearLayout implements Handler.Callback,
		View.OnClickListener, StartAudioDialog.OnstopStudio {

	/**
	 * Message codes handled in handleMessage; besides these two, handleMessage also handles code
	 * 16005, which comes from the player built with this handler.
	 */
	private final static int MSG_SHOW_START = 1;
	private final static int MSG_SHOW_END = 2;

	private Context context;
	private TextView addText; // 添加语音
	private RelativeLayout startLayout; // 开始前布局
	private RelativeLayout endLayout; // 结束后布局
	private ImageView deleteImage; // 删除语音
	private ImageView remakeImage; // 重新录制
	private Button successButton;
	private RelativeLayout playLayout; // 播放布局
	public boolean isPlayAudio;// 是否正在播放音频
	private ImageView playImage; // 播放图片
	private TextView playTimeText; // 播放时间
	private File audioFile;// 音频文件
	private MediaPlayerUtil player;// 音频播放器
	private int totalSeconds;// 音频总时间
	private int remainSeconds; // 音频剩余时间
	private Handler handler;
	private File originalFile;// 原来的音频文件
	private RecodeSuccessCallback successCallback;
	private boolean editMode;
	private RecodeGoneCallback goneCallback;
	private int mType = 0;
	// 顶部的背景录音按钮
	private ImageView bgImage;
	/**
	 * Ticks once a second while playing, decrementing remainSeconds and reposting itself; it stops
	 * once isPlayAudio is false or the count hits zero. With totalSeconds 3 the text shows 2, 1, 0
	 * at one, two and three seconds, then the task stops posting.
	 */
	private Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			if (isPlayAudio && remainSeconds > 0) {
				remainSeconds--;
				playTimeText.setText(StringUtil
						.getFormatTime(remainSeconds));
				handler.postDelayed(timerTask, 1000);
			}
		}
	};

	public AudioView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void setAudioPath(String audioPath) {
		if (audioPath != null) {
			loadAudioPath(audioPath);
		}
	}

	/**
	 * Remembers the starting file so that deleteAudio can leave it on disk. audioPath must not be
	 * null here, since new File(null) throws a NullPointerException.
	 */
	public void setIsEditMode(boolean edit, String audioPath) {
		editMode = edit;
		originalFile = new File(audioPath);
		setAudioPath(audioPath);
	}

	// 音频录制成功回调
	public void setRecodeSuccess(RecodeSuccessCallback successCallback) {
		this.successCallback = successCallback;
	}

	public void setRecodeGone(RecodeGoneCallback goneCallback) {
		this.goneCallback = goneCallback;
	}

	// 用来标记当前音频录制层所处位置
	public void setType(int type) {
		this.mType = type;
		if (type == 1) {
			addText.setVisibility(View.GONE);
		}
		if (type == 2) {
			addText.setVisibility(View.GONE);
			successButton.setVisibility(View.VISIBLE);
		}

		if (3 == type) {// 隐藏添加文字和完成按钮
			addText.setVisibility(View.GONE);
			successButton.setVisibility(View.GONE);
			findViewById(R.id.audio_view_bg).setBackgroundResource(0);
			findViewById(R.id.audio_view_msg_end).setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		// The Handler binds to the looper of the constructing thread, so messages and posted
		// runnables run there.
		handler = new Handler(this);

		findViews();
	}

	/**
	 * 加载音频
	 * @param filePath
	 */
	private void loadAudioPath(String filePath) {
		// The recorded layout is shown at once; if the file is missing, loadAudio sends
		// MSG_SHOW_START and the view switches back.
		showRecordedLayout();
		audioFile = new File(filePath);
		loadAudio(audioFile, 0);
	}

	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layout as children of this LinearLayout.
		View view = inflater.inflate(R.layout.audio_view, this);
		bgImage = (ImageView) view.findViewById(R.id.audio_view_img_bg);
		addText = (TextView) view.findViewById(R.id.audio_view_add);
		startLayout = (RelativeLayout) view.findViewById(R.id.audio_view_rela_start);
		endLayout = (RelativeLayout) view.findViewById(R.id.audio_view_rela_end);
		deleteImage = (ImageView) view.findViewById(R.id.audio_view_delete);
		remakeImage = (ImageView) view.findViewById(R.id.audio_view_remake);
		playLayout = (RelativeLayout) view.findViewById(R.id.audio_view_play_rela);
		playImage = (ImageView) view.findViewById(R.id.audio_view_play);
		playTimeText = (TextView) view.findViewById(R.id.audio_view_play_time);
		successButton = (Button) view.findViewById(R.id.audio_view_success2);
		bgImage.setOnClickListener(this);
		deleteImage.setOnClickListener(this);// 删除音频
		remakeImage.setOnClickListener(this); // 重录音频
		playLayout.setOnClickListener(this); // 播放还是暂停
		addText.setOnClickListener(this); // 添加
		successButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.audio_view_img_bg:
			// Recording starts only when RECORD_AUDIO is fully granted and the tap is not a fast
			// repeat; a denial leaves the view unchanged.
			PermissionRequest.getInstance().requestPermission((Activity)context,false, false, new OnPermission() {
				@Override
				public void hasPermission(List<String> granted, boolean isAll) {

					if (isAll&&!PhoneUtils.isFastClick()) {
						startAudio();
					}
				}

				@Override
				public void noPermission(List<String> denied, boolean quick) {

				}
			}, Manifest.permission.RECORD_AUDIO);
			break;
		case R.id.audio_view_add:
			openAudioOptions();
			break;
		case R.id.audio_view_play_rela:
			if (!isPlayAudio) {
				startPlayback();
			} else {
				stopPlayback();
			}
			break;
		case R.id.audio_view_success2:
			if (goneCallback != null)
				goneCallback.recodeGone(true);
			break;
		case R.id.audio_view_delete:
			deleteAudio(audioFile);
			break;
		case R.id.audio_view_remake:
			// Re-record deletes the current clip and opens the dialog directly, without the
			// permission request used by the background button.
			deleteAudio(audioFile);
			startAudio();
			break;
		default:
			break;
		}
	}

	/**
	 * 启动录音对话框
	 */
	public void startAudio() {
		StartAudioDialog startAudioDialog = new StartAudioDialog(context);
		startAudioDialog.setOnstopAudio(this);
		startAudioDialog.setType(mType);
		startAudioDialog.show();
	}

	/**
	 * 删除音频
	 * @param file
	 */
	private void deleteAudio(File file) {
		// Every branch ends by posting MSG_SHOW_START. Listeners are told the recording was
		// cleared only when the file exists.
		if (file != null && file.exists()) {// 有文件
			if (isPlayAudio) {// 如果正在播放，先停止播放
				stopPlayback();
			}
			notifyRecordCleared(); // 通知文件清楚
			//编辑模式删除了原来的音频 (原来的音频的文件路径和file文件路径相同)
			// ，且没有更换音频情况下,不删除原来文件
			if (editMode && originalFile.getAbsolutePath().equals(file.getAbsolutePath())) {
				handler.sendEmptyMessage(MSG_SHOW_START);
			} else if (file.getAbsolutePath().contains(
							SystemUtil.getAudioFolder())) {//这个判断表示 是否是现场添加的音频,不是提取服务器音频情况
				file.delete();
				playTimeText.setText("");
				handler.sendEmptyMessage(MSG_SHOW_START);
				if (goneCallback != null) {
					goneCallback.recodeGone(false);
				}
			} else { //不删除非新添加文件
				handler.sendEmptyMessage(MSG_SHOW_START);
			}
		} else {// 没有文件
			playTimeText.setText("");
			handler.sendEmptyMessage(MSG_SHOW_START);
		}

	}

	// 添加音频
	private void openAudioOptions() {
		((Activity) context).startActivityForResult(new Intent(context,
				AudioOptionActivity.class), 113);
	}

	// 加载音频
	private void loadAudio(File file, int recodeTime) {
		if (file != null && file.exists()) {
			if (player == null) {
				player = new MediaPlayerUtil(context, handler);
			}
			player.initDataSource(file.getAbsolutePath());
			// A recodeTime of 0 means the length is taken from the player in milliseconds; integer
			// division turns 12500 ms into 12 s. A nonzero time is used as seconds unchanged.
			if (recodeTime == 0) {
				totalSeconds = player.getDuration() / 1000;// 音频总长度
			} else {
				totalSeconds = recodeTime;
			}
			remainSeconds = totalSeconds;
			//为了确保更新ui,可能在其他线程进行加载音频
			handler.post(new Runnable() {
				public void run() {
					// 设置剩余时间
					playTimeText.setText(StringUtil
							.getFormatTime(remainSeconds));
				}
			});
		} else {
			handler.sendEmptyMessage(MSG_SHOW_START);
		}

	}

	// 开始播放音频
	private void startPlayback() {
		// Each play restarts the countdown from the full length. Playback starts only if a player
		// was created and the static MediaPlayerUtil.isPlaying() reports no current playback.
		remainSeconds = totalSeconds;
		if (player != null && !MediaPlayerUtil.isPlaying()) {
			player.start();
			playImage.setImageResource(R.drawable.audio_stop);
			isPlayAudio = true;
			handler.postDelayed(timerTask, 1000);// 1秒后对播放TextView更新
		}
	}

	// 停止播放音频
	private void stopPlayback() {
		// The static playing check is used here, so stop is skipped when nothing is playing.
		// Clearing isPlayAudio makes the next timer tick do nothing.
		if (MediaPlayerUtil.isPlaying()) {
			player.stop();
			playImage.setImageResource(R.drawable.audio_play);
			isPlayAudio = false;
			remainSeconds = totalSeconds;
			playTimeText.setText(StringUtil.getFormatTime(remainSeconds));
		}

	}

	public void closePlayAudio() {
		if (player != null && isPlayAudio) {
			stopPlayback();
		}
	}

	// 设置音频文件(<<<<<<这方法属于回调方法>>>>>>>)
	@Override
	public void onsuccess(File file, long recodeTime) {
		// Steps run in this order: show the recorded layout, store the file, notify listeners,
		// then load it for playback. The long duration is cast to int.
		handler.sendEmptyMessage(MSG_SHOW_END);
		audioFile = file;
		notifyRecordSuccess(file, recodeTime); // 通知文件录制成功
		// 加载音频
		loadAudio(file, (int) recodeTime);
	}

	// 录音出错(<<<<<<这方法属于回调方法>>>>>>>)
	@Override
	public void onFailed() {
		// On a failed recording the view goes back to the start layout.
		handler.sendEmptyMessage(MSG_SHOW_START);
	}

	private void notifyRecordSuccess(File recordedFile, long recodeTime) {
		// Wraps the recording path in an Attachment with type 2 and passes it to successCallback
		// together with the length in seconds.
		Attachment attachment = new Attachment();
		attachment.setPath(recordedFile.getAbsolutePath());
		attachment.setAttachTyp(2);
		successCallback.recodeSuccess(attachment, (int) recodeTime);
	}

	private void notifyRecordCleared() {
		// A null attachment with length 0 tells listeners the recording was removed.
		successCallback.recodeSuccess(null, 0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SHOW_START:
			showStartLayout();
			break;
		case MSG_SHOW_END:
			showRecordedLayout();
			break;
		// When playback finishes, the play icon is reset and the full length is shown again.
		case 16005:// 播放结束
			isPlayAudio = false;
			playImage.setImageResource(R.drawable.audio_play);
			playTimeText.setText(StringUtil.getFormatTime(totalSeconds));
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this one.
		return false;
	}

	private void showRecordedLayout() {
		startLayout.setVisibility(View.GONE);
		endLayout.setVisibility(View.VISIBLE);
	}

	private void showStartLayout() {
		startLayout.setVisibility(View.VISIBLE);
		endLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides the delete and re-record buttons so that an existing clip can only be played.
	 */
	public void hideDelAndRecord() {
		deleteImage.setVisibility(View.GONE);
		remakeImage.setVisibility(View.GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops any playback when the view leaves the window, so audio does not keep playing after
		// the view is gone.
		closePlayAudio();
	}
}
