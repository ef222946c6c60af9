/*
 * Holds a room id and a classroom name copied from a ScheduleRoomNode, and SyncCourseNode keeps a
 * list of these. The id field is named roomid, unlike room_id in ScheduleBean and in the node's
 * getter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;

public class ScheduleRoomBean {
    private String roomid;
    private String classroom;

    public ScheduleRoomBean() {
    }

    public ScheduleRoomBean(ScheduleRoomNode roomNode) {
        // getRoom_id feeds the roomid field.
        this.roomid = roomNode.getRoom_id();
        this.classroom = roomNode.getClassroom();
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    @Override
    public String toString() {
        return "ScheduleRoomBean{" +
                "roomid='" + roomid + '\'' +
                ", classroom='" + classroom + '\'' +
                '}';
    }
}
