/*
 * Reads an element's Section data in one of two layouts chosen by the context version. Both
 * layouts yield two anchor points and a count that becomes the offset. Only version 600 and above
 * also carries a point list with one flag byte per point. The fixed skips step over fields this
 * reader does not use, so their sizes must match the version exactly.
 */
package app.dicom.element;

import app.array2.ObjectArray;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.format.section.Section;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.arrays.TypeUtil;
import imaging.geometry2.DoublePoint;

public class ArrayPairReader extends SectionHandler {
    @Override
    public void parse (BinaryReader binaryReader, RiffDocumentLoader context, Element2 object, int length) {
        var section = TypeUtil.findComponent(object, Section.class);

        if (section == null){
            return;
        }

        var s = binaryReader.getSource();

        double firstX, firstY, secondX, secondY;
        int count = 0;

        // Below version 600 only the first point is stored, the second point defaults to the
        // origin, and the section's points and data are never set.
        if (context.getVersion() < 600) {
            firstX = binaryReader.readScaled(context.getUnitSize());
            firstY = binaryReader.readScaled(context.getUnitSize());

            if (context.getVersion() < 400) {
                s.seek(2, 1);
            }

            s.seek(8 , 1);
            // The count's width follows the unit size, 16 or 32 bits.
            count = binaryReader.readSizedInt(context.getUnitSize());
            s.seek(20, 1);

            secondX = 0.0;
            secondY = 0.0;
        } else {
            firstX = binaryReader.readScaled(context.getUnitSize());
            firstY = binaryReader.readScaled(context.getUnitSize());
            secondX = binaryReader.readScaled(context.getUnitSize());
            secondY = binaryReader.readScaled(context.getUnitSize());

            // Two 16-byte blocks are skipped before the count.
            s.seek(16, 1);
            s.seek(16, 1);
            count = binaryReader.readSizedInt(context.getUnitSize());

            if (context.getVersion() < 800) {
                s.seek(8, 1);
            } else {
                // The gap before the point count is 8 bytes below version 800, 12 bytes below 900
                // (for example, version 850 gives 12), and 20 bytes otherwise.
                s. seek((context.getVersion() < 900) ? 12 : 20, 1);
            }

            int pointCount = binaryReader.readShort() & 0xFFFF;

            s.seek(2, 1);

            // The stride is 5 bytes with 16-bit units and 9 bytes otherwise. For example, 23 bytes
            // remaining with 16-bit units clamps the point count to 4.
            int stride = (short)((context.getUnitSize() == 16 ? 2 : 4) * 2 + 1);

            // never read more entries than the remaining data can hold
            if (pointCount > binaryReader.remaining() / stride) {
                pointCount = (int)(binaryReader.remaining() / stride);
            }

            var points = (DoublePoint[]) ObjectArray.getArray(ObjectArray.create(TypeUtil.componentTypeOf(DoublePoint.class), pointCount));
            var data = new byte[pointCount];
            int i;

            for (i = 0; i < pointCount; i++) {
                points[i] = new DoublePoint(binaryReader.readScaled(context.getUnitSize()), binaryReader.readScaled(context.getUnitSize()));
            }

            // All points are stored before any flag byte, so the flag loop must run only after the
            // point loop.
            for (i = 0; i < pointCount; i++) {
                data[i] = binaryReader.readByte();
            }

            section.setChildren(points);
            section.setData(data);
        }

        // These three values are set for both layouts.
        section.setOffset(count);
        section.setFirst(new DoublePoint(firstX, firstY));
        section.setSecond(new DoublePoint(secondX, secondY));
    }
}
