/*
 * Plays a full-screen video ad on top of the JCVideoPlayer simple player, shows the ad's icon,
 * title and action overlay, and sends tracking URLs as playback moves along. startFullscreen
 * builds the view, attaches it to the activity's content view, copies the ad node's video and
 * cover objects into it and starts playback. From then on, setUiWitStateAndScreen reacts to player
 * states and setProgressAndText reacts to progress ticks. Each tracking URL is filled in from the
 * shared touchInfo by PinkSSPAdNode.replaceVideoReportUrl, sent, and then set to null. When the
 * view is detached, finish posts a reward result on RxBus.
 */
package calnofen.xiaoxiaotu.com.advance.view.weex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Constructor;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerSimple;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.StaticValues;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdRewardResult;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdUrlMatchResult;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.PinkSSPAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.VideoAdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.ad.ffrj.PinkAdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.ssp.PinkSSPAdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.ssp.PinkSSPManager;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.media.audio.XxtAudioUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.WebUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.weex.dialog.VideoAdCompletedDialog;

public class PinkWXAdVideoView extends JCVideoPlayerSimple {

	private final String logTag = PinkWXAdVideoView.class.getSimpleName();
	private LinearLayout adInfoLayout;
	private ImageView adImageView;//广告图标
	private TextView titleText;//广告标题
	private TextView contentText;//广告内容
	private TextView actionText;//行为按钮的文本

	private PinkSSPAdStdNode adNode;//广告数据对象
	private PinkSSPAdNode.VideoCoverObject coverObject;//视频封面对象
	private PinkSSPAdNode.VideoObject videoObject;//视频对象

	/**
	 * Filled in bit by bit by state changes, progress ticks and touches. Each report URL is
	 * rendered from whatever this object holds at that moment, so the setter calls placed before a
	 * report decide what that report carries.
	 */
	private VideoAdStdTouch touchInfo = new VideoAdStdTouch();//视频点击和控制的数据对象

	/**
	 * Static, so every instance shares it and it outlives any one view. init reads it to pick the
	 * icon and the playing state reads it to apply the volume, so a mute choice carries over to
	 * the next ad.
	 */
	public static boolean adVolumeIsCloseed = false;

	public ProgressBar loadingProgressBar;

	private TextView countdownText;
	private ImageView volumeToggle;

	/**
	 * Whole seconds played, rounded from the position in milliseconds and updated only when the
	 * position is above zero. It is used as the begin time in the start report and as the end time
	 * in the close report.
	 */
	private int playedSeconds;
	/**
	 * Set in state 6 and cleared in state 2. It decides whether the close button exits at once,
	 * whether surface touches count as ad clicks, whether the countdown shows zero, and whether
	 * detaching reports -1.
	 */
	private boolean lastFrame;

	/**
	 * Receives every state passed to setUiWitStateAndScreen, plus -1 when the view is detached
	 * before the last frame.
	 */
	private NetCallbacks.ResultCallback<Integer> playerStateCallback;

	private TextView closeAdText;
	/**
	 * autoClose is also passed to the base player's setAutoCloseOnFullScreen. controls only feeds
	 * updateControlsVisibility.
	 */
	private boolean autoClose = false;
	private boolean controls = false;

	public PinkWXAdVideoView(Context context) {
		super(context);
	}

