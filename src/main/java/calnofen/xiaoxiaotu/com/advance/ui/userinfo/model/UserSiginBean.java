/*
 * Holds a checkin count and today's checkin status, both kept as raw strings.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.model;

public class UserSiginBean {

    /**
     * Kept as text, so any numeric use needs parsing by the caller.
     */
    private String checkin_num;
    private String today_checkin_status;

    public String getCheckin_num() {
        return checkin_num;
    }

    public void setCheckin_num(String checkin_num) {
        this.checkin_num = checkin_num;
    }

    public String getToday_checkin_status() {
        return today_checkin_status;
    }

    public void setToday_checkin_status(String today_checkin_status) {
        this.today_checkin_status = today_checkin_status;
    }
}
