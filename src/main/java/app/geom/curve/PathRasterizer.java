/*
 * Turns closed cubic outlines from a record list into an 8-bit coverage mask sized to the
 * outline's pixel bounding box. The constructor groups knots into subpaths and builds one edge per
 * pair of neighbouring knots, with polynomial coefficients and a bounding box for each. It then
 * casts every pixel row and column of the bounds through those edges and keeps the crossings
 * sorted by edge index plus curve parameter, with a per-row index. render walks the crossings in
 * order to plot anti-aliased edge pixels, and can also fill row gaps that an even-odd inside test
 * accepts. All state is built once in the constructor, and later calls only read it.
 */
package app.geom.curve;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.collections2.ResizableList;
import app.collections2.DictLookup;
import psd.layer.effects.RecordList;
import app.array2.MathOps;
import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.arrays.Operators;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.pairs.LinkedPair;
import app.lib.imaging.core.records.BezierKnotRecord;
import app.lib.imaging.core.records.LengthRecord;
import app.lib.imaging.core.records.Record;

public class PathRasterizer {
   private final RecordList source;
   /**
    * Pixel row to (pixel column to crossing key), with columns in ascending order; render's row
    * fill walks it.
    */
   private final HashDictionary<Integer, DictLookup<Integer, Double>> scanRows = new HashDictionary();
   /**
    * Crossing key (edge index plus curve parameter) to crossing point in path units; key order
    * runs along the outline edge by edge.
    */
   private final DictLookup<Double, MutablePoint> pathPoints = new DictLookup<>();
   private int width;
   private int height;
   /**
    * Path units per pixel; for a width of 1001 this is 16776960 / 1000 = 16776.96.
    */
   private double scaleX;
   private double scaleY;
   /**
    * edges, edgeXs and edgeYs are parallel arrays: index k in each describes the same edge.
    */
   private LinkedPair[] edges;
   private double[][] edgeXs;
   private double[][] edgeYs;
   /**
    * Keyed by the edge object itself; findEdgeHits looks boxes up through edges[k].
    */
   private HashDictionary<LinkedPair, RectangleF> edgeBounds;
   /**
    * Inclusive pixel box of all indexed crossings; the bitmap and every plot index are relative to
    * it.
    */
   private Rect2 rasterBounds = new Rect2();

   public PathRasterizer(RecordList vectorPathResource, int imageWidth, int imageHeight) {
      if (vectorPathResource == null) {
         throw new ArgumentNullException("Argument 'vectorPathResource' must be not NULL.");
      } else if (imageWidth <= 0 || imageHeight <= 0 || imageWidth > 65535 || imageHeight > 65535) {
         throw new ArgumentOutOfRangeException(StringUtils2.formatInvariant("Argument 'imageWidth' and 'imageHeight' must be between 0 and {0}.", 65535));
      } else {
         this.source = vectorPathResource;
         this.width = imageWidth;
         this.height = imageHeight;
         // A pixel coordinate times the scale gives path units, and path units divided by it give
         // pixels.
         this.scaleX = 16776960.0 / (double)Math.max(imageWidth - 1, 1);
         this.scaleY = 16776960.0 / (double)Math.max(imageHeight - 1, 1);
         ResizableList<Point2[][]> groups = groupPaths(this.source);
         RectangleF pathBounds = new RectangleF();
         RectangleF[] outBox = {pathBounds};
         this.buildEdges(groups, outBox);
         outBox[0].copyTo(pathBounds);
         // Must run after buildEdges, because the row index is found by intersecting scan lines
         // with the edges built there.
         this.buildRowIndex(pathBounds.copy());
      }
   }

