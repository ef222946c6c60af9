/*
 * Reads the menses_tips.json asset into tip nodes keyed by id, a list of all ids and id lists per
 * type, then returns two distinct, randomly chosen tips for a cycle phase. The constructor does
 * the read and parse, so lookups use data loaded before it returns, and getInstance caches one
 * shared instance. Each node's cid is mapped to type1, type2 or type3, and a phase is mapped to
 * the same keys when tips are asked for.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model;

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

import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker.MENSES_TYPE;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesTipsNode;

public class MensesTips {
    private final String jsonFileName = "menses_tips.json";

    /**
     * Keyed by the id as a decimal string; a repeated id replaces the earlier node here while its
     * key is added to ids again.
     */
    private Map<String, MensesTipsNode> nodes = new HashMap<String, MensesTipsNode>();
    private List<String> ids = new ArrayList<String>();
    private Map<String, List<String>> idsByType = new HashMap<String, List<String>>();

    private static MensesTips instance;
    private Context context;

    public MensesTips(Context context) {
        this.context = context;
        loadData();
    }

    public static MensesTips getInstance(Context ctx) {
        if (instance == null)
            instance = new MensesTips(ctx.getApplicationContext());
        return instance;
    }

    /**
     * Two tips from all loaded ones when cycleType is null or NONE, otherwise from the type
     * toTypeKey gives; e.g. PERIOD gives type1, the ids whose cid is 1.
     */
    public List<MensesTipsNode> getOneWithMens(MENSES_TYPE cycleType) {
        List<MensesTipsNode> list = new ArrayList<MensesTipsNode>();
        int maxN = ids.size();
        int maxRange = 0;
        int[] ab;
        String a, b;
        if (cycleType == null || cycleType == MENSES_TYPE.NONE) {
            maxRange = maxN - 1;

            ab = pickTwoDistinct(maxRange);
            a = ids.get(ab[0]);
            b = ids.get(ab[1]);

            list.add(nodes.get(a));
            list.add(nodes.get(b));
            return list;
        }

        String type = toTypeKey(cycleType);
        List<String> ranges = idsByType.get(type);
        maxRange = ranges.size() - 1;

        ab = pickTwoDistinct(maxRange);
        // The indices are bounded by the type's count and looked up in that type's id list, so the
        // tips picked are limited to that type.
        a = ranges.get(ab[0]);
        b = ranges.get(ab[1]);

        list.add(nodes.get(a));
        list.add(nodes.get(b));
        return list;
    }

    private void loadData() {
        String txt = getJson(jsonFileName);
        parseJson(txt);
    }

    public String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line;
            // Lines are joined without breaks; after an IOException the text read so far, maybe
            // empty, is returned.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void parseJson(String json) {
        ids.clear();
        try {
            JSONObject root = new JSONObject(json);
            // Both data and count must be present or nothing is loaded; count is not read further,
            // and empty text throws a JSONException caught below.
            if (!root.has("data") || !root.has("count"))
                return;
            // This local array shadows the nodes field, so the map is reached through this.nodes.
            JSONArray nodes = root.getJSONArray("data");
            int max = nodes.length();
            MensesTipsNode n;
            String key;
            String type;
            List<String> ids2;
            for (int i = 0; i < max; i++) {
                n = MensesTipsNode.initWithJson(nodes.getJSONObject(i));
                if (n != null && n.getId() > 0) {
                    key = String.valueOf(n.getId());
                    type = cidToTypeKey(n.getCid());
                    this.nodes.put(key, n);
                    this.ids.add(key);

                    ids2 = idsByType.get(type);
                    if (ids2 == null) {
                        ids2 = new ArrayList<String>();
                        this.idsByType.put(type, ids2);
                    }
                    ids2.add(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String toTypeKey(MENSES_TYPE cycleType) {
        String type = "0";
        if (cycleType == MENSES_TYPE.PERIOD_START || cycleType == MENSES_TYPE.PERIOD_END
                || cycleType == MENSES_TYPE.PERIOD) {
            type = "type1";
        } else if (cycleType == MENSES_TYPE.LOW_FERTILITY_AFTER
                || cycleType == MENSES_TYPE.LOW_FERTILITY_BEFORE) {
            type = "type2";
        } else if (cycleType == MENSES_TYPE.HIGH_FERTILITY_AFTER
                || cycleType == MENSES_TYPE.HIGH_FERTILITY_BEFORE
                || cycleType == MENSES_TYPE.OVIPOSIT) {
            type = "type3";
        }
        return type;
    }

    private String cidToTypeKey(int cid) {
        String type = "0";
        // For an int this is only 1; 4 is checked before the 2 to 9 range so it lands in type3,
        // and every other value, 0 and negatives too, gives type2.
        if (cid >= 1 && cid < 2) {
            type = "type1";
        } else if (cid == 4) {
            type = "type3";
        } else if (cid >= 2 && cid < 10) {
            type = "type2";
        } else {
            type = "type2";
        }
        return type;
    }

    private int[] pickTwoDistinct(int maxRange) {
        int[] ab = new int[2];
        int a, b;
        // Math.random() is in [0, 1) and the cast truncates, so each index is 0 to maxRange - 1;
        // e.g. maxRange 5 and 0.83 give 4.15, cut to 4. b is redrawn until it differs.
        a = (int) (Math.random() * maxRange);
        do {
            b = (int) (Math.random() * maxRange);
        } while (a == b);
        ab[0] = a;
        ab[1] = b;
        return ab;
    }
}
