/*
 * Keeps a private RectangleF so that callers can never reach the stored instance.
 */
package app.anim;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

/** Stores a bone rectangle; it is copied on every read and write. */
public final class BoneHolder extends Element
{
    private RectangleF bone;
  public BoneHolder() {
    bone = new RectangleF();
  }
  public final RectangleF getBone() {   
      return bone.copy();
  }
  /**
   * A null rect throws NullPointerException from copy().
   */
  public final void setBone(RectangleF rect) {   
      bone = rect.copy();
  }
}
