/*
 * Holds a font's widths as an ordered list of range objects parsed from a PDF width array, and can
 * write them back as a flat array. Lookups scan the ranges in order and the first one that covers
 * a code wins; codes that no range covers read as 1000. Writes go to the first range that accepts
 * them; otherwise a new one-entry range is appended for that code.
 */
package app.font.model;

import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import pdf.factory.PdfObjectFactory;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

/**
 * A width array is basically a list of width ranges. These ranges are
 * either RangeWidths, in which each index within the range contains a
 * width value or SingleValueRanges if all indices in the range have the same
 * width.
 */
final class WidthArray {

    /**
     * This is the default value for the index in the width array if not
     * explicitly specified.
     */
    private static int DEFAULT_WIDTH = 1000;

    /**
     * Order matters: it decides both which range answers a lookup and the element order produced
     * by toDictionary.
     */
    private ObjectList ranges = new ObjectList();
    private CosDocument sourceArray;

    public WidthArray(ArrayNode array) {
        this((CosDocument) array);
        
        // Each entry starts with a first code. A following value for which isArray holds
        // becomes a RangeWidths built from its toArray() form, while a following number is the
        // last code of a SingleValueRange whose width comes third; e.g. 5 9 600 covers codes 5 to
        // 9 at width 600. Any other value is skipped along with its first code.
        for (int i = 0; i < array.getCount();) {
            PdfNumber fromIndex = array.get(i++).asNumber();
            PdfObject nextValue = array.get(i++);
            
            if (nextValue.isArray()) {
                ranges.addItem(new RangeWidths(
                    fromIndex.intValue(), nextValue.toArray()));
            } else if (nextValue.isNumeric()) {
                PdfNumber toIndex = nextValue.asNumber();
                PdfNumber width = array.get(i++).asNumber();
                ranges.addItem(new SingleValueRange(
                    fromIndex.intValue(), toIndex.intValue(), width.doubleValue()));
            }
        }
    }

    private WidthArray(CosDocument sourceArray) {
        this.sourceArray = sourceArray;
    }

    public final ArrayNode toDictionary() {
        ArrayNode retval = PdfObjectFactory.createArray(sourceArray);
        
        for (int i = 0; i < ranges.size(); i++) {
            retval.appendAll(((WidthSource) ranges.getItem(i)).getEntries());
        }
        
        return retval;
    }

    public final boolean hasWidth(int charIndex) {

        for (int i = 0; i < ranges.size(); i++) {

            if (((WidthSource) ranges.getItem(i)).
                    hasWidth(charIndex) == true) {
                return true;
            }
        }

        return false;
    }

    public final double getWidth(int charIndex) {

        for (int i = 0; i < ranges.size(); i++) {

            if (((WidthSource) ranges.getItem(i)).
                    hasWidth(charIndex) == true) {
                return ((WidthSource) ranges.getItem(i)).widthOf(charIndex);
            }
        }

        return DEFAULT_WIDTH;
    }

    public final void setWidth(int charIndex, double width) {

        for (int i = 0; i < ranges.size(); i++) {

            if (((WidthSource) ranges.getItem(i)).
                    canSetWidth(charIndex, width) == true) {
                ((WidthSource) ranges.getItem(i)).
                    setWidthIfPresent(charIndex, width);
                return;
            }
        }

        // No range accepted the width, so a RangeWidths starting at charIndex with a single
        // element is appended; e.g. setWidth(42, 500) adds a range starting at 42 holding [500].
        ranges.addItem(
            new RangeWidths(charIndex,
                            PdfObjectFactory.createNumberArray(
                                sourceArray, new double[]{ width })));
    }
}
