/*
 * Turns a parsed EMF+ brush into a drawing-layer paint by testing the runtime type of its brush
 * value. The result is a LinearGradientPaint, MultipleGradientPaint, SolidBrush, PatternPaint or
 * TextureBrush. Colors and transforms go through CommonConverter, boundary shapes through
 * ShapeConverter, PathConverter and PointConverter, and texture images through ImageConverter. The
 * two private-style helpers build the blend and interpolation-color objects that both gradient
 * kinds share.
 */
package app.drawing.convert;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Binding;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BlockTag;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CharStringTree;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntItem;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Extent;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IndexBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FloatVector;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FrameSpec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Item;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ItemList2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.MessageFormat2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FormattedRange;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.TrackBox;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Offset;
import app.canvas.AbstractImageWriter;
import app.canvas.FloatPoint;
import app.canvas.SolidBrush;
import app.canvas.TextureBrush;
import app.canvas.TransformedPaint;
import app.geom.path.FloatPairBuffer;
import app.geom.path.InterpolationColors;
import app.geom.path.LinearGradientPaint;
import app.geom.path.MultipleGradientPaint;
import app.geom.path.PatternPaint;
import app.points.PointConverter;
import app.points.ShapeConverter;

public class BrushConverter {

    /**
     * The buffer is sized by the count, with the values as Ys and the positions as Xs. The
     * positions array must hold at least one entry, since its last element is always read.
     */
    private static FloatPairBuffer toGradient(FloatVector pos) {

        FloatPairBuffer res = new FloatPairBuffer(pos.getOffset());
        res.setYs(pos.getValues());
        float[] f = pos.getPositions();
        // a last position that is almost 1 is snapped to exactly 1
        if (Math.abs(f[f.length - 1] - 1.0F) < 1e-05){
            f[f.length-1] = 1.0F;
        }
        res.setXs(f);
        return res;
    }

    /**
     * A brush value of any other type ends in IllegalArgumentException, and so does null, because
     * every instanceof test fails for it.
     */
    public static TransformedPaint toBrush(EnumerationStateException mb) {

        TransformedPaint brush = null;
        IndexBase gm = mb.getIndex();
        if (gm instanceof FrameSpec) {
            FrameSpec lb = ((FrameSpec) gm);
            LinearGradientPaint lgb = LinearGradientPaint.createWithMode(
                    ShapeConverter.convertShape(lb.getBuffer()), CommonConverter.toFlags(lb.getCount()),
                    CommonConverter.toFlags(lb.getHeight()), 0);
            lgb.setWrapMode(lb.getFlags());
            ItemList2 blur = lb.getHeader();
            // Header items are applied in array order: IntItem blend colors set the color blend, a
            // FloatVector sets the ramp, and other items are ignored. A null or empty item array
            // skips this, but the head transform is still checked.
            if (blur != null) {
                Item[] bo = blur.getItems();
                if (bo != null && bo.length > 0) {
                    for (Item item : bo)
                        if (item instanceof IntItem)
                            lgb.setColorBlend(toPathStyle((IntItem) item));
                        else if (item instanceof FloatVector) {
                            lgb.setRamp(toGradient((FloatVector) item));
                        }
                }
                if (blur.getHead() != null) {
                    lgb.setTransform(CommonConverter.toImageRecord(blur.getHead()));
                }
            }
            brush = lgb;
        } else if (gm instanceof TrackBox) {
            TrackBox pg = (TrackBox) gm;
            MultipleGradientPaint pgb;

            // A BlockTag supplies a whole path. Any other tag is cast to Color2, and all of its
            // points from index 0 are converted.
            if(pg.getTag() instanceof BlockTag){
                BlockTag path = (BlockTag) pg.getTag();
                pgb = new MultipleGradientPaint(PathConverter.toPathData(path.getBlock()));
            } else{
                MutablePointF[] pts = ((Color2) pg.getTag()).getPoints();
                pgb = new MultipleGradientPaint(PointConverter.convertSources(pts, 0, pts.length, false, false));
            }
            // The wrap mode, center color, center point and surrounding colors are copied without
            // null checks. Only the binding below is optional.
            pgb.setWrapMode(pg.getChannels());
            pgb.setSingleColor(CommonConverter.toFlags(pg.getMode()));
            pgb.getCenter(PointConverter.convertPoint(pg.getBuffer()));
            pgb.setColors(CommonConverter.toFlagsArray(pg.getTable()));

            // Inside the binding, the transform, the blend source and the extent are each applied
            // only when present. A source of any other type is ignored.
            if (pg.getConfig() != null) {
                Binding bl = pg.getConfig();
                if (bl.getComponent() != null) {
                    pgb.setTransform2(CommonConverter.toImageRecord(bl.getComponent()));
                }
                if (bl.getSource() != null) {
                    if (bl.getSource() instanceof IntItem) {
                        pgb.setInterpolationColors(toPathStyle((IntItem) bl.getSource()));
                    } else if (bl.getSource() instanceof FloatVector) {
                        pgb.setBlend(toGradient((FloatVector) bl.getSource()));
                    }
                }
                if(bl.getExtent() != null){
                    Extent a = bl.getExtent();
                    // The extent's width and height become the focus point's x and y.
                    pgb.getFocus(new FloatPoint(a.getWidth(), a.getHeight()));
                }
            }
            brush = pgb;
        } else if (gm instanceof Offset) {
            Offset sb = (Offset) gm;
            brush = toSolidBrush(sb);
        } else if (gm instanceof CharStringTree) {
            CharStringTree pb = (CharStringTree) gm;
            brush = new PatternPaint(pb.getWidth(), CommonConverter.toFlags(pb.getHeight()),
                    CommonConverter.toFlags(pb.getRoot()));
        } else if (gm instanceof FormattedRange) {
            FormattedRange tb = (FormattedRange) gm;

            MessageFormat2 mf = tb.getFormat();
            // ImageConverter throws for image data it does not recognize, so the texture brush is
            // built only for a known image kind.
            AbstractImageWriter image = ImageConverter.toImage(mf.getEncoding());
            TextureBrush tbm = new TextureBrush(image, tb.getEnd());
            if (mf.getTransform() != null) {
                tbm.setTransform4(CommonConverter.toImageRecord(mf.getTransform()));
            }
            brush = tbm;
        } else {

            throw new IllegalArgumentException("Unknown type of EMF+ brush");
        }
        return brush;
    }

    public static SolidBrush toSolidBrush(Offset source) {

        SolidBrush result = new SolidBrush(CommonConverter.toFlags(source.getOffset()));
        return result;
    }

    /**
     * The count sizes the result. Colors are unpacked from ARGB ints, and the fractions pass
     * through unchanged, index for index.
     */
    public static InterpolationColors toPathStyle(IntItem source) {

        InterpolationColors result = new InterpolationColors(source.getOffset());
        result.setColors(CommonConverter.toFlagsArray(source.getIntValues()));
        result.setFractions(source.getValues());
        return result;
    }
}
