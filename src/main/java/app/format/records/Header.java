/*
 * Holds a count, a position, a version and a timestamp for some header, all with no checks and all
 * 0 until set.
 */
package app.format.records;

public class Header {
    private int count;
    private int position;
    private int version;
    private long timestamp;

    /**
     * Despite its name, this setter writes count, the same value getCount returns.
     */
    public void setLimit(final int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setVersion(final int version) {
        this.version = version;
    }

    public int getPosition() {
        return position;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public int getVersion() {
        return version;
    }

}
