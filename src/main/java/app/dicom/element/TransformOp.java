package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Pivot;

public class TransformOp extends SectionHandler
{
    /**
     * Links the target object to the index of the document root.
     *
     * @param source The reader used to extract data from the file.
     * @param loader The loader managing the document state.
     * @param output The object to be updated.
     * @param length The length of the section.
     */
    @Override
    public void parse(BinaryReader source, RiffDocumentLoader loader, Element2 output, int length)
    {
        Pivot pivot = TypeUtil.castTo(output, Pivot.class);
        if (pivot == null) {
            return;
        }

        // Link the object to the root's page count so far, which is this page's index
        pivot.setIndex(loader.getRoot().getRevision());
    }
}
