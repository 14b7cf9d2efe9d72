package app.dicom.element;

import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Motion;

public class StyleOp extends SectionHandler
{
    /**
     * Parses motion values from the section.
     *
     * @param source The reader used to extract data from the file.
     * @param loader The loader containing document metadata.
     * @param output The motion object to fill.
     * @param length The length of the section.
     */
    @Override
    public void parse(BinaryReader source, RiffDocumentLoader loader, Element2 output, int length)
    {
        Motion motion = TypeUtil.castTo(output, Motion.class);
        if (motion == null) {
            return;
        }

        // Read scaled values
        double angleSin = source.readScaled(loader.getUnitSize());
        double angleCos = source.readScaled(loader.getUnitSize());

        // Read angle values
        double varSlope2 = source.readAngle(loader.getUnitSize());
        double varSlope1 = source.readAngle(loader.getUnitSize());

        boolean flag = source.readSizedInt(loader.getUnitSize()) != 0;

        // Populate the motion object with the parsed values
        motion.setX(angleSin);
        motion.setY(angleCos);
        motion.setAcceleration(varSlope2);
        motion.setSpeed(varSlope1);
        motion.setEnabled(flag);
    }
}
