/*
 * Serializable value holder pairing a GeoNode location with a long time value, with plain
 * accessors and no checks on either field.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.model;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;

public class QuickDiaryNode implements Serializable {
    private GeoNode geo; //地理位置信息
    private long time;

    public QuickDiaryNode() {
    }

    public QuickDiaryNode(GeoNode geo, long time) {
        this.geo = geo;
        this.time = time;
    }

    public GeoNode getGeo() {
        return geo;
    }

    public void setGeo(GeoNode geo) {
        this.geo = geo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
