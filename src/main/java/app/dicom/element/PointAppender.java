/*
 * Reads one scaled x/y pair and stores it as the matrix of the element's Transform component.
 * Elements without a Transform are skipped without reading.
 */
package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Transform;
import app.arrays.TypeUtil;
import imaging.geometry2.DoublePoint;

public class PointAppender extends SectionHandler {
    @Override
    public void parse (BinaryReader binaryReader, RiffDocumentLoader context, Element2 object, int length) {
        var transform = TypeUtil.findComponent(object, Transform.class);

        if (transform == null) {
            return;
        }

        // X is read before y, and both use the context unit size, which VersionSetter sets to 16
        // below version 600 and to 32 otherwise.
        transform.setMatrix(new DoublePoint(binaryReader.readScaled(context.getUnitSize()), binaryReader.readScaled(context.getUnitSize())));
    }
}
