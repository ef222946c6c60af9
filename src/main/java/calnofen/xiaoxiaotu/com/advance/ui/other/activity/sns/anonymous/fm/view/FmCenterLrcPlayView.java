/*
 * Shows one FM broadcast item either as a compact play bar with title and seek bar or, while the
 * broadcast is live, as a scrolling lyric list, and drives playback through the shared
 * FmRadioPlayTool. setNetData binds an item, picks the layout from the static radio state and
 * registers this view as the player listener under a fresh player id; syncPlayerStatus and
 * onPrepared then decide whether to start playing and where to seek. A self-reposting progressTask
 * moves the seek bar or the lyric list every 500 ms and reports the position to FmManager. Play
 * positions are saved per body id in shared preferences so that a stopped broadcast can resume
 * where it left off.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.sp.SpFormName;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.ScrollSpeedLinearLayoutManger;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.FmManager;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.FmRadioPlayTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnPlayerListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.lrc.LrcDataBuilder;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.lrc.LrcRow;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmPlayerStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmRadioStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMRadioInfo;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

public class FmCenterLrcPlayView extends RelativeLayout
		implements View.OnClickListener, OnPlayerListener {
	private Context context;

	/**
	 * -1 means no item is bound yet; the breakpoint helpers skip storage for this value.
	 */
	private int bodyId = -1;
	private FMRadioInfo radioInfo;
	private FmRadioPlayTool radioPlayTool;
	/**
	 * A fresh UUID for each bound item; the play tool is given the audio data, the listener and
	 * stop requests under this id.
	 */
	private String playerId;
	/**
	 * Set on each bind and cleared the first time syncPlayerStatus or onPrepared starts playback,
	 * so automatic start happens at most once per item.
	 */
	private boolean needStart = false;
	/**
	 * Set in onPlayerStart only while the broadcast is live; onCompletion needs it to decide
	 * whether to collapse back to the play bar.
	 */
	private boolean playingStarted = false;
	private boolean completed = false;
	/**
	 * Set when play is tapped after the audio ended; onPrepared consumes it and starts playback.
	 */
	private boolean replayRequested = false;

	private LrcDataBuilder lrcDataBuilder;
	private List<LrcRow> lrcRows;
	/**
	 * Lyric row last scrolled to, -1 before any scroll, so the first matching row always triggers
	 * a scroll.
	 */
	private int lrcRowIndex = -1;

	private RelativeLayout lrcView;
	private RecyclerView recyclerView;
	private CommonAdapter<LrcRow> lrcAdapter;
	private RelativeLayout playController;
	private ImageView playIcon;
	private TextView titleView;
	private PinkFmSeekBar seekBar;
	private Handler handler = new Handler();
	private final String logTag = "FmCenterLrcPlayView";

	private FmManager fmManager;
	private OnFmInterimListener interimListener;

	/**
	 * Each run ends in updateProgress or scrollToLrc, which repost it, so once posted it runs
	 * every 500 ms until handler.removeCallbacks(progressTask); setNetData, playAudioStop and
	 * seek-bar dragging remove it.
	 */
	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if(FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_STOP  || FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_END){
				updateProgress();
			}else {
				scrollToLrc();
			}

			// The position is reported only while audio is actually playing.
			if (null != fmManager && radioPlayTool != null && radioPlayTool.isPlaying()) {
				fmManager.notifyRadioStatus(radioPlayTool.getCurrentPosition());
			}
		}
	};

	private void updateProgress(){
		// Skipped while paused, so a restored or dragged seek-bar value is not overwritten with
		// the player's position.
		if(radioPlayTool != null && seekBar != null && radioPlayTool.isPlaying()) {
			int position = radioPlayTool.getCurrentPosition();
			seekBar.setProgress(position);
		}
		handler.postDelayed(progressTask,500);
	}

	private void scrollToLrc(){
		if(lrcDataBuilder != null && radioPlayTool != null) {
			// Maps the current play position to a lyric row; -1 means no row matches and the list
			// is left as it is.
			int seekLrcRowIndex = lrcDataBuilder.seekLrcToTime(lrcRows, radioPlayTool.getCurrentPosition());
			if (seekLrcRowIndex != -1) {
				if (lrcRowIndex != seekLrcRowIndex) {
					// A jump of more than two rows, e.g. from row 3 to row 10 after a seek, snaps
					// instantly; a step from row 3 to row 4 animates instead.
					if (Math.abs(lrcRowIndex - seekLrcRowIndex) > 2) {
						lrcRowIndex = seekLrcRowIndex;
						recyclerView.scrollToPosition(seekLrcRowIndex);
					} else {
						lrcRowIndex = seekLrcRowIndex;
						recyclerView.smoothScrollToPosition(seekLrcRowIndex);
					}
				}
			}
		}
		handler.postDelayed(progressTask,500);
	}

	public FmCenterLrcPlayView(Context context) {
		this(context, null);
	}

	public FmCenterLrcPlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FmCenterLrcPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
		initLrcBuilder();
	}

	private void initLrcBuilder(){
		lrcDataBuilder = new LrcDataBuilder();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this view as root, so the layout's views become children of this
		// RelativeLayout.
		View view = inflater.inflate(R.layout.fm_radio_play_lrc_view, this);
		lrcView = (RelativeLayout) view.findViewById(R.id.rlLrcView);
		recyclerView = (RecyclerView) view.findViewById(R.id.lrcRecycleView);
		playController = (RelativeLayout) view.findViewById(R.id.rlPlayController);
		playIcon = (ImageView) view.findViewById(R.id.ivPlayIcon);
		titleView = (TextView) view.findViewById(R.id.tvFmRadioTitle);
		seekBar = (PinkFmSeekBar) view.findViewById(R.id.pinkFmSeekBar);
		playIcon.setOnClickListener(this);
	}

	public void setFmManager(FmManager manager) {
		this.fmManager = manager;
	}

	/**
	 * fmManager is used without a null check at the end, so setFmManager must be called first;
	 * body_id must parse as an integer or Integer.valueOf throws.
	 */
	public void setNetData(FMRadioInfo radioInfo) {
		if (null == radioInfo) {
			setVisibility(GONE);
		} else {
			this.radioInfo = radioInfo;
			bodyId = Integer.valueOf(radioInfo.getBody_id());
			//先移除，改变状态后，再执行
			if(handler != null && progressTask != null){
				// Removing the pending task first keeps the previous item's loop from running
				// against the new state; syncPlayerStatus or onPrepared post it again.
				handler.removeCallbacks(progressTask);
			}

			//播放后就显示歌词 ，不播放就减小
			if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_STOP  || FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_END) {
				playController.setVisibility(View.VISIBLE);
				lrcView.setVisibility(View.GONE);
				initPlayerControls();
			} else {
				//show lrc
				playController.setVisibility(View.GONE);
				lrcView.setVisibility(View.VISIBLE);
				setupLrcList();
			}

			needStart = true;
			playingStarted = false;
			completed = false;
			playerId = StringUtil.getUUIDString();
			radioPlayTool = FmRadioPlayTool.getRadioPlayTool(context);
			radioPlayTool.setMusicData(radioInfo.getAudio_link(), playerId);
			radioPlayTool.addOnPlayerListener(playerId, this);
			//play media
			radioPlayTool.initPlayStatus();
			fmManager.notifyPlayerStatus();
			fmManager.notifyRadioStatus(0);
		}
	}

	public void syncPlayerStatus(long startTime, long stopTime, long systemTime) {
		// Starts playback only when the passed startTime is not before stopTime, the item still
		// awaits its first start, the tool is not preparing, the broadcast is neither stopped nor
		// ended, and nothing is playing yet.
		if (null != radioPlayTool && startTime >= stopTime && needStart && !radioPlayTool.isPreparing()
				&& FmRadioPlayTool.radioState != FmRadioStatus.RADIO_STATUS_STOP
				&& FmRadioPlayTool.radioState != FmRadioStatus.RADIO_STATUS_END
				&& FmRadioPlayTool.playState != FmPlayerStatus.RADIO_PLAY_PLAYING) {
			needStart = false;
			radioPlayTool.playState();
			//更新seekBar 进度条

			if(radioInfo != null && !TextUtils.isEmpty(radioInfo.getAudio_duration())){
				// audio_duration is in seconds while progress is in milliseconds, so a duration of
				// 300 sets the max to 300000.
				seekBar.setMax(Integer.valueOf(radioInfo.getAudio_duration()) * 1000);
			}
			handler.postDelayed(progressTask, 0);
		}

		if(fmManager != null){
			fmManager.notifyPlayerStatus();
			if(radioInfo != null && !TextUtils.isEmpty(radioInfo.getAudio_duration()) && (FmRadioPlayTool.radioState== FmRadioStatus.RADIO_STATUS_STOP || FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_END)){
				// When the broadcast has stopped, progress is reported as the full duration so the
				// bar shows full. An empty duration skips this report.
				fmManager.notifyRadioStatus(Integer.valueOf(radioInfo.getAudio_duration()) * 1000);
				//首次进来没播放的时候也要刷新一次进度条，使满格
			}
		}
	}

	private void setupLrcList() {

		if(null != lrcDataBuilder && null != radioInfo && !TextUtils.isEmpty(radioInfo.getCaption())) {
			// Rows are built only when a caption exists; otherwise lrcRows is cleared so no rows
			// from the previous item remain.
			lrcRows = lrcDataBuilder.Build(radioInfo.getCaption());
		} else {
			lrcRows = null;
		}

		// With no lyric rows the whole view is hidden, not only the list.
		if (null == lrcRows || lrcRows.size() == 0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(context);
			// Slower smooth scrolling, used by the short row-to-row moves in scrollToLrc.
			layoutManger.setSpeedSlow();
			recyclerView.setLayoutManager(layoutManger);

			// Created with no data and filled through setNewData; each row is bound by
			// bindLrcItem.
			lrcAdapter = new CommonAdapter<LrcRow>(getContext(), R.layout.fm_radio_lrc_view_item, null) {
				@Override
				protected void convert(BaseViewHolder holder, LrcRow lrcRow,
				                       int position) {
					bindRow(holder, lrcRow, position);
				}

				protected void bindRow(BaseViewHolder holder, LrcRow lrcRow, int position) {
					bindLrcItem(holder, lrcRow, position);
				}
			};

			lrcAdapter.setNewData(lrcRows);
			recyclerView.setAdapter(lrcAdapter);
		}
	}

	private void bindLrcItem(BaseViewHolder viewHolder, LrcRow lrcRow, int position) {
		// Every row has a fixed 80 dp height, and the row text is parsed as HTML so markup in the
		// caption is rendered.
		int height = DisplayUtils.dip2px(context, 80);
		viewHolder.setViewHeightLay(R.id.rlView, height);
		viewHolder.setText(R.id.tvName, Html.fromHtml(lrcRow.getRowData()));
	}

	private void initPlayerControls() {
		// A missing audio link hides the whole view, since there is nothing to play.
		if (null != radioInfo && !TextUtils.isEmpty(radioInfo.getAudio_link())) {
			setVisibility(VISIBLE);
			if (null != radioInfo && !TextUtils.isEmpty(radioInfo.getTitle())) {
				titleView.setText(radioInfo.getTitle());
			}

			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// Stops the progress loop during a drag so it does not pull the thumb back to
					// the playing position.
					handler.removeCallbacks(progressTask);
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// set media position
					if(null != radioPlayTool){
						// Seek-bar progress is in milliseconds, the same unit as
						// getCurrentPosition; the loop restarts at once after the seek.
						radioPlayTool.seekTo(seekBar.getProgress());
						handler.postDelayed(progressTask,0);
					}
				}
			});
		} else {
			setVisibility(GONE);
		}
	}

	/**
	 * Saves the position as a breakpoint only for a stopped or ended broadcast, then stops this
	 * player id and removes the progress loop.
	 */
	public void playAudioStop() {
		if(FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_STOP  || FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_END) {
			saveBreakpointTime(bodyId); //保存断点
		}

		if (null != radioPlayTool) {
			radioPlayTool.playAudioStop(playerId);
		}

		if (null != handler && null != progressTask) {
			handler.removeCallbacks(progressTask);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ivPlayIcon:
				PinkClickEvent.onEvent(context, context.getResources().getString(R.string.fm_click_play), new AttributeKeyValue("body_id",""+bodyId));
				if (null != radioPlayTool) {

					// After completion, a tap prepares the audio again and sets replayRequested so
					// that onPrepared starts it; in any other state the tap goes to playState.
					if (FmRadioPlayTool.playState == FmPlayerStatus.RADIO_PLAY_END) {
						replayRequested = true;
						radioPlayTool.initPlayStatus();
					} else {
						radioPlayTool.playState();
					}
				}
				break;
			default:
				break;

		}
	}

	@Override
	public void onPlayerStart() {
		// playState is a static field of FmRadioPlayTool, so every view reading it sees this
		// change.
		FmRadioPlayTool.playState = FmPlayerStatus.RADIO_PLAY_PLAYING;
		playIcon.setSelected(true);
		if(FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_PLAYING){
			playingStarted = true;
		}

		if (null != fmManager) {
			fmManager.notifyPlayerStatus();
		}
	}

	@Override
	public void onPlayerPause() {
		FmRadioPlayTool.playState = FmPlayerStatus.RADIO_PLAY_PAUSE;
		playIcon.setSelected(false);
		if (null != fmManager) {
			fmManager.notifyPlayerStatus();
		}
	}

	@Override
	public void onPlayerStop() {
		// A stop is recorded as a pause in the shared play state.
		FmRadioPlayTool.playState = FmPlayerStatus.RADIO_PLAY_PAUSE;
		playIcon.setSelected(false);
		if (null != fmManager) {
			fmManager.notifyPlayerStatus();
		}
	}

	@Override
	public void onPlayerClean() {
		playIcon.setSelected(false);
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer){ //开始播放时触发
		if(null != radioInfo && !TextUtils.isEmpty(radioInfo.getAudio_duration())) {
			seekBar.setMax( Integer.valueOf(radioInfo.getAudio_duration()) * 1000 );
		}
		// For a broadcast that has not ended, getSyncPosition gives where live playback should be:
		// 0 stops, -1 means the broadcast time is over, and a value within the duration seeks
		// there.
		if (FmRadioPlayTool.radioState != FmRadioStatus.RADIO_STATUS_END) {
			int position = getSyncPosition(radioInfo);

			if(null != radioInfo && !TextUtils.isEmpty(radioInfo.getAudio_duration())){
				long audioTotalTime = Long.valueOf(radioInfo.getAudio_duration()) * 1000L;//总时长

				// A position of 0 also comes back when server time, start, end or duration is
				// missing.
				if (position == 0) {
					radioPlayTool.playStop();
				} else if (position == -1 && FmRadioPlayTool.radioState != FmRadioStatus.RADIO_STATUS_STOP) { //节目结束
					radioPlayTool.playStop();
				}else if(position == -1 && FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_STOP){
					// Stopped broadcast past its time: playback starts only on a user replay, and
					// a saved breakpoint strictly inside the duration, e.g. 45000 of 300000 ms, is
					// restored on both the seek bar and the player.
					if (replayRequested) {
						replayRequested = false;
						radioPlayTool.playState();
					}
					int time = getBreakpointTime(bodyId);//获取断点
					if(null != radioInfo && !TextUtils.isEmpty(radioInfo.getAudio_duration())) {
						if (time > 0 && time < audioTotalTime) {
							seekBar.setProgress(time);
							radioPlayTool.seekTo(time);//上次的断点
							seekBar.initThumbOffset(time);
						}
					}
				} else if (position > 0 && position < audioTotalTime) {
					// start from time 中途进入 正常播放
					if (needStart) {
						needStart = false;
						radioPlayTool.playState();
					}
					seekBar.setProgress(position);
					radioPlayTool.seekTo(position);
				}
			}
		} else { //节目结束状态下重新播放
			// For an ended broadcast playback starts again from the breakpoint, which is 0 after a
			// completion cleared it.
			int time = getBreakpointTime(bodyId);//获取断点
			//重新播放进入
			radioPlayTool.playState();
			if(null != radioInfo && !TextUtils.isEmpty(radioInfo.getAudio_duration())) {
				if (time < Long.valueOf(radioInfo.getAudio_duration()) * 1000L) {
					radioPlayTool.seekTo(time);
				}
			}
		}
		// Restarts the progress loop, which setNetData removed.
		handler.postDelayed(progressTask,0);
		if (null != fmManager) {
			fmManager.notifyPlayerStatus();
		}

	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) { //完成时触发
		FmRadioPlayTool.playState = FmPlayerStatus.RADIO_PLAY_END;
		playIcon.setSelected(false);
		// completed is true from here on, so only playingStarted and interimListener decide
		// whether the view collapses below.
		completed = true;

		if(null != seekBar){
			seekBar.setProgress(0);
			// Clearing the breakpoint makes the next start begin from the top.
			clearBreakpointTime(bodyId);
		}

		if (null != fmManager && null != radioPlayTool) {
			fmManager.notifyPlayerStatus();
			fmManager.notifyRadioStatus(mediaPlayer.getDuration());
		}
		//缩小界面回到原始位置
		if (null != interimListener && completed && playingStarted) {
			playController.setVisibility(View.VISIBLE);
			lrcView.setVisibility(View.GONE);
			initPlayerControls();
			//重置进度条
			if(null != radioInfo && !TextUtils.isEmpty(radioInfo.getAudio_duration())) {
				seekBar.setMax(Integer.valueOf(radioInfo.getAudio_duration()) * 1000);
			}
			interimListener.onFmStopInterim();
			playingStarted = false;
			completed = false;
		}
	}

	@Override
	public void onErrorListener(MediaPlayer mediaPlayer, int i, int error) {
		playIcon.setSelected(false);
	}

	@Override
	public void onBufferingUpdateListener(MediaPlayer mediaPlayer, int percent) {
		LogUtil.d("FmCenterLrcPlayView", "onBufferingUpdateListener--percent: " + percent);
	}

	/**
	 * Returns the live offset in milliseconds from server time and start_time, -1 if the broadcast
	 * time is over, or 0 when any needed value is missing or zero.
	 */
	private int getSyncPosition(FMRadioInfo radioInfo) {
		int positionTime = 0;
		if (null == radioInfo || TextUtils.isEmpty(radioInfo.getStart_time()) || TextUtils.isEmpty(radioInfo.getEnd_time()) || TextUtils.isEmpty(radioInfo.getAudio_duration())) {
			return positionTime;
		} else {
			long systemTime = FApplication.mServerTime/1000;//服务器当前时间
			long startTime = Long.valueOf(radioInfo.getStart_time());//开始位置
			long audioDuration = Long.valueOf(radioInfo.getAudio_duration());
			if(systemTime == 0 || audioDuration == 0){
				return positionTime;
			}
			// E.g. start_time 1000, server time 1060 and duration 300 give 60, returned as 60000
			// ms; server time 1400 gives 400, more than 300, so -1 is returned.
			int spacingTime = (int) (systemTime - startTime);
			if (spacingTime > audioDuration) {
				return -1;
			}
			positionTime = spacingTime * 1000;
		}
		return positionTime;
	}

	public void saveBreakpointTime(int audioId) {
		// Nothing is saved for an unbound item, a missing tool, or position 0, so an earlier
		// breakpoint is not overwritten with 0.
		if (audioId == -1 || radioPlayTool == null || radioPlayTool.getCurrentPosition() == 0) {
			return;
		}
		int position = radioPlayTool.getCurrentPosition();
		// One key per body id in FM_RADIO_FORM; clearBreakpointTime and getBreakpointTime build
		// the same key.
		String key = "fm_radio_breakpoint" + audioId;
		SpUtils.saveToSP(SpFormName.FM_RADIO_FORM, key, position);
	}

	private void clearBreakpointTime(int audioId){
		if (audioId == -1) {
			return;
		}
		String key1 = "fm_radio_breakpoint" + audioId;
		// Writes 0 instead of removing the key; onPrepared's time > 0 check then ignores it.
		SpUtils.saveToSP(SpFormName.FM_RADIO_FORM, key1, 0);
	}

	public int getBreakpointTime(int audioId) {
		if (audioId == -1) {
			return 0;
		}
		return SpUtils.getFromSP(SpFormName.FM_RADIO_FORM, "fm_radio_breakpoint" + audioId , 0);
	}

	public void setOnFmInterimListener(OnFmInterimListener interimListener) {
		this.interimListener = interimListener;
	}

	/**
	 * Called from onCompletion when an item that played while live finishes and the view has
	 * collapsed to the play bar.
	 */
	public interface OnFmInterimListener {
		void onFmStopInterim();
	}
}
