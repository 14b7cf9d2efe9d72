/*
 * Reads the 16-bit format version for elements with a RectStub component and derives the unit size
 * from it. It then copies the version to the root and to the resource table. Every other handler's
 * layout depends on these values, so this section must be read before the others.
 */
package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.RectStub;
import app.arrays.TypeUtil;

public class VersionSetter extends SectionHandler {
    @Override
    public void parse (BinaryReader binaryReader, RiffDocumentLoader context, Element2 object, int length) {
        var rect = TypeUtil.findComponent(object, RectStub.class);

        if (rect == null){
            return;
        }

        context.setVersion(binaryReader.readShort());
        // For example, version 550 gives 16-bit units, and 600 or above gives 32-bit units.
        context.setUnitSize(context.getVersion() < 600 ? 16 : 32);

        context.getVersion();

        context.getRoot().setVersion(context.getVersion());
        context.getResourceTable().populate(context.getVersion());
    }
}
