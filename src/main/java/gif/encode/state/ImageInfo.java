/*
 * Stores descriptive metadata for an image: title, comment, description and author strings, plus
 * depth, size, timestamp and checksum numbers. Only code in gif.encode.state can construct it, as
 * EncoderContext does when it is created. Setters store values without checks, except for the
 * checksum mask.
 */
package gif.encode.state;

public final class ImageInfo {

    private String title;

    private String comment;

    private String description;

    private String author;

    private int depth;

    private long size;

    private long timestamp;

    private long checksum;

    ImageInfo() {
    }

    public final long getSize() {
        return this.size;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final long getChecksum() {
        return this.checksum;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getTitle() {
        return this.title;
    }

    // Keeps only the low 32 bits.
    public final void setChecksum(long value) {
        // For example, -1 becomes 4294967295, so getChecksum never returns a negative number.
        this.checksum = value & 4294967295L;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final String getComment() {
        return this.comment;
    }
}
