/*
 * Holds three plain integer counts on top of the inherited Envelope fields, with no checks or
 * derived values; each setter stores its argument as given, and every count reads 0 until set.
 */
package app.codec.model;

public final class Metrics extends Envelope {
    private int rowCount;
    private int lineCount;
    private int colCount;

    public final void setRowCount(int value) {
        this.rowCount = value;
    }

    public final void setColCount(int value) {
        this.colCount = value;
    }

    public final int getRowCount() {
        return this.rowCount;
    }

    public final int getLineCount() {
        return this.lineCount;
    }

    public final void setLineCount(int value) {
        this.lineCount = value;
    }

    public final int getColCount() {
        return this.colCount;
    }
}
