/*
 * Holds a user's role profile as a MainNode: identity (uid, uuid), a role code, a gender code, an
 * update flag, lists of RoleSchedulesNode and RoleSettingNode, and two timestamp strings. Callers
 * pick role, gender and update values from the int constants declared here. Every accessor stores
 * or returns exactly the reference it is given, so a list read back is the same object that was
 * set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class RoleNode extends MainNode {
    /**
     * Gender codes 0 to 3; a new RoleNode starts with FEMALE_GENDER (0).
     */
    public static int FEMALE_GENDER = 0;
    public static int MALE_GENDER = 1;
    public static int SECRET_GENDER = 2;
    public static int VERFY_FEMALE_GENDER = 3;

    /**
     * Role codes 0 to 3; role starts at DEFAULT_ROLE, so a node whose role is never set reads as
     * 0.
     */
    public static final int DEFAULT_ROLE = 0;
    public static final int STUDENT_ROLE = 1;
    public static final int WORKER_ROLE = 2;
    public static final int FREE_STYLE_ROLE = 3;

    /**
     * Values for updated; a new node starts at NEED_UPDATE (0).
     */
    public static int NEED_UPDATE = 0;
    public static int HAD_UPDATE = 1;

    private int uid;
    private String uuid;

    private int role = DEFAULT_ROLE;

    private int gender = FEMALE_GENDER;
    private int updated = NEED_UPDATE;
    /**
     * Both lists stay null until set; no empty list is created for them.
     */
    private ArrayList<RoleSchedulesNode> schedules;
    private ArrayList<RoleSettingNode> settings;
    private String updateAt;
    private String createAt;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public ArrayList<RoleSchedulesNode> getSchedules() {
        return schedules;
    }

    public void setSchedules(ArrayList<RoleSchedulesNode> schedules) {
        this.schedules = schedules;
    }

    public ArrayList<RoleSettingNode> getSettings() {
        return settings;
    }

    public void setSettings(ArrayList<RoleSettingNode> settings) {
        this.settings = settings;
    }

    /**
     * The accessor pairs are named update_at and create_at while the fields are camelCase, so
     * bean-style tooling sees the properties as update_at and create_at.
     */
    public String getUpdate_at() {
        return updateAt;
    }

    public void setUpdate_at(String update_at) {
        this.updateAt = update_at;
    }

    public String getCreate_at() {
        return createAt;
    }

    public void setCreate_at(String create_at) {
        this.createAt = create_at;
    }

    @Override
    public String toString() {
        return "RoleNode{" + "uid=" + uid + ", uuid='" + uuid + '\'' + ", role=" + role + ", gender=" + gender + ", updated=" + updated + ", schedules=" + schedules + ", settings=" + settings + ", update_at='" + updateAt + '\'' + ", create_at='" + createAt + '\'' + '}';
    }

    public RoleNode() {
    }
}
