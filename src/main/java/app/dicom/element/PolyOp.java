package app.dicom.element;

import app.array2.ObjectArray;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;
import imaging.geometry2.DoublePoint;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.IndexedBlock;

public class PolyOp extends SectionHandler
{
    /**
     * Parses coordinate buffers from the provided stream.
     *
     * @param source The reader used to extract data from the file.
     * @param loader The loader containing document metadata.
     * @param output The block to hold the coordinates and indices.
     * @param length The length of the section.
     */
    @Override
    public void parse(BinaryReader source, RiffDocumentLoader loader, Element2 output, int length)
    {
        IndexedBlock block = TypeUtil.castTo(output, IndexedBlock.class);
        if (block == null) {
            return;
        }

        int entryCount = source.readShort() & 0xFFFF;

        // Size in bytes of one point
        short elementSize = (short) (((loader.getUnitSize() == 16) ? 2 : 4) * 2);
        elementSize += 4; // plus its 4-byte index

        // Safety clamp to prevent reading out of bounds
        if (entryCount > source.remaining() / elementSize) {
            entryCount = (int) (source.remaining() / elementSize);
        }

        // Skip 4 bytes
        source.getSource().seek(4, 1);

        DoublePoint[] points = (DoublePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(DoublePoint.class), entryCount));
        int[] indices = new int[entryCount];

        // 1. Read the X/Y points first
        for (int i = 0; i < entryCount; ++i) {
            double px = source.readScaled(loader.getUnitSize());
            double py = source.readScaled(loader.getUnitSize());
            points[i] = new DoublePoint(px, py);
        }

        // 2. Read the array of indices next
        for (int i = 0; i < entryCount; ++i) {
            indices[i] = source.readInt();
        }

        // Feed completed structures back to the block container
        block.setIndices(indices);
        block.setChildren(points);
    }
}
