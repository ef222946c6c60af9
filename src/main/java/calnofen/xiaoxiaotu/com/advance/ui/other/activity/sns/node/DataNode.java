/*
 * Plain holder for six strings with no parsing of its own. Its accessors use one-letter names
 * (getN, getS, getE, getK, getR, getD) that differ from the field names. Bean-style tools
 * therefore see properties n, s, e, k, r and d, matching the keys in the sample comment.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

public class DataNode {

    /**
     * n : NetStatus
     * s : 1
     * e :
     * k : WIFI
     * r :
     * d : message
     */

    private String data; //描述
    private String name; // 类型名称
    private String source; // 来源
    private String extra; // 扩展标识
    private String key; // 关键字
    private String result;// 结果

    /**
     * getD and setD read and write the data field; each one-letter pair below maps to the field it
     * returns in the same way.
     */
    public String getD() {
        return data;
    }

    public void setD(String data) {
        this.data = data;
    }

    public String getN() {
        return name;
    }

    public void setN(String name) {
        this.name = name;
    }

    public String getS() {
        return source;
    }

    public void setS(String source) {
        this.source = source;
    }

    public String getE() {
        return extra;
    }

    public void setE(String extra) {
        this.extra = extra;
    }

    public String getK() {
        return key;
    }

    public void setK(String key) {
        this.key = key;
    }

    public String getR() {
        return result;
    }

    public void setR(String result) {
        this.result = result;
    }



}
