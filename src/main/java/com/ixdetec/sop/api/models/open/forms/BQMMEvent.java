package com.ixdetec.sop.api.models.open.forms;

/**
 * An analytics event waiting in its table until EventReporter uploads it.
 */
public class BQMMEvent {
    /**
     * Row id of the event in its table.
     */
    private int id;
    private String event_title;
    /**
     * "pageView" or "count".
     */
    private String event_type;
    /**
     * Epoch milliseconds as decimal text.
     */
    private String timestamp;
    /**
     * JSON object text of the BQMMEventParam, or null.
     */
    private String event_param;
    /**
     * Stored with each event next to its title, type and time.
     */
    private String open_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getEvent_param() {
        return event_param;
    }

    /**
     * Set to null for an event without parameters.
     */
    public void setEvent_param(String event_param) {
        this.event_param = event_param;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }
}
