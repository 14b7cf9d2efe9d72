/*
 * Reads a 32-bit count into the element's Counter component and puts that counter first in the
 * root's child list. Elements without a Counter consume nothing.
 */
package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import BelmeVia.ILil.BelmeVia.Ilii.image.Counter;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.arrays.TypeUtil;

public class ChildInserter extends SectionHandler {
    @Override
    public void parse (BinaryReader binaryReader, RiffDocumentLoader context, Element2 object, int length) {
        var counter = TypeUtil.findComponent(object, Counter.class);

        if (counter == null) {
            return;
        }

        counter.setCount(binaryReader.readInt());

        // The count is set before insertion, so the counter added at index 0 already holds the
        // value read.
        context.getRoot().getSequences().insert(0, counter);
    }
}
