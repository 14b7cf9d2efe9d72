/*
 * Models the ID operator, which begins the data of an inline image, as a TreeNode whose operands
 * are the image parameters read between BI and ID as key and value pairs. CommandReader asks it
 * for the filter, bits per component, width and height to know how much binary data follows;
 * each key is found under its abbreviated or full name.
 */
package app.lib.core.pdf.content.stream.operators.marked;

import app.codec.number.PdfObject;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code ID} -- begins the data of an inline image.
 */
public class InlineImage extends TreeNode {

    public InlineImage() {
        super(PdfOperators.beginInlineData, false);
    }

    /**
     * The Filter (F) value, or null for unfiltered data.
     */
    public PdfObject getFilter() {
        return findValue("F", "Filter");
    }

    /**
     * The BitsPerComponent (BPC) value, or 0 when it is not given.
     */
    public int getBitsPerComponent() {
        return intValue(findValue("BPC", "BitsPerComponent"));
    }

    /**
     * The Width (W) value in samples, or 0 when it is not given.
     */
    public int getWidth() {
        return intValue(findValue("W", "Width"));
    }

    /**
     * The Height (H) value in samples, or 0 when it is not given.
     */
    public int getHeight() {
        return intValue(findValue("H", "Height"));
    }

    // The operands alternate between a name key and its value.
    private PdfObject findValue(String shortKey, String longKey) {
        for (int i = 0; i + 1 < getArgCount(); i += 2) {
            Object key = getOperand(i).getValue();
            if (key instanceof PdfObject && ((PdfObject) key).getNameObject() != null) {
                String name = ((PdfObject) key).getNameObject().getName();
                if (shortKey.equals(name) || longKey.equals(name)) {
                    Object value = getOperand(i + 1).getValue();
                    return value instanceof PdfObject ? (PdfObject) value : null;
                }
            }
        }
        return null;
    }

    private static int intValue(PdfObject value) {
        return value == null || value.asNumber() == null ? 0 : value.asNumber().intValue();
    }
}
