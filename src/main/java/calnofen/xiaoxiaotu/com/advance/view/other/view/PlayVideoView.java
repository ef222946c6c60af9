/*
 * Shows a video attachment as a first-frame thumbnail with a play button, and opens it in a player
 * on tap, downloading it first if the local file is missing. The videoType attribute chooses one
 * of two layouts at construction. Later code branches on the same value because each layout
 * provides different views. setAttachment chooses between a local file and a server URL and sets
 * fileExists. onClick then either plays through XxtOpenIntent or starts downloadVideo, whose
 * handler calls onDownloadFinished to refresh the thumbnail and open the player. GetFirstFrameTask
 * extracts thumbnails off the UI thread.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.media.MediaUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtOpenIntent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class PlayVideoView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private ImageView playButton, firstFrameSmall;
	/**
	 * Static, so one loading animation reference is shared by all instances and reflects the most
	 * recent download start.
	 */
	private static AnimationDrawable loadingAnimation;
	private DownResponseHandler downloadHandler;
	private RelativeLayout videoLayout;
	private SkinResourceUtil skinUtil;
	/**
	 * Maps views to skin resource keys for SkinResourceUtil; applySkin fills it once.
	 */
	private Map<Object, String> skinViews = new HashMap<Object, String>();
	private RoundCornerImageView firstFrameLarge;
	private TextView durationView, infoView;
	private File videoFile;
	private MediaUtil mediaUtil;
	/**
	 * Starts true and is recomputed only when setAttachment finds the storage mounted; onClick
	 * uses it to choose between playing and downloading.
	 */
	private boolean fileExists = true;
	private boolean downloading = false;
	private String tag = "PlayVideoView";
	// 0：社区视频，1：日记视频
	private int videoType = 1;
	/**
	 * Set only when the local file is missing and a server path exists; when it is empty, a click
	 * shows the file-lost toast.
	 */
	private String videoUrl;
	private String videoPath;

	public PlayVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		skinUtil = new SkinResourceUtil(context);
		mediaUtil = new MediaUtil(context);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayVideoView);
			// Read before initView because it picks the layout; any value other than 0 uses the
			// diary layout.
			videoType = typedArray.getInt(0, 1);
			typedArray.recycle();
		}

		initView(this.context);
		initDownloadHandler();
		applySkin();
	}
	
	private void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		// Type 0 sets only firstFrameLarge, and type 1 only durationView and firstFrameSmall; the
		// others stay null, so code using them must check videoType first.
		if( videoType == 0 ) {
			view = layoutInflater.inflate(R.layout.home_play_video, this);
			firstFrameLarge = (RoundCornerImageView) view.findViewById(R.id.video_first_frame);
			firstFrameLarge.setOnClickListener(this);
		}else {
			view = layoutInflater.inflate(R.layout.diary_play_video, this);
			durationView = (TextView) view.findViewById(R.id.video_duration);
			firstFrameSmall = (ImageView) view.findViewById(R.id.video_first_frame);
		}
		playButton = (ImageView) view.findViewById(R.id.video_play);
		videoLayout = (RelativeLayout) view.findViewById(R.id.video);
		videoLayout.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}

	/**
	 * 通过本地视频路径以及远程路径显示视频的第一帧
	 * 
	 * @param attachment
	 */
	public void setAttachment(Attachment attachment) {
		// Cleared on each call so a reused view cannot download or play the previous attachment.
		videoPath = null;
		videoUrl = null;
		setVisibility(View.VISIBLE);
		if( attachment == null ){
			setVisibility(View.GONE);
		}else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
			LogUtil.d("sd卡未装载");
		} else {
			// Reached only when storage is mounted. An existing local file plays directly;
			// otherwise the media host plus the server path becomes the download URL.
			videoPath = attachment.getPath();
			if (FileUtil.doesExisted(videoPath)) {
				fileExists = true;
			} else {
				fileExists = false;
				String serviceVideoPath = attachment.getServerPath();
				if (!TextUtils.isEmpty(serviceVideoPath)) {
					videoUrl = "http://media.example" + serviceVideoPath;
				} else {
					LogUtil.d("severPath为空");
				}
			}
			// Draws a thumbnail only if the file already exists; a missing file gets one after its
			// download.
			refreshFirstFrame();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video:
		case R.id.video_first_frame:
		case R.id.video_play:
			// For a missing file, only one download starts; repeated clicks while it runs are just
			// logged.
			if( !fileExists ) {
				if (!TextUtils.isEmpty(videoUrl)) {
					if( !downloading ) {
						LogUtil.d("122");
						downloadVideo();
					}else {
						LogUtil.d("正在下载视频");
					}
				} else {
					LogUtil.d("serverVideoPath为空");
					ToastUtil.makeToast(context, context.getString(R.string.ui_error_file_lost));
				}
			}else {
				playVideo2(videoPath);
			}
			break;
		default:
			break;
		}
	}

	private void refreshFirstFrame() {
		if( FileUtil.doesExisted(videoPath) ) {
			// The task passed to execute is ignored; doInBackground uses the path given to the
			// constructor.
			GetFirstFrameTask firstFrameTask = new GetFirstFrameTask(videoPath);
			firstFrameTask.execute(firstFrameTask);
			LogUtil.d(tag, "refreshView");
		}else {
			LogUtil.d(tag,"视频文件不存在");
		}
	}
	
	public class GetFirstFrameTask extends AsyncTask {

		private String videoPath;

		public GetFirstFrameTask(String videoPath) {
			this.videoPath = videoPath;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// Runs off the UI thread; the bitmap reaches onPostExecute on the UI thread.
			return mediaUtil.getVideoFirstFrame(videoPath);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Bitmap bitmap = (Bitmap) result;
			if(videoType == 1 ){
				LogUtil.d(tag, "onPostExecute->videoType="+videoType);
				// Reads the outer videoPath rather than the task's copy; the two match unless
				// setAttachment ran again in the meantime.
				durationView.setText(mediaUtil.getVideoDuration(PlayVideoView.this.videoPath));
				// Scaled with 70 dp for the diary layout and 100 dp for the community layout.
				Bitmap newBitmap = XxtBitmapUtil.createBitmap(bitmap, DensityUtils.dp2px(context,70));
				firstFrameSmall.setImageBitmap(newBitmap);
			} else {
				LogUtil.d(tag, "onPostExecute->videoType="+videoType);
				Bitmap newBitmap = XxtBitmapUtil.createBitmap(bitmap, DensityUtils.dp2px(context,100));
				firstFrameLarge.setImageBitmap(newBitmap);
			}
		}
	}

	private void downloadVideo() {
		LogUtil.d("downVideo");
		// When offline, a toast is shown and downloading stays false, so a later click can try
		// again.
		if ( !NetUtils.isConnected(context) ) {
			ToastUtil.makeToast(context, context.getString(R.string.sns_offline));
		} else {
			playButton.setImageResource(R.drawable.audio_loading_progress);
			// The animation is the button's image drawable rather than its background; success or
			// failure restores the play icon.
			loadingAnimation = (AnimationDrawable) playButton.getDrawable();
			loadingAnimation.start();
			downloading = true;
			LogUtil.d(tag,"contextPlayAudio=" + context);
			HttpClient.getInstance().download( CommonBuild.getVideoRequest(videoUrl, videoPath), downloadHandler);
			LogUtil.d(181);
		}
	}

	private void initDownloadHandler() {
		downloadHandler = new DownResponseHandler(context) {

			@Override
			public void onSuccess(HttpResponse response) {
				// Does not call super.onSuccess, unlike onFailure.
				onDownloadFinished();
			}

			@Override
			public void onFailure(int error, ResponseNode responseNode) {
				super.onFailure(error, responseNode);
				LogUtil.d("下载失败");
				// Clearing the flag lets the next click retry the download.
				downloading = false;
				loadingAnimation.stop();
				playButton.setImageResource(R.drawable.v2_play2);
			}
		};
	}

	private void playVideo2(String videoPath) {
		XxtOpenIntent mIntent = new XxtOpenIntent(context);
		mIntent.playVideo(videoPath);
	}

	private void applySkin() {
		// Registers videoLayout under the skin key, then applies the skin.
		skinViews.put(videoLayout, "sns_hotdiary_rec_selector");
		skinUtil.changeSkin(skinViews);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LogUtil.d(tag, "209");
	}

	private void onDownloadFinished() {
		// Order: thumbnail from the now-existing file, flags reset so later clicks play directly,
		// icon restored, then the player opens.
		refreshFirstFrame();
		invalidate();
		downloading = false;
		fileExists = true;
		loadingAnimation.stop();
		playButton.setImageResource(R.drawable.v2_play2);
		playVideo2(videoPath);
	}
}
