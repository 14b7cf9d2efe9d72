/*
 * Builds a Path model by visiting chart layout elements in order. visitGlyphGroup starts a new
 * Path at the group's level, and visitPathGroupStart opens a fresh EffectChain and adds it to that
 * Path as a figure. Point paths and Bezier patches then append segments to the current chain, and
 * visitPathGroupEnd enables the chain when its group is closed. A glyph group must be visited
 * before any path group, because addFigure is called on the model field.
 */
package app.render.metafile;

import app.array2.MathOps;
import app.canvas.FloatPoint;
import app.chart.layout.BezierPatch;
import app.chart.layout.CubicSegment;
import app.chart.layout.ElementVisitor;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import app.collections2.ResizableList;
import app.geometry.ModelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectChain;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import imaging.tiff.value.BezierPath;
import imaging.tiff.value.PointArray;

/**
 * Builds a {@link Path} model from the visited glyph groups, path groups,
 * point paths and Bezier patches.
 */
public class GeometryLayer extends ElementVisitor {

    private Path model;
    /**
     * The chain that receives segments from visitPointPath and visitBezierPatch; each path group
     * replaces it, so segments always go to the most recently opened figure.
     */
    private EffectChain delegate = new EffectChain();
   
    public Path getModel(){
        return model;
    }
    
    @Override
    public void visitPointPath(PointPath path) {
        final ResizableList<FloatPoint> p = path.getPoints();
        // A path is degenerate when it has at least two points and all of them equal the first; a
        // single point is never flagged.
        boolean degenerate = false;
        MutablePoint[] points =ModelConverter.toPointArray(
                p.toArray(new FloatPoint[0]));

        if (points.length > 1) {
            MutablePoint npt = points[0];
            degenerate = true;
            for (int i = 1; i < points.length; i++) {
                if (MutablePoint.differs(npt, points[i])) {
                    degenerate = false;
                    break;
                }
            }
            // all points coincide: shift the last one so the path has some extent
            if (degenerate) {
                // Only the last point moves, 0.5 along x, so for example (3,4),(3,4) becomes
                // (3,4),(3.5,4), while the first point stays where it was.
                points[points.length - 1]
                        = new MutablePoint(npt.getX() + 0.5f, npt.getY());
            }
        }
       delegate.addEffect(new PointArray(points));
    }

    @Override
    public void visitGlyphGroup(GlyphGroup g) {
        this.model = new Path (g.getLevel());
        
    }

    @Override
    public void visitPathGroupStart(PathGroup g) {
        delegate = new EffectChain();
        this.model.addFigure(delegate);
    }

    @Override
    public void visitBezierPatch(BezierPatch path) {
        final CubicSegment p = path.getCorners();

        // The three comparisons chain left handle to anchor, anchor to right handle, and right
        // handle to right anchor, so all four points must agree after MathOps.roundTo with 2.
        if (MathOps.roundTo(p.getLeftHandle().getX(), 2)
                == MathOps.roundTo(p.getAnchor().getX(), 2)
                && MathOps.roundTo(p.getLeftHandle().getY(), 2)
                == MathOps.roundTo(p.getAnchor().getY(), 2)
                && MathOps.roundTo(p.getAnchor().getX(), 2)
                == MathOps.roundTo(p.getRightHandle().getX(), 2)
                && MathOps.roundTo(p.getAnchor().getY(), 2)
                == MathOps.roundTo(p.getRightHandle().getY(), 2)
                && MathOps.roundTo(p.getRightHandle().getX(), 2)
                == MathOps.roundTo(p.getRightAnchor().getX(), 2)
                && MathOps.roundTo(p.getRightHandle().getY(), 2)
                == MathOps.roundTo(p.getRightAnchor().getY(), 2)) {
            // A collapsed patch is written as a two-point polyline from the left handle to the
            // right anchor instead of a cubic curve.
            MutablePoint[] points = ModelConverter.toPointArray(new FloatPoint[]{
                p.getLeftHandle(),
                p.getRightAnchor()
            });
            delegate.addEffect(new PointArray(points));
        } else {
            // Point order for the cubic is left handle, anchor, right handle, right anchor, and
            // BezierPath receives them in exactly that order.
            MutablePoint[] points
                    = ModelConverter.toPointArray(new FloatPoint[]{
                        p.getLeftHandle(),
                        p.getAnchor(),
                        p.getRightHandle(),
                        p.getRightAnchor()
                    });
            delegate.addEffect(new BezierPath(points));
        }
    }
 
    @Override
    public void visitPathGroupEnd(PathGroup g) {
        // The chain is enabled only for a closed group; an open group leaves the chain's state
        // untouched.
        if (g.isClosed() && delegate != null) {
            delegate.setEnabled(g.isClosed());
        }
    }

    /**
     * Lets a subclass restore an earlier Path, which BufferedLayer does when a nested glyph group
     * finishes.
     */
    protected final void setModel(Path p){
        this.model=p;
    }
}
