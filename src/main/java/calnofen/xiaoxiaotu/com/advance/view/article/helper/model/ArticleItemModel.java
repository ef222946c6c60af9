/*
 * Base of the divider, image and text items. Each of those subclasses sets the type tag in its
 * constructor, and createJson packs the item into an ArticleItemJson so it can be stored in a
 * draft.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.helper.model;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceItemInputType;

public abstract class ArticleItemModel implements Serializable{
    protected ArtilceItemInputType type;

    public ArtilceItemInputType getType() {
        return type;
    }

    public void setType(ArtilceItemInputType type) {
        this.type = type;
    }

    public abstract ArticleItemJson createJson();
}
