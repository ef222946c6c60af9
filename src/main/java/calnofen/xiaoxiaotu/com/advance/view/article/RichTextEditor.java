/*
 * Keeps an article as a vertical stack of child views (styled text fields, images and dividers)
 * and turns that stack into HTML or a list of JSON items. Text fields added through
 * addEditTextAtIndex get this editor as key and focus listener. Enter splits the focused field at
 * the cursor into a new field below. Backspace at the start of a field removes the image or
 * divider above it or merges the text into the field above. initEditTextProperties applies a
 * TextStyle, focus reports the field's style kind to a listener, and checkContent enforces text
 * and image limits.
 */
package calnofen.xiaoxiaotu.com.advance.view.article;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceTextStyle;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ULPositionStyle;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.font.FontHelper;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.article.element.ArticleItemDividingView;
import calnofen.xiaoxiaotu.com.advance.view.article.element.ArticleItemEditText;
import calnofen.xiaoxiaotu.com.advance.view.article.element.ArticleItemImageView;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.inter.ArticleViewInterface;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleItemJson;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.util.ArticleViewUtils;

public class RichTextEditor extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener {

	private Drawable bulletDrawable;
	private TextStyle[] textStyles;
	private LayoutInflater inflater;
	
	/**
	 * Both fields are reset at the start of each Enter press in onKey and only carry values within
	 * that call.
	 */
	private String trailingText = ""; //光标之后字符串
	private String leadingText = ""; //光标前面字符串
	
	private OnTextStyleChanged textStyleChangedListener;

	public RichTextEditor(Context context) {
		this(context, null);
	}

