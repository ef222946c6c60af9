/*
 * Inserts image, divider and link items into a RichTextEditor just after its current index. The
 * image and divider inserts also add an empty edit text right after the new view in the editor's
 * default style, so the user can keep typing below it. Link items are themselves edit texts placed
 * at the given index.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.helper.util;

import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.constant.view.LinearLayoutParameters;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle;
import calnofen.xiaoxiaotu.com.advance.view.article.RichTextEditor;
import calnofen.xiaoxiaotu.com.advance.view.article.dialog.ArticleLinkDialog;
import calnofen.xiaoxiaotu.com.advance.view.article.element.ArticleItemDividingView;
import calnofen.xiaoxiaotu.com.advance.view.article.element.ArticleItemEditText;
import calnofen.xiaoxiaotu.com.advance.view.article.element.ArticleItemImageView;

public class ArticleViewUtils {

    /**
     * 添加图片子项view
     */
    public static void addImageView(RichTextEditor editor, String imageUrl, int imageType) {
        // With a current index of 3, the image goes to position 4 and the new edit text to
        // position 5. The image must be added first for that second index to hold.
        int intentIndex = editor.getCurrIndex() + 1;
        ArticleItemImageView imageView = new ArticleItemImageView(editor.getContext());
        editor.addView(imageView, intentIndex, LinearLayoutParameters.FILL_WRAP_PARAMS);
        imageView.loadImage(imageUrl, imageType);

        editor.addEditTextAtIndex(intentIndex + 1, "", editor.defaultTextStyle);
    }

    /**
     * 添加分割线view
     */
    public static void addDividingLine(RichTextEditor editor) {
        int intentIndex = editor.getCurrIndex() + 1;
        ArticleItemDividingView divideView = new ArticleItemDividingView(editor.getContext());
        // Added without layout params, unlike the image view.
        editor.addView(divideView, intentIndex);

        editor.addEditTextAtIndex(intentIndex +1, "", editor.defaultTextStyle);
    }

    /**
     * 添加url链接
     */
    public static void gotoDddLinkView(final RichTextEditor editor) {
        new ArticleLinkDialog(editor.getContext(), new ArticleLinkDialog.ArticleLinkCallback() {
            @Override
            public void report(String url, String urlDesc) {
                // The index is read when the dialog reports back, not when it opens, and the link
                // gets a null text style.
                int index = editor.getCurrIndex();
                addLinkView(editor , index + 1, url, urlDesc, null);
            }
        }).show();
    }


    /**
     * 添加链接文本子项，无描述时显示url
     */
    public static void addLinkView(RichTextEditor editor, int index, String url, String urlDesc, TextStyle textStyle) {
        ArticleItemEditText editText = new ArticleItemEditText(editor.getContext());
        // An empty or null description shows the URL instead. The URL is set as the link and the
        // item is marked linkable in either case, then it is inserted at the given index with the
        // given style.
        editText.setText(TextUtils.isEmpty(urlDesc) ? url : urlDesc);
        editText.setLinkUrl(url);
        editText.setLinkable(true);

        editor.addEditTextAtIndex(index, editText, textStyle);
    }

}
