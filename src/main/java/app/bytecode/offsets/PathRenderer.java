/*
 * Replays the effect chains of a Path into a ShapeRecorder and reports the union of
 * everything drawn. render walks each chain's effects in order and picks a drawing path by runtime
 * type. Bezier-style effects go through drawSegments, and PointArray segments are held in a batch
 * that flushBatch draws. The remaining shape types are drawn under an optional transform from
 * toMatrix. One instance per call holds two pieces of shared state: the subpathOpen flag, which
 * links consecutive effects, and the shapes list of bounds, unioned into bounds[0] at the end.
 */
package app.bytecode.offsets;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Effect;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectChain;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.array2.ObjectArray;
import app.graphics.bezier.BezierSpline;
import app.graphics.bezier.SegmentConverter;
import app.graphics.bezier.TypeMappers;
import app.render.geometry.CoordinateConverter;
import app.geometry.ArcBuilder;
import app.geometry.GeometryUtils;
import app.arrays.TypeUtil;
import app.graphics.recorder.ShapeRecorder;
import app.geom.path.Transform2D;
import app.node.DefaultNode;
import app.node.ShapeTypeOne;
import imaging.tiff.value.BezierPath;
import imaging.tiff.value.CubicShape;
import imaging.tiff.value.FloatValue;
import imaging.tiff.value.PointArray;
import imaging.tiff.value.PointValue;
import imaging.tiff.value.RationalValue;
import imaging.tiff.value.ShapeValue;
import imaging.tiff.value.ShortRationalValue;

/**
 * Renders bezier paths and shapes to the recorder.
 */
public class PathRenderer {
   /**
    * Decides whether the next path starts with lineTo (true) or moveTo (false), and whether a
    * ShortRationalValue is filled (true) or stroked (false). It is reset to true at the start of
    * each chain and after closed paths, RationalValue, PointValue, ShapeValue and enabled chains.
    * It becomes false after an open path or a ShortRationalValue.
    */
   private boolean subpathOpen;
   /**
    * Bounds of every shape drawn and every flushed line batch, in drawing order; render unions
    * them into the caller's result.
    */
   private ResizableList<RectangleF> shapes;

   public PathRenderer() {
      shapes = new ResizableList<RectangleF>();
   }

   /**
    * Renders a bezier path segment to a recorder.
    * @param path the bezier path to render
    * @param recorder the recorder to which to render
    * @param continuing if true, continue an open subpath previously recorded
    */
   private void drawSegments(BezierPath path, ShapeRecorder recorder, boolean continuing) {
      // Points are laid out as a start point followed by groups of three cubic control points.
      // With 7 points the loop runs at i=1 and i=4, giving two cubics. With 6 points only i=1
      // runs, and points 4 and 5 are dropped.
      MutablePoint[] points = path.getPoints();
      // Fewer than four points cannot hold a start plus one complete cubic, so nothing is recorded
      // and subpathOpen is left unchanged.
      if (points.length < 4) {
         return;
      }

      // Closed paths and continuations join the current point with a line instead of starting a
      // new subpath.
      if (path.isClosed() || continuing) {
         recorder.lineTo(points[0].getX(), points[0].getY());
      } else {
         recorder.moveTo(points[0].getX(), points[0].getY());
      }
      int i;
      for (i = 1; i < points.length - 2; i+=3) {
         Point2        p1 = SegmentConverter.toSegment(points[i]);
         Point2        p2 = SegmentConverter.toSegment(points[i + 1]);
         Point2        p3 = SegmentConverter.toSegment(points[i + 2]);

         recorder.cubicTo(new Point2[] { p1, p2, p3 });
      }
      // Setting the flag after closePath makes the next path in the chain connect by lineTo rather
      // than moveTo.
      if (path.isClosed()) {
         recorder.addSeparator();
         subpathOpen = true;
      } else {
         subpathOpen = false;
      }
   }

   /**
    * Builds the transformation matrix of a shape from its origin and axes.
    * @param shape the shape to convert to a matrix
    * @return the matrix, or null if the transformation is singular
    */
   private static Matrix toMatrix(CubicShape shape) {
      // Builds the affine transform from the shape's origin and two axis points; m holds its six
      // coefficients in Matrix constructor order.
      Transform2D arc = ArcBuilder.buildArc(shape.getOrigin(), shape.getXAxis(), shape.getYAxis());
      if (!arc.isSingular()) {
         float[] m = arc.getMatrix();
         return new Matrix(m[0], m[1], m[2], m[3], m[4], m[5]);
      }
      // A null result tells callers to skip save, applyMatrix and restore together, which keeps
      // the recorder's save stack balanced.
      return null;
   }

