/*
 * Writes a rectangle node's bounds as four floats, in x, y, width, height order.
 */
package app.emit;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.HolderLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.LinkRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class DictLookup {
    public static void emit(LinkRecord metaDictIndex, BinaryWriter baseWriter) {
        // The cast throws ClassCastException unless the LinkRecord is a HolderLink.
        HolderLink filter = (HolderLink) metaDictIndex;
        baseWriter.writeFloat(filter.getHolder().getX());
        baseWriter.writeFloat(filter.getHolder().getY());
        baseWriter.writeFloat(filter.getHolder().getWidth());
        baseWriter.writeFloat(filter.getHolder().getHeight());
    }
}
