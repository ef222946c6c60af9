/*
 * Groups one term with its course, schedule and room lists into a single object, with only getters
 * and setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean;

import java.util.List;

public class SyncCourseNode {
    /**
     * All four fields start null, not empty, until their setters run.
     */
    private TermBean term;
    private List<CourseJsonBean> course;
    private List<ScheduleBean> schedule;
    private List<ScheduleRoomBean> room;

    public TermBean getTerm() {
        return term;
    }

    public void setTerm(TermBean term) {
        this.term = term;
    }

    public List<CourseJsonBean> getCourse() {
        return course;
    }

    public void setCourse(List<CourseJsonBean> course) {
        this.course = course;
    }

    public List<ScheduleBean> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleBean> schedule) {
        this.schedule = schedule;
    }

    public List<ScheduleRoomBean> getRoom() {
        return room;
    }

    public void setRoom(List<ScheduleRoomBean> room) {
        this.room = room;
    }

    @Override
    public String toString() {
        return "SyncCourseNode{" +
                "term=" + term +
                ", course=" + course +
                ", schedule=" + schedule +
                ", room=" + room +
                '}';
    }
}
