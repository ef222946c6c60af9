/*
 * A plain data holder for one timetable slot: week_term, day_week and section, plus course_id and
 * room_id strings. The course_id field has the same name as the one in CourseJsonBean, and
 * SyncCourseNode carries lists of these beans side by side.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;

public class ScheduleBean {
    private int week_term;
    private int day_week;
    private int section;
    private String course_id;
    private String room_id;

    /**
     * Leaves the three ints at 0 and both ids null until the setters run.
     */
    public ScheduleBean() {
    }

    /**
     * Copies all five fields from the ScheduleNode one to one; a null argument throws a
     * NullPointerException.
     */
    public ScheduleBean(ScheduleNode scheduleNode) {
        this.week_term = scheduleNode.getWeek_term();
        this.day_week = scheduleNode.getDay_week();
        this.section = scheduleNode.getSection();
        this.course_id = scheduleNode.getCourse_id();
        this.room_id = scheduleNode.getRoom_id();
    }

    public int getWeek_term() {
        return week_term;
    }

    public void setWeek_term(int week_term) {
        this.week_term = week_term;
    }

    public int getDay_week() {
        return day_week;
    }

    public void setDay_week(int day_week) {
        this.day_week = day_week;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    @Override
    public String toString() {
        // The two ids are quoted and the three ints are not.
        return "ScheduleBean{" +
                "week_term=" + week_term +
                ", day_week=" + day_week +
                ", section=" + section +
                ", course_id='" + course_id + '\'' +
                ", room_id='" + room_id + '\'' +
                '}';
    }
}
