/*
 * Describes a range of codes that stores widths, can be queried and updated, and can emit its
 * entries as PDF objects.
 */
package app.font.model;

import app.codec.number.PdfObject;

/**
 * A range of character values with an associated width value, for use in 
 * a width array.
 */
interface WidthSource {

    /**
     * WidthArray.setWidth asks each range this first and writes only to the first one that answers
     * true.
     */
    public boolean canSetWidth(int charIndex, double width);

    /**
     * Sets the width of the passed-in index in the range if it is present.
     */
    public boolean setWidthIfPresent(int charIndex, double width);

    /**
     * @return the width of the passed-in index.
     */
    public double widthOf(int charIndex);

    /**
     * @return {@code true} if the passed-in character code has a width defined
     *         in this range, {@code false} if not.
     */
    public boolean hasWidth(int charIndex);

    public PdfObject[] getEntries();
}
