/*
 * Holds one run of text with its length, a style number and an int array of offsets, all set at
 * construction.
 */
package app.format.records;

public class TextRun {

    private String str;
    private int length;
    private int style;
    /**
     * The constructor always replaces this 12-element default with its argument, so the default is
     * never seen.
     */
    private int[] offsets = new int[12];

    public TextRun(final String str, final int length, final int style,
            final int[] offsets) {
        this.str = str;
        this.length = length;
        this.style = style;
        // The array is kept by reference, so getOffsets hands back the caller's own array and
        // later changes to it show through.
        this.offsets = offsets;
    }

    public int getLength() {
        return length;
    }

    public String getText() {
        return str;
    }

    public void setOffsets(final int[] offsets) {
        this.offsets = offsets;
    }

    public int[] getOffsets() {
        return offsets;
    }

    public int getStyle() {
        return style;
    }
}
