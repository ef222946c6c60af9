/*
 * Renders a strip of three insert buttons for the article editor (divider, link and guide image)
 * and turns each tap into the matching call on an OnKeyboardClickListener. All clicks go through
 * one shared onClick, which switches on the view id; with no listener set, taps are dropped.
 */
package calnofen.xiaoxiaotu.com.advance.view.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.socialize.utils.DeviceConfig;

import calnofen.xiaoxiaotu.com.R;

public class ArticleKeyboardView extends LinearLayout implements View.OnClickListener {

	private ImageView dividerImage;// 分割线
	private ImageView linkImage;// 链接
	private ImageView guideImage;// 指引图片

	/**
	 * Optional; while it is null, onClick calls nothing.
	 */
	private OnKeyboardClickListener keyboardClickListener;

	public ArticleKeyboardView(Context context) {
		super(context);
		initView();
	}

	public ArticleKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public ArticleKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public ArticleKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Writes this view's context into the static DeviceConfig.context, which any other code
		// reading that field will see, and then inflates through it.
		DeviceConfig.context = getContext();
		LayoutInflater inflater = (LayoutInflater) DeviceConfig.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with this view as the parent and attaches, so the returned view is this layout
		// and the lookups below search its children.
		View view = inflater.inflate(R.layout.view_article_keyboard, this);

		dividerImage = (ImageView) view.findViewById(R.id.ivArticleDivider);
		linkImage = (ImageView) view.findViewById(R.id.ivArticleLink);
		guideImage = (ImageView) view.findViewById(R.id.ivArticleGuide);

		dividerImage.setOnClickListener(this);
		linkImage.setOnClickListener(this);
		guideImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivArticleDivider: // 插入分割线
			if(keyboardClickListener != null){
				keyboardClickListener.onClickDividingLine();
			}
			break;
		case R.id.ivArticleLink: // 插入链接
			if(keyboardClickListener != null){
				keyboardClickListener.onClickLink();
			}
			break;
		case R.id.ivArticleGuide: // 插入指引图片
			if(keyboardClickListener != null){
				keyboardClickListener.onClickGuide();
			}
			break;

		default:
			break;
		}
	}

	public OnKeyboardClickListener getOnKeyboardClickListener() {
		return keyboardClickListener;
	}

	public void setOnKeyboardClickListener(OnKeyboardClickListener keyboardClickListener) {
		this.keyboardClickListener = keyboardClickListener;
	}

	/**
	 * Each method matches one button; implementers get no view or position, only which button was
	 * tapped.
	 */
	public interface OnKeyboardClickListener {
		public void onClickDividingLine();

		public void onClickLink();

		public void onClickGuide();
	}

}
