/*
 * Envelope for one stored item: the item type plus its serialized payload, which is empty for
 * dividers.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.helper.model;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceItemInputType;

public class ArticleItemJson {
    private String json;
    private ArtilceItemInputType type;

    /**
     * Lets fastjson create envelopes when a stored ArticleDraft is parsed.
     */
    public ArticleItemJson() {
    }

    public ArticleItemJson(ArtilceItemInputType type, String json) {
        this.json = json;
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public ArtilceItemInputType getType() {
        return type;
    }

    public void setType(ArtilceItemInputType type) {
        this.type = type;
    }
}
