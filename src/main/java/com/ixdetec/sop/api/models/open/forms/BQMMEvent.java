/*
 * A plain holder for one analytics event record: its title, type, timestamp, parameter text and
 * open id. These are read and written through getters and setters named after the snake_case
 * fields.
 */
package com.ixdetec.sop.api.models.open.forms;

/** One analytics event, kept in the local database until it is uploaded. */
public class BQMMEvent {
    private int id;
    private String event_title;
    private String event_type;
    /**
     * The timestamp is kept as a String, not a number, so no parsing or time zone is applied here.
     */
    private String timestamp;
    private String event_param;
    private String open_id;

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
