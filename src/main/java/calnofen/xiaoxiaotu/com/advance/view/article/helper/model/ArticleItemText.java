/*
 * Text item of an article: its text, a link flag with a URL, and a TextStyle. The constructor
 * fixes the type to TEXT. createJson serializes the whole object with fastjson, including the
 * nested style, and ArticleDraft.createModels parses that payload back into this class.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.helper.model;

import com.alibaba.fastjson.JSON;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceItemInputType;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle;

public class ArticleItemText extends ArticleItemModel{
    private String text;
    private boolean linkable;
    private String linkUrl;
    private TextStyle textStyle;

    public ArticleItemText() {
        super.setType(ArtilceItemInputType.TEXT);
    }

    @Override
    public ArticleItemJson createJson() {
        return new ArticleItemJson(super.getType(), JSON.toJSONString(this));
    }

    /**
     * fastjson reads this as the "linkable" property, because it accepts the is-prefix on boolean
     * getters.
     */
    public boolean isLinkable() {
        return linkable;
    }

    public void setLinkable(boolean linkable) {
        this.linkable = linkable;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }
}
