/*
 * Turns any Shape into parallel arrays of points and verbs, with one verb byte per point holding
 * the java.awt.geom.PathIterator segment type. Close segments, and the sub-path ends reported by a
 * PathBuffer source, are folded into the verbs as bit flags. Both arrays are trimmed to their used
 * length at the end.
 */
package app.geom.path;

import app.array2.Copyable;
import app.canvas.FloatPoint;
import app.geom.transform.PathBuffer;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public final class PathData implements Copyable {
   private FloatPoint[] points;
   private byte[] verbs;

   public PathData(Shape shape) {
      PathBuffer pathBuffer;
      HashSet subPathEnds;
      if(shape instanceof PathBuffer) {
         pathBuffer = (PathBuffer)shape;
         // Only a PathBuffer supplies sub-path end indices. Any other shape is wrapped and gets an
         // empty set, so none of its verbs receives the 32 flag.
         subPathEnds = pathBuffer.getSubPathEnds();
      } else {
         pathBuffer = new PathBuffer(shape);
         subPathEnds = new HashSet();
      }

      byte[] verbs = new byte[20];
      float[] segment = new float[6];
      FloatPoint[] points = new FloatPoint[20];
      PathIterator iterator = pathBuffer.createPathIterator(null);
      int segmentCount = 0;
      int pointCount = 0;

      while(!iterator.isDone()) {
         byte segmentType = (byte)iterator.currentSegment(segment);
         // These checks keep room for the up to three entries one segment adds. Growth doubles an
         // array but adds at most 500 slots, so 20 grows to 40, 80, 160, 320, 640 and then 1140.
         if(segmentCount + 3 >= verbs.length) {
            int growth = verbs.length;
            verbs = Arrays.copyOf(verbs, verbs.length + (growth > 500?500:growth));
         }

         if(pointCount + 6 >= points.length) {
            int growth = points.length;
            points = Arrays.copyOf(points, points.length + (growth > 500?500:growth));
         }

         switch(segmentType) {
            case 0:
            case 1:
               verbs[segmentCount++] = segmentType;
               points[pointCount++] = new FloatPoint(segment[0], segment[1]);
               break;
            // Quadratic and cubic segments repeat their type once per control point or end point,
            // which keeps verbs and points index-aligned.
            case 2:
               verbs[segmentCount++] = segmentType;
               verbs[segmentCount++] = segmentType;
               points[pointCount++] = new FloatPoint(segment[0], segment[1]);
               points[pointCount++] = new FloatPoint(segment[2], segment[3]);
               break;
            case 3:
               verbs[segmentCount++] = segmentType;
               verbs[segmentCount++] = segmentType;
               verbs[segmentCount++] = segmentType;
               points[pointCount++] = new FloatPoint(segment[0], segment[1]);
               points[pointCount++] = new FloatPoint(segment[2], segment[3]);
               points[pointCount++] = new FloatPoint(segment[4], segment[5]);
               break;
            case 4:
               // a close segment is stored as a flag on the previous verb
               verbs[segmentCount - 1] = (byte)(verbs[segmentCount - 1] | 128);
         }

         iterator.next();
      }

      // flag the verbs whose indices the source path reported
      Integer verbIndex;
      // Bit 32 marks a sub-path end and bit 128 marks a close, so one verb can carry both flags on
      // top of its segment type in the low bits.
      for(Iterator endIterator = subPathEnds.iterator(); endIterator.hasNext(); verbs[verbIndex.intValue()] = (byte)(verbs[verbIndex.intValue()] | 32)) {
         verbIndex = (Integer)endIterator.next();
      }

      this.setVerbs(Arrays.copyOf(verbs, segmentCount));
      this.setPoints(Arrays.copyOf(points, pointCount));
   }

   public final FloatPoint[] getPoints() {
      return this.points;
   }

   public final void setVerbs(byte[] verbs) {
      this.verbs = verbs;
   }

   public final void setPoints(FloatPoint[] points) {
      this.points = points;
   }

   public final byte[] getVerbs() {
      return this.verbs;
   }
}
