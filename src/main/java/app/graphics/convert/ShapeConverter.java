/*
 * Turns shape descriptions into step programs and then into GlyphGroup paths: rectangles with
 * treated corners from Bounds, flagged vertex lists, and radially repeated layers. fromBounds and
 * fromPolygon each record steps into an ExpressionProgram and pass it to flattenPath. flattenPath
 * replays those steps against a running current point and emits lines, cubics and patches into
 * child PathGroups. radialRepeat works only on programs, stacking rotated copies before one final
 * matrix pass. toStyle measures a finished group by walking it with a visitor. All methods are
 * static and share no state.
 */
package app.graphics.convert;

import drawing.paint.Matrix;
import app.chart.layout.BezierPatch;
import app.chart.layout.CubicSegment;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import xpath.program.ExpressionProgram;
import app.graphics.bezier.BezierSpline;
import app.graphics.bezier.TypeMappers;
import app.geometry.path.CurveSegmentHandler;
import gif.block.copy.ArrayChainCopy;
import gif.block.copy.BlockCopy;
import gif.block.copy.ChainCopy;
import gif.block.copy.DualChainCopy;
import gif.block.copy.NestedChainCopy;
import gif.block.copy.SingleChainCopy;
import gif.block.copy.TrailerCopy;
import app.arrays.TypeUtil;
import imaging.geometry2.DoublePoint;
import BelmeVia.ILil.BelmeVia.Ilii.image.Bounds;
import BelmeVia.ILil.BelmeVia.Ilii.image.Frame;
import BelmeVia.ILil.BelmeVia.Ilii.image.IndexedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.collections2.ResizableList;
import java.util.Arrays;

public final class ShapeConverter {

