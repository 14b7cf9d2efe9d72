/*
 * Reads four scaled values into the element's Rect2 in the order left, top, right, bottom. The
 * values are stored exactly as read. Elements without a Rect2 are skipped without reading.
 */
package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Rect2;
import app.arrays.TypeUtil;

public class DoubleQuadSetter extends SectionHandler {
    @Override
    public void parse (BinaryReader binaryReader, RiffDocumentLoader context, Element2 object, int length) {
        var rect2 = TypeUtil.findComponent(object, Rect2.class);

        if (rect2 == null){
            return;
        }

        // Each value's width follows the context unit size, so the whole rectangle is 8 or 16
        // bytes.
        rect2.setLeft(binaryReader.readScaled(context.getUnitSize()));
        rect2.setTop(binaryReader.readScaled(context.getUnitSize()));
        rect2.setRight(binaryReader.readScaled(context.getUnitSize()));
        rect2.setBottom(binaryReader.readScaled(context.getUnitSize()));
    }
}
