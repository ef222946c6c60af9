/*
 * Describes one basket tool entry, made of an id, a name and an icon resource index, and carries
 * static catalogues of entries as single-quoted JSON-style text. TAG_DEFAULT is a subset of
 * TAG_ALL, and TAG_TIMELINE uses its own numbering. getCanAddBasket compares lists by
 * iconResourceId rather than by id, which matters because ids repeat in TAG_ALL.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class BasketItemNode implements Serializable {

    /**
     * Five entries, each identical in id, name and iconResourceId to an entry of TAG_ALL. Numbers
     * are written as quoted strings, and keys and values use single quotes, which strict JSON does
     * not allow, so the parser must accept both.
     */
    public static final String TAG_DEFAULT = "[{'id': '113'," +
                                             "'name': '日记'," +
                                             "'iconResourceId':'13'}," +
                                             "{'id': '111'," +
                                             "'name': '手帐'," +
                                             "'iconResourceId':'11'}," +
                                             "{'id': '101'," +
                                             "'name': '记账本'," +
                                             "'iconResourceId':'1'}," +
                                             "{'id': '102'," +
                                             "'name': '小秘密'," +
                                             "'iconResourceId':'2'}," +
                                             "{'id': '103'," +
                                             "'name': '计划表'," +
                                             "'iconResourceId':'3'}" +
                                             "]";

    /**
     * Seventeen entries whose iconResourceId values cover 0 to 16 once each, so iconResourceId
     * identifies an entry uniquely while id does not: two entries share id '105', with icons 14
     * and 5. Unlike TAG_DEFAULT, this field is not final and can be reassigned.
     */
    public static String TAG_ALL       = "[{'id': '111'," +
                                         "'name': '手帐'," +
                                         "'iconResourceId':'11'}," +
                                         "{'id': '101'," +
                                         "'name': '记账本'," +
                                         "'iconResourceId':'1'}," +
                                         "{'id': '105'," +
                                         "'name': '闹钟'," +
                                         "'iconResourceId':'14'}," +
                                         "{'id': '105'," +
                                         "'name': '便利贴'," +
                                         "'iconResourceId':'5'}," +
                                         "{'id': '102'," +
                                         "'name': '小秘密'," +
                                         "'iconResourceId':'2'}," +
                                         "{'id': '113'," +
                                         "'name': '日记'," +
                                         "'iconResourceId':'13'}," +
                                         "{'id': '100'," +
                                         "'name': '日历'," +
                                         "'iconResourceId':'0'}," +
                                         "{'id': '103'," +
                                         "'name': '计划表'," +
                                         "'iconResourceId':'3'}," +
                                         "{'id': '104'," +
                                         "'name': '纪念日'," +
                                         "'iconResourceId':'4'}," +
                                         "{'id': '112'," +
                                         "'name': '课程表'," +
                                         "'iconResourceId':'12'}," +
                                         "{'id': '107'," +
                                         "'name': 'B.M.I'," +
                                         "'iconResourceId':'7'}," +
                                         "{'id': '108'," +
                                         "'name': '地铁'," +
                                         "'iconResourceId':'8'}," +
                                         "{'id': '109'," +
                                         "'name': '单位换算'," +
                                         "'iconResourceId':'9'}," +
                                         "{'id': '106'," +
                                         "'name': '涂鸦'," +
                                         "'iconResourceId':'6'}," +
                                         "{'id': '110'," +
                                         "'name': '扫一扫'," +
                                         "'iconResourceId':'10'}," +
                                         "{'id': '120'," +
                                         "'name': '粉粉运动'," +
                                         "'iconResourceId':'15'}," +
                                         "{'id': '121'," +
                                         "'name': '搜劵'," +
                                         "'iconResourceId':'16'}" +
                                         "]";

    /**
     * Maps keys 0 to 5 to fixed integers. get with any other key returns null, which fails if
     * unboxed to int. The map is public, static and mutable.
     */
    public static HashMap<Integer, Integer> TAG_EMPTY_TYPE;

    static {

        TAG_EMPTY_TYPE = new HashMap<>();

        TAG_EMPTY_TYPE.put(0, 12);
        TAG_EMPTY_TYPE.put(1, 10);
        TAG_EMPTY_TYPE.put(2, 21);
        TAG_EMPTY_TYPE.put(3, 14);
        TAG_EMPTY_TYPE.put(4, 9);
        TAG_EMPTY_TYPE.put(5, 16);
    }

    /**
     * Nine entries numbered 0 to 8, with id equal to iconResourceId. This numbering is separate
     * from TAG_ALL's: the first name here has id 113 and icon 13 there.
     */
    public static String TAG_TIMELINE    = "[{'id': '0'," +
                                           "'name': '日记'," +
                                           "'iconResourceId':'0'}," +
                                           "{'id': '1'," +
                                           "'name': '手帐'," +
                                           "'iconResourceId':'1'}," +
                                           "{'id': '2'," +
                                           "'name': '便利贴'," +
                                           "'iconResourceId':'2'}," +
                                           "{'id': '3'," +
                                           "'name': '记账本'," +
                                           "'iconResourceId':'3'}," +
                                           "{'id': '4'," +
                                           "'name': '纪念日'," +
                                           "'iconResourceId':'4'}," +
                                           "{'id': '5'," +
                                           "'name': '计划表'," +
                                           "'iconResourceId':'5'}," +
                                           "{'id': '6'," +
                                           "'name': '小秘密'," +
                                           "'iconResourceId':'6'}," +
                                           "{'id': '7'," +
                                           "'name': 'B.M.I'," +
                                           "'iconResourceId':'7'}," +
                                           "{'id': '8'," +
                                           "'name': '涂鸦'," +
                                           "'iconResourceId':'8'}" +
                                           "]";

    /**
     * Numeric id taken from the catalogue text; within TAG_ALL it is not unique.
     */
    private int            id;
    private String         name;
    /**
     * Icon index; within TAG_ALL it is the unique key and the one getCanAddBasket matches on.
     */
    private int            iconResourceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    @Override
    public String toString() {
        return "BasketItemNode{" +
               "id=" + id +
               ", name='" + name + '\'' +
               ", iconResourceId=" + iconResourceId +
               '}';
    }

    /**
     * Returns the items of beGetList whose iconResourceId does not appear in beRefList, in
     * beGetList order and as the same objects. A TreeSet of the reference icons gives logarithmic
     * lookups. Both lists must be non-null, and duplicates in beGetList are kept. For example,
     * with TAG_DEFAULT's icons {13, 11, 1, 2, 3} as reference and TAG_ALL as source, the twelve
     * entries with icons 14, 5, 0, 4, 12, 7, 8, 9, 6, 10, 15 and 16 come back.
     */
    public static ArrayList<BasketItemNode> getCanAddBasket(List<BasketItemNode> beRefList, List<BasketItemNode> beGetList) {
        ArrayList<BasketItemNode> returnList = new ArrayList<BasketItemNode>();
        TreeSet<Integer> set = new TreeSet<Integer>();
        for (BasketItemNode left : beRefList) {
            set.add(left.getIconResourceId());
        }
        for (BasketItemNode right : beGetList) {
            if (!set.contains(right.getIconResourceId())) {
                returnList.add(right);
            }
        }
        return returnList;
    }

}
