/*
 * Mutable per-walk state: the current point, the controlX and controlY start point, the current
 * item coords, the output list, the last segment and the closed flag.
 */
package app.geometry.pathing;

import app.geom.path.FillStrokePath;
import app.path.model.PathItemList;
import app.canvas.FloatPoint;

class PathStateBase {
  float startX;
  float startY;
  float[] coords;
  float x = 0.0F;
  float y = 0.0F;
  float controlX = 0.0F;
  float controlY = 0.0F;
  FloatPoint currentPath;
  PathItemList output = new PathItemList();
  FillStrokePath lastSegment = null;
  public boolean closed = false;
}
