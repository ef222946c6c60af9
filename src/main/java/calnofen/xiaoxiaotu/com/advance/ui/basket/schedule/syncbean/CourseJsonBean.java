/*
 * A plain data holder for one course's id, name, teacher and color, built from a
 * ScheduleCourseNode and grouped into SyncCourseNode's course list. Its snake_case field names
 * match the node's getters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;

public class CourseJsonBean {
    private String course_id;
    private String course_name;
    private String teacher;
    private int color;

    /**
     * Leaves the strings null and color at 0 until the setters fill them.
     */
    public CourseJsonBean() {
    }

    /**
     * Copies the four fields straight across; a null courseNode throws a NullPointerException.
     */
    public CourseJsonBean(ScheduleCourseNode courseNode) {
        this.color = courseNode.getColor();
        this.teacher = courseNode.getTeacher();
        this.course_id = courseNode.getCourse_id();
        this.course_name = courseNode.getCourse_name();
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "CourseJsonBean{" +
                "course_id='" + course_id + '\'' +
                ", course_name='" + course_name + '\'' +
                ", teacher='" + teacher + '\'' +
                ", color=" + color +
                '}';
    }
}
