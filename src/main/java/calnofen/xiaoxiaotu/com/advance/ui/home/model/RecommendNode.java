/*
 * Serializable recommendation column made of one RecommendBean as the header and a list of
 * RecommendBean entries, both null until set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐栏目：栏目头和内容列表
 */
public class RecommendNode implements Serializable {
    private RecommendBean header;
    /**
     * The entries use the same type as the header.
     */
    private List<RecommendBean> list;

    public RecommendBean getHeader() {
        return header;
    }

    public void setHeader(RecommendBean header) {
        this.header = header;
    }

    public List<RecommendBean> getList() {
        return list;
    }

    public void setList(List<RecommendBean> list) {
        this.list = list;
    }
}
