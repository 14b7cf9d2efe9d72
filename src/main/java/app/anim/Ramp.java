/*
 * Stores drawing parameters for a ramp: start and end MutablePoint objects plus layer, radius,
 * height, opacity, segment count, scale, angle, visibility and index. The two points are created
 * once in the constructor and never reassigned, so getStart and getEnd always return the same live
 * instances. copyStartTo and linkEnd work on those instances through MutablePoint.copyTo.
 */
package app.anim;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

/** Ramp parameters with start and end points. */
public final class Ramp extends Tagged
{
    private int layer;
    private MutablePoint start;
    private MutablePoint end;
    private float radius;
    private float height;
    private float opacity;
    private int segments;
    private float scale;
    private float angle;
    private boolean isVisible;
    private int index;

  /**
   * Creating both points here keeps start and end non-null for the ramp's whole life.
   */
  public Ramp() {
    start = new MutablePoint();
    end = new MutablePoint();
  }

  public final void setOpacity(float f) {   
      opacity = f;
  }

  public final void setScale(float f) {   
      scale = f;
  }
  public final float getScale() {   
      return scale;
  }
  public final int getSegments() {   
      return segments;
  }
  public final int getLayer() {   
      return layer;
  }
  public final float getAngle() {   
      return angle;
  }
  /**
   * Calls copyTo on the argument and passes the ramp's own start point as the parameter; a null
   * argument throws NullPointerException.
   */
  public final void copyStartTo(MutablePoint to) {   
      to.copyTo(start);
  }
  public final int getIndex() {   
      return index;
  }
  public final float getOpacity() {   
      return opacity;
  }
  public final float getRadius() {   
      return radius;
  }
  /**
   * Passes the ramp's own end point to copyTo on the argument, so the argument must be non-null.
   */
  public final void linkEnd(MutablePoint e) {   
      e.copyTo(end);
  }

  public final void setSegments(int i) {   
      segments = i;
  }
  public final void setIndex(int i) {   
      index = i;
  }
  public final boolean isVisible() {   
      return isVisible;
  }
  public final MutablePoint getEnd() {   
      return end;
  }
  public final void setAngle(float f) {   
      angle = f;
  }
  public final MutablePoint getStart() {   
      return start;
  }
  public final float getHeight() {   
      return height;
  }
  public final void setVisible(boolean b) {   
      isVisible = b;
  }
  public final void setRadius(float f) {   
      radius = f;
  }

  public final void setLayer(int i) {   
      layer = i;
  }
  public final void setHeight(float f) {   
      height = f;
  }
}
