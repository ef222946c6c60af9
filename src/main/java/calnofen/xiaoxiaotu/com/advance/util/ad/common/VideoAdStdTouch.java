/*
 * Touch record for video ads that adds playback state to the inherited touch coordinates and view
 * bounds: duration, begin and end times, whether playback was at the first or last frame, and
 * integer scene, type, behavior and status codes. scene starts at 3 and type at 1, while every
 * other added field starts at 0 or false, so a caller that sets only behavior and status still
 * carries those two defaults. toString prints only the fields added here, not the inherited
 * coordinates.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

/**
 * 关于视频广告
 */
public class VideoAdStdTouch extends AdStdTouch {

    private int duration;
    /**
     * The field names mix snake_case with the end_Time casing, and the accessors follow them, as
     * in getBegin_time and getEnd_Time.
     */
    private int begin_time;
    private int end_Time;
    private boolean first_frame;
    private boolean last_frame;
    private int scene = 3;//见枚举
    private int type = 1;//视频播放类型，见枚举

    private int behavior;//行为见枚举
    private int status;//状态见枚举

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEnd_Time() {
        return end_Time;
    }

    public void setEnd_Time(int end_Time) {
        this.end_Time = end_Time;
    }

    public boolean isFirst_frame() {
        return first_frame;
    }

    public void setFirst_frame(boolean first_frame) {
        this.first_frame = first_frame;
    }

    public boolean isLast_frame() {
        return last_frame;
    }

    public void setLast_frame(boolean last_frame) {
        this.last_frame = last_frame;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBehavior() {
        return behavior;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    @Override
    public String toString() {
        return "VideoAdStdTouch{" +
                "duration=" + duration +
                ", begin_time=" + begin_time +
                ", end_Time=" + end_Time +
                ", first_frame=" + first_frame +
                ", last_frame=" + last_frame +
                ", scene=" + scene +
                ", type=" + type +
                ", behavior=" + behavior +
                ", status=" + status +
                '}';
    }
}
