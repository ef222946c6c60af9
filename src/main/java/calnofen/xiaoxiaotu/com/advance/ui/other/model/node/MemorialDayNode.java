/*
 * Adds free-text content and a row id to the main entry, for memorial-day records. Its only extra
 * data, type_text, is written to the extend column as JSON by extendInfo and read back by
 * parseExtend. getNewMemoryList splits a list into upcoming and past days by distance from today,
 * and orders each group by save time.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class MemorialDayNode extends MainNode implements Serializable
{
    private int rowId;
    private String content = "";
    private int distanceDay;

    public MemorialDayNode()
    {

    }

    /**
     * jsonObject must be non-null here: the base constructor tolerates null, but this line then
     * calls it directly.
     */
    public MemorialDayNode(JSONObject jsonObject)
    {
        super(jsonObject);
        this.content = jsonObject.optString("content");
    }

    public int get_id()
    {
        return rowId;
    }

    public void set_id(int _id)
    {
        this.rowId = _id;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * The argument gets the base fields, but the value returned is a separate new MemorialDayNode.
     * That new node holds the base fields plus rowId and content.
     */
    @Override
    public Object copy(Object object)
    {
        super.copy(object);
        MemorialDayNode memorialDayNode = (MemorialDayNode) super.copy(new MemorialDayNode());
        memorialDayNode.set_id(this.rowId);
        memorialDayNode.setContent(this.content);
        return memorialDayNode;
    }

    //判断是否相同
    @Override
    public boolean beCompare(MainNode node)
    {
        if (node == null)
        {
            return false;
        } else
        {
            // node must be a MemorialDayNode or the cast throws, and both contents must be
            // non-null. Content is matched by hash code, and the base checks run only after it
            // matches.
            MemorialDayNode memorialDayNode = (MemorialDayNode) node;
            int contentHashcode = content.hashCode();
            int contentHashcode2 = memorialDayNode.getContent().hashCode();
            if (contentHashcode != contentHashcode2)
            {
                return false;
            }

        }
        return true && super.beCompare(node);
    }

    /**
     * 列表排序
     * @param dayNodes
     * @return
     */
    public List<ArrayList<MemorialDayNode>> getNewMemoryList(
            ArrayList<MemorialDayNode> dayNodes)
    {
        List<ArrayList<MemorialDayNode>> newList = new ArrayList<ArrayList<MemorialDayNode>>();
        ArrayList<MemorialDayNode> expireList = new ArrayList<MemorialDayNode>();
        ArrayList<MemorialDayNode> unexpiredList = new ArrayList<MemorialDayNode>();
        int distanceDay = 0;
        for (int i = 0; i < dayNodes.size(); i++)
        {
            MemorialDayNode node = dayNodes.get(i);
            distanceDay = CalendarUtil.getDistanceDay(node);
            if (distanceDay < 0)
            {
                expireList.add(node);
            } else
            {
                unexpiredList.add(node);
            }
        }

        // 按 save_time 降序排列
        for (int i = 0; i < unexpiredList.size() - 1; i++)
        {
            for (int j = 1; j < unexpiredList.size() - i; j++)
            {
                if (unexpiredList.get(j - 1).getSave_time() < unexpiredList.get(j).getSave_time())
                {
                    MemorialDayNode node = unexpiredList.get(j - 1);
                    unexpiredList.set(j - 1, unexpiredList.get(j));
                    unexpiredList.set(j, node);
                }
            }
        }
        // 按 save_time 降序排列
        for (int i = 0; i < expireList.size() - 1; i++)
        {
            for (int j = 1; j < expireList.size() - i; j++)
            {
                if (expireList.get(j - 1).getSave_time() < expireList.get(j).getSave_time())
                {
                    MemorialDayNode node = expireList.get(j - 1);
                    expireList.set(j - 1, expireList.get(j));
                    expireList.set(j, node);

                }
            }
        }
        newList.add(unexpiredList);
        newList.add(expireList);

        return newList;
    }

    /**
     * Hides MainNode.EXTEND inside this class only. getMainContentValues still keys the extend
     * column as "extend", because that name is resolved in MainNode.
     */
    public static String EXTEND = "";

    public static String getEXTEND()
    {
        return EXTEND;
    }

    public static void setEXTEND(String eXTEND)
    {
        EXTEND = eXTEND;
    }

    public static String CONTENT = "content";
    public static String _ID = "_id";

    @Override
    public void parseExtend(String extend) {
        super.parseExtend(extend);
        // An empty string or bad JSON leaves type_text unchanged; a parse error is swallowed.
        if (!ActivityLib.isEmpty(extend)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extend);
            } catch (Exception e) {}

            if (jsonObject != null) {
                this.type_text = jsonObject.optString("type_text");
            }
        }
    }

    @Override
    public String extendInfo()
    {
        // A null type_text is dropped by JSONObject.put, giving "{}". parseExtend then reads that
        // back as "", not null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type_text", type_text);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject.toString();
    }

    public int getDistanceDay() {
        return distanceDay;
    }

    public void setDistanceDay(int distanceDay) {
        this.distanceDay = distanceDay;
    }
}
