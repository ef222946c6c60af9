/*
 * Models a classroom of a timetable term, pairing a room id with a classroom name. It is built
 * either from a ScheduleRoomBean plus a term id or empty, and copy clones it. It does not override
 * beCompare or toString's base rules beyond printing its own fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean.ScheduleRoomBean;

public class ScheduleRoomNode extends MainNode implements Serializable {

    public static String _ID = "_id";
    public static String TERM_ID = "term_id";
    public static String ROOM_ID = "room_id";
    public static String CLASSROOM = "classroom";
    private int roomNodeRowId;
    private String termId;
    private String roomId;
    private String classroom;

    /**
     * Tags the base node with the term id and type 35. A null bean leaves everything unset, so the
     * text fields stay null.
     */
    public ScheduleRoomNode(ScheduleRoomBean bean, String termId) {
        if (bean != null) {
            this.termId = termId;
            this.roomId = bean.getRoomid();
            this.classroom = bean.getClassroom();
            this.setMain_term(termId);
            this.setM_type(35);
        }
    }

    @Override
    public Object copy(Object nodeObj) {
        super.copy(nodeObj);
        ScheduleRoomNode node = (ScheduleRoomNode) super.copy(new ScheduleRoomNode());
        node.set_id(roomNodeRowId);
        node.setRoom_id(roomId);

        node.setClassroom(classroom);
        node.setTerm_id(termId);
        return node;
    }

    public ScheduleRoomNode() {
        super();
    }

    public String getTerm_id() {
        return termId;
    }

    public void setTerm_id(String term_id) {
        this.termId = term_id;
    }

    public String getRoom_id() {
        return roomId;
    }

    public void setRoom_id(String room_id) {
        this.roomId = room_id;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public int get_id() {
        return roomNodeRowId;
    }

    public void set_id(int _id) {
        this.roomNodeRowId = _id;
    }

    @Override
    public String toString() {
        return "ScheduleRoomNode{" +
                "_id=" + roomNodeRowId +
                ", term_id=" + termId +
                ", room_id=" + roomId +
                ", classroom='" + classroom + '\'' +
                '}';
    }
}
