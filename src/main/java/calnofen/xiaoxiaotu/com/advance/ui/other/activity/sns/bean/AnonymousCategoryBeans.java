/*
 * Serializable list of AnonymousCategoryBean records plus a count; the count is stored separately
 * and is neither derived from nor checked against the list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

public class AnonymousCategoryBeans implements Serializable {
    private int count;
    private List<AnonymousCategoryBean> list;

    public List<AnonymousCategoryBean> getList() {
        return list;
    }

    public void setList(List<AnonymousCategoryBean> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
