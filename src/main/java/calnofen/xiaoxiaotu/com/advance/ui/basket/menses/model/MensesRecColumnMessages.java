/*
 * Top of the column data: a list of MenseRecColumnArticles, each carrying its own MensesRecArticle
 * list, held and returned as is.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model;

import java.io.Serializable;
import java.util.List;

public class MensesRecColumnMessages implements Serializable {
    private List<MenseRecColumnArticles> columns;

    public List<MenseRecColumnArticles> getColumns() {
        return columns;
    }

    public void setColumns(List<MenseRecColumnArticles> columns) {
        this.columns = columns;
    }

    @Override
    public String toString() {
        // Prints every column through its own toString.
        return "MensesRecColumnMessages{" +
                "columns=" + columns +
                '}';
    }
}
