package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;
import imaging.geometry2.DoublePoint;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Frame;

public class RectOp extends SectionHandler
{
    /**
     * Parses a rectangular frame from the provided stream.
     *
     * @param source The reader used to extract data from the file.
     * @param loader The loader containing document metadata.
     * @param output The frame to hold the values and offset.
     * @param length The length of the section.
     */
    @Override
    public void parse(BinaryReader source, RiffDocumentLoader loader, Element2 output, int length)
    {
        Frame frame = TypeUtil.castTo(output, Frame.class);
        if (frame == null) {
            return;
        }

        // --- Core Geometry & Dimensions ---
        if (loader.getVersion() < 1300) {
            source.getSource().seek(4, 1);
        }
        int objectCount = source.readInt();

        int thickness = source.readInt();
        if (thickness <= 1) {
            thickness = source.readInt();
        }
        else {
            source.getSource().seek(4, 1);
        }

        if (loader.getVersion() >= 1300) {
            source.getSource().seek(4, 1);
        }

        double rotation = source.readDouble();
        double lineWidth = source.readDouble();
        double originX = source.readScaled(loader.getUnitSize());
        double originY = source.readScaled(loader.getUnitSize());

        // Populate the frame with the parsed values
        frame.setCount(objectCount);
        frame.setLayer(thickness);
        frame.setHeight(rotation);
        frame.setWidth(lineWidth);
        frame.setMatrix(new DoublePoint(originX, originY));
    }
}
