/*
 * Builds a Pen from a PenShape. The brush comes from BrushConverter.toBrush, and the pen width is
 * converted by ColorSpaces.convertUnits from the info's unit to unit 2. Optional settings are
 * copied from the Sprite only where the matching bit of the info's flags is set. Custom start and end caps pass
 * through convertLineCap, which reads the GroupRecord's size as a cap kind. Kind 0 builds a
 * FillStrokePath from optional fill and stroke paths plus stroke settings, kind 1 builds an arrow
 * cap, and any other kind ends in IllegalArgumentException, which then propagates out of convertPen.
 */
package app.drawing.convert;

import app.canvas.Pen;
import app.geom.path.ArcShape;
import app.geom.path.FillStrokePath;
import app.geom.path.ShapePath;
import app.canvas.ColorSpaces;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CustomCapData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FillShapeData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.GroupRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Sprite;

public class PenConverter {

    public static Pen convertPen(PenShape image) {
        Pen pen = new Pen(BrushConverter.toBrush(image.getState()));
        PenInfo pi = image.getPen();
        int unit = pi.getCap();
        pen.setWidth((float) ColorSpaces.convertUnits(unit, 2, pi.getWidth()));
        Sprite sprite = pi.getFill();
        // Without a sprite the flags are never read, and the pen carries only its brush and miter
        // limit.
        if (sprite != null) {
            int flags = pi.getJoin();
            // Each bit gates one setter on its own; for example flags 0x12 (0x10 plus 0x02) set
            // the miter limit and the start cap only, and this method leaves every other property
            // untouched.
            if ((flags & 0x01) > 0) {
                pen.setTransform(CommonConverter.toImageRecord(sprite.getTransform()));
            }
            if ((flags & 0x02) > 0) {
                pen.setStartCap(sprite.getIndex());
            }
            if ((flags & 0x04) > 0) {
                pen.setEndCap(sprite.getMaxIndex());
            }
            if ((flags & 0x08) > 0) {
                pen.setLineJoin(sprite.getDuration());
            }
            if ((flags & 0x10) > 0) {
                pen.setMiterLimit(sprite.getScale());
            }
            if ((flags & 0x20) > 0) {
                pen.setDashStyle(sprite.getPriority());
            }
            if ((flags & 0x40) > 0) {
                pen.setDashCap(sprite.getCount());
            }
            if ((flags & 0x80) > 0) {
                pen.setDashOffset(sprite.getRotation());
            }
            if ((flags & 0x100) > 0) {
                // The dash pattern and, below, the compound array each take only the first element
                // of their holders.
                pen.setDashPattern(sprite.getHandler().getValues());
            }
            if ((flags & 0x200) > 0) {
                pen.setAlignment(sprite.getLayer());
            }
            if ((flags & 0x400) > 0) {
                pen.setCompoundArray(sprite.getData2().getValues());
            }
            if ((flags & 0x800) > 0) {
                // Both custom caps read their holder's GroupRecord, so either set bit can make
                // convertPen throw when that record's kind is neither 0 nor 1.
                pen.setCustomStartCap(convertLineCap(sprite.getData().getChild()));
            }
            if ((flags & 0x1000) > 0) {
                pen.setCustomEndCap(convertLineCap(sprite.getList().getChild()));
            }
        }
        return pen;
    }

    private static FillStrokePath convertLineCap(GroupRecord cap) {
        FillStrokePath result;
        switch (cap.getSize()) {
            case 0: {
                FillShapeData fsc = (FillShapeData) cap.getGroup();
                // The fill path is converted only when both the fill and its path are non-null,
                // otherwise null is passed; the stroke check also needs the fill, so a missing
                // fill leaves both paths null.
                ShapePath fill = fsc.getPair() != null && fsc.getPair().getFirst() != null
                        ? PathConverter.toPathData(fsc.getPair().getFirst().getTarget()) : null;
                ShapePath stroke = fsc.getPair() != null && fsc.getPair().getSecond() != null
                        ? PathConverter.toPathData(fsc.getPair().getSecond().getBlock()) : null;
                result = new FillStrokePath(fill, stroke);
                result.setWidth(fsc.getWeight());
                result.setFlatness(fsc.getOpacity());
                result.setCaps(fsc.getCount(), fsc.getFlags());
                result.setLineJoin(fsc.getExtent());
                result.setScale(fsc.getRadius());
                break;
            }
            case 1: {
                // the arrow cap is built and returned
                CustomCapData fsc = (CustomCapData) cap.getGroup();
                ArcShape arc = new ArcShape(fsc.getWidth(), fsc.getLength(), fsc.isEnabled());
                arc.setTipOffset(fsc.getInset());
                arc.setCaps(fsc.getOrder(), fsc.getKind());
                arc.setLineJoin(fsc.getCount());
                arc.setScale(fsc.getScale());
                arc.setScale(fsc.getScale());
                result = arc;
                break;
            }
            // The message carries the unhandled size value so a failing record can be identified.
            default: {
                throw new IllegalArgumentException("Unexpected type of CustomLineCap: " + cap.getSize());
            }
        }
        return result;
    }
}
