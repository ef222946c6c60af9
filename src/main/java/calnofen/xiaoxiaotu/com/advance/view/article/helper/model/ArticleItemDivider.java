/*
 * Divider item with no content: createJson sends an empty payload, and ArticleDraft.createModels
 * rebuilds the divider from its type alone.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.helper.model;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceItemInputType;

public class ArticleItemDivider extends ArticleItemModel{

    public ArticleItemDivider() {
        super.setType(ArtilceItemInputType.DIVIDER);
    }

    @Override
    public ArticleItemJson createJson() {
        return new ArticleItemJson(super.getType(), "");
    }


}
