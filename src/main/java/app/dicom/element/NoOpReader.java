/*
 * Consumes four bytes and one scaled point for elements that carry a Branch component, and stores
 * nothing. This keeps the stream positioned for the next handler.
 */
package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import BelmeVia.ILil.BelmeVia.Ilii.image.Branch;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.arrays.TypeUtil;

public class NoOpReader extends SectionHandler {
    @Override
    public void parse (BinaryReader binaryReader, RiffDocumentLoader context, Element2 object, int length) {
        // Without a Branch nothing is read, so the stream does not advance.
        var branch = TypeUtil.findComponent(object, Branch.class);

        if (branch == null) {
            return;
        }

        // The point's width depends on the current unit size, so this handler consumes 12 or 20
        // bytes in all.
        binaryReader.getSource().seek(4, 1);
        // the point is read only to advance past it
        binaryReader.readScaled(context.getUnitSize());
        binaryReader.readScaled(context.getUnitSize());
    }
}
