/*
 * Turns an array of mall tab keys into a list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CenterShopData {

    /**
     * @param params 分割各个商城tab标识
     * @return 返回当前商城展示页面展示的tab标识
     */
    public static List<String> getCenterShopTypeList(String[] params) {
        // Returns null for a null or empty array; otherwise a new mutable list in array order.
        List<String> tempList = null;
        if(params != null && params.length > 0) {
            tempList = new ArrayList<String>();
            Collections.addAll(tempList, params);
        }
        return tempList;
    }
}
