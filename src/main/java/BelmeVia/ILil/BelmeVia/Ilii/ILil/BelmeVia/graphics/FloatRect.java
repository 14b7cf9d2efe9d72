/*
 * Holds a mutable rectangle as float x, y, width and height, with value equality and derived right
 * and bottom edges. copyRect, clone and copyObject all return a fresh instance filled by copyTo,
 * so the copy shares no fields with the source.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.array2.StringUtils2;
import css.values.Copyable;
import image.png.util.Registered;

@Registered
public class FloatRect extends Copyable<FloatRect> {

  private static final FloatRect EMPTY = new FloatRect();

  private float _x;

  private float _y;

  private float _width;

  private float _height;

  public FloatRect() {

  }

  public FloatRect(float x, float y, float w, float h) {
    _x = x;
    _y = y;
    _width = w;
    _height = h;
  }

  public void setX(float value) {
    _x = value;
  }

  @Override()
  public Object copyObject() {
    return copyRect();
  }

  public float getX() {
    return _x;
  }

  public void setWidth(float value) {
    _width = value;
  }

  public float getWidth() {
    return _width;
  }

  public FloatRect copyRect() {
    FloatRect n = new FloatRect();
    this.copyTo(n);
    return n;
  }

  @Override()
  public Object clone() {
    return copyRect();
  }

  @Override()
  public boolean equals(Object rs) {
    if (rs instanceof FloatRect) {
      FloatRect f = (FloatRect) rs;
      // All four fields are compared with exact float equality, so rectangles that differ only by
      // rounding are unequal, and NaN in any field makes a rectangle unequal even to itself.
      return f.getX() == this.getX() && f.getY() == this.getY() && f.getWidth() == this.getWidth() && f.getHeight() == this.getHeight();
    }
    return false;
  }

  @Override()
  public int hashCode() {
    // Each field is truncated to a long before the bits are mixed, so 1.2 and 1.9 contribute the
    // same value; equal rectangles therefore always hash alike.
    return (int) ((long) getX() ^ ((long) getY() << 13 & 0xFFFFFFFFL | (long) getY() >> 19) ^ ((long) getWidth() << 26 & 0xFFFFFFFFL | (long) getWidth() >> 6) ^ ((long) getHeight() << 7 & 0xFFFFFFFFL | (long) getHeight() >> 25));
  }

  public float getY() {
    return _y;
  }

  public void setY(float value) {
    _y = value;
  }

  @Override()
  public String toString() {
    return StringUtils2.format(CallContext.getCurrent(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", _x, _y, _width, _height);
  }

  public float getHeight() {
    return _height;
  }

  @Override()
  public void assign(Object rVal) {
    // Copies this rectangle's fields into rVal and leaves this one unchanged; a non-FloatRect
    // argument fails the cast.
    copyTo((FloatRect) rVal);
  }

  public float getMaxX() {
    // Right edge, e.g. x 2 and width 3 give 5; a negative width puts it left of x.
    return getX() + getWidth();
  }

  public void copyTo(FloatRect o) {
    o._height = _height;
    o._width = _width;
    o._x = _x;
    o._y = _y;
  }

  public void setHeight(float value) {
    _height = value;
  }

  public float getMaxY() {
    return getY() + getHeight();
  }
}
