/*
 * Computes the stroked outline of the shape in a ShapeState once, in the constructor, and exposes
 * it through getResult. buildShapeList first scans every path segment and returns an empty list if
 * any coordinate is NaN or infinite. Otherwise the shape is split into subpaths and each non-empty
 * one goes through outlineSubpath. That method flattens the subpath with a tolerance scaled to the
 * transform, converts it, and drives a PathDasher that fills three PathBuilders (hit area, bounds,
 * outline) through the state's transform, yielding a ShapeTriple. Cap changes made to the pen
 * along the way are undone in a finally block.
 */
package app.graphics.outline;

import app.canvas.Pen;
import text.format.FormatException;
import app.geom.path.ShapePath;
import app.geometry.field.StrokeTransformer;
import app.geometry.shape.ShapeList;
import app.geometry.shape.ShapeTriple;
import app.path.model.PathConverter;
import app.sight.ClippedEdgeLayout;
import app.sight.EdgeLayout;
import app.sight.EmptyEdgeLayout;
import app.sight.LineOfSightVisitor;
import app.sight.SightVisitor;
import image.transform2.ConsumerTransforms;
import render.dash.DashLookupStore;
import render.stroke.PathDasher;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StrokeOutliner {
    private final ShapeList result;
    private ShapeState state;

    public StrokeOutliner(ShapeState state) {
        this.state = state;
        this.result = buildShapeList();
    }

    /**
     * Chooses the join handling from the pen's line join code 0 to 3; ux and vx are used only by
     * code 2, and any other code throws FormatException.
     */
    private static SightVisitor createVisitor(Pen pen, float ux, float vx) {
        var visitor = pen.getLineJoin();
        switch (visitor) {
            case 0:
                return new ClippedEdgeLayout(pen);
            case 1:
                return new EmptyEdgeLayout();
            case 2:
                return new EdgeLayout(ux, vx, pen.getTransform().toAffineTransform());
            case 3:
                return new LineOfSightVisitor(pen);
            default:
                throw new FormatException("LineJoin");
        }
    }

    private PathSink wrapBuilder(PathBuilder builder) {
        // Each builder gets its own sink that applies the state's transform, so the resulting
        // shapes share one coordinate space.
        return ConsumerTransforms.wrap(this.state.getTransform(), builder);
    }

    private ShapeTriple outlineSubpath(ShapePath subpath) {
        var pen = this.state.getScale().getTarget();
        // Snapshot of the pen taken before the custom caps below are set; the finally block
        // restores it so those changes do not outlive this call.
        var original = new DualSlotHolder(pen);
        try {
            // The square root of the absolute determinant is the transform's average linear scale:
            // a uniform scale of 2 gives determinant 4, scale 2, and a flattening tolerance of
            // 0.25 / 2 = 0.125. A zero determinant falls back to 1, avoiding division by zero.
            var scaleFactor = Math.sqrt(Math.abs(this.state.getTransform().getDeterminant()));
            if (scaleFactor == 0.0d) {
                scaleFactor = 1.0d;
            }
            subpath.appendFlattened(null, (float) (0.25d / scaleFactor));
            var pathResult = new PathConverter(this.state.getScale()).convert(subpath);
            // Cap code 255 requests a custom cap; it is filled from the converted path only when
            // the conversion produced one.
            if (pen.getStartCap() == 255 && pathResult.getStroke() != null) {
                pen.setCustomStartCap(pathResult.getStroke());
            }
            if (pen.getEndCap() == 255 && pathResult.getFill() != null) {
                pen.setCustomEndCap(pathResult.getFill());
            }
            var isClosed = subpath.hasClosedSubpath();

            var hitBuilder = new PathBuilder();
            var hitSink = wrapBuilder(hitBuilder);
            var boundsBuilder = new PathBuilder();
            var boundsSink = wrapBuilder(boundsBuilder);
            var outlineBuilder = new PathBuilder();
            var outlineSink = wrapBuilder(outlineBuilder);

            var outliner = new PathOutliner(this.state, subpath, isClosed, pathResult, boundsSink, outlineSink, hitSink);
            var strokeTransformer = StrokeTransformer.createDashed(this.state.getScale(), subpath);
            // A directional transformer contributes its sub-fields, otherwise it is the single
            // entry.
            var dashedList = strokeTransformer.isDirectional() ? strokeTransformer.getSubFields() : Collections.singletonList(strokeTransformer);

            var dashPen = this.state.getScale().getTarget();
            // Half the pen's width is the widest allowance a visitor receives.
            var maxAllowance = dashPen.getWidth() / 2.0f;
            List<SightVisitor> visitors;

            if (StrokeTransformer.isDashPattern(dashPen)) {
                visitors = new ArrayList<>();
                var compounds = dashPen.getCompoundArray();
                // The compound array is read in pairs (0,1), (2,3) and so on, and a trailing odd
                // element is ignored. Each value's distance from the centre 0.5 is scaled by the
                // allowance: with width 4 the allowance is 2, so the pair 0.1, 0.4 gives 1.6
                // and 0.4.
                for (int i = 0; i < compounds.length - 1; i++) {
                    if (i % 2 == 0) {
                        var startRatio = compounds[i];
                        var endRatio = compounds[i + 1];
                        var startDistance = Math.abs(0.5f - startRatio);
                        visitors.add(createVisitor(dashPen, startDistance * 2.0f * maxAllowance, Math.abs(0.5f - endRatio) * 2.0f * maxAllowance));
                    }
                }
            } else {
                visitors = Arrays.asList(createVisitor(dashPen, maxAllowance, maxAllowance));
            }

            PathSink dashSink = new PathDasher(this.state.getScale(), this.state.isClosed(), hitSink, outliner, dashedList, visitors);
            // A stored lookup for this pen and subpath, when found, takes the dasher's place as
            // the sink.
            var lookup = DashLookupStore.find(this.state.getScale().getTarget(), subpath, dashSink);
            if (lookup != null) {
                dashSink = lookup;
            }
            // Feeding the pieces is what fills the three builders read below.
            PathFeeder.feedPieces(pathResult.getItems(), dashSink);

            var triple = new ShapeTriple();
            triple.hitArea = hitBuilder.getShape();
            triple.bounds = boundsBuilder.getShape();
            triple.outline = outlineBuilder.getShape();
            return triple;
        } finally {
            original.restore(pen);
        }
    }

    private static boolean isFinite(float f) {
        return (Float.isNaN(f) || Float.isInfinite(f)) ? false : true;
    }

    private ShapeList buildShapeList() {
        Shape selectShape = this.state.getShape();
        boolean isValid = true;
        float[] coords = new float[6];
        PathIterator pathIterator = selectShape.getPathIterator(null);
        // stop at the first segment with a non-finite coordinate
        scan:
        while (true) {
            if (pathIterator.isDone()) {
                break;
            }
            // Segment types follow PathIterator: 0 move and 1 line carry one point, 2 quad two, 3
            // cubic three; the close segment carries none and goes to the default branch.
            int type = pathIterator.currentSegment(coords);
            switch (type) {
                case 0:
                case 1:
                    if (!isFinite(coords[0]) || !isFinite(coords[1])) {
                        isValid = false;
                        break scan;
                    }
                    pathIterator.next();
                    break;
                case 2:
                    if (!isFinite(coords[0]) || !isFinite(coords[1]) || !isFinite(coords[2]) || !isFinite(coords[3])) {
                        isValid = false;
                        break scan;
                    }
                    pathIterator.next();
                    break;
                case 3:
                    if (!isFinite(coords[0]) || !isFinite(coords[1]) || !isFinite(coords[2]) || !isFinite(coords[3]) || !isFinite(coords[4]) || !isFinite(coords[5])) {
                        isValid = false;
                        break scan;
                    }
                    pathIterator.next();
                    break;
                default:
                    pathIterator.next();
                    break;
            }
        }
        if (!isValid) {
            // A single non-finite coordinate anywhere discards the whole shape.
            return new ShapeList();
        }
        var paths = ShapePath.fromShape(this.state.getShape()).splitSubpaths(false);
        var list = new ShapeList();
        for (ShapePath path : paths) {
            // Subpaths with no segments are skipped, so the list can hold fewer triples than there
            // are subpaths.
            if (!path.getBuffer().getPathIterator(null).isDone()) {
                list.addShape(outlineSubpath(path));
            }
        }
        return list;
    }

    public ShapeList getResult() {
        return this.result;
    }
}
