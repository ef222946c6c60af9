/*
 * The contract every article block meets: HTML output, character count, self-removal and a data
 * model.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.helper.inter;

import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleItemModel;

public interface ArticleViewInterface {
    String createHtml();
    int count();
    void close();
    ArticleItemModel createModel();
}
