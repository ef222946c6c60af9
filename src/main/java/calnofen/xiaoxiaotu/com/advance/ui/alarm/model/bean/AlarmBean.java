/*
 * Holds one alarm's settings on top of MainNode: remind time, voice name, repeat days, remark,
 * delay flag and on/off state, with string constants whose values match these field names. copy
 * produces a fresh AlarmBean carrying every alarm field, and beCompare checks the same fields
 * before handing over to MainNode's own comparison, so a field added here must be added to both
 * methods.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class AlarmBean extends MainNode {

    public static final String _ID = "_id";
    public static final String REMIND_TIMESTAMP = "remindTimeStamp";
    public static final String VOICE_NAME = "voiceName";
    /**
     * The two values stored in delay; a new bean starts with HAS_DELAY.
     */
    public static String HAS_DELAY = "1";
    public static String NO_DELAY = "0";
    public static final String REPEAT_DAYS = "repeatDays";
    public static final String REMIND_REMARK = "remindRemark";
    public static final String DELAY = "delay";
    public static final String ENABLE = "enable";
    /**
     * Values stored in enable; a new bean starts enabled.
     */
    public static final int CLOCK_ENABLE = 1;
    public static final int DISABLE = 0;

    private int recordId;
    /**
     * Stays -1 until setRemindTimeStamp is called.
     */
    private long remindTimeStamp = -1;
    private String voiceName = "";
    private String repeatDays = "";
    private String remindRemark = "";
    private String delay = HAS_DELAY;
    // 0  关闭   1 打开
    private int enable = CLOCK_ENABLE;

    /**
     * The returned object is not the argument but a new AlarmBean: it goes through MainNode.copy,
     * whose result is cast back to AlarmBean, and then every alarm field, the record id included,
     * is set on it from this bean.
     */
    @Override
    public Object copy(Object object) {
        super.copy(object);
        AlarmBean alarmBean = (AlarmBean) super.copy(new AlarmBean());
        alarmBean.set_id(recordId);
        alarmBean.setDelay(delay);
        alarmBean.setRemindRemark(remindRemark);
        alarmBean.setRemindTimeStamp(remindTimeStamp);
        alarmBean.setRepeatDays(repeatDays);
        alarmBean.setVoiceName(voiceName);
        alarmBean.setEnable(enable);
        return alarmBean;
    }

    @Override
    public boolean beCompare(MainNode node) {
        if (node == null) {
            return false;
        } else {
            AlarmBean ab = (AlarmBean) node;

            if (recordId != ab.get_id()) {
                return false;
            }
            // Strings are compared by hashCode, so equal strings always match; a null field on
            // either side throws NullPointerException, though the field defaults are empty
            // strings.
            if (remindRemark.hashCode() != ab.getRemindRemark().hashCode()) {
                return false;
            }
            if (remindTimeStamp != ab.getRemindTimeStamp()) {
                return false;
            }
            if (voiceName.hashCode() != ab.getVoiceName().hashCode()) {
                return false;
            }
            if (delay.hashCode() != ab.getDelay().hashCode()) {
                return false;
            }
            if (repeatDays.hashCode() != ab.getRepeatDays().hashCode()) {
                return false;
            }
            if (enable != ab.getEnable()) {
                return false;
            }
            // Only when every alarm field matches does MainNode's comparison decide the result.
            return super.beCompare(node);
        }

    }

    public int get_id() {
        return recordId;
    }

    public void set_id(int _id) {
        recordId = _id;
    }

    public long getRemindTimeStamp() {
        return remindTimeStamp;
    }

    public void setRemindTimeStamp(long remindTimeStamp) {
        this.remindTimeStamp = remindTimeStamp;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getRepeatDays() {
        return repeatDays;
    }

    public void setRepeatDays(String repeatDays) {
        this.repeatDays = repeatDays;
    }

    public String getRemindRemark() {
        return remindRemark;
    }

    public void setRemindRemark(String remindRemark) {
        this.remindRemark = remindRemark;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
