/*
 * Reads a count-prefixed list into a ByteHolder. After a 2-byte gap, count coordinate pairs are
 * stored as items, then count single bytes are stored as data.
 */
package app.dicom.element;

import imaging.geometry2.DoublePoint;
import BelmeVia.ILil.BelmeVia.Ilii.image.ByteHolder;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.array2.ObjectArray;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;

public class PairListRecordHandler extends SectionHandler {

    @Override
    public void parse (BinaryReader reader, RiffDocumentLoader doc, Element2 node, int index) {
        ByteHolder holder = TypeUtil.castTo(node, ByteHolder.class);
        if (holder == null) {
            return;
        }
        short count = reader.readShort();
        if (count < 0) {
            count = 0;
        }
        // Each entry needs 5 bytes with unit size 16, otherwise 9. With 47 bytes left and unit
        // size 32, a count of 8 becomes (47 - 2) / 9 = 5. The clamp allows for the 2-byte skip.
        short minRecordSize = (short) ((1 + ((doc.getUnitSize() == 16) ? 2 : 4) * 2));
        // limit the count to what the remaining data can hold
        if (count > (reader.remaining() - 2) / minRecordSize) {
            count = (short) (int) ((reader.remaining() - 2) / minRecordSize);
        }
        reader.getSource().seek(2L, 1);
        DoublePoint[] items = (DoublePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(DoublePoint.class), count));
        byte[] data = new byte[count];
        for (int i = 0; i < count; i++) {
            items[i] = new DoublePoint(reader.readScaled(doc.getUnitSize()), reader.readScaled(doc.getUnitSize()));
        }
        // The bytes come after all the coordinates, one per point, in the same order.
        for (int i = 0; i < count; i++) {
            data[i] = reader.readByte();
        }
        holder.setItems(items);
        holder.setData(data);
    }
}
