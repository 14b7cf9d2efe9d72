/*
 * Adds length, threshold, ShapePath, closed flags, segment lists, a second closed flag and last point to the
 * base state.
 */
package app.geometry.pathing;

import imaging.geometry.LineSegment;
import app.geom.path.ShapePath;
import app.canvas.FloatPoint;

import java.util.List;

class PathState extends PathStateBase {
  public float length;
  /**
   * Distance from the start position beyond which the walk counts as closed; 0 disables closing.
   */
  public float threshold;
  public ShapePath path;
  public List<Boolean> closedFlags;
  public List<List<LineSegment>> segments;
  public boolean closed2 = false;
  public FloatPoint lastPoint = null;
}
