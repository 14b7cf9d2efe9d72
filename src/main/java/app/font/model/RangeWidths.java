/*
 * Holds widths for a run of consecutive character codes starting at index1, one per array element,
 * so a start of 10 with three numbers covers codes 10 to 12. The run can grow by one code at
 * either end through applyEntry, and getEntries writes it back as the start followed by an array
 * of the widths.
 */
package app.font.model;

import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.PdfObject;
import pdf.factory.PdfObjectFactory;
import app.collect.Types;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

final class RangeWidths extends CidRange {
    private ObjectList widths = new ObjectList();
    private CosDocument font;

    public RangeWidths(int index1, ArrayNode arrayNode) {
        super(index1, index1 + arrayNode.getCount() - 1);

        for(int i = 0; i < arrayNode.getCount(); ++i) {
            this.widths.addItem(arrayNode.get(i).asNumber().doubleValue());
        }

        this.font = arrayNode;
    }

    // A code right next to the range may extend it.
    @Override
    public final boolean canSetWidth(int code, double width) {
        if(this.getStart() - 1 != code && this.getEnd() + 1 != code) {
            return this.hasWidth(code);
        } else {
            return true;
        }
    }

    @Override
    public final double widthOf(int code) {
        // The list index is the code minus the start: with start 10, code 12 reads item 2, and
        // codes hasWidth rejects give 0.
        return this.hasWidth(code) ? (Double)this.widths.getItem(code - this.getStart()) : 0.0D;
    }

    @Override
    public final PdfObject[] getEntries() {
        return new PdfObject[]{PdfObjectFactory.createNumber(this.getStart()), PdfObjectFactory.createArray(this.font, (double[])SystemArray.getRawArray(this.widths.toArrayOf(Types.typeOf(Double.TYPE))))};
    }

    @Override
    protected final void applyEntry(int code, double width) {
        // A code one below the start is prepended, so every existing width keeps its offset from
        // the new start.
        if(this.getStart() - 1 == code) {
            this.start = code;
            this.widths.insertItem(0, width);
        }

        if(this.getEnd() + 1 == code) {
            this.end = code;
            this.widths.addItem(width);
        }

    }
}
