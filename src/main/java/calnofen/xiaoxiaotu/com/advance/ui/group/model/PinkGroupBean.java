/*
 * Serializable record of one group, carrying numeric ids, a name, an introduction, cover and
 * avatar strings, counters, int-valued flags, a long time value, an AuthorBean in user and a list
 * of uid strings. Every member is a field with a plain getter and setter, so values are stored
 * exactly as given and may be null or zero. It appears as group_info inside PinkGroupInfoBean and
 * as list entries in PinkGroupBeans. Flags such as is_followed, status and display are held as
 * ints rather than booleans, so callers compare numbers.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.model;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorBean;

public class PinkGroupBean  implements Serializable{

    /**
     * id and gid are separate fields; nothing here keeps them equal, so callers must pick the one
     * their request expects.
     */
    private int id ;
    private int gid;
    private int uid;
    private String name;
    /**
     * category holds a number while categoryName is a separate string; neither setter updates the
     * other.
     */
    private int category;
    private String introduction;
    private String cover;
    private int topic_num;
    private int member_num;
    private int status;
    private long time;
    private int is_followed;
    /**
     * new_topic_num and topic_num are separate counters; no code here relates them.
     */
    private int new_topic_num;
    private String gtype;
    private int display;
    private String avatar;
    private AuthorBean user;
    /**
     * uids are strings while uid above is an int, so comparing them needs a conversion.
     */
    private List<String> uids;
    private String categoryName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getTopic_num() {
        return topic_num;
    }

    public void setTopic_num(int topic_num) {
        this.topic_num = topic_num;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public int getNew_topic_num() {
        return new_topic_num;
    }

    public void setNew_topic_num(int new_topic_num) {
        this.new_topic_num = new_topic_num;
    }

    public String getGtype() {
        return gtype;
    }

    public void setGtype(String gtype) {
        this.gtype = gtype;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public AuthorBean getUser() {
        return user;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
    }

    public List<String> getUids() {
        return uids;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Explicitly initialised to 0, which a newly built instance keeps until setManage_level is
     * called.
     */
    private int manage_level = 0; //权限
    /**
     * select starts false; it sits after the data fields but is serialized along with them.
     */
    private boolean select;

    public int getManage_level() {
        return manage_level;
    }

    public void setManage_level(int manage_level) {
        this.manage_level = manage_level;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