    /**
     * Converts a set of bounds to a set of Bezier curves.
     */
    public static GlyphGroup fromBounds(Bounds bounds) {
        ExpressionProgram program = new ExpressionProgram();
        // The start point depends on Z, the amount for the corner at (0, 0). Its vertical extent Z
        // / Y5 is taken downward from 0 but never below MinY, so with Z=10, Y5=5 and MinY=-50 the
        // path starts at (0, -2).
        if (bounds.getZ() > 0) {
            double MaxX = -(bounds.getZ() / bounds.getY5());
            if (MaxX < bounds.getMinY()) {
                MaxX = bounds.getMinY();
            }
            program.addChainStep(new DoublePoint(0, MaxX));
        } else {
            program.addChainStep(new DoublePoint(0, 0));
        }
        // layer picks the corner style for all four corners. Styles 0, 1 and 2 each record a
        // different step at the corner; any other value records nothing there, leaving only the
        // two edge points around it.
        int layer = bounds.getLayer();
        // Corner at (0, MinY): the horizontal extent Depth / Height is capped at MaxX, and the
        // vertical extent Depth / Y5 is capped so it never reaches past MinY. With Depth=10,
        // Height=2 and Y5=5 these give 5 and 2.
        if (bounds.getDepth() > 0) {
            double vector3 = bounds.getDepth() / bounds.getHeight();
            double depth = bounds.getDepth() / bounds.getY5();
            if (vector3 > bounds.getMaxX()) {
                vector3 = bounds.getMaxX();
            }
            if (-depth < bounds.getMinY()) {
                depth = -bounds.getMinY();
            }
            // The left edge stops the vertical extent above the bottom.
            program.addSimpleStep(new DoublePoint(0, bounds.getMinY() + depth));

            switch (layer) {
                // Style 0 puts its first point on the sharp corner itself and ends on the bottom
                // edge at the horizontal extent.
                case 0:
                    DoublePoint vectorp0 = new DoublePoint(0, bounds.getMinY());
                    DoublePoint vectorp1 = new DoublePoint(vector3, bounds.getMinY());
                    program.addBinaryStep(vectorp0, vectorp1);
                    break;
                // Style 1 puts its first point inside the rectangle, level with the edge end and
                // at the horizontal extent, then ends on the bottom edge.
                case 1:
                    vectorp0 = new DoublePoint(vector3, bounds.getMinY() + depth);
                    vectorp1 = new DoublePoint(vector3, bounds.getMinY());
                    program.addBinaryStep(vectorp0, vectorp1);
                    break;
                // Style 2 records a single step straight to the start of the bottom edge, cutting
                // the corner.
                case 2:
                    DoublePoint vectorp1q = new DoublePoint(vector3, bounds.getMinY());
                    program.addSimpleStep(vectorp1q);
                    break;
                default:
                    break;
            }
        } else {
            // With no corner amount, the step goes to the sharp corner.
            DoublePoint vectorp1q = new DoublePoint(0, bounds.getMinY());
            program.addSimpleStep(vectorp1q);
        }
        // Same pattern for the corner at (MaxX, MinY) using Width. The bottom edge stops short of
        // MaxX by the horizontal extent.
        if (bounds.getWidth() > 0) {
            double vector3 = bounds.getWidth() / bounds.getHeight();
            double depth = bounds.getWidth() / bounds.getY5();
            if (vector3 > bounds.getMaxX()) {
                vector3 = bounds.getMaxX();
            }
            if (-depth < bounds.getMinY()) {
                depth = -bounds.getMinY();
            }
            program.addSimpleStep(new DoublePoint(bounds.getMaxX() - vector3, bounds.getMinY()));

            switch (layer) {
                case 0:
                    DoublePoint vectorp0 = new DoublePoint(bounds.getMaxX(), bounds.getMinY());
                    DoublePoint vectorp1 = new DoublePoint(bounds.getMaxX(), bounds.getMinY() + depth);
                    program.addBinaryStep(vectorp0, vectorp1);
                    break;
                case 1:
                    vectorp0 = new DoublePoint(bounds.getMaxX() - vector3, bounds.getMinY() + depth);
                    vectorp1 = new DoublePoint(bounds.getMaxX(), bounds.getMinY() + depth);
                    program.addBinaryStep(vectorp0, vectorp1);
                    break;
                case 2:
                    DoublePoint vectorp1q = new DoublePoint(bounds.getMaxX(), bounds.getMinY() + depth);
                    program.addSimpleStep(vectorp1q);
                    break;
                default:
                    break;
            }
        } else {
            DoublePoint vectorp1q = new DoublePoint(bounds.getMaxX(), bounds.getMinY());
            program.addSimpleStep(vectorp1q);
        }
        // Corner at (MaxX, 0) using X5. Because this corner lies at y = 0, the vertical extent is
        // kept positive here and negated when placed.
        if (bounds.getX5() > 0) {
            double vector3 = bounds.getX5() / bounds.getHeight();
            double minY = bounds.getX5() / bounds.getY5();
            if (vector3 > bounds.getMaxX()) {
                vector3 = bounds.getMaxX();
            }
            if (-minY < bounds.getMinY()) {
                minY = -bounds.getMinY();
            }
            program.addSimpleStep(new DoublePoint(bounds.getMaxX(), -minY));

            switch (layer) {
                case 0:
                    DoublePoint vectorp0 = new DoublePoint(bounds.getMaxX(), 0);
                    DoublePoint vectorp1 = new DoublePoint(bounds.getMaxX() - vector3, 0);
                    program.addBinaryStep(vectorp0, vectorp1);
                    break;
                case 1:
                    vectorp0 = new DoublePoint(bounds.getMaxX() - vector3, -minY);
                    vectorp1 = new DoublePoint(bounds.getMaxX() - vector3, 0);
                    program.addBinaryStep(vectorp0, vectorp1);
                    break;
                case 2:
                    DoublePoint vectorp1q = new DoublePoint(bounds.getMaxX() - vector3, 0);
                    program.addSimpleStep(vectorp1q);
                    break;
                default:
                    break;
            }
        } else {
            DoublePoint vectorp1q = new DoublePoint(bounds.getMaxX(), 0);
            program.addSimpleStep(vectorp1q);
        }
        // The closing corner at (0, 0) uses Z again, so its last point lands on the same start
        // point computed above.
        if (bounds.getZ() > 0) {
            double vector3 = bounds.getZ() / bounds.getHeight();
            double minY = bounds.getZ() / bounds.getY5();
            if (vector3 > bounds.getMaxX()) {
                vector3 = bounds.getMaxX();
            }
            if (-minY < bounds.getMinY()) {
                minY = -bounds.getMinY();
            }
            program.addSimpleStep(new DoublePoint(vector3, 0));

            switch (layer) {
                case 0:
                    DoublePoint vectorp0 = new DoublePoint(0, 0);
                    DoublePoint vectorp1 = new DoublePoint(0, -minY);
                    program.addBinaryStep(vectorp0, vectorp1);
                    break;
                case 1:
                    vectorp0 = new DoublePoint(vector3, -minY);
                    vectorp1 = new DoublePoint(0, -minY);
                    program.addBinaryStep(vectorp0, vectorp1);
                    break;
                case 2:
                    DoublePoint vectorp1q = new DoublePoint(0, -minY);
                    program.addSimpleStep(vectorp1q);
                    break;
                default:
                    break;
            }
        } else {
            DoublePoint vectorp1q = new DoublePoint(0, 0);
            program.addSimpleStep(vectorp1q);
        }
        // The marker ends the outline before the program is turned into paths.
        program.addMarker();
        return flattenPath(program);
    }

