/*
 * Reads a six-double transform record for Group nodes. Four matrix coefficients are taken as they
 * are, and the two translations are divided by 254000, so a stored 508000 becomes 2.0. Other nodes
 * return before reading, which leaves the reader position unchanged.
 */
package app.dicom.element;

import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Group;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;

public class RectangleRecordHandler extends SectionHandler {

    @Override
    public void parse (BinaryReader reader, RiffDocumentLoader doc, Element2 node, int value) {
        if (TypeUtil.castTo(node, Group.class) == null) {
            return;
        }

        double m00 = reader.readDouble();
        double m01 = reader.readDouble();
        double translateX = reader.readDouble() / 254000.0D;
        double m10 = reader.readDouble();
        double m11 = reader.readDouble();
        double translateY = reader.readDouble() / 254000.0D;
        new Matrix((float) m00, (float) m01, (float) m10, (float) m11, (float) translateX, (float) translateY);
    }
}
