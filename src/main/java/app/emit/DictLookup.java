/*
 * Writes a record's bounds as four floats, in left, top, right, bottom order.
 */
package app.emit;

import app.records.AnnotationFilter;
import app.records.BlockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class DictLookup {
    public static void emit(BlockInfo metaDictIndex, BinaryWriter baseWriter) {
        // The cast throws ClassCastException unless the BlockInfo is an AnnotationFilter.
        AnnotationFilter filter = (AnnotationFilter) metaDictIndex;
        baseWriter.writeFloat(filter.getBounds().getLeft());
        baseWriter.writeFloat(filter.getBounds().getTop());
        baseWriter.writeFloat(filter.getBounds().getRight());
        baseWriter.writeFloat(filter.getBounds().getBottom());
    }
}
