/*
 * Provides the radio screen's bottom bar: a share area, an input area and a question-history
 * button, each forwarding its click to one OnFmBottomInputListener. The layout is inflated through
 * data binding into this view at construction. updateViewData reads the static radio and player
 * state from FmRadioPlayTool. From that state it switches between the live input area and the
 * ended area, shows or hides the question button and sets the input hint. setNetData only supplies
 * the body id attached to the question click event.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.FmRadioPlayTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmPlayerStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmRadioStatus;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.databinding.FmRadioBottomInputViewBinding;

public class FmBottomInputView extends RelativeLayout implements View.OnClickListener {

    private FmRadioBottomInputViewBinding binding;

    private OnFmBottomInputListener listener;

    /**
     * Sent as "body_id" with the question click event; -1 until setNetData is called.
     */
    private int netBodyId = -1;

    private Context context;

    public FmBottomInputView(Context context) {
        this(context, null);
    }

    public FmBottomInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FmBottomInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        bindViews();
    }

    private void bindViews() {
        // Inflating with this view as parent and attach set to true adds the layout as this
        // RelativeLayout's child.
        binding = DataBindingUtil.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                , R.layout.fm_radio_bottom_input_view, this, true);
        binding.rlRadioShare.setOnClickListener(this);
        binding.rlTvContent.setOnClickListener(this);
        binding.tvQA.setOnClickListener(this);
    }

    /**
     * Reads the play state only when called; the bar does not refresh by itself when that state
     * changes.
     */
    public void updateViewData() {

        // Upcoming, unknown, loading and playing radio states all show the live input with the
        // talk hint and hide the question button.
        if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_UPCOMING || FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_NO_KNOWN
                || FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_LOAD
                || FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_PLAYING) {//正常播放
            setViewState(false);
            binding.setShowTvQA(false);
            binding.tvContent.setHint(context.getString(R.string.anony_fm_input_hint_talk));
        } else if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_STOP && FmRadioPlayTool.playState != FmPlayerStatus
                .RADIO_PLAY_PLAYING) {
            setViewState(false);
            binding.setShowTvQA(true);
            binding.tvContent.setHint(context.getString(R.string.anony_fm_input_hint_anony));
        } else if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_END) {
            setViewState(true);
            binding.setShowTvQA(true);
        }
    }

    public void setNetData(int netBodyId) {
        this.netBodyId = netBodyId;
    }

    /**
     * After each call exactly one of the input area and the ended area is visible.
     */
    private void setViewState(boolean ended) {
        if (ended) {
            binding.rlTvContent.setVisibility(View.GONE);
            binding.rlTvContentEnd.setVisibility(View.VISIBLE);
        } else {
            binding.rlTvContent.setVisibility(View.VISIBLE);
            binding.rlTvContentEnd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvQA://打开弹窗
                // The click event is logged even when no listener is set; only the listener call
                // is skipped then.
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.fm_click_guest_question),
                                       new AttributeKeyValue("body_id", "" + netBodyId));
                if (listener != null) {
                    listener.onHistoryQA();
                }
                break;
            case R.id.rlTvContent://去输入
                if (listener != null) {
                    listener.onClickInput();
                }
                break;
            case R.id.rlRadioShare://去分享
                if (listener != null) {
                    listener.onClickShare();
                }
                break;
        }
    }

    public void setOnFmBottomInputListener(OnFmBottomInputListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the three bar actions; while no listener is set, the clicks are dropped.
     */
    public interface OnFmBottomInputListener {
        void onHistoryQA();
        void onClickInput();
        void onClickShare();
    }
}
