/*
 * Holds cycle settings (cycle and period lengths, two start days, two reminders with their texts,
 * an ovulation record switch and text) and a list of period entries, and moves them to and from
 * JSON. The string constructor reads the full form that toJson writes. The JSONObject constructor
 * reads a row whose "string2" holds those settings and whose "string6" holds the
 * items-plus-settingAt object that getMensesItems writes. parseExtend and extendInfo carry only
 * the ovulation fields and settingAt. mensesStartMap and mensesEndMap stay null until
 * getMensesPeroidMap runs, and copy and beCompare skip the maps and learningAvgCycle.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MensesSettingNode extends MainNode {

    /**
     * The key constants are not final, so reassigning one changes the key that every instance
     * reads and writes.
     */
    public static String _ID = "_id";

    public static String CYCLE = "cycle";

    public static String MENSESTART = "menseStart";

    public static String MENSESTARTLAST = "menseStartLast";

    public static String PERIOD = "period";

    public static String WARN1ON = "warn1On";

    public static String WARN2ON = "warn2On";

    public static String WARN1 = "warn1";

    public static String WARN2 = "warn2";

    public static String MENSES = "menseItems";

    public static String ITEMS = "items";
    public static String OVULATIONRECORD = "ovulationrecord";
    public static String OVULATIONRECORDON = "ovulationrecordon";
    /**
     * Exposed as _id through get_id and set_id; no JSON form here reads or writes it.
     */
    private int rowId;
    /**
     * The defaults of 28 and 6 hold only for the no-argument constructor. When a JSON constructor
     * parses its settings, optInt overwrites both and gives 0 for a missing key.
     */
    private int cycle = 28;
    private int menseStart;
    private int menseStartLast;
    private int period = 6;
    /**
     * After parsing, each switch is 0 or 1; toJson treats any nonzero value as on.
     */
    private int warn1On;
    private int warn2On;
    private String warn1Text = "";
    private String warn2Text = "";

    /**
     * Both maps are null until getMensesPeroidMap builds them from menses.
     */
    public HashMap<Integer, ArrayList<Integer>> mensesStartMap;
    public HashMap<Integer, ArrayList<Integer>> mensesEndMap;
    /**
     * Set only through its setter or directly; no JSON form here reads, writes or copies it.
     */
    public int learningAvgCycle = 0;

    public int getLearningAvgCycle() {
        return this.learningAvgCycle;
    }

    public void setLearningAvgCycle(int avgCycle) {
        this.learningAvgCycle = avgCycle;
    }

    /**
     * Rebuilds both maps on each call. Each period entry is keyed by its first value in the start
     * map and by its second value in the end map, and both maps hold the same list object. For
     * entries [100,105] and [130,136], the start map gets keys 100 and 130 and the end map gets
     * 105 and 136. Every entry must hold at least two values, or get throws. A repeated key keeps
     * the later entry. With no entries, both maps are left empty, not null.
     */
    public void getMensesPeroidMap() {
        mensesStartMap = new HashMap<Integer, ArrayList<Integer>>();
        mensesEndMap = new HashMap<Integer, ArrayList<Integer>>();
        if (menses == null || menses.size() == 0) {
            return;
        }
        //设置经期开始,结束Map
        int length = menses.size();
        for (int i = 0; i < length; i++) {
            mensesStartMap.put(menses.get(i).get(0), menses.get(i));
            mensesEndMap.put(menses.get(i).get(1), menses.get(i));
        }
    }

    /**
     * Each inner list is one period entry; getMensesPeroidMap reads index 0 as its start and index
     * 1 as its end.
     */
    private ArrayList<ArrayList<Integer>> menses = new ArrayList<ArrayList<Integer>>();

    private String ovulationRecord = "";

    private int ovulationRecordOn;

    /**
     * Saved with the items by getMensesItems, toJson and extendInfo, under the key held in
     * settingAtKey.
     */
    private long settingAt = 0;

    private String settingAtKey = "settingAt";

    public MensesSettingNode() {

    }

    public MensesSettingNode(int cycle, int period) {
        this.cycle = cycle;
        this.period = period;
    }

    /**
     * Reads the text that toJson produces. A reminder or ovulation switch becomes 1 only when its
     * value reads as the text true, in any case; anything else leaves it at 0. Text that isn't a
     * JSON object leaves every default in place.
     */
    public MensesSettingNode(String jsonString) {
        if (!ActivityLib.isEmpty(jsonString)) {
            JSONObject json;
            try {
                json = new JSONObject(jsonString);
                menseStart = json.optInt("periodStartDedault");
                menseStartLast = json.optInt("periodStartLast");
                cycle = json.optInt(CYCLE);
                period = json.optInt(PERIOD);
                if (Boolean.parseBoolean(json.optString(WARN1ON))) {
                    warn1On = 1;
                }
                if (Boolean.parseBoolean(json.optString(WARN2ON))) {
                    warn2On = 1;
                }
                warn1Text = json.optString(WARN1);
                warn2Text = json.optString(WARN2);
                if (Boolean.parseBoolean(json.optString(OVULATIONRECORDON))) {
                    ovulationRecordOn = 1;
                }
                ovulationRecord = json.optString(OVULATIONRECORD);
                // "items" may be an array or its JSON text. Parsing throws when it is missing or
                // is neither. The catch then skips every field after this point, so settingAt
                // stays 0. Periods parsed before a bad entry are kept.
                JSONArray itemsJson = new JSONArray(json.opt(ITEMS).toString());
                int length = itemsJson.length();
                for (int i = 0; i < length; i++) {
                    ArrayList<Integer> items = new ArrayList<Integer>();
                    // getJSONArray and getInt throw on an entry that isn't an array of ints, and
                    // the catch then ends the loop.
                    JSONArray itemJsonArray = itemsJson.getJSONArray(i);
                    int artLength = itemJsonArray.length();
                    for (int j = 0; j < artLength; j++) {
                        items.add(itemJsonArray.getInt(j));
                    }
                    menses.add(items);
                }
                settingAt = json.optLong(settingAtKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Settings and period entries come from two columns parsed in separate try blocks. Bad
     * settings text still lets the items load, and bad items text still lets the settings load.
     * "string6" must be an object holding "items" and settingAt, the shape that getMensesItems
     * returns.
     */
    public MensesSettingNode(JSONObject itemJson) {
        super(itemJson);
        if (itemJson != null) {
            JSONObject json;
            String str = itemJson.optString("string2");
            if (!ActivityLib.isEmpty(str)) {
                try {
                    json = new JSONObject(str);
                    menseStart = json.optInt("periodStartDedault");
                    menseStartLast = json.optInt("periodStartLast");
                    cycle = json.optInt(CYCLE);
                    period = json.optInt(PERIOD);
                    if (Boolean.parseBoolean(json.optString(WARN1ON)))
                        warn1On = 1;
                    if (Boolean.parseBoolean(json.optString(WARN2ON)))
                        warn2On = 1;
                    warn1Text = json.optString(WARN1);
                    warn2Text = json.optString(WARN2);
                    if (Boolean.parseBoolean(json.optString(OVULATIONRECORDON))) {
                        ovulationRecordOn = 1;
                    }
                    ovulationRecord = json.optString(OVULATIONRECORD);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String items = itemJson.optString("string6");
                if (!TextUtils.isEmpty(items)) {
                    try {
                        if (!TextUtils.isEmpty(items)) {
                            JSONObject itemsJson = new JSONObject(items);
                            LogUtil.d("MensesSettingNode2", itemsJson.opt("items").toString());
                            // As in getMensesItems, "items" holds the array as JSON text, and
                            // toString turns a string or an array into parseable text. A missing
                            // key makes opt return null, and toString then throws into the catch
                            // below.
                            JSONArray itemsJsonArray = new JSONArray(itemsJson.opt("items").toString());
                            int length = itemsJsonArray.length();
                            for (int i = 0; i < length; i++) {
                                ArrayList<Integer> mensesItem = new ArrayList<Integer>();
                                // optJSONArray gives null for an entry that isn't an array. length
                                // then throws and ends the loop, and the entries added before it
                                // stay. A value that isn't an int becomes 0 through optInt.
                                JSONArray itemJsonArray = itemsJsonArray.optJSONArray(i);
                                int artLength = itemJsonArray.length();
                                for (int j = 0; j < artLength; j++) {
                                    mensesItem.add(itemJsonArray.optInt(j));
                                }
                                menses.add(mensesItem);
                            }
                            // Reached only when every entry parsed, so a failed entry leaves
                            // settingAt at its earlier value.
                            settingAt = itemsJson.optLong(settingAtKey);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.d("MensesSettingNode2 ", toString());
                    LogUtil.d("MensesSettingNode2 ", "menses.size()=" + menses.size());
                }
            }
        }
    }

    public int get_id() {
        return rowId;
    }


    public void set_id(int _id) {
        this.rowId = _id;
    }


    public int getCycle() {
        return cycle;
    }


    public void setCycle(int cycle) {
        this.cycle = cycle;
    }


    public int getMenseStart() {
        return menseStart;
    }


    public void setMenseStart(int menseStart) {
        this.menseStart = menseStart;
    }


    public int getWarn1On() {
        return warn1On;
    }


    public void setWarn1On(int warn1On) {
        this.warn1On = warn1On;
    }


    public int getWarn2On() {
        return warn2On;
    }


    public void setWarn2On(int warn2On) {
        this.warn2On = warn2On;
    }


    public String getWarn1() {
        return warn1Text;
    }


    public void setWarn1(String warn1) {
        this.warn1Text = warn1;
    }


    public int getPeriod() {
        return period;
    }


    public void setPeriod(int period) {
        this.period = period;
    }


    public String getWarn2() {
        return warn2Text;
    }


    public void setWarn2(String warn2) {
        this.warn2Text = warn2;
    }


    public int getMenseStartLast() {
        return menseStartLast;
    }


    public void setMenseStartLast(int menseStartLast) {
        this.menseStartLast = menseStartLast;
    }


    public ArrayList<ArrayList<Integer>> getMenses() {
        return menses;
    }


    public void setMenses(ArrayList<ArrayList<Integer>> menses) {
        this.menses = menses;
    }

    public long getSettingAt() {
        return this.settingAt;
    }

    public void setSettingAt(long settingAt) {
        this.settingAt = settingAt;
    }

    /**
     * Appends entries parsed from bare array text such as "[[100,105]]" without clearing the list,
     * so a second call with the same text doubles the entries. A parse failure keeps the entries
     * added before it.
     */
    public void setMensesFromDB(String mensesFromDB) {
        if (!TextUtils.isEmpty(mensesFromDB)) {
            try {
                JSONArray itemsJsonArray = new JSONArray(mensesFromDB);
                int length = itemsJsonArray.length();
                for (int i = 0; i < length; i++) {
                    ArrayList<Integer> mensesItem = new ArrayList<Integer>();
                    JSONArray itemJsonArray = itemsJsonArray.getJSONArray(i);
                    int artLength = itemJsonArray.length();
                    for (int j = 0; j < artLength; j++) {
                        mensesItem.add(itemJsonArray.getInt(j));
                    }
                    menses.add(mensesItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object copy(Object object) {
        super.copy(object);
        // A fresh node goes through super.copy before this class's fields are set on it, and that
        // fresh node is what gets returned.
        MensesSettingNode mensesSettingNode = (MensesSettingNode) super.copy(new MensesSettingNode());
        mensesSettingNode.set_id(this.rowId);
        mensesSettingNode.setCycle(this.cycle);
        mensesSettingNode.setMenseStart(this.menseStart);
        mensesSettingNode.setMenseStartLast(this.menseStartLast);
        mensesSettingNode.setPeriod(this.period);
        mensesSettingNode.setWarn1(this.warn1Text);
        mensesSettingNode.setWarn1On(this.warn1On);
        mensesSettingNode.setWarn2(this.warn2Text);
        mensesSettingNode.setWarn2On(this.warn2On);
        mensesSettingNode.setOvulationrecordon(this.ovulationRecordOn);
        mensesSettingNode.setOvulationRecord(this.ovulationRecord);
        // Each inner list is copied, so changing the copy's entries leaves this node's entries
        // untouched. A null list or a null entry stays null.
        ArrayList<ArrayList<Integer>> mensesCopy = null;
        if (menses != null) {
            mensesCopy = new ArrayList<ArrayList<Integer>>();
            for (ArrayList<Integer> item : menses) {
                mensesCopy.add(item == null ? null : new ArrayList<Integer>(item));
            }
        }
        mensesSettingNode.setMenses(mensesCopy);
        mensesSettingNode.setSettingAt(settingAt);
        return mensesSettingNode;
    }

    @Override
    public boolean beCompare(MainNode mn) {
        // mn must be a MensesSettingNode, or the cast throws. Fields are checked one by one, and
        // the first mismatch returns false; only when all of them match does the base class
        // compare its own fields. The warning texts and the ovulation record must be non-null
        // here, since their hashCode is called.
        if (mn == null) {
            return false;
        }
        MensesSettingNode m = (MensesSettingNode) mn;
        if (cycle != m.getCycle())
            return false;
        if (menseStart != m.getMenseStart())
            return false;
        if (menseStartLast != m.getMenseStartLast())
            return false;
        if ((period) != m.getPeriod())
            return false;
        if (warn1On != m.getWarn1On())
            return false;
        if (warn1Text.hashCode() != m.getWarn1().hashCode())
            return false;
        if (warn2On != m.getWarn2On())
            return false;
        if (warn2Text.hashCode() != m.getWarn2().hashCode())
            return false;
        if (ovulationRecordOn != m.getOvulationrecordon()) {
            return false;
        }
        if (ovulationRecord.hashCode() != m.getOvulationRecord().hashCode()) {
            return false;
        }
        if (menses.hashCode() != m.getMenses().hashCode())
            return false;
        if (settingAt != m.getSettingAt()) {
            return false;
        }
        return super.beCompare(mn);// 最后比较其他信息
    }

    @Override
    public String getMensesItems() {
        // Builds the object that the JSONObject constructor reads from "string6": {"items": <array
        // as JSON text>, "settingAt": n}. With a null list it returns "{}" with no settingAt.
        JSONObject json = new JSONObject();
        try {
            if (this.menses == null) {
                return json.toString();
            }
            LogUtil.d("PinkJSON.toJSONString(this.menses)", PinkJSON.toJSONString(this.menses));
            LogUtil.d("this.menses.toString()", this.menses.toString());
            // The PinkJSON output is stored as a string value, so the array sits inside the object
            // as text, not as a JSON array.
            json.put(ITEMS, PinkJSON.toJSONString(this.menses));
            json.put(settingAtKey, settingAt);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws.
        return super.getMensesItems();
    }

    /**
     * Writes every setting, the items and settingAt, in the form the string constructor reads.
     * rowId, the maps and learningAvgCycle are left out.
     */
    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // Each start day is written under its own key.
            json.put("periodStartLast", this.menseStartLast);
            json.put("periodStartDedault", this.menseStart);

            json.put(CYCLE, this.cycle);
            json.put(PERIOD, this.period);
            // Switches are stored as booleans: 0 becomes false and any other value becomes true,
            // and the constructors turn true back into 1.
            if (warn1On == 0) {
                json.put(WARN1ON, false);
            } else {
                json.put(WARN1ON, true);
            }
            if (warn2On == 0) {
                json.put(WARN2ON, false);
            } else {
                json.put(WARN2ON, true);
            }
            json.put(WARN1, this.warn1Text);
            json.put(WARN2, this.warn2Text);

            if (ovulationRecordOn == 0) {
                json.put(OVULATIONRECORDON, false);
            } else {
                json.put(OVULATIONRECORDON, true);
            }

            json.put(OVULATIONRECORD, this.ovulationRecord);

            // The items are put in as a JSON string, not as an array. The string constructor
            // parses them back from that text.
            json.put(ITEMS, PinkJSON.toJSONString(this.menses));

            json.put(settingAtKey, settingAt);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws.
        return super.toJson();
    }

    /**
     * Builds a two-line summary. The first line is the hint text followed by menseStart, formatted
     * through CalendarUtil.getDate. The second is the hint template filled with cycle and then
     * period.
     */
    public String getTimeLineShowText(Context context) {
        StringBuilder builder = new StringBuilder();

        builder.append(context.getString(R.string.plugins_mense_hint)).append(CalendarUtil.getDate(context, menseStart)).append("\n").append(
                context.getString(R.string.plugins_mense_hint_data, cycle, period));

        return builder.toString();
    }

    public String getOvulationRecord() {
        return ovulationRecord;
    }

    public void setOvulationRecord(String ovulationRecord) {
        this.ovulationRecord = ovulationRecord;
    }

    public static String getOVULATIONRECORDON() {
        return OVULATIONRECORDON;
    }

    /**
     * Replaces the key that every instance uses for the ovulation switch in toJson, in extendInfo
     * and in all parsing.
     */
    public static void setOVULATIONRECORDON(String OVULATIONRECORDON) {
        MensesSettingNode.OVULATIONRECORDON = OVULATIONRECORDON;
    }

    public int getOvulationrecordon() {
        return ovulationRecordOn;
    }

    public void setOvulationrecordon(int ovulationrecordon) {
        this.ovulationRecordOn = ovulationrecordon;
    }

    @Override
    public void parseExtend(String str) {
        if (!ActivityLib.isEmpty(str)) {
            JSONObject json = null;
            try {
                json = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json != null) {
                ovulationRecord = json.optString(OVULATIONRECORD);
                ovulationRecordOn = json.optInt(OVULATIONRECORDON, 0);
                settingAt = json.optLong(settingAtKey);
            }
        }
    }

    @Override
    public String extendInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put(OVULATIONRECORD, ovulationRecord);
            json.put(OVULATIONRECORDON, ovulationRecordOn);
            json.put(settingAtKey, settingAt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "MensesSettingNode{" +
                "_id=" + rowId +
                ", cycle=" + cycle +
                ", menseStart=" + menseStart +
                ", menseStartLast=" + menseStartLast +
                ", period=" + period +
                ", warn1On=" + warn1On +
                ", warn2On=" + warn2On +
                ", warn1='" + warn1Text + '\'' +
                ", warn2='" + warn2Text + '\'' +
                ", menses=" + menses +
                ", ovulationRecord='" + ovulationRecord + '\'' +
                ", ovulationrecordon=" + ovulationRecordOn +
                ", settingAt=" + settingAt +
                ", SETTINGAT='" + settingAtKey + '\'' +
                ", mensesStartMap=" + mensesStartMap +
                ", mensesEndMap=" + mensesEndMap +
                ", learningAvgCycle=" + learningAvgCycle +
                '}';
    }
}
