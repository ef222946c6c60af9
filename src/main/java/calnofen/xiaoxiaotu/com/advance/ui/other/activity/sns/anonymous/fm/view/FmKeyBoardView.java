/*
 * Comment input bar for an FM broadcast: it inflates a data-bound layout, marks the send icon
 * selected while the text is not blank, and on send posts the text through FMPresenter for the
 * body id given to initNetData. The result comes back to commentCallback, which on success with a
 * returned node records a click event, clears the text, shows a toast, closes the keyboard and
 * tells the OnFmSendCommentListener; a failure only closes the keyboard. Sending is refused while
 * the text is empty or the broadcast has ended, and updateViewData switches the input hint by the
 * shared radio state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.FmRadioPlayTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmPlayerStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmRadioStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.FMPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.databinding.FmRadioKeyboardInputViewBinding;

public class FmKeyBoardView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private FmRadioKeyboardInputViewBinding inputBinding;
	/**
	 * Stays -1 until initNetData is called, and is sent in that form otherwise.
	 */
	private int bodyId = -1;
	private OnFmSendCommentListener sendCommentListener;

	public FmKeyBoardView(Context context) {
		this(context, null);
	}

	public FmKeyBoardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FmKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		initInputView();
		initCallback();
	}

	/**
	 * Built once in init and reused for every comment request.
	 */
	private NetCallbacks.LoadResultCallback<FMCommentNode> commentCallback;

	private void initCallback() {
		commentCallback = new NetCallbacks.LoadResultCallback<FMCommentNode>() {
			@Override
			public void report(boolean isSuccess, FMCommentNode data) {
				handleResult(isSuccess, data);
			}

			public void handleResult(boolean isSuccess, FMCommentNode node) {
				if (isSuccess) {
					// A success without a node does nothing, leaving the keyboard open and the
					// text in place.
					if (node != null) {
						PinkClickEvent.onEvent(context,context.getResources().getString(R.string.fm_send_comment), new AttributeKeyValue("body_id",""+bodyId));
						inputBinding.etContent.setText("");
						ToastUtil.makeToast(context, getResources().getString(R.string.anony_fm_comment_success));
						closeSendComment();
						if(sendCommentListener != null){
							sendCommentListener.sendCommentSuccess();
						}
					}
				} else {

					// On failure the typed text is kept; only the keyboard is closed.
					closeSendComment();
				}
			}
		};
	}

	private void initInputView() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inputBinding = DataBindingUtil.inflate(inflater, R.layout.fm_radio_keyboard_input_view, this, true);
		inputBinding.rlCommentSend.setOnClickListener(this);
		inputBinding.llEmpty.setOnClickListener(this);
		inputBinding.llSendComment.setOnClickListener(this);

		inputBinding.etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so whitespace-only text leaves the send icon unselected.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					inputBinding.ivCommentSend.setSelected(true);
				} else {
					inputBinding.ivCommentSend.setSelected(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llEmpty:
				closeSendComment();
				break;
			case R.id.rlCommentSend:
				sendCommentText();
				break;
			default:
				break;
		}
	}

	private void sendCommentText() {
		String commentStr = inputBinding.etContent.getText().toString();
		// An empty comment stops here with a toast and no request.
		if (ActivityLib.isEmpty(commentStr)) {
			ToastUtil.makeToast(context, getResources().getString(R.string.anony_fm_comment_comment_null));
			return;
		}

		// Comments are refused once the shared radio state reports the broadcast has ended.
		if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_END) {
			ToastUtil.makeToast(context, getResources().getString(R.string.anony_fm_comment_time_stop));
			return;
		}

		// Both comment ids are passed as 0.
		sendCommentRequest(0, 0, commentStr);
	}

	public void initNetData(int bodyId) {
		this.bodyId = bodyId;
	}

	private void sendCommentRequest(int commentID, int root_comment_id, String commentStr) {
		FMPresenter.FMSendComment(context,bodyId, commentID, root_comment_id, commentStr, commentCallback);
	}

	public void openSendComment() {
		// Shows the soft keyboard for the text field and gives it focus.
		KeyBoardUtils.openKeyboard(context, inputBinding.etContent);
		inputBinding.etContent.requestFocus();
	}

	public void updateViewData() {
		// Upcoming, unknown and loading states get one hint, a stopped broadcast that is not
		// playing gets another, and any other state keeps the current hint.
		if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_UPCOMING
				|| FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_NO_KNOWN
				|| FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_LOAD) {

			inputBinding.etContent.setHint(context.getString(R.string.anony_fm_input_hint_talk));
		} else if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_STOP
				&& FmRadioPlayTool.playState != FmPlayerStatus.RADIO_PLAY_PLAYING) {

			inputBinding.etContent.setHint(context.getString(R.string.anony_fm_input_hint_anony));
		}
	}

	public void closeSendComment() {
		KeyBoardUtils.closeKeyboard(context, inputBinding.etContent);
	}

	public void setOnFmSendCommentListener(OnFmSendCommentListener commentListener){
		this.sendCommentListener = commentListener;
	}

	public interface OnFmSendCommentListener {
		void sendCommentSuccess();
	}
}
