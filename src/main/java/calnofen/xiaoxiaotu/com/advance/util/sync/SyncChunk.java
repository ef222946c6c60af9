/*
 * Holds one user's cloud sync summary: the user id, total and used traffic, and the DataChunk list
 * from before syncing. The traffic getters scale stored values down by 1024. getCount and
 * getMaxTime summarize a DataChunk list and return 0 for null or empty input.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync;

import java.util.Arrays;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;

public class SyncChunk {

    private static final String TAG = "SyncChunk";
    //用户ID
    private int uid;
    //云端用户总流量
    private int allTraffic;
    //云端已用流量
    private float traffic;
    //同步前数据
    private List<DataChunk> cloudList;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAllTraffic() {
        // Integer division truncates, so a stored 3000 returns 2.
        return allTraffic / 1024;
    }

    public void setAllTraffic(int allTraffic) {
        this.allTraffic = allTraffic;
    }

    public float getTraffic() {
        // Divides as float so the fraction survives, for example 1536 becomes 1.5, before the
        // quotient and 1 are passed to MathUtil.getFloat.
        return MathUtil.getFloat(traffic / 1024, 1);
    }

    public void setTraffic(float traffic) {
        this.traffic = traffic;
    }

    public List<DataChunk> getCloudList() {
        return cloudList;
    }

    public void setCloudList(List<DataChunk> cloudList) {
        this.cloudList = cloudList;
    }

    /**
     * 云端已有数据量
     *
     * @return
     */

    public int getCount() {
        if (this.cloudList == null) {
            return 0;
        } else {
            return this.cloudList.size();
        }

    }

    /**
     * 获取最大的更新时间
     *
     * @param cloudList
     * @return
     */
    public int getMaxTime(List<DataChunk> cloudList) {
        int time = 0;
        // Reads the parameter, not the cloudList field.
        if (cloudList == null || cloudList.size() == 0) {
            return time;
        }
        // Copies save times into an array and sorts it ascending, so the last slot holds the
        // maximum; times 5, 9, 2 sort to 2, 5, 9 and 9 is returned.
        int[] saveTimeList = new int[cloudList.size()];
        for (int i = 0; i < cloudList.size(); i++) {
            DataChunk dataChunk = cloudList.get(i);
            saveTimeList[i] = dataChunk.getSaveTime();
        }
        Arrays.sort(saveTimeList);

        time = saveTimeList[saveTimeList.length - 1];
        return time;

    }

}
