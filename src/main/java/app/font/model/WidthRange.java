/*
 * Holds one value per code for a run of consecutive character codes starting at a given index.
 */
package app.font.model;

import app.codec.number.ArrayNode;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

/**
 * An array containing one value per character code of a range.
 * <p>An entry of this type has the following format:</p>
 * <p><tt>start [w1 w2 w3...]</tt></p>
 * <p>Here, start is the first index and each number is an incrementally 
 * higher index.</p>
 */
final class WidthRange extends IntRangeBase {
    private ObjectList entries = new ObjectList();

    /**
     * Constructs a new width range.
     */
    public WidthRange(int startIndex, ArrayNode retval) {
        // The range is inclusive: start 10 with three values ends at 12; an empty array makes end
        // fall below start, so contains never matches.
        super(startIndex, retval.getCount() + startIndex - 1);

        for (int i = 0; i < retval.getCount(); i++) {
            // Each width is stored as a Vector3D with the same value in all three components.
            entries.addItem(new Vector3D(
                retval.get(i).asNumber().doubleValue(), 
                retval.get(i).asNumber().doubleValue(), 
                retval.get(i).asNumber().doubleValue()).copy());
        }
    }

    @Override
    public final Vector3D getEntry(int charIndex) {

        if (this.contains(charIndex) == true) {
            return (Vector3D) entries.getItem(charIndex - this.getStart());
        } else {
            return Vector3D.ZERO;
        }
    }
}
