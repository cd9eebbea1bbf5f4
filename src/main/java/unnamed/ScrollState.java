/*
 * Holds four mutable scroll values (size, offset, enabled flag and length) in public fields; its
 * getters and setters are private, so other classes read and write the fields directly.
 */
package unnamed;

public final class ScrollState {

    public int size;
    public int offset;
    public boolean enabled;
    public int length;

    private int getOffset() {
        return offset;
    }
    private int getSize() {
        return size;
    }
    private boolean isEnabled() {
        return enabled;
    }
    private int getLength() {
        return length;
    }

    private void setOffset(int offset) {
        this.offset = offset;
    }

    private void setLength(int length) {
        this.length = length;
    }

    private void setSize(int size) {
        this.size = size;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
