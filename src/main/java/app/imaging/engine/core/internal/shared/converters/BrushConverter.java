/*
 * Converts brush objects into records by their runtime type. Colors and kind codes are copied into
 * a Geometry, while a rendered image goes into a HatchBrushRecord. Hatch style codes pass through
 * mapStyleCode, which PenConverter also uses for hatch-filled pens. Gradients become a plain color
 * record taken from their first stop.
 */
package app.imaging.engine.core.internal.shared.converters;

import app.codec.model.Geometry;
import app.color.Packet;
import app.render.emf.Duplicable;
import app.shape.style.DualLayer;
import app.shape.style.ImageDraw;
import app.shape.style.LayerHolder;
import app.shape.style.LinearGradient;
import app.shape.style.PathGradient;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import css.values.brush.HatchBrushRecord;
import psd.error.ArgumentOutOfRangeException;

/**
 * Converts brushes to brush records.
 */
public final class BrushConverter {
    // Maps a hatch brush style to a record hatch code; unlisted styles map to 0.
    public static int mapStyleCode(int styleCode) {
        // Codes 0 to 5 pass through unchanged; 24, 26, 28 and 33 fold to 1, while 32 and 39 give 0
        // like any other value.
        switch (styleCode) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 24:
            case 26:
                return 1;
            case 28:
                return 1;
            case 32:
                return 0;
            case 33:
                return 1;
            case 39:
                return 0;

            default:
                return 0;
        }
    }

    public static Duplicable toBrushRecord(ScaleSettings brush) {
        if (brush instanceof LayerHolder) {
            // Width 0 marks a plain color record, with the color value stored in height.
            int colorRef = ((LayerHolder) brush).getLayer().getValue();
            Geometry brushRecord = new Geometry();
            brushRecord.setHeight(colorRef);
            brushRecord.setWidth(0);
            return brushRecord;
        } else if (brush instanceof DualLayer) {
            DualLayer hatchBrush = (DualLayer) brush;
            int styleCode = mapStyleCode(hatchBrush.getIndex());
            int colorRef = hatchBrush.getFirst().getValue();
            Geometry brushRecord = new Geometry();
            brushRecord.setHeight(colorRef);
            // Width 2 marks a hatched record; depth holds the mapped style, e.g. index 26 gives 1.
            brushRecord.setWidth(2);
            brushRecord.setDepth(styleCode);
            return brushRecord;
        } else if (brush instanceof ImageDraw) {
            ImageDraw textureBrush = (ImageDraw) brush;
            // The texture's bounds select the image area that is rendered into the packet.
            Packet bitmapRecord = ImageConverter.convertImage(textureBrush.getImage(), textureBrush.getBounds());
            HatchBrushRecord brushRecord = new HatchBrushRecord();
            brushRecord.applyStyleName(bitmapRecord);
            brushRecord.setStyle(0);
            return brushRecord;
        } else if (brush instanceof LinearGradient) {
            // Only the first stop's color is kept; an empty stops array throws
            // ArrayIndexOutOfBoundsException.
            int colorRef = ((LinearGradient) brush).getColorMapping().getPoints()[0].getValue();
            Geometry brushRecord = new Geometry();
            brushRecord.setHeight(colorRef);
            brushRecord.setWidth(0);
            return brushRecord;
        } else if (brush instanceof PathGradient) {
            int colorRef = ((PathGradient) brush).getColorMapping().getPoints()[0].getValue();
            Geometry brushRecord = new Geometry();
            brushRecord.setHeight(colorRef);
            brushRecord.setWidth(0);
            return brushRecord;
        }

        // Any other brush type, null included, ends here.
        throw new ArgumentOutOfRangeException("brush", "Support only SolidBrush, HatchBrush and TextureBrush.");
    }
}
