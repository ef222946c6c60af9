/*
 * Holds one home category option together with its list of item entries. The JSON constructor
 * reads the category's own fields, then turns each element of "list" into a HomeCatItemNode. The
 * start and end values are stored as read, with no checks on their order or range.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专门用于首页选项 首页选项.
 */
public class HomeCatNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String action;
    private String id;
    private String image;
    /**
     * start and end come from optLong, so a missing or non-numeric key gives 0.
     */
    private long start;
    private long end;

    private List<HomeCatItemNode> itemNodes;

    /**
     * With a null object nothing is set and itemNodes stays null. With any non-null object
     * itemNodes is never null afterwards; it is empty when "list" is missing or empty.
     */
    public HomeCatNode(JSONObject json) {

        if (json != null) {

            id = json.optString("id");

            title = json.optString("title");

            action = json.optString("action");

            image = json.optString("image");

            start = json.optLong("start");

            end = json.optLong("end");


            JSONArray lArray = json.optJSONArray("list");


            if (lArray != null && lArray.length() != 0){

                int size = lArray.length();

                for (int i = 0; i < size; i++) {

                    JSONObject juo = lArray.optJSONObject(i);

                    HomeCatItemNode itemNode = new HomeCatItemNode(juo);

                    // The list is created on the first element only; a "list" of three objects
                    // creates it once and ends with three items.
                    if (null == itemNodes){
                        itemNodes = new ArrayList<HomeCatItemNode>();
                    }

                    itemNodes.add(itemNode);

                }

            } else{
                itemNodes = new ArrayList<HomeCatItemNode>();
            }

        }

    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getAction() {

        return action;
    }

    public void setAction(String action) {

        this.action = action;
    }

    public String getId() {

        return id;
    }

    public void setId(String id) {

        this.id = id;
    }

    public String getImage() {

        return image;
    }

    public void setImage(String image) {

        this.image = image;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public List<HomeCatItemNode> getItemNodes() {
        return itemNodes;
    }

    public void setItemNodes(List<HomeCatItemNode> itemNodes) {
        this.itemNodes = itemNodes;
    }
}
