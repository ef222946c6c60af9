/*
 * Loads health tips once from a bundled JSON asset and indexes them in three ways: by id, as a
 * flat list of ids, and as id lists grouped by a type key derived from each tip's cycle-day value.
 * getOneWithMens returns two different random tips, chosen either from all tips or from the group
 * matching a calendar day type. getInstance keeps one shared instance built on the application
 * context.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesTipsNode;

public class MensesTips {
    private Map<String, MensesTipsNode> tipNodes = new HashMap<String, MensesTipsNode>();
    private List<String> tipIds = new ArrayList<String>();
    /**
     * Type key ("type1", "type2" or "type3") to the ids of tips of that type, filled in parseTips.
     */
    private Map<String, List<String>> tipIdsByType = new HashMap<String, List<String>>();
    private static MensesTips instance;
    private Context context;
    private final String jsonFileName = "menses_tips.json";

    public MensesTips(Context con) {
        this.context = con;
        loadTips();
    }

    /**
     * Created on the first call only; later calls ignore their argument, and only the application
     * context is kept.
     */
    public static MensesTips getInstance(Context con) {
        if (instance == null) {
            instance = new MensesTips(con.getApplicationContext());
        }
        return instance;
    }

    public List<MensesTipsNode> getOneWithMens(CalendarPicker.MENSES_TYPE mensType) {
        List<MensesTipsNode> tips = new ArrayList<MensesTipsNode>();
        int size = tipIds.size();
        if (mensType == null || mensType == CalendarPicker.MENSES_TYPE.NONE) {
            // After the decrement, indexes fall in 0..size-2; with 10 tips,
            // pickTwoRandomIndexes(9) returns two distinct values from 0 to 8.
            size--;
            int[] indexCollect = pickTwoRandomIndexes(size);
            tips.add(tipNodes.get(tipIds.get(indexCollect[0])));
            tips.add(tipNodes.get(tipIds.get(indexCollect[1])));
        } else {
            // For a typed request, the range comes from the size of that type's list, and the
            // indexes are looked up in that same list.
            String type = getTypeKey(mensType);
            size = tipIdsByType.get(type).size() - 1;
            int[] indexCollect = pickTwoRandomIndexes(size);
            tips.add(tipNodes.get(tipIdsByType.get(type).get(indexCollect[0])));
            tips.add(tipNodes.get(tipIdsByType.get(type).get(indexCollect[1])));
        }
        return tips;
    }

    private void loadTips() {
        String json = getJson(jsonFileName);
        parseTips(json);
    }

    /**
     * Reads the asset line by line and joins the lines without separators; on an IOException it
     * returns whatever was read so far, possibly nothing, and parseTips then catches the resulting
     * JSONException.
     */
    public String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * The root must have both "data" and "count" or nothing is loaded; entries that fail to parse
     * or have an id of 0 or less are skipped, and a repeated id replaces the earlier node but is
     * listed again.
     */
    private void parseTips(String json) {
        tipIds.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("data") && jsonObject.has("count")) {
                JSONArray dataList = jsonObject.getJSONArray("data");
                for (int i = 0, len = dataList.length(); i < len; i++) {
                    MensesTipsNode mensesTipsNode = MensesTipsNode.initWithJson(dataList
                            .getJSONObject(i));
                    if (mensesTipsNode != null && mensesTipsNode.getId() > 0) {
                        String id = String.valueOf(mensesTipsNode.getId());
                        String type = getTypeKeyByCycleDay(mensesTipsNode.getCid());
                        tipNodes.put(id, mensesTipsNode);
                        tipIds.add(id);

                        List<String> idsOfType = tipIdsByType.get(type);
                        if (idsOfType == null) {
                            idsOfType = new ArrayList<String>();
                            tipIdsByType.put(type, idsOfType);
                        }
                        idsOfType.add(id);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Period days map to "type1", low-fertility days to "type2", high-fertility and ovulation days
     * to "type3", and any other type to "0".
     */
    private String getTypeKey(CalendarPicker.MENSES_TYPE type) {
        String typeKey = "0";
        if (type == CalendarPicker.MENSES_TYPE.PERIOD_START || type == CalendarPicker.MENSES_TYPE.PERIOD_END || type == CalendarPicker.MENSES_TYPE.PERIOD) {
            typeKey = "type1";
        } else if (type == CalendarPicker.MENSES_TYPE.LOW_FERTILITY_AFTER || type == CalendarPicker.MENSES_TYPE.LOW_FERTILITY_BEFORE) {
            typeKey = "type2";
        } else if (type == CalendarPicker.MENSES_TYPE.HIGH_FERTILITY_AFTER || type == CalendarPicker.MENSES_TYPE.HIGH_FERTILITY_BEFORE || type == CalendarPicker.MENSES_TYPE.OVIPOSIT) {
            typeKey = "type3";
        }
        return typeKey;
    }

    /**
     * A cid of 1 gives "type1" and 4 gives "type3"; every other value, including 0 or 12, falls
     * through to "type2".
     */
    private String getTypeKeyByCycleDay(int cycleDay) {
        String typeKey = "type2";
        if (cycleDay >= 1 && cycleDay < 2) {
            typeKey = "type1";
        } else if (cycleDay == 4) {
            typeKey = "type3";
        } else if (cycleDay >= 2 && cycleDay < 10) {
            typeKey = "type2";
        }
        return typeKey;
    }

    /**
     * Both values lie in [0, len), and the loop redraws until they differ, so len must be at least
     * 2 or no second value can be found.
     */
    private int[] pickTwoRandomIndexes(int len) {
        int[] indexCollect = new int[2];
        int r1 = (int) (len * Math.random());

        int r2 = r1;
        while (r1 == r2) {
            r2 = (int) (len * Math.random());
        }
        indexCollect[0] = r1;
        indexCollect[1] = r2;
        return indexCollect;
    }
}
