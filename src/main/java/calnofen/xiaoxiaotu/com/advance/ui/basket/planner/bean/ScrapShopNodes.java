/*
 * Holds lists of ScrapShopNode items (templets, data and papers) with a count, plus a static
 * parser that pulls item ids out of a JSON string. getData never returns null, while the other two
 * lists may.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class ScrapShopNodes implements Serializable {
    private int counts;
    private List<ScrapShopNode> templets;
    private List<ScrapShopNode> data;
    private List<ScrapShopNode> papers;
    private static ArrayList<Integer> scrapShopIds;

    public int getCounts() {
        return counts;
    }
    
    public void setCounts(int counts) {
        this.counts = counts;
    }
    
    public List<ScrapShopNode> getTemplets() {
        return templets;
    }
    
    public void setTemplets(List<ScrapShopNode> templets) {
        this.templets = templets;
    }
    
    /**
     * Creates and keeps an empty list on the first call when data is null, so callers can add to
     * it or iterate it without a null check.
     */
    public List<ScrapShopNode> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
    
    public void setData(List<ScrapShopNode> data) {
        this.data = data;
    }
    
    public List<ScrapShopNode> getPapers() {
        return papers;
    }
    
    public void setPapers(List<ScrapShopNode> papers) {
        this.papers = papers;
    }

    /**
     * Parses text like {"data":[{"id":3},{"id":0},{}]} into [3]: optInt gives 0 for a missing id,
     * and zeros are skipped. Returns null for empty input, an empty data array, a missing data key
     * or any parse error, which is caught and printed. The static scrapShopIds is replaced with a
     * new list before the length check, so even a null return leaves it empty, and lists returned
     * earlier are not updated.
     */
    public static ArrayList<Integer> getScrapShops(String ids) {
        if (ActivityLib.isEmpty(ids)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(ids);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            scrapShopIds = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() != 0) {
                int length = jsonArray.length();//获取JSONArray的长度
                for (int i = 0; i < length; i++) {
                    jsonObject = (JSONObject) jsonArray.get(i); //根据下标获取JSON对象
                    int idJson = jsonObject.optInt("id");
                    if (idJson != 0) {
                        scrapShopIds.add(idJson);
                    }
                }
                return scrapShopIds;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