   /**
    * Knots gather into the current group until a LengthRecord closes it, and a LengthRecord with
    * no pending knots is ignored. The trailing group is always added, even when empty. Other
    * record types are skipped.
    */
   private static ResizableList<Point2[][]> groupPaths(RecordList path) {
      ResizableList<Point2[][]> groups = new ResizableList();
      ResizableList<Point2[]> c = new ResizableList();

      for (Record r : path.getRecords()) {
         BezierKnotRecord knot = Operators.castAs(r, BezierKnotRecord.class);
         if (knot != null) {
            c.add(knot.getPoints());
         } else if (Operators.isInstance(r, LengthRecord.class) && c.size() > 0) {
            groups.add(c.toArray(new Point2[0][0]));
            c.clear();
         }
      }

      groups.add(c.toArray(new Point2[0][0]));
      return groups;
   }

   private MutablePoint findSamplePoint(int patchIndex, final MutablePoint p, final boolean[] outIsVertex) {
      MutablePoint tmpP = new MutablePoint();
      // For every other index the next crossing along the outline is the reference point.
      if (patchIndex == this.pathPoints.size() - 1) {
         // The last point has no successor, so the previous point is mirrored around it.
         this.pathPoints.valuesCollection().get(patchIndex - 1).copyTo(tmpP);
         // Example: previous (100,40) and p (130,50) give (160,60).
         tmpP = new MutablePoint(
            p.getX() + (p.getX() - tmpP.getX()),
            p.getY() + (p.getY() - tmpP.getY())
         );
      } else {
         this.pathPoints.valuesCollection().get(patchIndex + 1).copyTo(tmpP);
      }

      // From here on n and q are the reference and current points in pixel units.
      double nx = (double)tmpP.getX() / this.scaleX;
      double ny = (double)tmpP.getY() / this.scaleY;
      double qx = (double)p.getX() / this.scaleX;
      double qy = (double)p.getY() / this.scaleY;
      MutablePoint nPoint = new MutablePoint();
      MutablePoint debug = MutablePoint.newOrigin().copy();
      CurveGeometry.cubicPoint(nx, ny, qx, qy, 1.0, 1.0).copyTo(nPoint);
      // A candidate inside the path is already in pixels and is returned without the division at
      // the end.
      boolean found = this.containsPoint((double)nPoint.getX(), (double)nPoint.getY());
      if (found) {
         nPoint.copyTo(tmpP);
      }

      if (!found) {
         CurveGeometry.cubicPoint(nx, ny, qx, qy, 1.0, -1.0).copyTo(debug);
         found = this.containsPoint((double)debug.getX(), (double)debug.getY());
         if (found) {
            debug.copyTo(tmpP);
         }
      }

      outIsVertex[0] = false;
      if (!found) {
         // Neither candidate lies inside, so the segment between them is tested against the edges
         // instead.
         HashDictionary<Double, MutablePoint> xPart = this.findEdgeHits((double)nPoint.getX(), (double)nPoint.getY(), (double)debug.getX(), (double)debug.getY());
         if (xPart.size() == 1) {
            for (MapEntry<Double, MutablePoint> hit : xPart) {
               hit.getValue().copyTo(tmpP);
               break;
            }
         } else if (xPart.size() == 2) {
            double mValue = 0.0;

            // Of the two hits, the one farthest from the point is taken.
            for (MapEntry<Double, MutablePoint> hitx : xPart) {
               double dist = MathOps.absFloat(hitx.getValue().getX() - p.getX()) + MathOps.absFloat(hitx.getValue().getY() - p.getY());
               if (dist > mValue) {
                  hitx.getValue().copyTo(tmpP);
                  mValue = dist;
               }
            }

            // Only the two-hit case is reported as a vertex; render then uses the raw distances
            // instead of the rounding bias.
            outIsVertex[0] = true;
         } else if (MathOps.abs(qx - nx) > 1.001 || MathOps.abs(qy - ny) > 1.001) {
            p.copyTo(tmpP);
         }

         // Every non-candidate result is in path units and is brought to pixels here, so callers
         // always get pixels back.
         tmpP = new MutablePoint((float)(tmpP.getX() / this.scaleX), (float)(tmpP.getY() / this.scaleY));
      }

      return tmpP;
   }

