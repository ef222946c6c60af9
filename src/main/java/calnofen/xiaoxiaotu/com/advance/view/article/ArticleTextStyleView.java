/*
 * Shows a row of text-style choices for the article editor, bound through data binding to the
 * styles from TextStyle.getAllTextStyles. A tap on the i-th child of the inflated root selects
 * style i, pushes its style kind into the binding to mark the choice, and reports it to an
 * OnItemTextStyleListener. setCurrArticleTextStyle marks a style from outside without calling the
 * listener.
 */
package calnofen.xiaoxiaotu.com.advance.view.article;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.utils.DeviceConfig;

import java.util.Arrays;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle;
import calnofen.xiaoxiaotu.com.databinding.ArticleTextStyleBinding;

public class ArticleTextStyleView extends LinearLayout {

	/**
	 * Fixed-size list from Arrays.asList, so entries can be read and replaced but not added or
	 * removed.
	 */
	private List<TextStyle> textStyles;
	private OnItemTextStyleListener itemTextStyleListener;

	/**
	 * Last style tapped; stays null until the first click.
	 */
	private TextStyle selectedTextStyle;

	private ArticleTextStyleBinding binding;

	public ArticleTextStyleView(Context context) {
		super(context);
		initView();
	}

	public ArticleTextStyleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ArticleTextStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public ArticleTextStyleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		textStyles = Arrays.asList(TextStyle.getAllTextStyles(getContext()));
		DeviceConfig.context = getContext();
		LayoutInflater layoutInflater = (LayoutInflater) DeviceConfig.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated into and attached to this view; the root's own children are the clickable style
		// entries.
		ViewDataBinding vdb = DataBindingUtil.inflate(layoutInflater, R.layout.view_article_textstyle, this, true);
		LinearLayout linearLayout = (LinearLayout) vdb.getRoot();
		binding = DataBindingUtil.bind(linearLayout);

		// 绑定文本样式列表变量
		binding.setVariable(83, textStyles);

		// 点击事件
		int childCount = linearLayout.getChildCount();
		// Child i is tied to textStyles entry i, so the layout's children must appear in the same
		// order as the style list; a child beyond the list's end would throw
		// IndexOutOfBoundsException when tapped.
		for (int i = 0; i < childCount; i++) {
			// A final copy is made on each pass so each listener keeps its own position.
			final int index = i;
			View childView = linearLayout.getChildAt(i);
			childView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedTextStyle = textStyles.get(index);
					binding.setArtilceTextStyle(selectedTextStyle.getStyle());

					if (itemTextStyleListener != null) {
						itemTextStyleListener.onItemClick(v, index, selectedTextStyle);
					}
				}
			});
		}

	}

	public void setOnItemTextStyleListener(OnItemTextStyleListener itemTextStyleListener) {
		this.itemTextStyleListener = itemTextStyleListener;
	}

	// -------- 外部调用方法--------

	private ArticleEnumConst.ArtilceTextStyle currArticleTextStyle;

	public ArticleEnumConst.ArtilceTextStyle getCurrArticleTextStyle() {
		return currArticleTextStyle;
	}

	/**
	 * Changes the highlighted entry in the binding without calling the item listener.
	 */
	public void setCurrArticleTextStyle(ArticleEnumConst.ArtilceTextStyle artilceTextStyle) {
		currArticleTextStyle = artilceTextStyle;
		binding.setArtilceTextStyle(artilceTextStyle);
	}

	public interface OnItemTextStyleListener {
		public void onItemClick(View view, int position, TextStyle textStyle);
	}

}
