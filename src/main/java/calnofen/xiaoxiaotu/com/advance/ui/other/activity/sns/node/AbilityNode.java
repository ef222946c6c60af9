/*
 * Turns an ability JSON object into a list of conditions and an optional progress record. The
 * constructor reads the "condition" array into AbilityCondition objects and the "infos" object
 * into one AbilityProgress. Both inner classes are non-static, so each instance holds a reference
 * to the AbilityNode that built it. Fields are read with opt methods, so missing keys become empty
 * strings or zeros rather than errors.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * @description: 能力值列表
 */
public class AbilityNode implements Serializable {

    private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so it is empty rather than null when "condition" is missing; the
	 * setter can still replace it with null.
	 */
	ArrayList<AbilityCondition> conditions = new ArrayList<AbilityCondition>();//达成条件

    /**
     * 能力解锁进度对象
     */
    AbilityProgress progress;

    /**
     * jsonObject must be non-null: the log line accepts null, but optJSONArray on the next line
     * would throw NullPointerException.
     */
    public AbilityNode(JSONObject jsonObject) {

        //1、达成条件
        LogUtil.d("AbilityNode", "jsonObject = " + jsonObject);
        JSONArray conditionArray = jsonObject.optJSONArray("condition");

        if (conditionArray != null) {
            for (int i = 0; i < conditionArray.length(); i++) {
                try {
                    // A JSONException skips only that element; an element that is not an object
                    // throws ClassCastException, which escapes the constructor.
                    JSONObject tempObject = (JSONObject) conditionArray.get(i);

                    AbilityCondition abilityCondition = new AbilityCondition(tempObject);

                    conditions.add(abilityCondition);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //2、能力解锁进度
        LogUtil.d("AbilityNode", "boolean = " + jsonObject.isNull("infos"));
        JSONObject infoJson = jsonObject.optJSONObject("infos");

        // infoJson is checked for null first, so infoJson.length() is reached only when "infos" is an object.
        // An absent, JSON null or empty "infos" gives progress == null, and callers must check for
        // it.
        if (infoJson != null && infoJson.length() != 0) {
            this.progress = new AbilityProgress(infoJson);

            LogUtil.d("AbilityNode", "infos = " + infoJson);
            LogUtil.d("AbilityNode", "abilityJd = " + this.progress);
        } else {
            this.progress = null;
        }

    }

    /**
     * Getters and setters use names other than the fields; this one returns the live list itself,
     * not a copy.
     */
    public ArrayList<AbilityCondition> getAbilityTjs() {
        return conditions;
    }

    public void setAbilityTjs(ArrayList<AbilityCondition> abilityTj) {
        this.conditions = abilityTj;
    }

    public AbilityProgress getAbilityJd() {
        return progress;
    }

    public void setAbilityJd(AbilityProgress abilityProgress) {
        this.progress = abilityProgress;
    }

    //== 内部类：能力值达成条件 ===========================================================//
    public class AbilityCondition implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;// 达成条件的能力的名称
        private String title;// 达成条件的能力的标题
        private int result;// 达成条件的结果

        /**
         * A null object leaves name and title null and result 0; a missing key gives an empty
         * string or 0 instead.
         */
        public AbilityCondition(JSONObject jsonobject) {
            if (jsonobject != null) {
                this.name = jsonobject.optString("name");
                this.title = jsonobject.optString("title");
                this.result = jsonobject.optInt("result");
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

    }

    //== 内部类：能力解锁进度 ===========================================================//
    public class AbilityProgress implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 用户ID
         */
        private int uid;

        /**
         * 勋章ID
         */
        private int medal_id;

        /**
         * 内容
         */
        private String content;

        /**
         * 标签
         */
        private String label;

        /**
         * 粉丝数量
         */
        private int fans_count;

        /**
         * 状态
         */
        private int status;

        /**
         * 时间
         */
        private long dateline;

        /**
         * No null check: the constructor is only called with a non-empty object. Missing keys give
         * 0, an empty string or 0L.
         */
        public AbilityProgress(JSONObject jsonobject) {
            this.uid = jsonobject.optInt("uid");
            this.medal_id = jsonobject.optInt("medal_id");
            this.content = jsonobject.optString("content");
            this.label = jsonobject.optString("label");
            this.fans_count = jsonobject.optInt("fans_count");
            this.status = jsonobject.optInt("status");
            this.dateline = jsonobject.optLong("dateline");
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getMedal_id() {
            return medal_id;
        }

        public void setMedal_id(int medal_id) {
            this.medal_id = medal_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getFans_count() {
            return fans_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getDateline() {
            return dateline;
        }

        public void setDateline(long dateline) {
            this.dateline = dateline;
        }

    }

}