    /**
     * Converts a coded program to a set of paths.
     */
    public static GlyphGroup flattenPath(ExpressionProgram program) {
        // The current point starts at (0, 0). Every drawn piece starts from it, and each handler
        // moves it to that piece's last point.
        GlyphGroup group = new GlyphGroup();
        DoublePoint point = new DoublePoint(0, 0);
        PathGroup childPath = new PathGroup();
        group.addChild(childPath);
        ResizableList<BlockCopy> steps = program.getSteps();
        int size = steps.size();
        for (int i = 0; i < size; i++) {
            BlockCopy step = steps.get5(i);
            // The type checks run in this order and the first match wins, so reordering them
            // changes which handler takes a step that matches more than one type. A ChainCopy only
            // moves the current point and draws nothing.
            ChainCopy simpleStep = TypeUtil.castTo(step, ChainCopy.class);
            if (simpleStep != null) {
                simpleStep.getNext().copyTo(point);
                continue;
            }
            SingleChainCopy binaryStep = TypeUtil.castTo(step, SingleChainCopy.class);
            if (binaryStep != null) {
                // Lines, cubics and patches are emitted through toFlippedPoint, while the current
                // point stays in the program's own coordinates.
                childPath.addLine(TypeMappers.toPairBox(GraphicsConverter.toFlippedPoint(point)), TypeMappers.toPairBox(GraphicsConverter.toFlippedPoint(binaryStep.getNext())));
                binaryStep.getNext().copyTo(point);
                continue;
            }
            // An ArrayChainCopy carries a run of points and a mode. The current point is
            // prepended, BezierSpline computes control points for the whole run in that mode, and
            // the result is added as cubics.
            ArrayChainCopy lookupStep = TypeUtil.castTo(step, ArrayChainCopy.class);
            if (lookupStep != null) {
                int j;
                DoublePoint[] vectors = lookupStep.getChildren();
                int loopVectors = lookupStep.getMode();
                MutablePoint[] pointArray = new MutablePoint[vectors.length + 1];
                pointArray[0] = new MutablePoint((float) point.getX(), (float) point.getY());
                for (j = 1; j < pointArray.length; j++) {
                    pointArray[j] = new MutablePoint((float) vectors[j - 1].getX(), (float) vectors[j - 1].getY());
                }
                pointArray = TypeMappers.toIntPairs(BezierSpline.computeControlPoints(TypeMappers.fromIntPairs(pointArray), false, loopVectors));
                vectors = new DoublePoint[pointArray.length];
                for (j = 0; j < pointArray.length; j++) {
                    vectors[j] = new DoublePoint(pointArray[j].getX(), pointArray[j].getY());
                }
                // This branch converts through toPoints rather than toFlippedPoint.
                childPath.addCubics(TypeMappers.fromIntPairs(GraphicsConverter.toPoints(vectors)));
                vectors[vectors.length - 1].copyTo(point);
                continue;
            }
            // Each TrailerCopy starts a new child path but keeps the current point. A TrailerCopy
            // as the last step leaves an empty child at the end of the group.
            if (TypeUtil.castTo(step, TrailerCopy.class) != null) {
                childPath = new PathGroup();
                group.addChild(childPath);
                continue;
            }
            DualChainCopy quadtract = TypeUtil.castTo(step, DualChainCopy.class);
            if (quadtract != null) {
                // The points are passed in the order current, getNext, getFirst, getSecond, and
                // getSecond becomes the new current point.
                childPath.addCubics(TypeMappers.fromIntPairs(new MutablePoint[]{GraphicsConverter.toFlippedPoint(point), GraphicsConverter.toFlippedPoint(quadtract.getNext()), GraphicsConverter.toFlippedPoint(quadtract.getFirst()), GraphicsConverter.toFlippedPoint(quadtract.getSecond())}));
                quadtract.getSecond().copyTo(point);
                continue;
            }
            // Builds a three-point patch from the current point, getNext and getNested, then moves
            // to getNested. A step that matches none of these types is skipped without moving the
            // current point.
            NestedChainCopy curveTract = TypeUtil.castTo(step, NestedChainCopy.class);
            if (curveTract != null) {
                childPath.addChild(new BezierPatch(new CubicSegment(TypeMappers.toPairBox(GraphicsConverter.toFlippedPoint(point)), TypeMappers.toPairBox(GraphicsConverter.toFlippedPoint(curveTract.getNext())), TypeMappers.toPairBox(GraphicsConverter.toFlippedPoint(curveTract.getNested())))));
                curveTract.getNested().copyTo(point);
            }
        }
        return group;
    }

