/*
 * Models a course within a timetable term: its color, name, course id, teacher and owning term. It
 * can be built from a JSON object, from a CourseJsonBean plus a term id, or empty. copy clones it,
 * and beCompare decides equality from these fields alone.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean.CourseJsonBean;

public class ScheduleCourseNode extends MainNode implements Serializable {

    public static String _ID = "_id";
    public static String TERM_ID = "term_id";
    public static String COLOR = "color";
    public static String COURSE_NAME = "course_name";
    public static String COURSE_ID = "course_id";
    public static String TEACHER = "teacher";
    private int courseNodeRowId;
    private String termId;
    private int color;
    private String courseName;
    private String courseId;
    private String teacher = "";

    /**
     * Missing keys give 0 for color and empty strings for the text fields, through optInt and
     * optString.
     */
    public ScheduleCourseNode(JSONObject json) {
        super(json);
        if (json != null) {
            this.color = json.optInt("color");
            this.courseName = json.optString("course_name");
            this.termId = json.optString("term_id");
            this.courseId = json.optString("course_id");
            this.teacher = json.optString("teacher");
        }
    }

    public ScheduleCourseNode() {
        super();
    }

    /**
     * Besides setting the course fields, tags the base node with the term id and type 23. A null
     * bean leaves every field at its default, with teacher "".
     */
    public ScheduleCourseNode(CourseJsonBean bean, String termId) {
        if (bean != null) {
            this.color = bean.getColor();
            this.courseName = bean.getCourse_name();
            this.termId = termId;
            this.courseId = bean.getCourse_id();
            this.teacher = bean.getTeacher();
            this.setMain_term(termId);
            this.setM_type(23);
        }
    }

    public int get_id() {
        return courseNodeRowId;
    }

    public void set_id(int _id) {
        this.courseNodeRowId = _id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getCourse_name() {
        return courseName;
    }

    public void setCourse_name(String course_name) {
        this.courseName = course_name;
    }

    public String getTerm_id() {
        return termId;
    }

    public void setTerm_id(String term_id) {
        this.termId = term_id;
    }

    public String getCourse_id() {
        return courseId;
    }

    public void setCourse_id(String course_id) {
        this.courseId = course_id;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    @Override
    public Object copy(Object nodeObj) {
        super.copy(nodeObj);
        // The returned node is a fresh ScheduleCourseNode filled by super.copy and then given the
        // course fields; the cast depends on super.copy returning that instance.
        ScheduleCourseNode node = (ScheduleCourseNode) super.copy(new ScheduleCourseNode());
        node.set_id(courseNodeRowId);
        node.setColor(color);
        node.setCourse_name(courseName);
        node.setTerm_id(termId);
        node.setCourse_id(courseId);
        node.setTeacher(teacher);
        return node;
    }

    /**
     * Checks color, then name and teacher by hash code, and the term and course ids with
     * TextUtils.equals, where null equals null. On a full match it returns true without calling
     * super.beCompare, so base fields do not affect the result. A null argument gives false.
     */
    @Override
    public boolean beCompare(MainNode node) {
        if (node != null) {
            ScheduleCourseNode courseNode = (ScheduleCourseNode) node;
            if (color == courseNode.getColor()) {
                if (courseName.hashCode() == courseNode.getCourse_name().hashCode()) {
                    if (!TextUtils.equals(termId, courseNode.getTerm_id())) {
                        return false;
                    } else if (!TextUtils.equals(courseId, courseNode.getCourse_id())) {
                        return false;
                    } else if (!(teacher.hashCode() == courseNode.getTeacher().hashCode())) {
                        return false;
                    } else return true;
                } else return false;
            } else return false;
        }
        return false;
    }

    @Override
    public String toString() {
        // Log lines from this method start with the prefix "ScheduleColorNode{".
        return "ScheduleColorNode{" +
                "_id=" + courseNodeRowId +
                ", term_id=" + termId +
                ", color=" + color +
                ", course_name='" + courseName + '\'' +
                ", course_id=" + courseId +
                ", teacher='" + teacher + '\'' +
                '}';
    }
}