   /**
    * Arguments are pixel coordinates; they are scaled to path units before testing.
    */
   private HashDictionary<Double, MutablePoint> findEdgeHits(double startX, double startY, double endX, double endY) {
      double x1 = startX * this.scaleX;
      double y1 = startY * this.scaleY;
      double x2 = endX * this.scaleX;
      double y2 = endY * this.scaleY;
      HashDictionary<Double, MutablePoint> allHits = new HashDictionary();

      for (int patchIndex = 0; patchIndex < this.edges.length; patchIndex++) {
         RectangleF patchBox = this.edgeBounds.get(this.edges[patchIndex]).copy();
         // The bounding-box test skips the costlier curve intersection for edges the segment
         // cannot reach.
         if (patchBox.contains((float)x1, (float)y1) || patchBox.contains((float)x2, (float)y2) || CurveGeometry.rectangleIntersects(patchBox.copy(), x1, y1, x2, y2)) {
            double[] patchXCoeffs = this.edgeXs[patchIndex];
            double[] patchYCoeffs = this.edgeYs[patchIndex];
            // Y coefficients come first, matching the edge boxes that put knot Y on the horizontal
            // axis.
            HashDictionary<Double, MutablePoint> hits = CurveGeometry.cubicIntersections(patchYCoeffs, patchXCoeffs, x1, y1, x2, y2);

            // The key holds the edge index plus the curve parameter of the hit.
            for (MapEntry<Double, MutablePoint> hit : hits) {
               // Hits on different edges get distinct keys; if edge k returns parameter 1 and edge
               // k+1 parameter 0, both map to key k+1 and only one entry remains.
               allHits.put(hit.getKey() + patchIndex, hit.getValue().copy());
            }
         }
      }

      return allHits;
   }

   private void buildEdges(ResizableList<Point2[][]> groups, RectangleF[] outBox) {
      this.edgeBounds = new HashDictionary();
      ResizableList<LinkedPair> allEdges = new ResizableList();
      ResizableList<double[]> allXs = new ResizableList();
      ResizableList<double[]> allYs = new ResizableList();
      // Starts as an inverted box so the first union takes the first edge's box.
      outBox[0] = new RectangleF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);

      for (Point2[][] group : groups) {
         for (int k = 0; k < group.length; k++) {
            Point2[] a;
            Point2[] b;
            // Index 0 joins the last knot to the first, which closes every group.
            if (k == 0) {
               a = group[group.length - 1];
               b = group[0];
            } else {
               a = group[k - 1];
               b = group[k];
            }

            // Uses points 1 and 2 of the previous knot and points 0 and 1 of the current one as
            // the four control points.
            LinkedPair edge = new LinkedPair(
               Point2.toDimension(new Point2(a[1].getX(), a[1].getY())).copy(),
               Point2.toDimension(new Point2(a[2].getX(), a[2].getY())).copy(),
               Point2.toDimension(new Point2(b[0].getX(), b[0].getY())).copy(),
               Point2.toDimension(new Point2(b[1].getX(), b[1].getY())).copy()
            );
            allEdges.add(edge);
            allXs.add(CurveGeometry.cubicCoefficients(edge.getStart().getX(), edge.getFirst().getX(), edge.getSecond().getX(), edge.getEnd().getX()));
            allYs.add(CurveGeometry.cubicCoefficients(edge.getStart().getY(), edge.getFirst().getY(), edge.getSecond().getY(), edge.getEnd().getY()));
            // The box is built with knot Y as its horizontal axis and knot X as its vertical one;
            // collectRowSpans and findEdgeHits follow the same swap.
            this.edgeBounds
               .put(
                  edge,
                  new RectangleF(
                        MathOps.minFloat(edge.getStart().getY(), MathOps.minFloat(edge.getFirst().getY(), MathOps.minFloat(edge.getSecond().getY(), edge.getEnd().getY()))),
                        MathOps.minFloat(edge.getStart().getX(), MathOps.minFloat(edge.getFirst().getX(), MathOps.minFloat(edge.getSecond().getX(), edge.getEnd().getX()))),
                        (
                              MathOps.maxFloat(edge.getStart().getY(), MathOps.maxFloat(edge.getFirst().getY(), MathOps.maxFloat(edge.getSecond().getY(), edge.getEnd().getY())))
                                 - MathOps.minFloat(edge.getStart().getY(), MathOps.minFloat(edge.getFirst().getY(), MathOps.minFloat(edge.getSecond().getY(), edge.getEnd().getY())))
                        ),
                        (
                              MathOps.maxFloat(edge.getStart().getX(), MathOps.maxFloat(edge.getFirst().getX(), MathOps.maxFloat(edge.getSecond().getX(), edge.getEnd().getX())))
                                 - MathOps.minFloat(edge.getStart().getX(), MathOps.minFloat(edge.getFirst().getX(), MathOps.minFloat(edge.getSecond().getX(), edge.getEnd().getX())))
                        )
                     )
                     .copy()
            );
            RectangleF.union(outBox[0].copy(), this.edgeBounds.get(edge).copy()).copyTo(outBox[0]);
         }
      }

