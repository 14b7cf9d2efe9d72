/*
 * Reads a point list into a Mesh. A header's two shorts are summed into a count, and that many
 * coordinate pairs follow, then that many single bytes. The points and bytes are stored on the
 * mesh after the count is clamped to what the remaining bytes can hold.
 */
package app.dicom.element;

import imaging.geometry2.DoublePoint;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Mesh;
import app.array2.ObjectArray;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;

public class ListRecordHandler extends SectionHandler {

    @Override
    public void parse (BinaryReader reader, RiffDocumentLoader doc, Element2 image0, int depth) {
        Mesh meshImage = TypeUtil.castTo(image0, Mesh.class);
        if (meshImage == null) {
            return;
        }
        reader.getSource().seek(4L, 1);
        int count = reader.readShort() + reader.readShort();
        // Each entry needs one byte plus two coordinates of 2 bytes (unit size 16) or 4 bytes, so
        // 5 or 9 bytes in total. With 61 bytes left and unit size 16, (61 - 16) / 5 = 9, so a
        // count of 12 becomes 9.
        short minRecordSize = (short) ((1 + ((doc.getUnitSize() == 16) ? 2 : 4) * 2));
        long remaining = reader.remaining();
        // limit the count to what the remaining data can hold
        if (remaining < 16L || count < 0) {
            count = 0;
        } else {
            long maxItemCount = (remaining - 16L) / minRecordSize;
            if (count > maxItemCount) {
                count = (int) maxItemCount;
            }
        }
        reader.getSource().seek(16L, 1);
        DoublePoint[] items = (DoublePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(DoublePoint.class), count));
        byte[] data = new byte[count];
        for (int i = 0; i < count; i++) {
            items[i] = new DoublePoint(reader.readScaled(doc.getUnitSize()), reader.readScaled(doc.getUnitSize()));
        }
        // The bytes follow all the coordinates rather than being interleaved with them.
        for (int i = 0; i < count; i++) {
            data[i] = reader.readByte();
        }
        meshImage.setPayload(data);
        meshImage.setMatrices(items);
    }
}
