/*
 * Holds the built-in cost and income category lists and keeps each user's saved category order in
 * step with the category list. The order is one comma-separated string of identifiers, stored
 * through SPUtil under a key made from the current user's uid plus a pay or income suffix.
 * getSortTypeNodes, removeType, addType and createSortType all read or rewrite that same string.
 * Other helpers filter categories by money type, trim a list to TYPE_MAX, total bill amounts per
 * category and resolve a bill's category. A bill with no category gets the MD5 of a label as its
 * identifier.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.node.TypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.node.TypeNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.util.math.MD5;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class TypeUtil {
    /**
     * Both builders are completed once by the static block into a JSON object holding one types
     * array. The cost array has 23 entries with iconId and type running 0 to 22, and the income
     * array has 7 entries running 0 to 6.
     */
    private static StringBuilder costTypesJson = new StringBuilder("{'types':");
    private static StringBuilder incomeTypesJson = new StringBuilder("{'types':");

    static {
        costTypesJson
                .append("[{'iconId':'0','type':'0','content':'一般'},")
                .append("{'iconId':'1','type':'1','content':'餐饮'},")
                .append("{'iconId':'2','type':'2','content':'购物'},")
                .append("{'iconId':'3','type':'3','content':'服饰'},")
                .append("{'iconId':'4','type':'4','content':'交通'},")
                .append("{'iconId':'5','type':'5','content':'娱乐'},")
                .append("{'iconId':'6','type':'6','content':'学习'},")
                .append("{'iconId':'7','type':'7','content':'约会'},")
                .append("{'iconId':'8','type':'8','content':'通讯'},")
                .append("{'iconId':'9','type':'9','content':'零食'},")
                .append("{'iconId':'10','type':'10','content':'美容'},")
                .append("{'iconId':'11','type':'11','content':'旅行'},")
                .append("{'iconId':'12','type':'12','content':'医疗'},")
                .append("{'iconId':'13','type':'13','content':'书籍'},")
                .append("{'iconId':'14','type':'14','content':'运动'},")
                .append("{'iconId':'15','type':'15','content':'办公'},")
                .append("{'iconId':'16','type':'16','content':'住房'},")
                .append("{'iconId':'17','type':'17','content':'孩子'},")
                .append("{'iconId':'18','type':'18','content':'长辈'},")
                .append("{'iconId':'19','type':'19','content':'礼金'},")
                .append("{'iconId':'20','type':'20','content':'理财'},")
                .append("{'iconId':'21','type':'21','content':'装修'},")
                .append("{'iconId':'22','type':'22','content':'其他'}]}");

        incomeTypesJson
                .append("[{'iconId':'0','type':'0','content':'工资'},")
                .append("{'iconId':'1','type':'1','content':'兼职'},")
                .append("{'iconId':'2','type':'2','content':'礼金'},")
                .append("{'iconId':'3','type':'3','content':'长辈'},")
                .append("{'iconId':'4','type':'4','content':'理财收益'},")
                .append("{'iconId':'5','type':'5','content':'意外之财'},")
                .append("{'iconId':'6','type':'6','content':'其他'}]}");

    }

    public static int[] getTypeIcon(int moneyType) {
        // Any value other than MONEY_OUT, including MONEY_GATHER, gets the income icons.
        return moneyType == MONEY_OUT ? ImgResArray.getCostTypeIcon() : ImgResArray.getIncomeTypeIcon();
    }

    /**
     * 默认开销账单图标于内容
     */
    public static final int DEFAULT_ICON_OUT = 22;
    /**
     * 22 is the last cost entry in the default list, the one labelled 其他. clearTypeNullData uses
     * it as an index into the pay_content resource array.
     */
    public static final int DEFAULT_CONTENT_OUT = 22;
    /**
     * 默认收入账单图标于内容
     */
    public static final int DEFAULT_ICON_IN = 6;// 图标
    /**
     * 6 is the last income entry in the default list, and it is used the same way to index
     * income_content.
     */
    public static final int DEFAULT_CONTENT_IN = 6;// 内容

    /***
     * 开销
     */
    public static final int MONEY_OUT = 0;
    /***
     * 收入
     */
    public static final int MONEY_IN = 1;
    /***
     * 收集(待定)
     */
    public static final int MONEY_GATHER = 2;
    /**
     * 分类数量上限
     */
    public static final int TYPE_MAX = 40;

    /**
     * 获得系统默认的的账单类型
     * 
     * @param moneyType
     * @return
     */
    public static List<TypeNode> getTypeNodes(int moneyType) {
        // Only MONEY_OUT and MONEY_IN select a list. Each call parses the JSON again, so callers
        // get fresh TypeNode objects rather than shared ones.
        String typeJsons = "";
        if (moneyType == MONEY_OUT) {
            typeJsons = costTypesJson.toString();
        } else if (moneyType == MONEY_IN) {
            typeJsons = incomeTypesJson.toString();
        }


        TypeNodes typeNodes = JSON.parseObject(typeJsons, TypeNodes.class);

        return typeNodes.getTypes();
    }

    /**
     * 按收支类型筛选分类
     * 
     * @return
     */
    public static ArrayList<AccountTypeNode> getTypeNodes(List<AccountTypeNode> originTypeNodes, int moneyType) {
        // Returns a new list of the nodes whose money type equals moneyType, in their original
        // order. Null input gives null rather than an empty list.
        if (originTypeNodes == null) {
            return null;
        }
        ArrayList<AccountTypeNode> typeNodes = new ArrayList<>();
        for (AccountTypeNode node : originTypeNodes) {
            if (node.getMoneyType() == moneyType) {
                typeNodes.add(node);
            }
        }

        return typeNodes;
    }

    /**
     * 现在分类的数量限制，所以，转换时候，要限制数量，
     * 
     * @param originTypeNodes
     * @return
     */
    public static List<AccountTypeNode> getBeforeMaxSize(List<AccountTypeNode> originTypeNodes) {
        // No copy is made, so entries from index TYPE_MAX on are removed from the caller's own
        // list. For example, 45 entries become the first 40.
        List<AccountTypeNode> typeNodes = originTypeNodes;
        if (ActivityLib.isEmpty(typeNodes)) {
            return null;
        }
        if (typeNodes.size() > TYPE_MAX) {//取之前的分类
            // Removing from the end keeps the lower indexes stable while the list is trimmed.
            for (int i = typeNodes.size() - 1; i >= TYPE_MAX; i--) {
                typeNodes.remove(i);
            }
        }

        return typeNodes;
    }

    /**
     * 用户需要排序的type
     * 
     * @return
     */
    public static List<AccountTypeNode> getSortTypeNodes(Context context, List<AccountTypeNode> originTypeNodes, int moneyType) {
        if (originTypeNodes == null) {
            return new ArrayList<>();
        }
        String typeKey = "";

        // The saved order is per user and per money type. Any moneyType other than MONEY_OUT uses
        // the income key.
        String pid = "" + MyPeopleNode.getPeopleNode().getUid();
        if (moneyType == TypeUtil.MONEY_OUT) {
            typeKey = pid + "_account_pay_type_sort";
        } else {
            typeKey = pid + "_account_income_type_sort";
        }
        String typeSort = SPUtil.getString(context, typeKey);

        List<AccountTypeNode> typeNodes = new ArrayList<>();

        List<AccountTypeNode> removeNode = new ArrayList<>();
        // With no saved order yet, one is built from the category list itself, and the sorted
        // caller list is returned.
        if (ActivityLib.isEmpty(typeSort)) {

            for (AccountTypeNode node : originTypeNodes) {
                if (node.getHide() == 1) {
                    removeNode.add(node);
                }
            }
            // Hidden entries (hide == 1) are removed from the caller's list before sorting.
            originTypeNodes.removeAll(removeNode);//需要删除的，先从集合删除，

            // Bubble sort by typeIcon, ascending. The inner bound size - 1 - i keeps j + 1 in
            // range and skips the tail that is already in place. For icons [3,1,2], pass 0 swaps
            // to [1,3,2] and then to [1,2,3].
            int gap = 1, j;
            AccountTypeNode temp;
            for (int i = 0; i < originTypeNodes.size(); i++) {
                for (j = 0; j < originTypeNodes.size() - gap - i; j++) {
                    if (originTypeNodes.get(j).getTypeIcon() > originTypeNodes.get(j + 1).getTypeIcon()) {
                        temp = originTypeNodes.get(j);
                        originTypeNodes.set(j, originTypeNodes.get(j + 1));
                        originTypeNodes.set(j + 1, temp);
                    }
                }
            }

            StringBuffer typeIds = new StringBuffer("");
            for (AccountTypeNode node : originTypeNodes) {
                // An identifier is appended only once, and presence is tested with contains on the
                // string built so far.
                if (node.getHide() == 0 && !typeIds.toString().contains(node.getIdentifier())) {
                    typeIds.append(node.getIdentifier()).append(",");
                }
            }
            String typeIdString = typeIds.toString();
            // 本地添加默认项
            typeIdString = !TextUtils.isEmpty(typeIdString) ? typeIdString.substring(0, typeIdString.length() - 1) : typeIdString;
            SPUtil.put(context, typeKey, typeIdString);

        } else {// 用户之前保存了顺序的,标准的顺序和用户的顺序合并
            String[] typeIds = typeSort.split(",");
            List<String> delNodeIds = new ArrayList();// 需要从用户的列表里移除的
            List<String> addNodeIds = new ArrayList();// 需要从用户的列表里增加的

            // Walks the saved ids in order and takes the first node with each identifier. Visible
            // nodes build the result in the user's order, and hidden ones are queued for removal
            // from the saved string. Ids with no matching node are left out of the result but kept
            // in the string.
            for (String id : typeIds) {
                for (AccountTypeNode node : originTypeNodes) {
                    if (id.equals(node.getIdentifier())) {
                        if (node.getHide() == 1) {//去除被删除的
                            LogUtil.d("nnn", "顺序需要移除的node=" + node.toString());
                            delNodeIds.add(node.getIdentifier());
                        } else {
                            typeNodes.add(node);
                        }
                        break;
                    }
                }

            }
            // What remains in the caller's list are the nodes the saved order did not cover.
            originTypeNodes.removeAll(typeNodes);//需要删除的，先从集合删除，再添

            // 标准数组里有没有新增的分类
            for (AccountTypeNode node : originTypeNodes) {
                if (node.getHide() == 0) {
                    LogUtil.d("nnn", "顺序需要增加的node=" + node.toString());
                    addNodeIds.add(node.getIdentifier());
                    typeNodes.add(node);

                }
            }

            // The caller's list ends up holding the leftover nodes followed by the whole result,
            // while the method returns the result list itself.
            originTypeNodes.addAll(typeNodes);

            // 删除被隐藏的
            if (!ActivityLib.isEmpty(delNodeIds)) {
                for (String delNodeId : delNodeIds) {
                    if (typeSort.contains(delNodeId)) {
                        // The id is removed together with its following comma when that pair is
                        // present, otherwise the bare id is removed. For example, removing b from
                        // "a,b,c" gives "a,c".
                        typeSort = typeSort.contains(delNodeId + ",") ? typeSort.replace(delNodeId + ",", "") : typeSort.replace(delNodeId, "");
                    }
                }
            }

            // 将新增的标准数组中的分类加上
            if (!ActivityLib.isEmpty(addNodeIds)) {
                for (String addNodeId : addNodeIds) {
                    if (!typeSort.contains(addNodeId)) {
                        typeSort = typeSort + "," + addNodeId;
                    }
                }
            }
            SPUtil.put(context, typeKey, typeSort);
            // Worked case: saved "a,b,c" with nodes [b hidden, c, a, d] gives result [a,c] with b
            // queued for removal. d is then appended, so [a,c,d] is returned and "a,c,d" is saved.
            originTypeNodes = typeNodes;

        }

        return originTypeNodes;
    }

    /**
     * 本地清除此标识符的分类
     * 
     * @param context
     * @param typeNode
     */
    public static void removeType(Context context, AccountTypeNode typeNode) {
        if (typeNode == null) {
            return;
        }

        String pid = "" + MyPeopleNode.getPeopleNode().getUid();
        String typeKey = null;
        // The key follows the node's money type, and only MONEY_OUT and MONEY_IN are mapped.
        if (typeNode.getMoneyType() == TypeUtil.MONEY_OUT) {
            typeKey = pid + "_account_pay_type_sort";
        } else if (TypeUtil.MONEY_IN == typeNode.getMoneyType()) {
            typeKey = pid + "_account_income_type_sort";
        }
        String typeSort = SPUtil.getString(context, typeKey);
        // Nothing is written when SPUtil returns null, so removal never creates a new entry.
        if (typeSort != null) {
            String typeId = typeNode.getIdentifier();
            if (typeSort.contains(typeId)) {
                // Uses the same removal rule as the merge in getSortTypeNodes.
                typeSort = typeSort.contains(typeId + ",") ? typeSort.replace(typeId + ",", "") : typeSort.replace(typeId, "");
            }
            SPUtil.put(context, typeKey, typeSort);
        }
    }

    /**
     * 本地新增此标识符的分类
     * 
     * @param context
     * @param typeNode
     */
    public static void addType(Context context, AccountTypeNode typeNode) {
        if (typeNode == null) {
            return;
        }

        String pid = "" + MyPeopleNode.getPeopleNode().getUid();
        String typeKey = null;
        // Unlike removeType, every money type other than MONEY_OUT maps to the income key here.
        if (typeNode.getMoneyType() == TypeUtil.MONEY_OUT) {
            typeKey = pid + "_account_pay_type_sort";
        } else {
            typeKey = pid + "_account_income_type_sort";
        }
        String typeSort = SPUtil.getString(context, typeKey);
        String typeId = typeNode.getIdentifier();
        // Appends ",id" only when the id is absent. An empty saved order becomes just the id, so
        // the string never starts with a comma.
        if (!ActivityLib.isEmpty(typeSort)) {
            if (!typeSort.contains(typeId)) {
                typeSort = typeSort + "," + typeId;
            }
        } else {
            typeSort = typeId;
        }

        SPUtil.put(context, typeKey, typeSort);
    }

    /**
     * 创建标识符顺序
     * 
     * @param context
     * @param typeNodes
     */
    public static void createSortType(Context context, List<AccountTypeNode> typeNodes) {
        if (ActivityLib.isEmpty(typeNodes)) {
            return;
        }
        String typeKey = "";
        String pid = "" + MyPeopleNode.getPeopleNode().getUid();
        // The whole list is keyed by its first node's money type, and its order overwrites any
        // saved one. For example, nodes a, b, c save "a,b,c".
        if (typeNodes.get(0).getMoneyType() == TypeUtil.MONEY_OUT) {
            typeKey = pid + "_account_pay_type_sort";
        } else {
            typeKey = pid + "_account_income_type_sort";
        }

        StringBuffer typeIds = new StringBuffer();
        for (AccountTypeNode node : typeNodes) {
            typeIds.append(node.getIdentifier()).append(",");
        }
        String typeIdString = typeIds.toString();
        // The non-empty check above ensures at least one appended comma, so cutting the last
        // character is always in range.
        SPUtil.put(context, typeKey, typeIdString.substring(0, typeIdString.length() - 1));

    }

    /**
     * 按类型汇总指定收支类型的金额
     * 
     * @return
     */
    public static HashMap<String, Float> getTypeBookNodes(List<AccountBookNode> originBookNodes, int moneyType) {
        // Returns null for an empty list as judged by ActivityLib.isEmpty. Otherwise it returns a
        // map from each bill type identifier to its total amount.
        if (ActivityLib.isEmpty(originBookNodes)) {
            return null;
        }

        List<AccountBookNode> validBookNodes = new ArrayList<>();

        for (AccountBookNode bookNode : originBookNodes) {
            if (bookNode.getMoney_type() == moneyType) {
                validBookNodes.add(bookNode);
            }
        }

        HashMap<String, Float> typeBookMap = new HashMap<>();
        for (AccountBookNode bookNode : validBookNodes) {
            float price = 0;
            Object preObject;
            // A type not yet in the map starts from 0.
            if ((typeBookMap.size() == 0 || (preObject = typeBookMap.get(bookNode.getType())) == null)) {
                preObject = Float.valueOf(0.00f);
            }
            price = preObject instanceof Float ? (Float) preObject : 0;
            // Each bill adds price times number, and the sum goes through BigDecimal before
            // converting back to float. For example, bills of one type at 2.5×2 and then 1.0×1
            // give totals of 5.0 and then 6.0.
            price = BigDecimal.valueOf(bookNode.getPrice() * bookNode.getNumber()).add(BigDecimal.valueOf(price)).floatValue();
            typeBookMap.put(bookNode.getType(), price);
        }

        return typeBookMap;
    }

    /*
     * 针对类型为空的处理，
     */
    public static List<AccountBookNode> clearTypeNullData(Context context, List<AccountBookNode> validBookNodes) {
        if (validBookNodes == null) {
            return null;
        }

        // Default labels come from the pay_content and income_content resource arrays, and the
        // chosen label is hashed with MD5 to form the identifier.
        String[] ouTypes = context.getResources().getStringArray(R.array.pay_content);
        String[] inTypes = context.getResources().getStringArray(R.array.income_content);

        for (AccountBookNode bookNode : validBookNodes) {
            // Bills are changed in place and the same list is returned. Any bill that is not
            // MONEY_OUT takes the income default.
            if (ActivityLib.isEmpty(bookNode.getType())) {// 对于类型为空的，统一为“其他”
                if (bookNode.getMoney_type() == TypeUtil.MONEY_OUT) {
                    bookNode.setType(MD5.getMD5Str(ouTypes[TypeUtil.DEFAULT_CONTENT_OUT]));
                } else {
                    bookNode.setType(MD5.getMD5Str(inTypes[TypeUtil.DEFAULT_CONTENT_IN]));
                }
            }

        }
        return validBookNodes;
    }

    public static AccountTypeNode getTypeNode(AccountBookNode bookNode, List<AccountTypeNode> typeNodes) {
        int moneyType;
        String typeKey;
        if (bookNode == null) {
            return null;
        }
        if (typeNodes == null || typeNodes.size() == 0) {
            return null;
        }
        moneyType = bookNode.getMoney_type();
        // 对于类型为空的，统一为“其他”
        typeKey = bookNode.getType();
        // An empty type falls back to the MD5 of 其他, the label of the last entry in both default
        // lists.
        typeKey = ActivityLib.isEmpty(typeKey) ? MD5.getMD5Str("其他") : typeKey;
        // Returns the first node matching both the bill's money type and its identifier, or null
        // when none matches.
        for (AccountTypeNode typeNode : typeNodes) {
            if (typeNode.getMoneyType() == moneyType) {
                if (typeKey.equals(typeNode.getIdentifier())) {
                    return typeNode;
                }
            }
        }
        return null;
    }

}
