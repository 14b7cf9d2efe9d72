package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.image.Blob;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;

public class ClipOp extends SectionHandler
{
    /**
     * Reads a data blob from the stream and registers it with the document root.
     *
     * @param source The reader used to extract data from the file.
     * @param loader The loader managing the document state.
     * @param output The blob to store the data.
     * @param length The length of the section.
     */
    @Override
    public void parse(BinaryReader source, RiffDocumentLoader loader, Element2 output, int length)
    {
        Blob blob = TypeUtil.castTo(output, Blob.class);
        if (blob == null) {
            return;
        }

        // Read the blob id
        int id = source.readInt();

        // Read the rest of the section as data
        int dataLength = length - 4;
        if (dataLength < 0) {
            dataLength = 0;
        }
        if (dataLength > source.remaining()) {
            dataLength = (int) source.remaining();
        }
        byte[] data = source.readBytes(dataLength);

        // Populate and register the object
        blob.setOrder(id);
        blob.setData(data);
        loader.getRoot().getBlobs().put(blob.getOrder(), blob);
    }
}
