/*
 * Parses a count string, and a lists array into ExchangeDetailNode objects, one per array entry in
 * array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeRateNode implements Serializable {
    private String count;
    private ArrayList<ExchangeDetailNode> lists;

    public ExchangeRateNode(JSONObject object) {
        if (object != null) {
            count=object.optString("count");
            // A missing lists key gives a null array, which is read as an empty list.
            JSONArray array=object.optJSONArray("lists");
            // The list is created for any non-null object, so only a null object leaves lists
            // null.
            lists=new ArrayList<>();
            int len=array==null?0:array.length();
            for (int i=0;i<len;i++){
                // A non-object entry yields null here, and ExchangeDetailNode then keeps all-null
                // fields. The list still gets one node per entry, so three entries always give
                // three nodes.
                JSONObject object1=array.optJSONObject(i);
                ExchangeDetailNode node=new ExchangeDetailNode(object1);
                lists.add(node);
            }
        }
    }


    public String getCount() {
        return count;
    }


    public void setCount(String count) {
        this.count = count;
    }


    public ArrayList<ExchangeDetailNode> getLists() {
        return lists;
    }


    public void setLists(ArrayList<ExchangeDetailNode> lists) {
        this.lists = lists;
    }
}
