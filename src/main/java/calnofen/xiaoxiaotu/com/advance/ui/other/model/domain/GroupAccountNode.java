/*
 * Groups AccountBookNode records with a date int and a time string for the group, and extends
 * MainNode. The date and time are set independently of the list, so nothing keeps them in step
 * with its entries. The getter returns the stored list itself.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class GroupAccountNode extends MainNode {


    /**
     * 本组账单
     */
    private List<AccountBookNode> datas;

    public List<AccountBookNode> getDatas() {
        return datas;
    }

    public void setDatas(List<AccountBookNode> datas) {
        this.datas = datas;
    }

    /**
     * 本组最新日期
     */
    private int firstDate;
    /**
     * 本组第一个记账时间
     */
    private String firstTime;

    public int getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(int firstDate) {
        this.firstDate = firstDate;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

}
