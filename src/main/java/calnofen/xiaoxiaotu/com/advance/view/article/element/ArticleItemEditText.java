/*
 * An editable text block of the article editor that keeps its style, link and text in an
 * ArticleItemText model and turns itself into HTML. createHtml escapes the text, then either wraps
 * it as a link paragraph or wraps it in the tag chosen by its style. createModel copies the
 * current text into the model before returning it. The wrapped input connection turns
 * single-character deletions into DEL key events. Pasting into a linkable item goes to the parent
 * RichTextEditor, which adds a new text item instead.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.element;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle;
import calnofen.xiaoxiaotu.com.advance.util.common.ClipboardUtils;
import calnofen.xiaoxiaotu.com.advance.view.article.RichTextEditor;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.inter.ArticleViewInterface;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleItemText;

public class ArticleItemEditText extends EditText implements ArticleViewInterface {

    private ArticleItemText textModel;

    public ArticleItemEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ArticleItemEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArticleItemEditText(Context context) {
        super(context);
        initView();
    }

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Every input connection the keyboard gets is wrapped, so deleteSurroundingText calls pass
		// through the backspace handling below.
		return new DeleteAwareInputConnection(super.onCreateInputConnection(outAttrs), true);
	}

	class DeleteAwareInputConnection extends InputConnectionWrapper {

		public DeleteAwareInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
            // Passes key events through unchanged.
            return super.sendKeyEvent(event);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			// a single backspace is sent as a DEL key press and release
			if (beforeLength == 1 && afterLength == 0) {
				// Because of the short-circuit &&, the UP event is sent only if the DOWN event was
				// accepted.
				return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
						sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
			return super.deleteSurroundingText(beforeLength, afterLength);
		}
	}

    private void initView() {
        textModel = new ArticleItemText();
        // The color comes from the model only when it has a style; linkable text uses the link
        // blue instead of the style's font color.
        if (textModel.getTextStyle() != null) {
            if (textModel.isLinkable()) {
                setTextColor(getContext().getResources().getColor(R.color.weather_alarm_blue));
            }
            else {
                setTextColor(textModel.getTextStyle().getFontColor());
            }
        }
        this.setTypeface(Typeface.DEFAULT);
    }

    public TextStyle getTextStyle() {
        return textModel.getTextStyle();
    }

    public void setTextStyle(TextStyle textStyle) {
        textModel.setTextStyle(textStyle);
    }

    @Override
    public String createHtml() {
        String htmlStr;
        // A link needs a style as well. A linkable item with no style falls through to the plain
        // escaped text at the end. Example: url "a b" and text "x" give <p><a
        // href="a&nbsp;b">x</a></p>.
        if (getTextStyle() != null && textModel.isLinkable()) {
            htmlStr = "<p><a href=\"" + escapeText(textModel.getLinkUrl()) + "\">" + escapeText(getText().toString()) + "</a></p>";
        }
        else {
            // Newlines become <br/> only after escaping, so the tag's brackets stay intact.
            // Example: "a\nb" becomes "a<br/>b".
            String textStr = escapeText(getText().toString()).replace("\n", "<br/>");

            if (textModel.getTextStyle() != null && textModel.getTextStyle().getStyle() != null) {
                switch (textModel.getTextStyle().getStyle()) {
                    case BIG_TITLE:
                        htmlStr = "<h1>" + textStr + "</h1>";
                        break;
                    case SMALL_TITLE:
                        htmlStr = "<h2>" + textStr + "</h2>";
                        break;
                    case CONTENT:
                        // An empty content paragraph still gets <br/> inside it, so the HTML keeps
                        // a visible blank line.
                        if (!TextUtils.isEmpty(textStr)) {
                            htmlStr = "<p>" + textStr + "</p>";
                        }
                        else {
                            htmlStr = "<p><br/></p>";
                        }
                        break;
                    case REF:
                        htmlStr = "<blockquote>" + textStr + "</blockquote>";
                        break;
                    case UL:
                        // A UL item gives only an <li> element, with no list wrapper added here.
                        htmlStr = "<li>" + textStr + "</li>";
                        break;
                    default:
                        htmlStr = textStr;
                }
            }
            else {
                // Without a style the text is returned escaped and newlines are kept as they
                // are.
                htmlStr = escapeText(getText().toString());
            }
        }
        return htmlStr;
    }

    @Override
    public int count() {
        // Leading and trailing whitespace is not counted, but inner spaces are. Example: "  a b  "
        // counts 3.
        return getText().toString().trim().length();
    }

    @Override
    public void close() {
        ViewGroup parent = (ViewGroup)this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public ArticleItemText createModel() {
        // The model's text is only brought up to date here, so callers must use createModel rather
        // than read the model directly.
        textModel.setText(getText().toString());
        return textModel;
    }

    /**
     * textModel getter and setter
     */
    public String getLinkUrl() {
        return textModel != null ? textModel.getLinkUrl() : "";
    }

    public void setLinkUrl(String linkUrl) {
        if (textModel != null) {
            textModel.setLinkUrl(linkUrl);
        }
    }

    public boolean isLinkable() {
        return textModel != null ? textModel.isLinkable() : false;
    }

    public void setLinkable(boolean linkable) {
        if (textModel != null) {
            textModel.setLinkable(linkable);
        }
    }

    /**
     * "&" is replaced first so the entities produced by later replacements are not escaped again.
     * Empty or null input is returned as is. Example: "a <b>" becomes "a&nbsp;&lt;b&gt;".
     */
    public static String escapeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text.replace("&", "&amp;").replace("\"", "&quot;")
                    .replace("<", "&lt;").replace(">", "&gt;").replace(" ", "&nbsp;");
        }
        else {
            return text;
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed;
        switch (id) {
            // When the item is not linkable, this case has no break and falls through to the
            // default paste.
            case android.R.id.paste:
                // pasting into a link inserts the clipboard as a new text item instead
                if (isLinkable()) {
                    if (getParent() != null && getParent() instanceof RichTextEditor) {
                        RichTextEditor editor = (RichTextEditor) getParent();
                        // With the cursor at the start, the clipboard text is inserted at the
                        // editor's current index; otherwise it is inserted one position after it.
                        if (getSelectionStart() == 0) {
                            editor.addEditTextAtIndex(editor.getCurrIndex(), ClipboardUtils.pasteToResult(getContext()), null);
                        }
                        else {
                            editor.addEditTextAtIndex(editor.getCurrIndex() + 1, ClipboardUtils.pasteToResult(getContext()), null);
                        }
                    }
                    // The paste counts as handled even if the parent is not a RichTextEditor, and
                    // in that case nothing is inserted.
                    consumed = true;
                    break;
                }
            default:
                consumed = super.onTextContextMenuItem(id);
                break;
        }
        return consumed;
    }
}
