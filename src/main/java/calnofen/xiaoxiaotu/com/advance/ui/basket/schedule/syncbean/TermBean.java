/*
 * Holds one term's term_id, term_bg, education, term_name, school_time and term values, copied
 * from a ScheduleTermNode or filled through setters. SyncCourseNode carries it as its term.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;

public class TermBean {
    private String term_id;
    private int term_bg;
    private String education;
    private String term_name;
    private int school_time;
    private String term;

    /**
     * Leaves term_bg and school_time at 0 and the four strings null.
     */
    public TermBean() {

    }

    /**
     * Copies all six fields one to one: term_bg and school_time as ints, the rest as strings. A
     * null argument throws a NullPointerException.
     */
    public TermBean(ScheduleTermNode schedule_term) {
        this.term_id = schedule_term.getTerm_id();
        this.term_bg = schedule_term.getTerm_bg();
        this.education = schedule_term.getEducation();
        this.term_name = schedule_term.getTerm_name();
        this.school_time = schedule_term.getSchool_time();
        this.term = schedule_term.getTerm();
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public int getTerm_bg() {
        return term_bg;
    }

    public void setTerm_bg(int term_bg) {
        this.term_bg = term_bg;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getTerm_name() {
        return term_name;
    }

    public void setTerm_name(String term_name) {
        this.term_name = term_name;
    }

    public int getSchool_time() {
        return school_time;
    }

    public void setSchool_time(int school_time) {
        this.school_time = school_time;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    @Override
    public String toString() {
        // Quotes the four string fields and prints term_bg and school_time bare.
        return "TermBean{" +
                "term_id='" + term_id + '\'' +
                ", term_bg=" + term_bg +
                ", education='" + education + '\'' +
                ", term_name='" + term_name + '\'' +
                ", school_time=" + school_time +
                ", term='" + term + '\'' +
                '}';
    }
}
