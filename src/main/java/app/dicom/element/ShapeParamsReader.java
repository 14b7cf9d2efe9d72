/*
 * Fills the element's Bounds component from a layout chosen by the context version. X and Y are
 * always read first as measures. Every other field is first reset to a default, and then read or
 * derived. Below version 1500 the remaining fields are plain measures. From 1500 on, a mode byte
 * selects between doubles scaled by the shape's half extent and plain measures, with fixed padding
 * skipped between fields.
 */
package app.dicom.element;

import app.array2.MathOps;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import BelmeVia.ILil.BelmeVia.Ilii.image.Bounds;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.arrays.TypeUtil;

public class ShapeParamsReader extends SectionHandler {
    @Override
    public void parse (BinaryReader binaryReader, RiffDocumentLoader context, Element2 object, int length) {
        var bounds = TypeUtil.findComponent(object, Bounds.class);

        if (bounds == null){
            return;
        }

        bounds.setX(binaryReader.readMeasure(context.getVersion(), context.getUnitSize()));
        bounds.setY(binaryReader.readMeasure(context.getVersion(), context.getUnitSize()));

        // These defaults stay in place for any field a branch below does not write: layer stays 0
        // before version 1500, and Height and Y2 stay 1 when a stored double is zero.
        bounds.setX2(0);
        bounds.setWidth(0);
        bounds.setDepth(0);
        bounds.setZ(0);
        bounds.setLayer(0);
        bounds.setHeight(1);
        bounds.setY2(1);

        if (context.getVersion() < 1500) {
            bounds.setX2(binaryReader.readMeasure(context.getVersion(), context.getUnitSize()));
            // Below version 900 only X2 is stored, and Width, Depth and Z copy getX5 instead of
            // reading, so fewer bytes are consumed.
            bounds.setWidth(context.getVersion() < 900 ? bounds.getX5() : binaryReader.readMeasure(context.getVersion(), context.getUnitSize()));
            bounds.setDepth(context.getVersion() < 900 ? bounds.getX5() : binaryReader.readMeasure(context.getVersion(), context.getUnitSize()));
            bounds.setZ(context.getVersion() < 900 ? bounds.getX5() : binaryReader.readMeasure(context.getVersion(), context.getUnitSize()));
        } else {
            double val = binaryReader.readDouble();

            // A stored zero is treated as absent and keeps the default of 1, which also keeps the
            // half-extent product below from collapsing to zero.
            if (val != 0) {
                bounds.setHeight(val);
            }

            val = binaryReader.readDouble();

            if (val != 0) {
                bounds.setY2(val);
            }

            // Masking makes the mode 0 to 255, so only an exact 0 selects the relative layout and
            // any other value selects measures.
            var mode = binaryReader.readByte() & 0xFF;

            // Seven padding bytes follow the mode byte, and the skips of 15 and 16 below are
            // likewise fixed gaps between the stored fields.
            binaryReader.getSource().seek(7, 1);

             if (mode == 0) {
                 bounds.setX2(binaryReader.readDouble());
                 bounds.setLayer(binaryReader.readByte() & 0xFF);
                 binaryReader.getSource().seek(15, 1);
                 bounds.setWidth(binaryReader.readDouble());
                 binaryReader.getSource().seek(16, 1);
                 bounds.setDepth(binaryReader.readDouble());
                 binaryReader.getSource().seek(16, 1);
                 bounds.setZ(binaryReader.readDouble());

                 // values are stored relative; scale them by the smaller half extent
                 double a = MathOps.abs((bounds.getX() * bounds.getHeight()) / 2);
                 // With X = 20 and Height = 1, a = 10. If b works out to 6, the factor is 6 and
                 // each stored value is multiplied by 6.
                 double b = MathOps.abs((bounds.getY() * bounds.getY5()) / 2);

                 // X2 is rebuilt from getX5 rather than from the double just read into it.
                 bounds.setX2(bounds.getX5() * (a < b ? a : b));
                 bounds.setWidth(bounds.getWidth() * (a < b ? a : b));
                 bounds.setDepth(bounds.getDepth() * (a < b ? a : b));
                 bounds.setZ(bounds.getZ() * (a < b ? a : b));
            } else {
                 // This path reads in the same order as the relative one but does no rescaling.
                 bounds.setX2(binaryReader.readMeasure(context.getVersion(), context.getUnitSize()));
                 bounds.setLayer(binaryReader.readByte() & 0xFF);
                 binaryReader.getSource().seek(15, 1);
                 bounds.setWidth(binaryReader.readMeasure(context.getVersion(), context.getUnitSize()));
                 binaryReader.getSource().seek(16, 1);
                 bounds.setDepth(binaryReader.readMeasure(context.getVersion(), context.getUnitSize()));
                 binaryReader.getSource().seek(16, 1);
                 bounds.setZ(binaryReader.readMeasure(context.getVersion(), context.getUnitSize()));
            }
        }


    }
}
