/*
 * Holds shared schedule constants and small helpers: picking a course colour from a resource
 * array, reading the colour and icon orderings from an embedded JSON table, and flagging a synced
 * term as updated before sending a refresh event through RxBus.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleTermStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;

public class CourseUtil {

    public static final int COURSE_SIZE = 50;
    public static final int ROOM_SIZE = 50;

    /**
     * Each entry pairs an iconId with a color index; getColorOrder and getIconOrder both parse
     * this same table, and with its current contents each returns 0 through 13 in order.
     */
    private static StringBuilder iconColorJson = new StringBuilder("[{'iconId':'0','color':'0'},{'iconId':'1','color':'1'},{'iconId':'2','color':'2'},{'iconId':'3','color':'3'},")
            .append("{'iconId':'4','color':'4'},{'iconId':'5','color':'5'},{'iconId':'6','color':'6'},{'iconId':'7','color':'7'},")
            .append("{'iconId':'8','color':'8'},{'iconId':'9','color':'9'},{'iconId':'10','color':'10'},{'iconId':'11','color':'11'},")
            .append("{'iconId':'12','color':'12'},{'iconId':'13','color':'13'}]");


    /***获取配色number从0 - maxNumber-1***/
    public static int getColor(Context context, int position) {
        // Positions past the end of the resource array fall back to the first colour, e.g.
        // position 20 against a 14-entry array returns Colors[0].
        int Colors[] = context.getResources().getIntArray(R.array.schedule_color_array);
        if (position < Colors.length) {
            return Colors[position];
        } else {
            return Colors[0];
        }
    }

    /***获取配色列表中对应的返序值*/
    public static int[] getColorOrder() {
        // The result length is fixed at 14 to match the table's entries; on a JSON parse error the
        // stack trace is printed and the zero-filled array is returned.
        int[] array = new int[14];
        try {
            JSONArray iconColorArray = new JSONArray(iconColorJson.toString());
            for (int i = 0; i < iconColorArray.length(); i++) {
                JSONObject object = iconColorArray.optJSONObject(i);
                array[i] = object.optInt("color");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /***获取配图列表中对应的返序值*/
    public static int[] getIconOrder() {
        // Same parse as getColorOrder, but reads iconId instead of color.
        int[] array = new int[14];
        try {
            JSONArray iconColorArray = new JSONArray(iconColorJson.toString());
            for (int i = 0; i < iconColorArray.length(); i++) {
                JSONObject object = iconColorArray.optJSONObject(i);
                array[i] = object.optInt("iconId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Only the first change after a sync writes to storage and sends the refresh event; a term
     * with sync_status 0, or already at update_status 1, is left untouched, so repeated edits
     * cause no repeated writes.
     */
    public static void updateTerm(Context context, ScheduleTermNode termNode) {
        ScheduleTermStorage scheduleTermStorage = new ScheduleTermStorage(context);
        // marks a synced term as updated
        if (termNode.getSync_status() != 0 && termNode.getUpdate_status() != 1) {
            termNode.setUpdate_status(1);
            scheduleTermStorage.update(termNode, null);
            refreshHome();
        }
    }

    public static void refreshHome() {
        // Sends RxBusEvent 38028 on the default bus; updateTerm calls this after persisting the
        // status change.
        RxBus.getDefault().send(new RxBusEvent(38028));
    }
}
