/*
 * Holds the mini program list response. count is stored separately from list, and nothing here
 * keeps the two in step.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.bean;

import java.util.List;

/**
 * 小程序列表
 */
public class WeexAppletBeans {
    private int count;
    private List<WeexAppletBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<WeexAppletBean> getList() {
        return list;
    }

    public void setList(List<WeexAppletBean> list) {
        this.list = list;
    }
}
