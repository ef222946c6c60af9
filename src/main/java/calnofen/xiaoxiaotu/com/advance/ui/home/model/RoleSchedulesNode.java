/*
 * Describes one entry of a daily schedule: a time value, an event key, an action label and a range
 * of two integers. Three built-in schedule lists are held as JSON-like strings for the student,
 * work and free-style roles, and each list is ordered by ascending time.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The three preset strings use single quotes, unlike the double-quoted strings in RoleSettingNode,
 * and give time as a quoted string while the time field is a long.
 */
public class RoleSchedulesNode implements Serializable {

    /**
     * time : 23400
     * event : getUp
     */

    public static String studentJson = "[{'time': '23400','action':'起床','event': 'getUp','range':[4,8]}"
            + ",{'time': '28800','action':'上课','event': 'takeClass','range':[7,12]}"
            + ",{'time': '41400','action':'午休','event': 'lunchRest','range':[11,15]}"
            + ",{'time': '50400','action':'上课','event': 'takeClass','range':[13,15]}"
            + ",{'time': '59400','action':'下课','event': 'dismissClass','range':[15,19]}"
            + ",{'time': '75600','action':'睡觉','event': 'sleep','range':[20,24]}"
            + "]";

    /**
     * Uses takeWork and dismissWork in place of the class events, with later getUp and sleep times
     * (25200 and 82800 instead of 23400 and 75600).
     */
    public static String workJson = "[{'time': '25200','action':'起床','event': 'getUp','range':[4,10]}"
            + ",{'time': '28800','action':'上班','event': 'takeWork','range':[7,12]}"
            + ",{'time': '41400','action':'午休','event': 'lunchRest','range':[11,15]}"
            + ",{'time': '50400','action':'上班','event': 'takeWork','range':[13,15]}"
            + ",{'time': '64800','action':'下班','event': 'dismissWork','range':[15,19]}"
            + ",{'time': '82800','action':'睡觉','event': 'sleep','range':[20,24]}"
            + "]";

    /**
     * Has only four entries, with lunch and dinner events instead of class or work ones.
     */
    public static String freeStyleJson = "[{'time': '25200','action':'起床','event': 'getUp','range':[4,11]}"
            + ",{'time': '41400','action':'午休','event': 'lunch','range':[11,15]}"
            + ",{'time': '64800','action':'晚餐','event': 'dinner','range':[17,19]}"
            + ",{'time': '82800','action':'睡觉','event': 'sleep','range':[20,24]}"
            + "]";

    private long time;
    private String event;
    private String action;
    /**
     * range starts as an empty list rather than null; in the presets it holds two integers, such
     * as [4,8].
     */
    private ArrayList<Integer> range = new ArrayList<>();

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public ArrayList<Integer> getRange() {
        return range;
    }

    public void setRange(ArrayList<Integer> range) {
        this.range = range;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        // Prints time, event and range only; action is left out.
        return "RoleSchedulesNode{" + "time=" + time + ", event='" + event + '\'' + ", range=" + range + '}';
    }
}
