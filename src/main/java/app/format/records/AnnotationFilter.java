/*
 * Holds a long offset with a getter and setter, and a label that can be set but has no getter
 * here.
 */
package app.format.records;

public class AnnotationFilter {
    private long offset;
    private String label;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
