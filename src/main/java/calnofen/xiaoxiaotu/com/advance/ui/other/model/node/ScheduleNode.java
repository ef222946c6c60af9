/*
 * Models one timetable slot: a course placed in a room on a given week, weekday and section of a
 * term. The bean constructor fills the slot, mirrors the week and weekday into base fields and
 * derives a time id from the three position numbers. copy, beCompare, hashCode and
 * getContentValues all draw on this same set of fields, while the attached colorNode is used only
 * through its getter and setter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean.ScheduleBean;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.AddCourseNode;

public class ScheduleNode extends MainNode implements Serializable {

    public static String _ID = "_id";
    public static String WEEK_TERM = "week_term";
    public static String DAY_WEEK = "day_week";
    public static String SECTION = "section";
    public static String TIME_ID = "time_id";
    public static String COURSE_ID = "course_id";
    public static String ROOM_ID = "room_id";
    public static String TERM_ID = "term_id";

    private int scheduleRowId;
    private int weekTerm;
    /**
     * Stays 1 unless a bean supplies another value.
     */
    private int dayWeek = 1;
    private int section;
    private int timeId;
    private String courseId;
    private String roomId;
    private String termId;
    /**
     * Attached course node; it is not copied, compared, hashed or written to content values.
     */
    private ScheduleCourseNode colorNode;


    /**
     * Also tags the base node with the term id and type 24, and stores weekTerm as the repeat
     * value and dayWeek as the remind mode. A null bean leaves every field at its default, with
     * dayWeek 1 and timeId 0.
     */
    public ScheduleNode(ScheduleBean bean, String termId) {
        if (bean != null) {
            this.dayWeek = bean.getDay_week();
            this.courseId = bean.getCourse_id();
            this.termId = termId;
            this.roomId = bean.getRoom_id();
            this.section = bean.getSection();
            this.weekTerm = bean.getWeek_term();
            // time slot key derived from week, weekday and section
            this.timeId = (this.weekTerm + "," + this.dayWeek + "," + this.section).hashCode();
            this.setMain_term(termId);
            this.setM_type(24);
            this.setRepeat(weekTerm);
            this.setRemind_mode(dayWeek);
        }
    }

    public ScheduleNode() {
        super();
    }

    public int get_id() {
        return scheduleRowId;
    }

    public void set_id(int _id) {
        this.scheduleRowId = _id;
    }

    public int getDay_week() {
        return dayWeek;
    }

    public void setDay_week(int day_week) {
        this.dayWeek = day_week;
    }

    public String getCourse_id() {
        return courseId;
    }

    public void setCourse_id(String course_id) {
        this.courseId = course_id;
    }

    public String getRoom_id() {
        return roomId;
    }

    public void setRoom_id(String room_id) {
        this.roomId = room_id;
    }

    public int getWeek_term() {
        return weekTerm;
    }

    public void setWeek_term(int week_term) {
        this.weekTerm = week_term;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getTime_id() {
        return timeId;
    }

    public void setTime_id(int time_id) {
        this.timeId = time_id;
    }

    public String getTerm_id() {
        return termId;
    }

    public void setTerm_id(String term_id) {
        this.termId = term_id;
    }

    public ScheduleCourseNode getColorNode() {
        return colorNode;
    }

    public void setColorNode(ScheduleCourseNode colorNode) {
        this.colorNode = colorNode;
    }

    @Override
    public Object copy(Object nodeObj) {
        super.copy(nodeObj);
        // The fresh ScheduleNode filled by super.copy gets the stored timeId as it is, without
        // recomputing it.
        ScheduleNode node = (ScheduleNode) super.copy(new ScheduleNode());
        node.set_id(scheduleRowId);
        node.setDay_week(dayWeek);
        node.setCourse_id(courseId);
        node.setTime_id(timeId);
        node.setRoom_id(roomId);
        node.setTerm_id(termId);
        node.setSection(section);
        node.setWeek_term(weekTerm);
        return node;
    }

    /**
     * Returns false at the first difference among weekday, course id, week, room id, section and
     * term id, comparing strings with TextUtils.equals; timeId is not compared. When all of these
     * match, the base comparison decides. The argument must be a ScheduleNode.
     */
    @Override
    public boolean beCompare(MainNode node) {
        if (node == null) {
            return false;
        } else {
            ScheduleNode coureseNode = (ScheduleNode) node;
            if (dayWeek != coureseNode.getDay_week()) {
                return false;
            } else if (!TextUtils.equals(courseId, coureseNode.getCourse_id())) {
                return false;
            } else if (weekTerm != coureseNode.getWeek_term()) {
                return false;
            } else if (!TextUtils.equals(roomId, coureseNode.getRoom_id())) {
                return false;
            } else if (section != coureseNode.getSection()) {
                return false;
            } else if (!TextUtils.equals(termId, coureseNode.getTerm_id())) {
                return false;
            } else if (weekTerm != coureseNode.getWeek_term()) {
                return false;
            }
        }
        return super.beCompare(node);
    }

    @Override
    public String toString() {
        return "ScheduleNode{" +
                "_id=" + scheduleRowId +
                ", week_term=" + weekTerm +
                ", day_week=" + dayWeek +
                ", section=" + section +
                ", time_id=" + timeId +
                ", course_id='" + courseId + '\'' +
                ", room_id='" + roomId + '\'' +
                ", term_id=" + termId +
                '}';
    }

    /**
     * The hash follows the toString text, so it changes whenever the id or any slot field changes.
     * A node changed while held in a hash-based collection can no longer be found there.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }


    /**
     * True only when both the course id and the room id equal the given node's, with equals called
     * on this node's own values; a null node gives false.
     */
    public boolean beCompareCourse(AddCourseNode node) {
        if (node == null) {
            return false;
        } else {
            if (courseId.equals(node.getCourse_id()) && roomId.equals(node.getRoom_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the fields to the column-name constants. The id column is included only when it is
     * nonzero, so a node that was never saved (id 0) leaves it out.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (get_id() != 0) {
            values.put(ScheduleNode._ID, get_id());
        }
        values.put(ScheduleNode.DAY_WEEK, getDay_week());
        values.put(ScheduleNode.COURSE_ID, getCourse_id());
        values.put(ScheduleNode.SECTION, getSection());
        values.put(ScheduleNode.ROOM_ID, getRoom_id());
        values.put(ScheduleNode.TERM_ID, getTerm_id());
        values.put(ScheduleNode.TIME_ID, getTime_id());
        values.put(ScheduleNode.WEEK_TERM, getWeek_term());
        return values;
    }

}
