package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.version.ColorConverter;
import app.arrays.TypeUtil;
import app.util.primitive.IntArrayList;
import imaging.geometry2.Dimensions;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Record;

public class TextOp extends SectionHandler
{
    /**
     * Parses a text record section and registers the record with the document root.
     *
     * @param source The reader used to extract data from the file.
     * @param loader The loader containing document metadata.
     * @param output The record to fill.
     * @param length The length of the section.
     */
    @Override
    public void parse(BinaryReader source, RiffDocumentLoader loader, Element2 output, int length)
    {
        Record record = TypeUtil.castTo(output, Record.class);
        if (record == null) {
            return;
        }

        int blockSize = source.readInt();
        if (loader.getVersion() >= 1300) {
            int blockSize2 = 0, charSize = 0;
            while (blockSize2 != 1) {
                source.getSource().seek(charSize, 1);
                blockSize2 = source.readInt();
                charSize = source.readInt();
            }
        }

        short weight = source.readShort();
        source.readShort();
        source.readShort();

        if (loader.getVersion() < 1300 && loader.getVersion() >= 600) {
            source.getSource().seek(2, 1);
        }

        double angle = source.readScaled(loader.getUnitSize());
        source.readShort();
        if (loader.getVersion() >= 600) {
            source.getSource().seek(2, 1);
        }
        source.readAngle(loader.getUnitSize());

        if (loader.getVersion() >= 1300) {
            source.getSource().seek(46, 1);
        }
        else if (loader.getVersion() >= 600) {
            source.getSource().seek(52, 1);
        }

        Dimensions style = source.readEntry(loader.getVersion());
        source.getSource().seek(loader.getVersion() < 600 ? 10 : 16, 1);
        short letterCount = source.readShort();

        // Safely clamp string length to bytes remaining
        if (letterCount > source.remaining() / 2) {
            letterCount = (short) (source.remaining() / 2);
        }

        long startPos = source.getSource().getPosition();
        IntArrayList stringData = new IntArrayList();
        for (int i = 0; i < letterCount; ++i) {
            short c = source.readShort();
            stringData.add(c);
        }

        loader.getVersion();
        source.getSource().seek(startPos + 10 * 2, 0);
        source.readInt();
        source.readInt();

        record.setOrder(blockSize);
        record.setCode(weight);
        record.setWeight(angle);
        record.setOwner2(style);
        // The resolved ARGB colour goes into the colour record's width, where GraphicsConverter
        // reads the pen colour back.
        style.setWidth(ColorConverter.toArgb(style, loader.getProfiles()));
        record.setTarget(stringData);
        loader.getRoot().getRecords().put(blockSize, record);
    }
}
