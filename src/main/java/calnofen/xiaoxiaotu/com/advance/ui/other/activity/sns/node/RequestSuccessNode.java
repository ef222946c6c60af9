/*
 * Carries the outcome of a request: a success flag, body id, server time and error number, plus
 * experience gained, new level, total traffic and total follow count. One constructor takes all
 * eight values directly; the other reads only the four numeric reward fields from JSON.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONObject;

public class RequestSuccessNode {

    private boolean resultData;
    private int bodyId;
    private String serverTime;
    private String errorNo;
    /**
     * 本次操作获取的经验值
     **/
    private int gainExp;
    /**
     * 本次经验值并重算上去后,新的等级
     **/
    private int newLevel;
    /**
     * 用户累计的流量数
     **/
    private int allTraffic;

    /**
     * 用户累计的关注数
     **/
    private int allFollowNum;
    
    public RequestSuccessNode(boolean resultData, int bodyId, String serverTime, String errorNo, int gainExp, int newLevel, int allTraffic, int allFollowNum) {
        this.resultData = resultData;
        this.bodyId = bodyId;
        this.serverTime = serverTime;
        this.errorNo = errorNo;
        this.gainExp = gainExp;
        this.newLevel = newLevel;
        this.allTraffic = allTraffic;
        this.allFollowNum = allFollowNum;

    }

    /**
     * The JSON object must be non-null because it is dereferenced without a check. Missing keys
     * yield 0 through optInt. resultData, bodyId, serverTime and errorNo keep their defaults of
     * false, 0, null and null.
     */
    public RequestSuccessNode(JSONObject jsonObject){


        // The JSON key is "followNums", not "allFollowNum", the same name ResponseProfitInfoNode
        // uses for this count.
        this.allFollowNum = jsonObject.optInt("followNums");
        this.allTraffic = jsonObject.optInt("allTraffic");
        this.gainExp = jsonObject.optInt("gainExp");
        this.newLevel = jsonObject.optInt("newLevel");

    }


    public boolean isResultData() {
        return resultData;
    }

    public void setResultData(boolean resultData) {
        this.resultData = resultData;
    }

    public int getBodyId() {
        return bodyId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }
    public int getGainExp() {
        return gainExp;
    }

    public void setGainExp(int gainExp) {
        this.gainExp = gainExp;
    }

    public int getNewLevel() {
        return newLevel;
    }

    public void setNewLevel(int newLevel) {
        this.newLevel = newLevel;
    }

    public int getAllTraffic() {
        return allTraffic;
    }

    public void setAllTraffic(int allTraffic) {
        this.allTraffic = allTraffic;
    }

    public int getAllFollowNum() {
        return allFollowNum;
    }

    public void setAllFollowNum(int allFollowNum) {
        this.allFollowNum = allFollowNum;
    }
}
