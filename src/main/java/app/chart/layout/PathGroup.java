/*
 * Holds the pieces of one outline, either polylines or cubic Bézier patches, together with a flag
 * that says whether the outline is closed. The factory methods choose the closed flag and the kind
 * of piece. Visiting, styling and copying then walk those pieces in the order they were added.
 */
package app.chart.layout;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.collections2.ResizableList;
import drawing.paint.Matrix;
import image.png.util.Registered;

@Registered
public class PathGroup extends CompositeItem {
   private boolean closed;

   public static PathGroup openPath(FloatPoint[] points) {
      PathGroup path = new PathGroup();
      path.closed = false;
      path.addCubics(points);
      return path;
   }

   public static PathGroup fromRect(FloatRect rect) {
      PathGroup path = new PathGroup();
      path.closed = true;
      path.addRect(rect);
      return path;
   }

   /**
    * closed keeps its default of false, so a path made here is always open.
    */
   public static PathGroup fromLine(FloatPoint start, FloatPoint end) {
      PathGroup path = new PathGroup();
      path.addLine(start, end);
      return path;
   }

   public static PathGroup fromPoints(FloatPoint[] points, boolean closed) {
      PathGroup path = new PathGroup();
      path.closed = closed;
      path.addPolyline(points);
      return path;
   }

   public void addSegments(ArcShape arc) {
      for(CubicSegment curve : arc.getCurves()) {
         this.addChild(new BezierPatch(curve));
      }
   }

   // consecutive cubic segments share their end points, so the points advance by three
   public void addCubics(FloatPoint[] points) {
      int length = points.length;

      // With 7 points the loop makes segments 0–3 and 3–6. With 6 points only 0–3 is made and
      // points 4 and 5 are dropped. Fewer than 4 points yield no segment.
      for(int index = 0; index < length - 3; index += 3) {
         this.addChild(new BezierPatch(points[index], points[index + 1], points[index + 2], points[index + 3]));
      }
   }

   public void addPolyline(FloatPoint[] points) {
      this.addChild(new PointPath(points));
   }

   public void addLine(FloatPoint start, FloatPoint end) {
      PointPath line = new PointPath();
      ResizableList<FloatPoint> points = line.getPoints();
      // Both end points are duplicated, so later changes to start or end do not move the line.
      points.add5(start.duplicate());
      points.add5(end.duplicate());
      this.addChild(line);
   }

   /** Adds one part of the outline: a line run or a Bezier patch. */
   public void addSegment(SceneNode segment) {
      this.addChild(segment);
   }

   /** Adds a finished polyline, such as a subpath the SVG path reader collected. */
   public void addLine(PointPath line) {
      this.addChild(line);
   }

   /** The number of parts the path holds so far. */
   public int getLevel() {
      return this.getChildCount();
   }

   /** The number of parts, as getLevel: 0 for a path that holds nothing yet. */
   public int getPointCount() {
      return this.getLevel();
   }

   public void addRect(FloatRect rect) {
      PointPath outline = new PointPath();
      ResizableList<FloatPoint> points = outline.getPoints();
      // The corners run min-min, max-min, max-max, min-max and the first is not repeated. Whether
      // the outline closes depends on the closed flag.
      points.add5(new FloatPoint(rect.getMinX(), rect.getMinY()));
      points.add5(new FloatPoint(rect.getMaxX(), rect.getMinY()));
      points.add5(new FloatPoint(rect.getMaxX(), rect.getMaxY()));
      points.add5(new FloatPoint(rect.getMinX(), rect.getMaxY()));
      this.addChild(outline);
   }

   @Override
   public void accept(ElementVisitor visitor) {
      if (this.isVisible()) {
         visitor.visitPathGroupStart(this);
         super.accept(visitor);
         visitor.visitPathGroupEnd(this);
      }
   }

   /**
    * Every child must implement StyleApplier; any other child throws ClassCastException.
    */
   public void applyStyle(Matrix matrix) {
      int count = this.getChildCount();

      for(int index = 0; index < count; ++index) {
         StyleApplier applier = (StyleApplier)this.getChild(index);
         applier.applyStyle(matrix);
      }
   }

   public void setClosed(boolean closed) {
      this.closed = closed;
   }

   public boolean isClosed() {
      return this.closed;
   }

   /**
    * Every child must be a DataHolder. The copy adds each child's getData() result and keeps the
    * closed flag.
    */
   public PathGroup copy() {
      PathGroup copy = new PathGroup();
      copy.closed = this.closed;
      int count = this.getChildCount();

      for(int index = 0; index < count; ++index) {
         DataHolder holder = (DataHolder)this.getChild(index);
         copy.addChild(holder.getData());
      }

      return copy;
   }
}
