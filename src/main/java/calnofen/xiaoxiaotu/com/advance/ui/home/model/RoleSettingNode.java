/*
 * Describes one card setting: a card key, a hidden flag, an ignore flag and an ignore time, and a
 * from/to window. Three preset lists are held as JSON strings for the student, work and free
 * roles, and their card keys are the string constants declared here. The from and to values in the
 * student and work presets are times that also appear in studentJson and workJson.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;

public class RoleSettingNode implements Serializable {
    /**
     * Card keys; anonymous is the one key that none of the three presets lists.
     */
    public static final String PLANNER = "planner";
    public static final String DIARY = "diary";
    public static final String ANONYMOUS = "anonymous";
    public static final String CURRICULUM = "curriculum";
    public static final String ANNIVERSARY = "anniversary";
    public static final String DAILYTALK = "dailyTalk";
    public static final String NITERECOMMEND = "niteRecommend";
    public static final String ACCOUNTNOTE = "accountNote";
    public static final String DAYRECOMMEND = "dayRecommend";
    public static final String QUICKNOTE = "quickNote";

    public RoleSettingNode() {
    }

    /**
     * Sets only card; hidden, ignore, ignoreTime, from and to stay 0.
     */
    public RoleSettingNode(String card) {
        this.card = card;
    }

    /**
     * Nine cards, all with hidden 0: curriculum and dailyTalk from 23400, dayRecommend from 41400,
     * and the rest from 59400, every one to 75600. These are the getUp, lunchRest, dismissClass
     * and sleep times in studentJson.
     */
    public static String studentSettingJson = "[{\"from\":23400,\"card\":\"curriculum\",\"hidden\":0,\"to\":75600},{\"from\":23400,\"card\":\"dailyTalk\",\"hidden\":0,\"to\":75600},{\"from\":41400,\"card\":\"dayRecommend\",\"hidden\":0,\"to\":75600},{\"from\":59400,\"card\":\"planner\",\"hidden\":0,\"to\":75600},{\"from\":59400,\"card\":\"accountNote\",\"hidden\":0,\"to\":75600},{\"from\":59400,\"card\":\"diary\",\"hidden\":0,\"to\":75600},{\"from\":59400,\"card\":\"quickNote\",\"hidden\":0,\"to\":75600},{\"from\":59400,\"card\":\"anniversary\",\"hidden\":0,\"to\":75600},{\"from\":59400,\"card\":\"niteRecommend\",\"hidden\":0,\"to\":75600}]";
    /**
     * Same nine cards with dailyTalk listed before curriculum, starting at 25200, 41400 or 64800
     * and ending at 82800. These are the getUp, lunchRest, dismissWork and sleep times in
     * workJson.
     */
    public static String workSettingJson = "[{\"from\":25200,\"card\":\"dailyTalk\",\"hidden\":0,\"to\":82800},{\"from\":25200,\"card\":\"curriculum\",\"hidden\":0,\"to\":82800},{\"from\":41400,\"card\":\"dayRecommend\",\"hidden\":0,\"to\":82800},{\"from\":64800,\"card\":\"planner\",\"hidden\":0,\"to\":82800},{\"from\":64800,\"card\":\"accountNote\",\"hidden\":0,\"to\":82800},{\"from\":64800,\"card\":\"diary\",\"hidden\":0,\"to\":82800},{\"from\":64800,\"card\":\"quickNote\",\"hidden\":0,\"to\":82800},{\"from\":64800,\"card\":\"anniversary\",\"hidden\":0,\"to\":82800},{\"from\":64800,\"card\":\"niteRecommend\",\"hidden\":0,\"to\":82800}]";

    /**
     * Same order as workSettingJson and also ending at 82800, but the later group of cards starts
     * at 59400.
     */
    public static String freeSettingJson = "[{\"from\":25200,\"card\":\"dailyTalk\",\"hidden\":0,\"to\":82800},{\"from\":25200,\"card\":\"curriculum\",\"hidden\":0,\"to\":82800},{\"from\":41400,\"card\":\"dayRecommend\",\"hidden\":0,\"to\":82800},{\"from\":59400,\"card\":\"planner\",\"hidden\":0,\"to\":82800},{\"from\":59400,\"card\":\"accountNote\",\"hidden\":0,\"to\":82800},{\"from\":59400,\"card\":\"diary\",\"hidden\":0,\"to\":82800},{\"from\":59400,\"card\":\"quickNote\",\"hidden\":0,\"to\":82800},{\"from\":59400,\"card\":\"anniversary\",\"hidden\":0,\"to\":82800},{\"from\":59400,\"card\":\"niteRecommend\",\"hidden\":0,\"to\":82800}]";

    private String card;
    private int hidden;
    private long ignoreTime;
    private long from;
    private long to;
    private int ignore;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    /**
     * The accessors are named ignore_time while the field is ignoreTime, so bean-style tooling
     * sees the property as ignore_time.
     */
    public long getIgnore_time() {
        return ignoreTime;
    }

    public void setIgnore_time(long ignore_time) {
        this.ignoreTime = ignore_time;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public int getIgnore() {
        return ignore;
    }

    public void setIgnore(int ignore) {
        this.ignore = ignore;
    }

    @Override
    public String toString() {
        // The ignore field is not printed.
        return "RoleSettingNode{" + "card='" + card + '\'' + ", hidden=" + hidden + ", ignore_time=" + ignoreTime + ", from=" + from + ", to=" + to + '}';
    }
}
