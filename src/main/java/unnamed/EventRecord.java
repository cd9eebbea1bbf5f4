/*
 * Plain mutable holder for one queued event row; the tracker parses its content as JSON to send
 * it, and deletes rows by uuid once the server accepts them.
 */
package unnamed;

/**
 * One queued row of EventDatabase.
 */
public class EventRecord {
    private String uuid;
    private String content;
    private int index;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