	public RichTextEditor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RichTextEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(getContext());
		bulletDrawable = getContext().getResources().getDrawable(R.mipmap.icon_black_circle);
		textStyles = TextStyle.getAllTextStyles(getContext());
		// Fallback style used whenever initEditTextProperties gets a null style, for example when
		// Enter turns an empty list item back into body text.
		defaultTextStyle = TextStyle.contentTextStyle;
		setOrientation(LinearLayout.VERTICAL);
	}

	/** 返回view数量*/
	public int getLastIndex() {
		// One past the last index, so it is the position that appends a new child at the end.
		int lastEditIndex = getChildCount();
		return lastEditIndex;
	}

	/**
	 * 获取当前索引,它会获取焦点控件,之后再获取索引,如果没有焦点control,则返回 childCount - 1 的索引
	 * 
	 * @return
	 */
	public int getCurrIndex() {
		int editNormalIndex = 0;

		// getFocusedChild returns the direct child holding focus, so a focused field yields its
		// own position; with 3 children and nothing focused the result is 2, and with none it is
		// 0.
		View focusView = getFocusedChild();
		if (focusView != null) {
			editNormalIndex = indexOfChild(focusView);
		} else {
			editNormalIndex = getChildCount();
			editNormalIndex = editNormalIndex == 0 ? editNormalIndex : editNormalIndex - 1;// 索引
		}

		return editNormalIndex;
	}

	/** 更新当前光标所在的EditText的属性*/
	public ArticleItemEditText updateCurrEditText(TextStyle textStyle) {
		// Returns null and changes nothing when nothing has focus or the focused child is not a
		// text field.
		ArticleItemEditText articleItemEditText = getCurrEditText();
		if (articleItemEditText != null) {
			initEditTextProperties(articleItemEditText, textStyle);
		}
		return articleItemEditText;
	}

	/** 获取当前光标所在的EditText*/
	public ArticleItemEditText getCurrEditText() {
		ArticleItemEditText articleItemEditText = null;
		View view = this.getFocusedChild();
		if (view != null && (view instanceof ArticleItemEditText)) {
			articleItemEditText = (ArticleItemEditText) view;
		}
		return articleItemEditText;
	}

	public TextStyle defaultTextStyle;

	/** 为指定的EditText赋予文本样式*/
	public void initEditTextProperties(ArticleItemEditText editText, TextStyle textStyle) {
		// The style must be set first, because later steps read it back through
		// editText.getTextStyle().
		if (textStyle != null) {
			editText.setTextStyle(textStyle);
		} else {
			editText.setTextStyle(defaultTextStyle);
		}

		// Link fields use the blue link color, overriding the style's font color.
		if (editText.isLinkable()) {
			editText.setTextColor(getContext().getResources().getColor(R.color.weather_alarm_blue));
		} else {
			editText.setTextColor(editText.getTextStyle().getFontColor());
		}

		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextStyle().getFontSize());
		editText.setBackgroundColor(getContext().getResources().getColor(R.color.white));

		if (editText.getTextStyle().getFontStyle() != null) {
			editText.setTypeface(FontHelper.createTypeface(getContext(), textStyle.getFontStyle()));
		} else {
			editText.setTypeface(Typeface.DEFAULT);
		}

		// Padding, start drawable and margins are reset before the per-kind extras below, so
		// restyling a REF or UL field to another kind drops its old padding, margins and bullet.
		editText.setPadding(0, DisplayUtils.dip2px(getContext(), editText.getTextStyle().getMarginTopBottom()), 0, 0);
		editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
		// Layout params are null until the field has been added to this layout, so margins only
		// apply to fields already added.
		if (editText.getLayoutParams() != null) {
			LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
			editTextLayoutParams.setMargins(0, 0, 0, 0);
			editText.setLayoutParams(editTextLayoutParams);
		}

		// REF style gets the left background image, 20dp start padding, 5dp top and bottom padding
		// and 5dp vertical margins; UL style only gets the bullet drawable at the start.
		if (editText.getTextStyle().getStyle() == ArtilceTextStyle.REF) {
			editText.setBackgroundResource(R.mipmap.icon_article_edittext_left);
			editText.setPadding(DisplayUtils.dip2px(getContext(), 20), DisplayUtils.dip2px(getContext(), 5), 0,
					DisplayUtils.dip2px(getContext(), 5));
			if (editText.getLayoutParams() != null) {
				LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
				editTextLayoutParams.setMargins(0, DisplayUtils.dip2px(getContext(), 5), 0, DisplayUtils.dip2px(getContext(), 5));
				editText.setLayoutParams(editTextLayoutParams);
			}
		} else if (editText.getTextStyle().getStyle() == ArtilceTextStyle.UL) {
			editText.setCompoundDrawablesRelativeWithIntrinsicBounds(bulletDrawable, null, null, null);
		}
	}

	/** 在指定索引处，新增一个EditText*/
	public void addEditTextAtIndex(final int index, CharSequence edittextContent, TextStyle textStyle, boolean isFocus) {
		addEditTextAtIndex(index, edittextContent, "", textStyle, isFocus);
	}
	
	/** 在指定索引处，新增一个EditText*/
	public void addEditTextAtIndex(final int index, CharSequence edittextContent, TextStyle textStyle) {
		addEditTextAtIndex(index, edittextContent, "", textStyle, true);
	}
	
	/** 在指定索引处，新增一个EditText*/
	public void addEditTextAtIndex(final int index, CharSequence edittextContent, CharSequence hint, TextStyle textStyle, boolean isFocus) {
		// Inflated without a parent and then added at index; styling runs after addView because
		// only then does the field have LinearLayout params for the margin steps.
		ArticleItemEditText editText2 = (ArticleItemEditText) inflater.inflate(R.layout.view_article_rich_edittext, null);
		editText2.setText(edittextContent);
		editText2.setHint(hint);
		// These listeners route Enter and Backspace in the new field to onKey, and its focus
		// changes to onFocusChange.
		editText2.setOnKeyListener(this);
		editText2.setOnFocusChangeListener(this);
		addView(editText2, index);
		initEditTextProperties(editText2, textStyle);
		if (isFocus) {
			editText2.requestFocus();
		}
	}

	public void addEditTextAtIndex(final int index, ArticleItemEditText editText, TextStyle textStyle) {
		editText.setOnKeyListener(this);
		editText.setOnFocusChangeListener(this);
		addView(editText, index);
		
		initEditTextProperties(editText, textStyle);
		editText.requestFocus();
	}
	
	/** 删除当前光标处的 EditText 或　图片*/
	private void handleBackspace(final ArticleItemEditText currEdittext) {
		int selectionStart = currEdittext.getSelectionStart(); // 光标位置
		// Only a cursor at position 0 triggers removal or merge; anywhere else the method does
		// nothing.
		if (selectionStart == 0) {
			// 当前光标处于某输入框（等于控件数量）的起始位置（0）
			View view = RichTextEditor.this.getChildAt(RichTextEditor.this.indexOfChild(currEdittext) - 1);
			if (view != null) {
				if (view instanceof ArticleItemImageView) { // 移除图片，并设置移除后的光标位置
					// Images and dividers above are removed outright, and the current field keeps
					// focus.
					RichTextEditor.this.removeView(view);
				} else if (view instanceof ArticleItemDividingView) {
					RichTextEditor.this.removeView(view);
				} else if (view instanceof ArticleItemEditText) { // 删除EditText
					String editText1 = currEdittext.getText().toString(); // 获取要删除的文本
					ArticleItemEditText editText2 = (ArticleItemEditText) view;
					String originalText = editText2.getText().toString(); // 获取被移进来的文本
					RichTextEditor.this.removeView(currEdittext); // 移除后，原先的被移进来
					// Merge example: the field above holds "ab" and the current one holds "cd";
					// the current field is removed, the one above becomes "abcd" and the cursor
					// lands at 2, where the join is.
					editText2.setText(originalText + editText1);
					editText2.requestFocus();
					editText2.setSelection(originalText.length(), originalText.length());
				}
			}
			// 切换显示的hint
			changeHint();
		}
	}
	
	/** 根据当前最顶部的控件是否有文本内容，来切换显示的hint提示语*/
	public void changeHint(){
		// The top text field shows the start hint only while it is the sole child; as soon as
		// anything else exists, its hint is cleared.
		int childCount = getChildCount();
		if(childCount > 0){
			View view = getChildAt(0);
			if(view != null && view instanceof ArticleItemEditText){
				ArticleItemEditText editText = (ArticleItemEditText) view;
				if(childCount == 1){
					editText.setHint(getContext().getResources().getString(R.string.articles_text_hint));
				}else{
					editText.setHint("");
				}
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Backspace falls through to return false, so the field still runs its own key handling
		// after handleBackspace.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			handleBackspace((ArticleItemEditText) v); // 删除按钮
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			
			
			// Enter on key down is always consumed by returning true, so no newline is typed into
			// the field.
			int indexAt = indexOfChild(v);
			
			// 截取 两段字符串，之后的，前面的
			trailingText = ""; //光标之后字符串
			leadingText = ""; //光标前面字符串
			
			if (v instanceof ArticleItemEditText) {
				ArticleItemEditText editText = (ArticleItemEditText) v;
				
				// An empty or whitespace-only list item ends the list: the field is restyled with
				// the default style and no new field is made.
				if(editText.getTextStyle() != null && editText.getTextStyle().getStyle() == ArtilceTextStyle.UL
						&& TextUtils.isEmpty(editText.getText().toString().trim())){
					// 如果小圆点后面为空，则回车时，相当于换一行，变成正常的
					initEditTextProperties(editText, null);
				}else{
					// 光标当前位置
					int selectionStart = editText.getSelectionStart();
					
					// Cursor at the end: a new empty field follows, keeping the same TextStyle for
					// UL items and the default style otherwise.
					if (selectionStart == editText.getText().toString().length()) {
						// 光标处于结尾处，
						if(editText.getTextStyle().getStyle() == ArtilceTextStyle.UL){
							// 列表项保持列表项样式
							addEditTextAtIndex(indexAt + 1, trailingText, editText.getTextStyle());
						}else{
							// 普通正文内容
							addEditTextAtIndex(indexAt + 1, trailingText, null);
						}
					}else if(selectionStart == 0){
						// 光标处于起始处
						trailingText = editText.getText().toString();
						// Cursor at the start: all text moves down to the next index, which keeps
						// this style, and this field is left empty with the default style.
						editText.setText("");
						// A link field instead passes its url and the moved text to
						// ArticleViewUtils.addLinkView and then stops being a link.
						if (editText.isLinkable()) {
							ArticleViewUtils.addLinkView(RichTextEditor.this, indexAt + 1, editText.getLinkUrl(), trailingText, editText.getTextStyle());
							editText.setLinkable(false);
						}else{
							addEditTextAtIndex(indexAt + 1, trailingText, editText.getTextStyle());
						}
						// 当用户在输入框起始处点击回车换行时把上方EditText的样式变成普通文本
						initEditTextProperties(editText, null);
					}else{
						// 光标处于中间
						trailingText = editText.getText().toString().substring(selectionStart);
						// Cursor in the middle: for "hello" with the cursor at 2, this field keeps
						// "he" and a new field with the same style gets "llo"; a link field passes
						// "llo" and its url to addLinkView instead and stays a link itself.
						leadingText = editText.getText().toString().substring(0, selectionStart);
						editText.setText(leadingText);

						if (editText.isLinkable()) {
							ArticleViewUtils.addLinkView(RichTextEditor.this, indexAt + 1, editText.getLinkUrl(), trailingText, editText.getTextStyle());
						}else{
							addEditTextAtIndex(indexAt + 1, trailingText, editText.getTextStyle());
						}
					}
				}

				changeHint();// 切换显示的hint
			}
			return true;
		}
		return false;
	}

	/** 生成HTML格式的文本*/
	public String createHtml() {
		// Only children implementing ArticleViewInterface produce output, in child order; list
		// items are wrapped so each run of adjacent UL fields forms one ul element.
		StringBuffer sbStringBuffer = new StringBuffer();

		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = this.getChildAt(i);
			if (view != null && view instanceof ArticleViewInterface) {
				ArticleViewInterface articleView = (ArticleViewInterface) view;

				if (isUlItem(view)) {
					// Example: for children [text, UL, UL, text] the first UL is START and writes
					// "<ul>" before its html, and the second is END and writes "</ul>" after it.
					ULPositionStyle ulPositionStyle = getUlPositionStyle((ArticleItemEditText) view, childCount, i);
					switch (ulPositionStyle) {
					case START:
						sbStringBuffer.append("<ul>" + articleView.createHtml());
						break;
					case MIDDLE:
						sbStringBuffer.append(articleView.createHtml());
						break;
					case END:
						sbStringBuffer.append(articleView.createHtml() + "</ul>");
						break;
					case ONLY_ONE:
						sbStringBuffer.append("<ul>" + articleView.createHtml() + "</ul>");
						break;
					}
				} else {
					sbStringBuffer.append(articleView.createHtml());
				}
			}
		}

		String string = sbStringBuffer.toString();
		
		sbStringBuffer.setLength(0);
		
		return string;
	}

	/** UL列表项，所处的位置*/
	private ULPositionStyle getUlPositionStyle(ArticleItemEditText articleItemEditText, int childCount, int currIndex) {
		ULPositionStyle style = ULPositionStyle.ONLY_ONE;

		// getChildAt returns null outside the child range, which is how the first and last
		// children are detected.
		View upView = getChildAt(currIndex - 1); // 上一个view
		View nextView = getChildAt(currIndex + 1); // 下一个view

		// Neighbours of any kind are checked, so an image or divider between two UL fields splits
		// them into separate lists.
		if (upView == null && nextView == null) {
			// 此UL只有一个UL项
			style = ULPositionStyle.ONLY_ONE;
		} else if (upView == null && nextView != null) {
			// 此UL为一个UL列表的第一项
			boolean isNextUl = isUlItem(nextView);
			if (isNextUl) {
				style = ULPositionStyle.START;
			} else {
				style = ULPositionStyle.ONLY_ONE;
			}
		} else if (upView != null && nextView == null) {
			// 此UL为一个UL列表的最后一项
			boolean isUpUl = isUlItem(upView);
			if (isUpUl) {
				style = ULPositionStyle.END;
			} else {
				style = ULPositionStyle.ONLY_ONE;
			}
		} else if (upView != null && nextView != null) {
			// 此UL为一个UL列表的中间项或是唯一项
			boolean isUpUl = isUlItem(upView);
			boolean isNextUl = isUlItem(nextView);
			if (isUpUl && isNextUl) { // 此UL为上下都有UL列表项
				style = ULPositionStyle.MIDDLE;
			} else if (isUpUl && !isNextUl) {
				// 此UL最后一项
				style = ULPositionStyle.END;
			} else if (!isUpUl && isNextUl) {
				// 此UL是第一项
				style = ULPositionStyle.START;
			} else {
				// 此UL只有一项
				style = ULPositionStyle.ONLY_ONE;
			}
		}

		return style;
	}

	/** 判断EditText是否是列表项*/
	private boolean isUlItem(View view) {
		boolean isUl = false;
		if (view instanceof ArticleItemEditText) {
			ArticleItemEditText tempEditText = (ArticleItemEditText) view;
			if (tempEditText.getTextStyle() != null && tempEditText.getTextStyle().getStyle() == ArtilceTextStyle.UL) {
				isUl = true;
			}
		}
		return isUl;
	}

	/** 检查输入内容，将图片控件放入map，并把文本数量保存到全局变量中*/
	private int textCount = 0;
	public boolean checkContent(Map<Integer, View> postViewMap, boolean isToast) {
		textCount = 0;

		boolean isPost = false;
		int imgCount = 0; // 图片个数

		int childCount = getChildCount();
		// 判断是否有数据
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			// Images are stored in the caller's map under their child index; the map is not
			// cleared first, so entries from earlier calls stay.
			if (view instanceof ArticleItemImageView) { // 图片控件
				ArticleItemImageView imageView = (ArticleItemImageView) view;
				if (postViewMap != null) {
					postViewMap.put(i, imageView);
				}
				imgCount++;
				isPost = true;
			} else if (view instanceof ArticleItemEditText) { // 文本控件
				ArticleItemEditText itemEditText = (ArticleItemEditText) view;
				textCount += itemEditText.count();
			} else {
				// 其它控件
				isPost = true;
			}
		}

		// With images or other non-text children, posting is allowed even with no text, but fails
		// above a text count of 20000 or above 60 images; exactly 20000 and exactly 60 still pass.
		if (isPost) { // 控件中有内容

			if (textCount > 20000) { // 内容长度超过 2W
				if(isToast){
					ToastUtil.makeToast(getContext(), getResources().getString(R.string.articles_create_text_count_required));
				}
				isPost = false;
			} else if (imgCount > 60) {
				if(isToast){
					ToastUtil.makeToast(getContext(), getResources().getString(R.string.articles_create_images_required));
				}
				isPost = false;
			}

		} else {
			// 控件中只有文本
			if (textCount <= 0) {
				// Text-only content needs a count from 1 to 20000; each failing case shows a toast
				// only when isToast is true.
				if(isToast){
					ToastUtil.makeToast(getContext(), getResources().getString(R.string.articles_create_text_required));
				}
				isPost = false;
			} else if (textCount > 20000) {
				if(isToast){
					ToastUtil.makeToast(getContext(), getResources().getString(R.string.articles_create_text_count_required));
				}
				isPost = false;
			} else {
				isPost = true;
			}
		}

		return isPost;
	}

	/** 生成最终的 List<ArticleItemJson> 集合*/
	public List<ArticleItemJson> createArticleJsons() {
		// One item per ArticleViewInterface child, in child order; other children are skipped.
		List<ArticleItemJson> jsonsList = new ArrayList<>();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (view instanceof ArticleViewInterface) {
				ArticleViewInterface articleView = (ArticleViewInterface) view;
				ArticleItemJson articleItemJson = articleView.createModel().createJson();
				jsonsList.add(articleItemJson);
			}
		}
		return jsonsList;
	}


	@Override
	public void onFocusChange(View view, boolean focused) {
		// Only gaining focus is reported, and fields without a style report nothing; since new
		// fields usually request focus, adding one also reports its style.
		if (focused && view instanceof ArticleItemEditText) {
			ArticleItemEditText itemEditText = (ArticleItemEditText) view;
			if(textStyleChangedListener != null && itemEditText.getTextStyle() != null){
				textStyleChangedListener.onChange(itemEditText.getTextStyle().getStyle());
			}
		}
	}
	
	public void setOnTextStyleChanged(OnTextStyleChanged onTextStyleChanged){
		this.textStyleChangedListener = onTextStyleChanged;
	}
	
	public interface OnTextStyleChanged{
		public void onChange(ArticleEnumConst.ArtilceTextStyle style);
	}

}
