/*
 * Builds pen records from a pen. A style word is combined from dash cap, alignment and dash phase,
 * and width and color come from the pen's fill. Solid fills yield a Cursor2, and hatched fills
 * yield a Shape2 that reuses BrushConverter's style mapping. convertSolidPen is a narrower variant
 * that accepts only solid fills and lets a nonzero dash phase replace the cap and alignment bits.
 * A pen without a fill yields null instead of a record.
 */
package app.imaging.engine.core.internal.shared.converters;

import app.codec.model.AbstractDimensions;
import app.codec.model.Cursor2;
import app.codec.model.Shape2;
import app.shape.style.DualLayer;
import app.shape.style.LayerHolder;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import psd.error.ArgumentOutOfRangeException;

/**
 * Converts pens to pen records.
 */
public final class PenConverter {
    public static AbstractDimensions convertPen(Pen pen) {
        // A missing fill returns null before any style or type check runs.
        if (pen.getFill() == null) {
            return null;
        }

        // Example: dash cap 1, alignment 1 and dash phase 2 give 0x00010000 | 0x0100 | 0x1000 | 2
        // = 0x00011102.
        int penStyle = 0x00010000;
        switch (pen.getDashCap()) {
            case 0:
                penStyle |= 0x0200;
                break;
            case 1:
                penStyle |= 0x0100;
                break;
        }
        // Alignments 0 and 3 set the same bit; 2 and any other value add none here.
        switch (pen.getAlignment()) {
            case 0:
                penStyle |= 0x2000;
                break;
            case 1:
                penStyle |= 0x1000;
                break;
            case 3:
                penStyle |= 0x2000;
                break;
        }
        // Phases 1 to 4 go into the low bits as they are; phase 0 leaves them zero.
        switch (pen.getDashPhase()) {
            case 1:
                penStyle |= 1;
                break;
            case 2:
                penStyle |= 2;
                break;
            case 3:
                penStyle |= 3;
                break;
            case 4:
                penStyle |= 4;
                break;
        }

        if (TypeUtil.isInstance(pen.getFill(), LayerHolder.class)) {
            // The width travels as a point whose x is the converted scale and whose y is 0.
            Point2 widthPoint = new Point2(TypeUtil.convert(Float.valueOf(pen.getScale()), 13), 0);

            int colorRef = TypeUtil.cast(pen.getFill(), LayerHolder.class).getLayer().getValue();

            Cursor2 penRecord = new Cursor2();
            penRecord.setWidth(penStyle);
            penRecord.drainBufferInto(widthPoint.copy());
            penRecord.setHeight(colorRef);
            return penRecord;
        } else if (TypeUtil.isInstance(pen.getFill(), DualLayer.class)) {
            DualLayer hatchBrush = TypeUtil.cast(pen.getFill(), DualLayer.class);

            int styleCode = BrushConverter.mapStyleCode(hatchBrush.getIndex());
            int colorRef = hatchBrush.getFirst().getValue();
            // Mirrors BrushConverter's hatch record: depth 2 marks hatching and width11 holds the
            // mapped style.
            Shape2 penRecord = new Shape2();
            penRecord.setWidth(penStyle);
            penRecord.setPenWidth(TypeUtil.convert(pen.getScale(), 13));
            penRecord.setHeight(colorRef);
            penRecord.setDepth(2);
            penRecord.setWidth11(styleCode);
            return penRecord;
        }

        throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush and HatchBrush pen brushes.");
    }

    public static AbstractDimensions convertSolidPen(Pen pen) {
        if (pen.getFill() == null) {
            return null;
        }

        // Unlike convertPen, no 0x00010000 base bit is set.
        int penStyle = 0;
        // Cap and alignment bits are added only for phase 0, e.g. cap 0 with alignment 2 gives
        // 0x1200; phase 3 gives just 3 whatever the cap.
        switch (pen.getDashPhase()) {
            case 0:
                switch (pen.getDashCap()) {
                    case 0:
                        penStyle |= 0x0200;
                        break;
                    case 1:
                        penStyle |= 0x0100;
                        break;
                }
                switch (pen.getAlignment()) {
                    case 0:
                        penStyle |= 0x2000;
                        break;
                    case 1:
                    case 2:
                        penStyle |= 0x1000;
                        break;
                    case 3:
                        penStyle |= 0x2000;
                        break;
                }
                break;

            case 1:
                penStyle |= 1;
                break;
            case 2:
                penStyle |= 2;
                break;
            case 3:
                penStyle |= 3;
                break;
            case 4:
                penStyle |= 4;
                break;
        }

        if (TypeUtil.isInstance(pen.getFill(), LayerHolder.class)) {

            Point2 widthPoint = new Point2(TypeUtil.convert(Float.valueOf(pen.getScale()), 13), 0);

            int colorRef = TypeUtil.cast(pen.getFill(), LayerHolder.class).getLayer().getValue();

            Cursor2 penRecord = new Cursor2();
            penRecord.setWidth(penStyle);
            penRecord.drainBufferInto(widthPoint.copy());
            penRecord.setHeight(colorRef);
            return penRecord;
        }

        // Hatched fills, which convertPen accepts, are rejected here.
        throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush pen brushes.");
    }
}