      this.edges = allEdges.toArray(new LinkedPair[0]);
      this.edgeXs = allXs.toArray(new double[0][0]);
      this.edgeYs = allYs.toArray(new double[0][0]);
      // Converts the union from path units to pixels with half-even rounding, which
      // collectRowSpans uses to limit its scan lines.
      outBox[0] = new RectangleF(
         (float)MathOps.roundHalfEven((outBox[0].getLeft() / this.scaleX)),
         (float)MathOps.roundHalfEven((outBox[0].getTop() / this.scaleY)),
         (float)MathOps.roundHalfEven((outBox[0].getWidth() / this.scaleX)),
         (float)MathOps.roundHalfEven((outBox[0].getHeight() / this.scaleY))
      );
   }

   private void buildRowIndex(final RectangleF boundsDim) {
      HashDictionary<Integer, DictLookup<Double, MutablePoint>> byLine = this.collectRowSpans(boundsDim.copy());
      // Both indexes are rebuilt from scratch, so calling this twice does not add entries twice.
      this.pathPoints.clear();
      this.scanRows.clear();

      int la = -1;
      int lb = -1;
      int mina = Integer.MAX_VALUE;
      int maxa = Integer.MIN_VALUE;
      int minb = Integer.MAX_VALUE;
      int maxb = Integer.MIN_VALUE;

      // byLine is a hash dictionary, so groups come in no set order, but pathPoints sorts all keys
      // anyway.
      for (MapEntry<Integer, DictLookup<Double, MutablePoint>> line : byLine) {
         for (MapEntry<Double, MutablePoint> pair : line.getValue()) {
            this.pathPoints.add(pair.getKey(), pair.getValue().copy());
            // Pixel column and row of the crossing, rounded half-even.
            int col = Operators.roundToInt(MathOps.roundHalfEven(pair.getValue().getX() / this.scaleX));
            int row = Operators.roundToInt(MathOps.roundHalfEven(pair.getValue().getY() / this.scaleY));
            // Consecutive hits on the same pixel are indexed once.
            if (col == la && row == lb) {
               continue;
            }

            if (col < mina) {
               mina = col;
            }

            if (row < minb) {
               minb = row;
            }

            if (col > maxa) {
               maxa = col;
            }

            if (row > maxb) {
               maxb = row;
            }

            DictLookup[] m = {null};
            if (!this.scanRows.tryGetValue(row, m)) {
               m[0] = new DictLookup();
               this.scanRows.put(row, m[0]);
            }

            m[0].put(col, pair.getKey());
            lb = row;
            la = col;
         }
      }

      // The bounds are inclusive: columns 10 through 14 give a width of 14 - 10 + 1 = 5.
      this.rasterBounds = new Rect2(mina, minb, maxa - mina + 1, maxb - minb + 1).copy();
   }

   /**
    * Returns the distance from the value to the edge of its rounded pixel in the direction of
    * delta. Example: 10.3 with positive delta gives 10 - 10.3 + 0.5 = 0.2, with negative delta
    * 0.8, and with zero delta 0.
    */
   private static double roundingBias(double scale, double delta) {
      double bias;
      if (delta > 0.0) {
         bias = MathOps.roundHalfEven(scale) - scale + 0.5;
      } else if (delta < 0.0) {
         bias = scale - MathOps.roundHalfEven(scale) + 0.5;
      } else {
         bias = 0.0;
      }

      return bias;
   }

   /**
    * x and y are relative to getBounds; negative values are dropped and the value is rounded and
    * clamped to 0–255.
    */
   private void plotPixel(final byte[] pixels, int x, int y, double v) {
      if (x >= 0 && y >= 0) {
         v = MathOps.roundHalfEven(v);
         if (v < 0.0) {
            v = 0.0;
         }

         if (v > 255.0) {
            v = 255.0;
         }

         // Row-major index over the bounds width.
         int idx = y * this.getBounds().getWidth() + x;
         // An empty pixel only takes values of at least 10.
         if ((pixels[idx] & 255) == 0) {
            if (v < 10.0) {
               return;
            }

            pixels[idx] = Operators.toByte(v);
         } else {
            // A pixel that already has a value is overwritten, even with a lower one.
            pixels[idx] = Operators.toByte(v);
         }
      }
   }

   /**
    * Returns crossings grouped by their key rounded down to an integer; points are in path
    * units.
    */
   private HashDictionary<Integer, DictLookup<Double, MutablePoint>> collectRowSpans(RectangleF bounds) {
      int height = this.height;
      int width = this.width;
      HashDictionary<Integer, DictLookup<Double, MutablePoint>> spans = new HashDictionary();

      // Each pixel row of the bounds is cast across the full image width.
      for (int gy = Operators.floorToInt(bounds.getTop()); gy < bounds.getTop() + bounds.getHeight(); gy++) {
         HashDictionary<Double, MutablePoint> hits = this.findEdgeHits(0.0, (double)gy, (double)width, (double)gy);

         for (MapEntry<Double, MutablePoint> hit : hits) {
            int v = (int)Math.floor(hit.getKey());
            DictLookup[] m = {null};
            if (!spans.tryGetValue(v, m)) {
               m[0] = new DictLookup();
               spans.put(v, m[0]);
            }

            m[0].put(hit.getKey(), hit.getValue().copy());
         }
      }

      // Each pixel column is cast across the full image height, so a crossing can be collected
      // from both directions.
      for (int gyx = Operators.floorToInt(bounds.getLeft()); gyx < bounds.getLeft() + bounds.getWidth(); gyx++) {
         HashDictionary<Double, MutablePoint> hits = this.findEdgeHits((double)gyx, 0.0, (double)gyx, (double)height);

         for (MapEntry<Double, MutablePoint> hit : hits) {
            int v = (int)Math.floor(hit.getKey());
            DictLookup[] m = {null};
            if (!spans.tryGetValue(v, m)) {
               m[0] = new DictLookup();
               spans.put(v, m[0]);
            }

            m[0].put(hit.getKey(), hit.getValue().copy());
         }
      }

      // Just below 1; an end point's key i + errCorr is capped so it stays under the next edge's
      // start key i + 1.
      double errCorr = 1.0 - MathOps.pow(0.1, 15.0);

      // Adds the end points of each edge when the collected hits miss them.
      for (int i = 0; i < this.edges.length; i++) {
         DictLookup[] ys = {null};
         boolean unavail = !spans.tryGetValue(i, ys);
         DictLookup<Double, MutablePoint> span = ys[0];
         // A group is created only when a hit is put in it, so its first and last entries always
         // exist.
         if (!unavail) {
            MutablePoint firstXY = ((MutablePoint) span.get(span.keysCollection().get(0))).copy();
            MutablePoint lastXY = ((MutablePoint) span.get(span.keysCollection().get(span.size() - 1))).copy();
            if (!(CurveGeometry.nearZero((double)firstXY.getX(), this.edges[i].getStart().getY()) || CurveGeometry.nearZero((double)firstXY.getY(), this.edges[i].getStart().getX()))) {
               // Key i is the lowest key of the group, so the start point sorts first; the point
               // is stored with the axes swapped, like the hit points.
               span.put((double)i, new MutablePoint(this.edges[i].getStart().getY(), this.edges[i].getStart().getX()));
            }

            if (!(CurveGeometry.nearZero((double)lastXY.getX(), this.edges[i].getEnd().getY()) || CurveGeometry.nearZero((double)lastXY.getY(), this.edges[i].getEnd().getX()))) {
               span.put(Math.min((double)i + errCorr, Math.nextDown((double)(i + 1))), new MutablePoint(this.edges[i].getEnd().getY(), this.edges[i].getEnd().getX()));
            }
         }
      }

      return spans;
   }

   /**
    * Returns a copy, so callers cannot move the bounds used for indexing.
    */
   public final Rect2 getBounds() {
      return this.rasterBounds.copy();
   }

   public final byte[] render(boolean fillVertical) {
      byte[] bitmap = new byte[this.getBounds().getWidth() * this.getBounds().getHeight()];
      // Each crossing is joined to the next one, and the last one wraps to the first.
      final int patchCount = this.pathPoints.keysCollection().size();

      for (int patchIndex = 0; patchIndex < patchCount; patchIndex++) {
         double s = this.pathPoints.keysCollection().get(patchIndex);
         double u = patchIndex == patchCount - 1 ? this.pathPoints.keysCollection().get(0) : this.pathPoints.keysCollection().get(patchIndex + 1);
         MutablePoint pathA = ((MutablePoint) this.pathPoints.get(s)).copy();
         MutablePoint pathB = ((MutablePoint) this.pathPoints.get(u)).copy();
         double startX = pathA.getX() / this.scaleX;
         double startY = pathA.getY() / this.scaleY;
         double endX = pathB.getX() / this.scaleX;
         double endY = pathB.getY() / this.scaleY;
         double roundStartX = MathOps.roundHalfEven(startX);
         double roundStartY = MathOps.roundHalfEven(startY);
         // A step that is nearly axis-aligned gets full coverage at the start pixel.
         if (CurveGeometry.nearZero(startX, endX) || CurveGeometry.nearZero(startY, endY)) {
            double iX = roundStartX - (double)this.getBounds().getX();
            double iY = roundStartY - (double)this.getBounds().getY();
            this.plotPixel(bitmap, Operators.roundToInt(iX), Operators.roundToInt(iY), 255.0);
         } else {
            MutablePoint rr = new MutablePoint();
            MutablePoint[] zPoint = {rr};
            MutablePoint nPoint = pathA.copy();
            double nX = nPoint.getX() / this.scaleX;
            double nY = nPoint.getY() / this.scaleY;
            boolean[] nIsVertex = {false};
            // Sample point in pixels; nIsVertex reports whether it came from a two-hit vertex.
            this.findSamplePoint(patchIndex, nPoint.copy(), nIsVertex).copyTo(zPoint[0]);
            boolean isKnown = nIsVertex[0];
            double dx = zPoint[0].getX() - nX;
            double dy = zPoint[0].getY() - nY;
            double[] dX = {0.0};
            double[] dY = {0.0};
            double dYAbs = MathOps.abs(dy);
            double dXAbs = MathOps.abs(dx);
            // Weights of the horizontal and vertical coverage parts.
            if (dYAbs > dXAbs) {
               dX[0] = MathOps.abs(dXAbs / dYAbs) / 2.0;
               dY[0] = 1.0 - dX[0];
            } else if (dYAbs < dXAbs) {
               dY[0] = MathOps.abs(dYAbs / dXAbs) / 2.0;
               dX[0] = 1.0 - dY[0];
            } else {
               dX[0] = 0.5;
               dY[0] = 0.5;
            }

            double maxX;
            double maxY;
            if (isKnown) {
               maxX = MathOps.abs(dx);
               maxY = MathOps.abs(dy);
               // Clearing the sample point to the origin skips the neighbour plots below for
               // vertices.
               MutablePoint.newOrigin().copyTo(zPoint[0]);
            } else {
               maxX = roundingBias(nX, dx);
               maxY = roundingBias(nY, dy);
            }

            // Example: nX = 10.3, dx = 1 give maxX 0.2; nY = 20.6, dy = 3 give maxY 0.9; 255 ×
            // (0.2×0.167 + 0.9×0.833) ≈ 200.
            byte value = (byte)Operators.roundToInt(maxX * dX[0] * 255.0 + maxY * dY[0] * 255.0);
            zPoint[0].copyTo(rr);
            double iXx = roundStartX - (double)this.getBounds().getX();
            double iYx = roundStartY - (double)this.getBounds().getY();
            // Masking reads the byte back as 0–255.
            int level = value & 0xFF;
            this.plotPixel(bitmap, Operators.roundToInt(iXx), Operators.roundToInt(iYx), (double)level);
            // An origin sample point counts as no sample.
            if (!rr.isZero()) {
               double sampleX = MathOps.roundHalfEven(rr.getX());
               double sampleY = MathOps.roundHalfEven(rr.getY());
               // Neighbouring pixels get the remaining coverage.
               if (!CurveGeometry.nearZero(sampleX, roundStartX)) {
                  iXx = sampleX - (double)this.getBounds().getX();
                  iYx = roundStartY - (double)this.getBounds().getY();
                  // The neighbour on the sample's column gets 255 - level, for example 55 when the
                  // start pixel got 200.
                  this.plotPixel(bitmap, Operators.roundToInt(iXx), Operators.roundToInt(iYx), (double)(255 - level));
               }

               if (!CurveGeometry.nearZero(sampleY, roundStartY)) {
                  iXx = roundStartX - (double)this.getBounds().getX();
                  iYx = sampleY - (double)this.getBounds().getY();
                  this.plotPixel(bitmap, Operators.roundToInt(iXx), Operators.roundToInt(iYx), (double)(255 - level));
               }
            }
         }
      }

      // Fills along pixel rows, using the columns indexed per row in scanRows.
      if (fillVertical) {
         // Fills the gaps between edge pixels of a row whose ends lie inside the path.
         for (MapEntry<Integer, DictLookup<Integer, Double>> line : this.scanRows) {
            int y = line.getKey();
            int x = -1;

            for (MapEntry<Integer, Double> pair : line.getValue()) {
               int next = pair.getKey();
               if (x >= 0 && next - x > 1) {
                  x++;
                  // Example: columns 5 and 9 test 6 and 8, then plot 6, 7 and 8 at full coverage.
                  if (this.containsPoint((double)x, (double)y) && this.containsPoint((double)(next - 1), (double)y)) {
                     while (x < next) {
                        this.plotPixel(bitmap, x - this.getBounds().getX(), y - this.getBounds().getY(), 255.0);
                        x++;
                     }
                  }
               }

               // Advances to the current column whether or not the gap was filled.
               x = next;
            }
         }
      }

      return bitmap;
   }

   /**
    * Arguments are in pixel units; the segment starts at the bounds' half width and full height
    * (integer division, so width 7 gives -3) above and left of zero.
    */
   public final boolean containsPoint(double x, double y) {
      // Even-odd test on the number of edge crossings of a segment ending at the point.
      HashDictionary<Double, MutablePoint> xPart = this.findEdgeHits((double)(-this.getBounds().getWidth() / 2), (double)(-this.getBounds().getHeight()), x, y);
      if (xPart.size() % 2 != 1) {
         int midLineY = -this.getBounds().getHeight() / 2;
         // A second segment from another direction is tried only when the first crossing count is
         // even, and its parity decides the result.
         xPart = this.findEdgeHits((double)(-this.getBounds().getWidth()), (double)midLineY, x, y);
      }

      return xPart.size() % 2 == 1;
   }
}
