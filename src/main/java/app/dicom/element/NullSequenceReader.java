/*
 * Handles a section by reading nothing from it, which leaves both the reader position and the
 * parent element untouched.
 */
package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;

public class NullSequenceReader extends SectionHandler {
    @Override
    public void parse(BinaryReader reader, RiffDocumentLoader loader, Element2 parent, int length) {
    }
}
