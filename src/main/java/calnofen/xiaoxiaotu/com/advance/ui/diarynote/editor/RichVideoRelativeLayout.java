/*
 * Shows a note's video attachment as a cover frame, a duration label and a play button, and either
 * plays the local file or downloads it first. setAttachment, or setVideoAttachment, which passes
 * in the first video attachment of a DiaryDataModel, checks whether the file exists locally. If it
 * does not, setAttachment clears localReady and builds a download URL from the attachment's server
 * path. initView must run before an attachment is set or the button is tapped, because the frame
 * task and the click handling both use the views it looks up. A tap either opens the local file or
 * starts a download; on success the download marks the file ready, refreshes the frame and opens
 * it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryDataModel;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.media.MediaUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtOpenIntent;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class RichVideoRelativeLayout extends RelativeLayout implements
		View.OnClickListener {
	private Context context;
	private ImageView coverView;
	private ImageView playButton;
	private DownResponseHandler downHandler;
	private String videoPath;
	private TextView durationView;
	private AnimationDrawable loadingAnimation;
	/**
	 * Starts true and is cleared only when setAttachment finds no file at the attachment's path.
	 * Only resetAfterDownload sets it back to true. onClick uses it to choose between playing and
	 * downloading.
	 */
	private boolean localReady = true;
	/**
	 * Set when a download request is sent and cleared if it fails. While it is set, later taps only
	 * log and return.
	 */
	private boolean downloading = false;
	/**
	 * Stays null when the attachment has no server path; a tap in that state shows a file-lost
	 * toast instead of downloading.
	 */
	private String serverVideoUrl;
	private MediaUtil mediaUtil;
	private DiaryDataModel diaryData;

	private String logTag = "RichVideoRelativeLayout";

	public RichVideoRelativeLayout(Context context) {
		this(context, null);
	}

	public RichVideoRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RichVideoRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		mediaUtil = new MediaUtil(context);
		// The handler is created once per view and reused for every download request the view
		// sends.
		initDownloadHandler();
	}

	public void initView(View v) {
		playButton = (ImageView) v.findViewById(R.id.btnDiaryVideoPaly);
		durationView = (TextView) v.findViewById(R.id.tvVideoTime);
		coverView = (ImageView) v.findViewById(R.id.edit_imageView);
		playButton.setOnClickListener(this);
	}

	private void initDownloadHandler() {

		// onSuccess hands over to resetAfterDownload. onFailure clears downloading so the next tap
		// can retry, stops the spinner and restores the play icon.
		downHandler = new DownResponseHandler(context) {

			@Override
			public void onSuccess(HttpResponse response) {
				resetAfterDownload();
			}

			@Override
			public void onFailure(int errNo, ResponseNode responseNode) {
				super.onFailure(errNo, responseNode);
				LogUtil.d(logTag, "下载失败");
				downloading = false;
				// loadingAnimation was assigned in downloadVideo before the request was sent, so
				// the animation being stopped here is the one that request started.
				loadingAnimation.stop();
				playButton
						.setImageResource(R.drawable.diary_video_play_selector);
			}
		};
	}

	public void setAttachment(Attachment attachment) {
		if (attachment == null) {
			return;
		}
		// When external storage is not mounted, the attachment is ignored, and videoPath,
		// localReady and the URL keep whatever values they had before.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			LogUtil.d("sd卡未装载");
		} else {
			videoPath = attachment.getPath();
			// When the file exists, localReady is left unchanged, which is true on a fresh view,
			// and no URL is built.
			if (!FileUtil.doesExisted(videoPath)) {
				localReady = false;
				String remoteVideoPath = attachment.getServerPath();
				if (!TextUtils.isEmpty(remoteVideoPath)) {
					serverVideoUrl = "http://media.notebook.example"
							+ remoteVideoPath;
				} else {
					LogUtil.d("severPath为空");
				}
			}
			// Runs in both branches; refreshFirstFrame checks again that the file exists, so for a
			// missing file it only logs.
			refreshFirstFrame();
		}
	}

	/**
	 * localReady is set first so that later taps play directly instead of starting another
	 * download. The request was built with videoPath as its target, and this method then plays
	 * videoPath.
	 */
	private void resetAfterDownload() {
		localReady = true;
		refreshFirstFrame();
		loadingAnimation.stop();
		playButton.setImageResource(R.drawable.diary_video_play_selector);
		openVideo(videoPath);
	}

	/**
	 * The frame is extracted off the UI thread by an AsyncTask that receives a copy of the current
	 * videoPath.
	 */
	private void refreshFirstFrame() {
		if (FileUtil.doesExisted(videoPath)) {
			GetFirstFrameTask getFirstFrameTask = new GetFirstFrameTask(
					videoPath);
			// The task passes itself as the parameter, but doInBackground ignores its params and
			// uses the path given to the constructor.
			getFirstFrameTask.execute(getFirstFrameTask);
			LogUtil.d(logTag, "refreshView");
		} else {
			LogUtil.d(logTag, "视频文件不存在");
		}
	}

	/**
	 * doInBackground decodes the first frame from the path it was given. onPostExecute, on the UI
	 * thread, sets the cover bitmap and reads the duration from the outer view's videoPath as it
	 * is at that moment.
	 */
	public class GetFirstFrameTask extends AsyncTask {
		private String videoPath;

		public GetFirstFrameTask(String videoPath) {
			this.videoPath = videoPath;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return mediaUtil.getVideoFirstFrame(videoPath);
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			Bitmap b = (Bitmap) o;
			durationView.setText(mediaUtil.getVideoDuration(RichVideoRelativeLayout.this.videoPath));
			coverView.setImageBitmap(b);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDiaryVideoPaly:
			if (!localReady) {
				if (!TextUtils.isEmpty(serverVideoUrl)) {
					if (downloading) {
						LogUtil.d("正在下载视频");
						return;
					} else {
						LogUtil.d("122");
						downloadVideo();
					}

				} else {
					LogUtil.d("serverVideoPath为空");
					ToastUtil.makeToast(
							context,
							context.getString(R.string.ui_error_file_lost));
					return;
				}
			} else {
				openVideo(videoPath);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When the device is offline, only a toast is shown and downloading stays false, so a later
	 * tap can try again.
	 */
	private void downloadVideo() {
		LogUtil.d("downVideo");
		if (!NetUtils.isConnected(context)) {
			ToastUtil.makeToast(context,
					context.getString(R.string.sns_offline));
		} else {
			playButton.setImageResource(R.drawable.audio_loading_progress);
			// The cast relies on audio_loading_progress resolving to an AnimationDrawable.
			loadingAnimation = (AnimationDrawable) playButton.getDrawable();
			loadingAnimation.start();
			// downloading is set before the request is sent, so repeat taps are ignored while the
			// download is in flight.
			downloading = true;
			HttpClient.getInstance().download(CommonBuild.getVideoRequest(
					serverVideoUrl, videoPath), downHandler);
		}
	}

	/**
	 * Playback is delegated to XxtOpenIntent.playVideo with the given path.
	 */
	private void openVideo(String videoPath) {
		XxtOpenIntent xxtOpenIntent = new XxtOpenIntent(context);
		xxtOpenIntent.playVideo(videoPath);
	}

	/**
	 * Only stores and returns the model. Setting it does not change the shown video;
	 * setVideoAttachment does that.
	 */
	public DiaryDataModel getVidoData() {
		return diaryData;
	}

	public void setVidoData(DiaryDataModel diaryData) {
		this.diaryData = diaryData;
	}

	/**
	 * A null model, null attachment group, null list or empty list returns without touching the
	 * view. Otherwise only the first attachment is shown and any others are ignored.
	 */
	public void setVideoAttachment(DiaryDataModel diaryData) {
		if (diaryData == null || diaryData.getVideoAttachments() == null
				|| diaryData.getVideoAttachments().getAttachments() == null
				|| diaryData.getVideoAttachments().getAttachments().size() <= 0) {
			return;
		}
		Attachment attachment = diaryData.getVideoAttachments()
				.getAttachments().get(0);
		setAttachment(attachment);
	}
}
