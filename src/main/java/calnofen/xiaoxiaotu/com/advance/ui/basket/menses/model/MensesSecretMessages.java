/*
 * Wraps one MensesSecretMessagesInfo; despite its name, the list field holds that single object,
 * not a collection.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model;

import java.io.Serializable;

/**
 * 类描述:关于生理期的一些小秘密
 */

public class MensesSecretMessages implements Serializable {
    private MensesSecretMessagesInfo list;

    public MensesSecretMessagesInfo getList() {
        return list;
    }

    public void setList(MensesSecretMessagesInfo list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // An unset field prints as list=null.
        return "MensesSecretMessages{" +
                "list=" + list +
                '}';
    }
}
