/*
 * Reads the document's size into the element's Point2 component and sets the root's pixel
 * dimensions from it. A version-dependent header is skipped first. Old versions store two corners,
 * and newer ones store the width and height directly.
 */
package app.dicom.element;

import app.array2.MathOps;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.graphics.convert.GraphicsConverter;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Point2;
import app.arrays.TypeUtil;

public class RectReader extends SectionHandler {
    @Override
    public void parse (BinaryReader binaryReader, RiffDocumentLoader context, Element2 object, int length) {
        var point = TypeUtil.findComponent(object, Point2.class);

        if (point == null){
            return;
        }

        // Versions 1300 and up skip 12 bytes, 900 to 1299 skip 4, and 600 to 699 skip 28. Below
        // 600 and from 700 to 899 nothing is skipped.
        if (context.getVersion() >= 1300) {
            binaryReader.getSource().seek(12, 1);
        } else if (context.getVersion() >= 900) {
            binaryReader.getSource().seek(4, 1);
        } else if (context.getVersion() < 700 && context.getVersion() >= 600) {
            binaryReader.getSource().seek(28, 1);
        }

        double width;
        double height;

        // Below version 400, two padding bytes precede two corners, and the size is their absolute
        // difference. For example, x1 = 5 and x2 = 2 give width = 3.
        if (context.getVersion() < 400) {
            binaryReader.getSource().seek(2, 1);
            var x1 = binaryReader.readScaled(context.getUnitSize());
            var y1 = binaryReader.readScaled(context.getUnitSize());
            var x2 = binaryReader.readScaled(context.getUnitSize());
            var y2 = binaryReader.readScaled(context.getUnitSize());

            width = MathOps.abs(x2 - x1);
            height = MathOps.abs(y2 - y1);
        } else {
            width = binaryReader.readScaled(context.getUnitSize());
            height = binaryReader.readScaled(context.getUnitSize());
        }

        // The width and the height go to the point, and the root's pixel X and pixel Y below take
        // them in that order.
        point.setWidth(width);
        point.setHeight(height);

        context.getRoot().setPixelX(GraphicsConverter.toPixels(width));
        context.getRoot().setPixelY(GraphicsConverter.toPixels(height));
	}
}