    /**
     * Converts a list of vertices to a set of Bezier curves.
     */
    public static GlyphGroup fromPolygon(IndexedBlock vertices) {
        DoublePoint[] points = vertices.getChildren();
        int[] flags = vertices.getIndices();
        // Returns null when either array is missing or empty. flags is indexed by point position,
        // so it must be at least as long as points, and flags[0] is never read.
        if (points == null || flags == null || points.length == 0 || flags.length == 0) {
            return null;
        }

        ExpressionProgram result = new ExpressionProgram();
        DoublePoint startingPos = points[0].copy();
        result.addChainStep(startingPos);
        // toProcess holds the current run, which always begins with the point the run starts from.
        ResizableList<DoublePoint> toProcess = new ResizableList<DoublePoint>();
        toProcess.add5(startingPos.copy());
        for (int i = 1; i < points.length; i++) {
            toProcess.add5(points[i].copy());
            // A positive flag closes the run at this point. Two points become a simple step, three
            // a binary step, and more a lookup step whose mode is the flag. With flags
            // {0,0,0,3,0}, points P0..P3 form one lookup step in mode 3; P3 then restarts the run
            // and P4 is left for the tail.
            if (flags[i] <= 0) {
                continue;
            }
            if (toProcess.size() == 2) {
                result.addSimpleStep(toProcess.get5(1));
            } else if (toProcess.size() == 3) {
                result.addBinaryStep(toProcess.get5(1), toProcess.get5(2));
            } else {
                result.addLookupStep(Arrays.copyOfRange(toProcess.toArray(new DoublePoint[0]), 1, toProcess.size()), flags[i]);
            }
            toProcess.clear();
            // The closing point opens the next run, so consecutive pieces share it.
            toProcess.add5(points[i].copy());
        }
        // Handles the run left after the last positive flag, and a long tail uses mode 1. A run
        // holding only its start adds nothing; in the example above, P4 becomes a simple step.
        if (toProcess.size() == 2) {
            result.addSimpleStep(toProcess.get5(1));
        } else if (toProcess.size() == 3) {
            result.addBinaryStep(toProcess.get5(1), toProcess.get5(2));
        } else if (toProcess.size() > 3) {
            result.addLookupStep(Arrays.copyOfRange(toProcess.toArray(new DoublePoint[0]), 1, toProcess.size()), 1);
        }
        result.addMarker();
        return flattenPath(result);
    }

    /**
     * Get the maximum bounds of an object
     */
    public static RectangleF toStyle(GlyphGroup path) {
        // A null group gives an empty rectangle instead of failing.
        if (path == null) {
            return RectangleF.empty();
        }
        CurveSegmentHandler firstPath = new CurveSegmentHandler();
        // The handler visits every segment of the group and collects them into a region, whose
        // extent is returned.
        path.accept(firstPath);
        return TypeMappers.fromRegion(firstPath.getCurveBuilder().getBounds());
    }

    /**
     * Repeats and rotates a layer with radial symmetry.
     */
    public static ExpressionProgram radialRepeat(Frame parameters, ExpressionProgram layer) {
        // count is the number of copies around the circle and mode groups them. A count of 0
        // returns null.
        int count = parameters.getCount();
        int mode = parameters.getLayer();
        if (count == 0) {
            return null;
        }
        ExpressionProgram result = new ExpressionProgram();
        // The unrotated layer always comes first, and every further copy is taken from template.
        result.appendAll(layer);
        ExpressionProgram template = ExpressionProgram.copy(layer);
        // Angles step by -360 / count degrees, and transform turns by mode of those steps at once.
        float step = -360.0f / (float) count;
        Matrix transform = new Matrix();
        transform.rotate((float) mode * step);
        // The mode != 0 test comes first, so count % mode never divides by zero. When count is not
        // a multiple of mode, template is rotated by transform and appended count - 1 times; with
        // count=5 and mode=2, each rotation is -144 degrees.
        if (mode != 0 && count % mode != 0) {
            for (int i = 1; i < count; i++) {
                template.visit(transform);
                result.appendAll(template);
            }
        } else {
            // Otherwise copies are laid out in mode groups of count / mode, each closed by a
            // marker. With count=6 and mode=2, step is -60 and transform is -120. Group 0 adds two
            // copies after the original, and group 1 shifts by -60 then adds three more, giving
            // six in all. With mode 0 this loop never runs, so only the original is kept.
            Matrix stepTransform = new Matrix();
            stepTransform.rotate(step);
            for (int i = 0; i < mode; i++) {
                // Each group after the first starts one angle step past where template last stood.
                if (i != 0) {
                    template.visit(stepTransform);
                    result.appendAll(template);
                }
                for (int j = 1; j < count / mode; j++) {
                    template.visit(transform);
                    result.appendAll(template);
                }
                result.addMarker();
            }
        }
        result.addMarker();
        // The final pass applies a matrix built from the frame's height, width and matrix point to
        // every step, including the original layer.
        result.visit(new Matrix((float) parameters.getHeight(), 0.0f, 0.0f, (float) parameters.getWidth(), (float) parameters.getMatrix().getX(), (float) parameters.getMatrix().getY()));
        return result;
    }
}