   /**
    * Renders a set of paths and shapes to a recorder.
    * @param effectChain the set of effect chains to render
    * @param recorder the recorder to which to render
    * @param bounds receives in its first element the union of the recorded paths and shapes
    */
   public static void render(Path effectChain, ShapeRecorder recorder, RectangleF[] bounds) {
      // A fresh instance per call means the flag and the bounds list never carry over between
      // calls.
      PathRenderer instance = new PathRenderer();

      // The two node additions bracket all drawing recorded by this call.
      recorder.addCommand(new DefaultNode());

      // Holds line segments across consecutive PointArray effects of one chain so they are drawn
      // in a single call.
      ResizableList<Point2[]> pointSequences = new ResizableList<Point2[]>();
      for (EffectChain e:effectChain.getFigures()) {
         instance.subpathOpen = true;
         for (Effect g:e.getEffects()) {
            // This check runs before isActive, so an inactive effect of another type still flushes
            // the pending batch.
            if (!TypeUtil.isInstanceOf(g, PointArray.class) && !pointSequences.isEmpty()) {
               // pending line segments are drawn before any other kind of effect
               instance.flushBatch(pointSequences, recorder);
            }
            if (g.isActive()) {
               if (TypeUtil.isInstanceOf(g, FloatValue.class)) {
                  FloatValue fpath = TypeUtil.castTo(g, FloatValue.class);

                  // The flag is read before drawSegments because drawSegments overwrites it.
                  boolean c = instance.subpathOpen;
                  // Control points are computed from the converted points with getValue() as a
                  // parameter and then mapped back. This lets a FloatValue be drawn exactly like a
                  // BezierPath.
                  MutablePoint[] points = TypeMappers.toIntPairs(BezierSpline.computeControlPoints(CoordinateConverter.convertAll(fpath.getPoints()), false, fpath.getValue()));
                  BezierPath path = new BezierPath();
                  path.setPoints(points);
                  path.setClosed(fpath.isClosed());

                  instance.drawSegments(path, recorder, c);
               } else if (TypeUtil.isInstanceOf(g, BezierPath.class)) {
                  instance.drawSegments(TypeUtil.castTo(g, BezierPath.class), recorder, instance.subpathOpen);
               } else if (TypeUtil.isInstanceOf(g, PointArray.class)) {
                  PointArray linePath = TypeUtil.castTo(g, PointArray.class);
                  // Nothing is drawn yet; the segments wait in the batch until a non-PointArray
                  // effect or the end of the chain.
                  Point2[] segments = SegmentConverter.toSegments(linePath.getPoints());
                  pointSequences.add5(segments);
               } else if (TypeUtil.isInstanceOf(g, ShortRationalValue.class)) {
                  ShortRationalValue ellipse = TypeUtil.castTo(g, ShortRationalValue.class);
                  instance.shapes.add5(ellipse.toSpec());

                  // The value captured here chooses fill or stroke below; the flag is then forced
                  // to false.
                  boolean c = instance.subpathOpen;
                  Matrix matrix = toMatrix(ellipse);
                  if (matrix != null) {
                     recorder.addExtra();
                     recorder.addMatrix(matrix, 1);
                  }
                  // The rectangle is given in shape-local coordinates, so the applied matrix
                  // places it on the page.
                  Rect2 r = new Rect2(
                     TypeUtil.wrapNumber(ellipse.getOrigin().getX(), 13),
                     TypeUtil.wrapNumber(ellipse.getOrigin().getY(), 13),
                     TypeUtil.wrapNumber(ellipse.getXDistance(), 14),
                     TypeUtil.wrapNumber(ellipse.getYDistance(), 14));

                  // Line width is set to 0 before each shape draw, so later draws do not inherit a
                  // width from earlier recorder use.
                  recorder.getPen().setLineWidth(0);
                  if (c) {
                     recorder.addArcSlice(r, 0, 0);
                  } else {
                     recorder.addArcPanel(r, 0, 0);
                  }
                  instance.subpathOpen = false;
                  if (matrix != null) {
                     recorder.addFlagNode();
                  }
               } else if (TypeUtil.isInstanceOf(g, RationalValue.class)) {
                  RationalValue rect = TypeUtil.castTo(g, RationalValue.class);
                  instance.shapes.add5(rect.toSpec());

                  Rect2 r = new Rect2(
                     TypeUtil.wrapNumber(rect.getOrigin().getX(), 13),
                     TypeUtil.wrapNumber(rect.getOrigin().getY(), 13),
                     TypeUtil.wrapNumber(rect.getXDistance(), 14),
                     TypeUtil.wrapNumber(rect.getYDistance(), 14));
                  // This Rect2 is built before the transform is applied, but it only becomes a
                  // drawing when passed to drawShape below.
                  Matrix matrix = toMatrix(rect);
                  if (matrix != null) {
                     recorder.addExtra();
                     recorder.addMatrix(matrix, 1);
                  }

                  recorder.getPen().setLineWidth(0);
                  recorder.drawShape(r, 0, 0);
                  if (matrix != null) {
                     recorder.addFlagNode();
                  }

                  instance.subpathOpen = true;
               } else if (TypeUtil.isInstanceOf(g, PointValue.class)) {
                  PointValue point = TypeUtil.castTo(g, PointValue.class);
                  instance.shapes.add5(point.toSpec());

                  Matrix matrix = toMatrix(point);
                  if (matrix != null) {
                     recorder.addExtra();
                     recorder.addMatrix(matrix, 1);
                  }
                  Rect2 r = new Rect2(
                     TypeUtil.wrapNumber(point.getOrigin().getX(), 13),
                     TypeUtil.wrapNumber(point.getOrigin().getY(), 13),
                     TypeUtil.wrapNumber(point.getXDistance(), 14),
                     TypeUtil.wrapNumber(point.getYDistance(), 14));

                  // addRect is used here, unlike the fill or stroke calls of the other shape
                  // branches.
                  recorder.addRect(r);

                  if (matrix != null) {
                     recorder.addFlagNode();
                  }

                  instance.subpathOpen = true;
               } else if (TypeUtil.isInstanceOf(g, ShapeValue.class)) {
                  ShapeValue polygon = TypeUtil.castTo(g, ShapeValue.class);
                  instance.shapes.add5(polygon.toSpec());

                  // The five slots hold origin, x axis, extent and y axis as a loop of corners,
                  // with the last slot closing it.
                  Point2[] polygonPts = (Point2[])ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(Point2.class), 5));
                  polygonPts[0] = new Point2(TypeUtil.wrapNumber(polygon.getOrigin().getX(), 13), TypeUtil.wrapNumber(polygon.getOrigin().getY(), 13));
                  polygonPts[1] = new Point2(TypeUtil.wrapNumber(polygon.getXAxis().getX(), 13), TypeUtil.wrapNumber(polygon.getXAxis().getY(), 13));
                  polygonPts[2] = new Point2(TypeUtil.wrapNumber(polygon.getExtent().getX(), 13), TypeUtil.wrapNumber(polygon.getExtent().getY(), 13));
                  polygonPts[3] = new Point2(TypeUtil.wrapNumber(polygon.getYAxis().getX(), 13), TypeUtil.wrapNumber(polygon.getYAxis().getY(), 13));
                  // close the polygon by repeating the first point
                  polygonPts[0].copyInto(polygonPts[4]);
                  // The drawing bounds come from the shape's own spec, which is also the value
                  // added to shapes above.
                  recorder.addPoints(polygonPts, Rect2.fromBounds(polygon.toSpec()));

                  instance.subpathOpen = true;
               }
            }
         }
         if (!pointSequences.isEmpty()) {
            // draw line segments still pending at the end of the chain
            instance.flushBatch(pointSequences, recorder);
         }
         // Only enabled chains close the current path and reset the flag; otherwise the next chain
         // starts with whatever state is left.
         if (e.isEnabled()) {
            recorder.addSeparator();
            pointSequences.clear();
            instance.subpathOpen = true;
         }
      }
      recorder.addCommand(new ShapeTypeOne());

      // union all effects into single bounding box
      GeometryUtils.unionOfRects(instance.shapes.toArray(new RectangleF[0])).copyTo(bounds[0]);
   }

   /**
    * Draws the pending line segments and records their bounds.
    * @param pointSequences the pending line segments
    * @param recorder the recorder to which to draw
    */
   private void flushBatch(ResizableList<Point2[]> pointSequences, ShapeRecorder recorder) {
      // A single bounding box covers all batched sequences; it is recorded for the final union and
      // also passed to the draw call.
      Rect2 bb = GeometryUtils.boundsOfSequence(pointSequences);
      shapes.add5(RectangleF.fromRectangle(bb));

      // This method is only called with a non-empty batch, so get5(0) always exists in the
      // single-sequence case.
      if (pointSequences.size() > 1) {
         recorder.drawSubpaths(pointSequences.toArray(new Point2[0][]), bb);
      } else {
         recorder.addStateNode(pointSequences.get5(0), bb);
      }
      // The batch is cleared so each sequence is drawn exactly once.
      pointSequences.clear();
   }
}
