/*
 * Shows a daily-word card with an image and a line of text. setData stores a MainNode and a
 * hide-title flag, and updateView fills or clears the card from them. initView, run once through
 * the constructor chain, inflates the layout and finds the child views that updateView uses, so
 * setData has to come after construction. Clicking the card posts an RxBusEvent carrying the node
 * on the default RxBus; the code is 38000 or 38001, chosen by the same hideTitle flag that hides
 * the title row.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class HomeDailyWordView extends RelativeLayout implements android.view.View.OnClickListener {

	private String logTag = "HomeDailyWordView";
	private Context context;

	private RoundCornerImageView wordImage;

	private TextView wordContentText;
	public RelativeLayout mHomeDailyWordLay;
	private ImageView arrowDownView;

	/**
	 * Recomputed on each setData call and compared with the arrow's on-screen y in onClick.
	 */
	private int halfScreenHeight;

	private boolean hideTitle = false;
	private MainNode dailyWordNode;
	private View titleLayout;

	public HomeDailyWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public HomeDailyWordView(Context context) {
		this(context, null);
	}

	public HomeDailyWordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * No null check is made here: a null node reaches updateView, which hides the card and clears
	 * its content.
	 */
	public void setData(MainNode dailyWordNode, boolean hideTitle) {
		this.hideTitle = hideTitle;
		this.dailyWordNode = dailyWordNode;
		halfScreenHeight = ScreenUtils.getScreenHeight(context) / 2;
		updateView();
	}

	private void initView() {

		View viwe = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.home_daily_word_view, this);

		((TextView) viwe.findViewById(R.id.home_title)).setText(context.getString(R.string.daily_word));

		mHomeDailyWordLay = (RelativeLayout) viwe.findViewById(R.id.homeDailyWordLay);
		wordImage = (RoundCornerImageView) findViewById(R.id.homeDailyWordImage);
		// 每日一句 每句话的内容
		wordContentText = (TextView) findViewById(R.id.dailyWordContent);

		// 箭头
		arrowDownView = (ImageView) findViewById(R.id.home_item_arrow_down);
		arrowDownView.setTag(dailyWordNode);
		mHomeDailyWordLay.setOnClickListener(this);
		titleLayout = findViewById(R.id.title_lay);
	}

	private void updateView() {
		// The view is visible exactly when a node is set; the title row follows hideTitle
		// independently.
		if (dailyWordNode == null)
			this.setVisibility(View.GONE);
		else
			this.setVisibility(View.VISIBLE);
		if (hideTitle) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}
		// The arrow is hidden on every update, but it still gets this class as its click listener.
		arrowDownView.setVisibility(View.GONE);
		arrowDownView.setOnClickListener(this);
		// Clearing on null keeps a reused view from showing the previous node's image and text.
		if (dailyWordNode == null) {
			wordImage.setImageDrawable(null);
			wordContentText.setText("");
		} else {
			// Loads the image through GlideImageLoader from the node's getRemind_time value and
			// shows getBack_ground as the text.
			GlideImageLoader.create(wordImage).loadImage(dailyWordNode.getRemind_time());
			wordContentText.setText(dailyWordNode.getBack_ground());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.homeDailyWordLay:
				// The event carries the current node, which is null if setData was given null;
				// receivers can tell the two cases apart only by the code.
				if (!hideTitle)
					RxBus.getDefault().send(new RxBusEvent(38000, dailyWordNode));
				else {
					RxBus.getDefault().send(new RxBusEvent(38001, dailyWordNode));
				}
				break;

			case R.id.home_item_arrow_down:
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				if (location[1] > halfScreenHeight) {

				} else {

				}
				break;

		}
	}
}
