/*
 * Shows the header of an FM radio show: its title and column avatar, a status line with an icon,
 * and a playback animation. setNetData binds the show data and stores its duration in
 * milliseconds. updateFmStatus and updatePlayerStatus read the static state fields of
 * FmRadioPlayTool, so callers re-invoke them whenever that state or the play position changes. All
 * three work through the data-binding object that the constructor creates.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.FmRadioPlayTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmPlayerStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmRadioStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMRadioInfo;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.databinding.FmRadioPlayStatusViewBinding;

public class FmPlayStatusView extends RelativeLayout {

	private Context context;

	private FmRadioPlayStatusViewBinding binding;

	/**
	 * Audio duration in milliseconds, taken from the show's duration in seconds; it is shown only
	 * in the stopped state and stays 0 until setNetData parses a value.
	 */
	private int durationMs = 0;

	public FmPlayStatusView(Context context) {
		this(context, null);
	}

	public FmPlayStatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FmPlayStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the layout's children part of this RelativeLayout; every
		// later method goes through binding, so it must be created here in the constructor.
		binding = DataBindingUtil.inflate(inflater, R.layout.fm_radio_play_status_view, this, true);
	}

	public void setNetData(FMRadioInfo fmRadioInfo) {
		// A null show only resets the title text; the previously bound data, avatar and durationMs
		// stay as they were.
		if (fmRadioInfo == null) {
			binding.tvFmTitle.setText(getResources().getString(R.string.fm_radio_top_default_text));
		} else {
			try {
				// For example, a duration of "95" gives 95000 ms. A null or non-numeric value
				// throws inside the try, so durationMs keeps its previous value.
				durationMs = Integer.valueOf(fmRadioInfo.getAudio_duration()) * 1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
			binding.setFMRadioInfo(fmRadioInfo);
			GlideImageLoader
				.create(binding.ivUserPortrait)
				.loadImage(fmRadioInfo.getColumnAvatar(), R.drawable.fm_radio_info_nodatabg);
		}
	}

	/**
	 * Branches are tested in order, so an upcoming radio wins over every other state, and loading
	 * needs both the player and the radio to be loading. No branch matches any other state, so the
	 * views keep their last text and icon. currentPositionMs is used only while playing; the
	 * stopped state shows the full durationMs instead.
	 */
	public void updateFmStatus(long currentPositionMs) {
		if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_UPCOMING) {
			binding.tvFmStatus.setText(getResources().getString(R.string.fm_radio_status_upcoming));
			binding.ivFmStatus.setBackgroundResource(R.drawable.fm_radio_status_play);
		} else if (FmRadioPlayTool.playState == FmPlayerStatus.RADIO_PLAY_LOAD &&
			FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_LOAD) {
			binding.tvFmStatus.setText(getResources().getString(R.string.fm_radio_status_loading));
			binding.ivFmStatus.setBackgroundResource(R.drawable.fm_radio_status_loading);
		} else if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_PLAYING) {
			binding.tvFmStatus.setText(getResources().getString(R.string.fm_radio_status_play) + "  " + CalendarUtil
				.getMinAndSec(currentPositionMs));
			binding.ivFmStatus.setBackgroundResource(R.drawable.fm_radio_status_play);
		} else if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_STOP) {
			binding.tvFmStatus.setText(getResources().getString(R.string.fm_radio_status_stop) + "  " + CalendarUtil
				.getMinAndSec(durationMs));
			binding.ivFmStatus.setBackgroundResource(R.drawable.fm_radio_status_stop);
		} else if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_END) {
			binding.tvFmStatus.setText(getResources().getString(R.string.fm_radio_status_history));
			binding.ivFmStatus.setBackgroundResource(R.drawable.fm_radio_status_stop);
		}
	}

	/**
	 * Playing is tested first, so it wins even when the radio is upcoming; each call while playing
	 * reloads the looping fm_radio/music.json animation and restarts it. Upcoming or loading hides
	 * the view, and every other state shows the static play icon.
	 */
	public void updatePlayerStatus() {
		if (FmRadioPlayTool.playState == FmPlayerStatus.RADIO_PLAY_PLAYING) {
			binding.animationView.setImageAssetsFolder("fm_radio/");
			binding.animationView.setAnimation("fm_radio/music.json");
			binding.animationView.loop(true);
			binding.animationView.playAnimation();
			binding.animationView.setVisibility(View.VISIBLE);
		} else if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_UPCOMING
			|| FmRadioPlayTool.playState == FmPlayerStatus.RADIO_PLAY_LOAD) {
			binding.animationView.setVisibility(View.GONE);
		} else {
			binding.animationView.setVisibility(View.VISIBLE);
			binding.animationView.setImageResource(R.drawable.fm_radio_play_icon);
		}
	}
}