	public PinkWXAdVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Finds the overlay, countdown, volume and close views, and wires the volume toggle and the
	 * close button. It sets the volume icon from the static mute flag and then prepares touchInfo.
	 */
	@Override
	public void init(Context context) {
		super.init(context);

		adInfoLayout = (LinearLayout) findViewById(R.id.layoutAdInfo);
		adImageView = (ImageView) findViewById(R.id.ivAd);
		titleText = (TextView) findViewById(R.id.tvTitle);
		contentText = (TextView) findViewById(R.id.tvContent);
		actionText = (TextView) findViewById(R.id.tvAction);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
		countdownText = (TextView) findViewById(R.id.tvSecondCount);
		volumeToggle = (ImageView) findViewById(R.id.ivVolumeToggle);
		closeAdText = (TextView) findViewById(R.id.tvCloseAd);

		volumeToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for mute when the sound is currently on. A null result, from an exception
				// or a maximum media volume of zero, leaves the flag unchanged and sends no
				// report. Example: flag false, so applyVolume(true) returns false, which is
				// non-null; the flag becomes true and the mute URL is sent.
				Boolean isSuccess = applyVolume(!adVolumeIsCloseed);
				boolean isConnected = NetUtils.isConnected(context);
				if (isSuccess != null) {
					adVolumeIsCloseed = !adVolumeIsCloseed;

					if (isConnected && videoObject != null && videoObject.getTracking_event() != null) {
						PinkSSPAdNode.VideoEventObject videoEventObject = videoObject.getTracking_event();
						if (adVolumeIsCloseed) {
							videoEventObject.setMute(PinkSSPAdNode.replaceVideoReportUrl(videoEventObject.getMute(), null, touchInfo, true));

							CustomerAdUtils.customerAdReport(context, videoEventObject.getMute());
							Log.d(logTag, "关闭声音上报:" + videoEventObject.getMute());
							// Clearing the URL after sending makes the report one-shot. A later
							// toggle to the same state passes null instead of sending the URL
							// again.
							videoEventObject.setMute(null);
						} else {
							videoEventObject.setUnmute(PinkSSPAdNode.replaceVideoReportUrl(videoEventObject.getUnmute(), null, touchInfo, true));
							CustomerAdUtils.customerAdReport(context, videoEventObject.getUnmute());
							Log.d(logTag, "开启声音上报:" + videoEventObject.getUnmute());
							videoEventObject.setUnmute(null);
						}
					}


				}
			}
		});

		if (!adVolumeIsCloseed) {
			volumeToggle.setImageResource(R.drawable.icon_volume_open);
		} else {
			volumeToggle.setImageResource(R.drawable.icon_volume_close);
		}

		closeAdText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After completion the button exits directly. During playback it first clicks the
				// start button to pause, then offers to continue or close. The positive choice
				// clicks the start button again to resume.
				if (lastFrame) {
					reportCloseAndExit();
				} else {
					startButton.performClick();
					NewCustomDialog.showDialog(context, "提示", "观看完整视频可获得奖励", "继续观看", "关闭", true, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
						@Override
						public void onPositiveListener() {
							startButton.performClick();
						}

						@Override
						public void onNegativeListener() {
							reportCloseAndExit();
						}
					});
				}

			}
		});

		initTouchInfo();
	}

	private void initTouchInfo() {
		if (touchInfo == null) {
			touchInfo = new VideoAdStdTouch();
		}

		// The network type is read once, when the view is set up. Only "wifi" and "lte" give
		// behavior 1; any other string gives 2.
		String netType = NetUtils.getNetworkType(FApplication.appContext);
		if (!netType.equals("wifi") && !netType.equals("lte")) {
			touchInfo.setBehavior(2);//非wifi/lte网络
		} else {
			touchInfo.setBehavior(1);//wifi/lte网络
		}

		touchInfo.setScene(3);//场景是全屏插屏
		touchInfo.setType(3);//类别为视频广告

	}

	/**
	 * Sets the end time to the full duration if playback finished, otherwise to the rounded played
	 * seconds. Example: closing at 12.6 s of a 30 s video gives 13. It then sends the close URL
	 * once and leaves full screen.
	 */
	private void reportCloseAndExit() {
		if (videoObject != null && videoObject.getTracking_event() != null && NetUtils.isConnected(context)) {
			if (lastFrame) {
				touchInfo.setEnd_Time(touchInfo.getDuration());
			} else {
				touchInfo.setEnd_Time(playedSeconds);
			}

			videoObject.getTracking_event().setCloseLinear(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getCloseLinear(), playedSeconds, touchInfo, false));

			CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getCloseLinear());
			Log.d(logTag, "关闭视频上报:" + videoObject.getTracking_event().getCloseLinear());
			videoObject.getTracking_event().setCloseLinear(null);
		}


		// Runs whether or not the close report was sent, so closing works offline and without
		// tracking events.
		backPress();
	}

	/**
	 * Reports true only when an HTML cover dialog is shown, and only once that dialog is
	 * dismissed; every other path reports false. The guards read the coverObject field, while the
	 * type and source come from the cover argument. The only caller passes coverObject, so the two
	 * agree.
	 */
	public void gotoVideoCompletedPage(PinkSSPAdNode.VideoCoverObject cover, final NetCallbacks.LoadCallback callback) {
		if (coverObject == null || context == null || !(context instanceof Activity)) {
			if (callback != null) {
				callback.report(false);
			}
			return;
		}

		// Only covers whose occasion is "over" are shown when playback ends.
		if (!"over".equals(coverObject.getCover_occasion())) {
			if (callback != null) {
				callback.report(false);
			}
			return;
		}

		try {
			if (!TextUtils.isEmpty(cover.getCover_src())) {
				int coverType = cover.getCover_type();

				// For type 2 the source is Base64 text, decoded as UTF-8 HTML and shown in a
				// VideoAdCompletedDialog. If the decoded text is empty, the code falls through to
				// the type 1 check and ends with false.
				if (coverType == 2) {//如果是html
					byte[] bytes = Base64.decode(cover.getCover_src(), Base64.DEFAULT);
					String data = new String(bytes, 0, bytes.length, "UTF-8");
					if (!TextUtils.isEmpty(data)) {
						VideoAdCompletedDialog adCompletedDialog = new VideoAdCompletedDialog(context, true, data, "UTF-8", adNode);
						adCompletedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if (callback != null) {
									callback.report(true);
								}

							}
						});
						adCompletedDialog.show();
						return;
					}
				}

				// For type 1 an allowed image URL, switched to https where needed, is shown in the
				// thumbnail view, and tapping it opens the ad. The callback gets false, so the
				// caller keeps the player and the image on screen.
				if (coverType == 1) {
					if (CustomerAdUtils.isAllowableOfImageUrl(coverObject.getCover_src())) {
						if (thumbImageView != null && NetUtils.isConnected(getContext())) {
							String imageUrlNew = WebUtils.checkToReplaceHttps(coverObject.getCover_src());
							thumbImageView.setVisibility(VISIBLE);
							GlideImageLoader.create(thumbImageView).loadImage(imageUrlNew);

							thumbImageView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									onAdClicked();
								}
							});

							if (callback != null) {
								callback.report(false);
							}

							return;
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (callback != null) {
			callback.report(false);
		}

	}

	/**
	 * The overlay is shown only when the ad has a video source, an icon URL and a title; otherwise
	 * it is hidden. Tapping either the action text or the whole layout hides the overlay and opens
	 * the ad.
	 */
	private void showAdInfo() {
		if (adNode != null && adNode.getVideoObject() != null && !TextUtils.isEmpty(adNode.getVideoObject().getSrc())) {
			if (!TextUtils.isEmpty(adNode.getAdImgUrl()) && !TextUtils.isEmpty(adNode.getTitle())) {
				adInfoLayout.setVisibility(VISIBLE);

				GlideImageLoader.create(adImageView).loadImage(adNode.getAdImgUrl());//加载广告图标
				contentText.setText(adNode.getContent());//广告描述
				titleText.setText(adNode.getTitle());

				actionText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adInfoLayout.setVisibility(GONE);
						onAdClicked();
					}
				});

				adInfoLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adInfoLayout.setVisibility(GONE);//隐藏广告信息
						onAdClicked();//执行点击操作
					}
				});

				// "下载" (download) appears only for award video ads whose award click action is
				// download; every other ad gets "查看详情" (view details).
				if (adNode.getAdClickActionType() == AdEnumConst.AdClickActionType.AWARD_VIDEO && adNode.getAwardVideoClickActionType() == AdEnumConst.AdClickActionType.DOWNLOAD) {
					actionText.setText("下载");
				} else {
					actionText.setText("查看详情");
				}

				return;
			}
		}

		adInfoLayout.setVisibility(GONE);


	}

	/**
	 * Only touches on surface_container after the last frame are handled. The down event stores
	 * the press point. The up event stores the release point, the view's screen offset and size,
	 * renders the click URLs and opens the ad. Returning true consumes every event, and
	 * super.onTouch is never called.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == R.id.surface_container) {
			if (lastFrame) {//播放完需处理广告点击
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchInfo.setDownX(Math.round(event.getX()));
						touchInfo.setDownY(Math.round(event.getY()));
						break;
					case MotionEvent.ACTION_UP:
						touchInfo.setUpX(Math.round(event.getX()));
						touchInfo.setUpY(Math.round(event.getY()));

						// Raw minus local coordinates gives the view's offset on screen. Example:
						// a raw X of 540 with a local X of 40 gives a left of 500.
						touchInfo.setLeft(Math.round(event.getRawX() - event.getX()));
						touchInfo.setTop(Math.round(event.getRawY() - event.getY()));

						if (v != null) {
							int width = v.getWidth();
							int height = v.getHeight();

							if (width < 0 && height < 0) {
								Rect view_bounds = new Rect();
								v.getGlobalVisibleRect(view_bounds);

								touchInfo.setLeft(view_bounds.left);
								touchInfo.setLeft(view_bounds.top);
								width = view_bounds.width();
								height = view_bounds.height();
							}

							touchInfo.setWidth(width);
							touchInfo.setHeight(height);

						}

						// The click URLs are rendered only while the node has no recorded click.
						// This happens before onAdClicked, which passes the same touchInfo to
						// clickAd.
						if (adNode != null && !adNode.isHasClick()) {
							adNode.setClickReportUrls(PinkSSPAdNode.replaceVideoReportUrl(adNode.getClickReportUrls(), null, touchInfo, true));
							Log.d(logTag, "点击上报:" + adNode.getClickReportUrls());
							Log.d(logTag, "点击落地页url:" + adNode.getClickUrl());
						}
						onAdClicked();

						break;
					default:
						break;
				}
			}
		}

		return true;
	}

	/**
	 * Hands the ad, its position and touchInfo to PinkSSPManager.clickAd. Whatever the outcome,
	 * the callback leaves full screen.
	 */
	private void onAdClicked() {
		PinkSSPManager.getInstance(context).clickAd(adNode, adNode.getPosition(), touchInfo, true, new NetCallbacks.LoadCallback() {
			@Override
			public void report(boolean isSuccess) {
				JCVideoPlayer.backPress();
			}
		});
	}


	/**
	 * Returns one of three results. false means muted. true means unmuted at the ratio of current
	 * to maximum media volume. null means the maximum volume was zero or the player threw.
	 * Example: volumes 6 of 15 give 0.4 on both channels; a current volume of 0 gives 0.
	 */
	private Boolean applyVolume(boolean forbidden) {
		try {
			if (forbidden) {
				JCMediaManager.instance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				JCMediaManager.instance().mediaPlayer.setVolume(0, 0);
				volumeToggle.setImageResource(R.drawable.icon_volume_close);
				return false;
			} else {
				int[] volumes = XxtAudioUtil.getMediaVolumes(context);
				if (volumes[1] > 0) {
					Log.d(logTag, "volumes:" + volumes[0] + "/" + volumes[1]);
					float volume = 0;
					if (volumes[0] > 0) {
						volume = volumes[0] / (float) volumes[1];
					}
					JCMediaManager.instance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					JCMediaManager.instance().mediaPlayer.setVolume(volume, volume);
					volumeToggle.setImageResource(R.drawable.icon_volume_open);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void setUp(String url, int screen, Object... objects) {
		super.setUp(url, screen, objects);
	}


	/**
	 * Runs on each progress update. It hides the start button and records the duration in whole
	 * seconds, truncated, so 30999 ms gives 30. It then updates the countdown and sends the
	 * display and quartile reports.
	 */
	@Override
	public void setProgressAndText() {
		super.setProgressAndText();
		try {
			startButton.setVisibility(GONE);
			int duration = getDuration();
			if (duration > 0) {
				touchInfo.setDuration(duration / 1000);
			}

			int position = getCurrentPositionWhenPlaying();
			if (position > 0) {
				// Rounded rather than truncated, so 12600 ms gives 13.
				playedSeconds = Math.round(position * 1.0f / 1000);
			}

			boolean isConnected = NetUtils.isConnected(context);

			if (duration <= 0) {
				countdownText.setVisibility(GONE);
				countdownText.setText("");
			} else {
				countdownText.setVisibility(VISIBLE);
				// Rounds the time left. Example: duration 30000 and position 12400 give 17.6,
				// which rounds to 18. At the last frame the text is forced to 0, whatever the
				// position.
				int countdown = Math.round((duration - position) / 1000.F);
				if (lastFrame) {
					countdownText.setText("0秒");
				} else {
					countdownText.setText(countdown + "秒");
				}


				// The display report waits for the first positive position and is guarded by the
				// node's display flag.
				if (isConnected && position > 0) {
					if (adNode != null && !adNode.isHasDisplay()) {
						adNode.setDisplayReportUrls(PinkSSPAdNode.replaceVideoReportUrl(adNode.getDisplayReportUrls(), null, touchInfo, true));
						AdManager.getInstance(context).displayReport(adNode);
						Log.d(logTag, "曝光上报:" + adNode.getDisplayReportUrls());
					}
				}

			}

			if (isConnected && videoObject != null && videoObject.getTracking_event() != null) {
				PinkSSPAdNode.VideoEventObject videoEventObject = videoObject.getTracking_event();

				// Each report fires only when a tick lands within 150 ms of its quarter point.
				// Example: a 30000 ms video has points at 7500, 15000 and 22500, so a tick at 7400
				// sends the first quartile. Later ticks in the same window pass null.
				int oneOffour = duration / 4;
				int twoOffour = oneOffour * 2;
				int threeOffour = oneOffour * 3;
				if (position >= oneOffour - 150 && position <= oneOffour + 150) {
					videoEventObject.setFirstQuartile(PinkSSPAdNode.replaceVideoReportUrl(videoEventObject.getFirstQuartile(), null, touchInfo, true));
					CustomerAdUtils.customerAdReport(context, videoEventObject.getFirstQuartile());
					Log.d(logTag, "1/4进度上报:" + videoObject.getTracking_event().getFirstQuartile());
					videoEventObject.setFirstQuartile(null);
				} else if (position >= twoOffour - 150 && position <= twoOffour + 150) {
					videoEventObject.setMidPoint(PinkSSPAdNode.replaceVideoReportUrl(videoEventObject.getMidPoint(), null, touchInfo, true));
					CustomerAdUtils.customerAdReport(context, videoEventObject.getMidPoint());
					Log.d(logTag, "1/2进度上报:" + videoObject.getTracking_event().getMidPoint());
					videoEventObject.setMidPoint(null);
				} else if (position >= threeOffour - 150 && position <= threeOffour + 150) {
					videoEventObject.setThirdQuartile(PinkSSPAdNode.replaceVideoReportUrl(videoEventObject.getThirdQuartile(), null, touchInfo, true));
					CustomerAdUtils.customerAdReport(context, videoEventObject.getThirdQuartile());
					Log.d(logTag, "3/4进度上报:" + videoObject.getTracking_event().getThirdQuartile());
					videoEventObject.setThirdQuartile(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Every state goes to the callback first. The code then acts by state: 0 and 1 show loading, 2
	 * starts play, 7 hides loading, and 6 handles completion.
	 */
	@Override
	public void setUiWitStateAndScreen(int state) {
		super.setUiWitStateAndScreen(state);

		startButton.setVisibility(GONE);

		if (playerStateCallback != null) {
			playerStateCallback.report(state);
		}

		boolean isConnected = NetUtils.isConnected(context);
		// Tracking reports in states 2 and 6 need both tracking events and a network connection.
		boolean hasReport = false;
		if (videoObject != null && videoObject.getTracking_event() != null) {
			hasReport = true;
		}

		switch (state) {
			case 0:
				touchInfo.setStatus(1);
				loadingProgressBar.setVisibility(View.VISIBLE);
				break;
			case 1:
				touchInfo.setStatus(1);
				loadingProgressBar.setVisibility(View.VISIBLE);
				break;
			// Resets lastFrame, checks the start reward and shows the overlay. It then reapplies
			// the stored mute flag so it takes effect on the current media player.
			case 2:
				touchInfo.setStatus(0);
				lastFrame = false;
				touchInfo.setLast_frame(lastFrame);
				CustomerAdUtils.checkAdReward(adNode, "VIDEOSTART=200");
				showAdInfo();
				loadingProgressBar.setVisibility(View.GONE);

				try {//为了开启声音调高声音
					JCMediaManager.instance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					applyVolume(adVolumeIsCloseed);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sends the start, fullscreen and creativeView reports, each once, since each is
				// nulled after sending. The start URL carries the begin time, and first_frame is
				// true only when nothing has been played yet.
				if (hasReport && isConnected) {
					if (videoObject.getTracking_event().getStart() != null) {
						touchInfo.setFirst_frame(playedSeconds == 0);
						touchInfo.setBegin_time(playedSeconds);
						videoObject.getTracking_event().setStart(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getStart(), playedSeconds, touchInfo, false));
					}

					CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getStart());
					Log.d(logTag, "播放开始上报:" + videoObject.getTracking_event().getStart());
					videoObject.getTracking_event().setStart(null);

					videoObject.getTracking_event().setFullscreen(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getFullscreen(), null, touchInfo, true));
					CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getFullscreen());
					Log.d(logTag, "全屏上报:" + videoObject.getTracking_event().getFullscreen());
					videoObject.getTracking_event().setFullscreen(null);

					videoObject.getTracking_event().setCreativeView(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getCreativeView(), null, touchInfo, true));
					CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getCreativeView());
					Log.d(logTag, "广告的一部分出现在可视区域时触发上报:" + videoObject.getTracking_event().getCreativeView());
					videoObject.getTracking_event().setCreativeView(null);
				}

				break;
			case 7:
				loadingProgressBar.setVisibility(View.GONE);
				touchInfo.setStatus(2);
				break;
			// Marks the last frame and sets the end time to the full duration. It checks the end
			// reward and sends the exitFullscreen and complete reports once. It then tries the
			// completion page and leaves full screen only after an HTML cover dialog is dismissed.
			case 6:
				touchInfo.setStatus(0);
				lastFrame = true;
				touchInfo.setLast_frame(lastFrame);
				touchInfo.setEnd_Time(touchInfo.getDuration());
				CustomerAdUtils.checkAdReward(adNode, "VIDEOEND=200");

				if (hasReport && isConnected) {
					videoObject.getTracking_event().setExitFullscreen(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getExitFullscreen(), null, touchInfo, true));
					CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getExitFullscreen());
					Log.d(logTag, "退出全屏上报:" + videoObject.getTracking_event().getExitFullscreen());
					videoObject.getTracking_event().setExitFullscreen(null);

					videoObject.getTracking_event().setComplete(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getComplete(), null, touchInfo, true));
					CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getComplete());
					Log.d(logTag, "播放完成上报:" + videoObject.getTracking_event().getComplete());
					videoObject.getTracking_event().setComplete(null);
				}

				gotoVideoCompletedPage(coverObject, new NetCallbacks.LoadCallback() {
					@Override
					public void report(boolean isSuccess) {
						if (isSuccess) {
							JCVideoPlayer.backPress();
						}
					}
				});

				break;
			default:

				break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.jc_layout_simple_ad_video;
	}


	/**
	 * Does nothing if the ad has no video source. It removes any earlier view with the same fixed
	 * id from the content view, so only one such player lives there. It builds the new view
	 * through its Context constructor, fills it, starts playback and then applies control
	 * visibility.
	 */
	public static void startFullscreen(Context context, PinkSSPAdStdNode adNode, NetCallbacks.ResultCallback<Integer> playCallback, boolean controls, boolean autoClose, Object... objects) {

		if (adNode == null || adNode.getVideoObject() == null || TextUtils.isEmpty(adNode.getVideoObject().getSrc())) {
			return;
		}

		closeKeyboard(context);
		hideSupportActionBar(context);
		JCUtils.getAppCompActivity(context).setRequestedOrientation(NORMAL_ORIENTATION);

		ViewGroup vp = (ViewGroup) (JCUtils.scanForActivity(context)).findViewById(android.R.id.content);
		// The same fixed id is given to the new view below, so a later call can find and remove
		// it.
		View old = vp.findViewById(33797);
		if (old != null) {
			vp.removeView(old);
		}

		try {
			Constructor c_viewPlayer = PinkWXAdVideoView.class.getConstructor(Context.class);
			PinkWXAdVideoView videoView = (PinkWXAdVideoView) c_viewPlayer.newInstance(context);
			videoView.setId(33797);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			vp.addView(videoView, lp);


			// These fields are set before setUp and the start click because the state and progress
			// handlers read them as soon as playback begins.
			videoView.setPlayerStateCallback(playCallback);
			videoView.setAutoClose(autoClose);
			videoView.setControls(controls);
			videoView.adNode = adNode;
			videoView.coverObject = adNode.getVideoCoverObject();
			videoView.videoObject = adNode.getVideoObject();
			videoView.setUp(adNode.getVideoObject().getSrc(), 2, objects);
			JCVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
			videoView.startButton.performClick();

			updateControlsVisibility(videoView, videoView.isControls(), videoView.isAutoClose());
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}


	/**
	 * When visible is false, the bottom bar and start button are hidden and disabled. The surface
	 * container is always enabled so onTouch can turn taps after the last frame into ad clicks.
	 */
	private static void updateControlsVisibility(PinkWXAdVideoView videoPlayerSimple, boolean visible, boolean autoClose) {
		LinearLayout linearLayout = (LinearLayout) videoPlayerSimple.findViewById(R.id.layout_bottom);
		linearLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		linearLayout.setEnabled(visible);

		FrameLayout surfaceContainer = (FrameLayout) videoPlayerSimple.findViewById(R.id.surface_container);
		surfaceContainer.setEnabled(true);//需让surface_container总是可以点击

		ImageView startView = (ImageView) videoPlayerSimple.findViewById(R.id.start);
		startView.setVisibility(visible ? View.VISIBLE : View.GONE);
		startView.setEnabled(visible);
	}

	public void setPlayerStateCallback(NetCallbacks.ResultCallback<Integer> playerStateCallback) {
		this.playerStateCallback = playerStateCallback;
	}

	public boolean isAutoClose() {
		return autoClose;
	}

	/**
	 * Also passes the flag to the base player.
	 */
	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
		super.setAutoCloseOnFullScreen(autoClose);
	}

	public boolean isControls() {
		return controls;
	}

	public void setControls(boolean controls) {
		this.controls = controls;
	}

	/**
	 * Reports -1 when the view is removed before the last frame. finish then runs on every detach.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!lastFrame) {
			if (playerStateCallback != null) {
				playerStateCallback.report(-1);
			}
		}

		finish();
	}

	/**
	 * Looks up the AdStdNode stored in weexH5AdStdNodeMap under this ad's position and posts a
	 * RxBusEvent 41002 with an AdRewardResult. That result holds the click URL, or an empty string
	 * if there is none.
	 */
	public void finish() {
		if (adNode != null && !TextUtils.isEmpty(adNode.getPosition()) && StaticValues.weexH5AdStdNodeMap.containsKey(adNode.getPosition())) {
			AdStdNode adStdNode = StaticValues.weexH5AdStdNodeMap.get(adNode.getPosition());

			if (adStdNode != null) {
				PinkAdNode.ClkRes clkRes = adStdNode.getClkRes();
				String clickUrl = "";
				if (adStdNode != null && adStdNode.getClickUrl() != null) {
					clickUrl = adStdNode.getClickUrl();
				}

				if (clkRes != null) {
					// For URL_MATCH rules, the stored "CLKRESFINISH=200" result is reused with the
					// click URL updated. If none is stored, a new AdUrlMatchResult with state 2 is
					// sent instead.
					if (clkRes.getRewardRuleType() == AdEnumConst.AdRewardRuleType.URL_MATCH) {

						AdRewardResult adRewardResult = new AdUrlMatchResult();
						adRewardResult.setUrl(clickUrl);
						adRewardResult.setState(2);

						AdRewardResult adUrlMatchResult = null;
						if (adStdNode.getAdRewardResultMap() != null && adStdNode.getAdRewardResultMap().containsKey("CLKRESFINISH=200")) {
							adUrlMatchResult = adStdNode.getAdRewardResultMap().get("CLKRESFINISH=200");
							if (adUrlMatchResult != null) {
								adUrlMatchResult.setUrl(clickUrl);
							} else {
								adUrlMatchResult = adRewardResult;
							}
						} else {
							adUrlMatchResult = adRewardResult;
						}

						RxBusEvent rxBusEvent = new RxBusEvent(41002, adUrlMatchResult);
						RxBus.getDefault().send(rxBusEvent);
					} else {
						AdRewardResult adRewardResult = new AdRewardResult();
						adRewardResult.setUrl(clickUrl);
						adRewardResult.setState(2);//状态未知

						// A null result means the reward has no follow-up task and gives state 3.
						// true gives state 1. false gives state 2 plus a toast.
						Boolean finished = CustomerAdUtils.checkAdRewardActionFinished(clkRes, adStdNode.getAdRewardResultMap());

						if (finished == null) {
							adRewardResult.setState(3);//无后续任务等于任务完成
							RxBusEvent rxBusEvent = new RxBusEvent(41002, adRewardResult);
							RxBus.getDefault().send(rxBusEvent);
						} else if (finished) {
							adRewardResult.setState(1);//奖励完成
							RxBusEvent rxBusEvent = new RxBusEvent(41002, adRewardResult);
							RxBus.getDefault().send(rxBusEvent);
						} else {
							// Uses the node's unfinish text, or the default message "the ad reward
							// task is not finished yet".
							String tip = TextUtils.isEmpty(clkRes.getUnfinish()) ? "广告奖励任务还没有完成哦" : clkRes.getUnfinish();
							adRewardResult.setState(2);
							RxBusEvent rxBusEvent = new RxBusEvent(41002, adRewardResult);
							RxBus.getDefault().send(rxBusEvent);

							ToastUtil.makeToast(FApplication.appContext, tip);
						}
					}

				} else {
					// Without click reward rules, the result is always state 3.
					AdRewardResult adRewardResult = null;
					if (adRewardResult == null) {
						adRewardResult = new AdRewardResult();
					}

					adRewardResult.setUrl(clickUrl);
					adRewardResult.setState(3);

					RxBusEvent rxBusEvent = new RxBusEvent(41002, adRewardResult);
					RxBus.getDefault().send(rxBusEvent);
				}

			}
		}
	}
}
