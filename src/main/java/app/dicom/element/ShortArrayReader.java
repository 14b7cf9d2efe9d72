/*
 * Reads a run of points and a parallel run of flag bytes into the element's ByteBlock. The header
 * is a 16-bit count and two skipped bytes. After the header come all the scaled points, then one
 * byte per point. Elements without a ByteBlock consume no bytes.
 */
package app.dicom.element;

import app.array2.ObjectArray;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import BelmeVia.ILil.BelmeVia.Ilii.image.ByteBlock;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.arrays.TypeUtil;
import imaging.geometry2.DoublePoint;

public class ShortArrayReader extends SectionHandler {
    @Override
    public void parse (BinaryReader binaryReader, RiffDocumentLoader context, Element2 object, int length) {
        var byteBlock = TypeUtil.findComponent(object, ByteBlock.class);

        // Returning here leaves the stream where it was, so the caller must not expect this
        // section to be consumed.
        if (byteBlock == null){
            return;
        }

        var count = binaryReader.readShort() & 0xFFFF;
        // Each entry is two coordinates of 2 bytes (16-bit unit) or 4 bytes, plus one flag byte,
        // giving 5 or 9. For example, with a 32-bit unit and 47 bytes left, the count is clamped
        // to 47 / 9 = 5.
        var stride = (short)((context.getUnitSize() == 16 ? 2 : 4) * 2 + 1);

        binaryReader.getSource().seek(2, 1);

        // never read more entries than the remaining data can hold
        if (count > binaryReader.remaining() / stride) {
            count = (int)(binaryReader.remaining() / stride);
        }

        var points = (DoublePoint[]) ObjectArray.getArray(ObjectArray.create(TypeUtil.componentTypeOf(DoublePoint.class), count));
        var data = new byte[count];
        var i = 0;

        // All points are stored before any flag byte, so these two loops must stay separate and in
        // this order.
        for (i = 0; i < count; i++) {
            points[i] = new DoublePoint(binaryReader.readScaled(context.getUnitSize()), binaryReader.readScaled(context.getUnitSize()));
        }

        for (i = 0; i < count; i++){
            data[i] = binaryReader.readByte();
        }

        byteBlock.setItems(points);
        byteBlock.setData(data);
    }
}
