/*
 * Stores mixer settings: two probe points, a Pair handler, integer group, rank, slot, stride and
 * quality, and float gain, alpha and offset. probeA and probeB are made once in the constructor
 * and never reassigned, so their getters always return the same live instances. copyProbeATo and
 * copyProbeBTo pass those instances to MutablePoint.copyTo. No setter checks its value or depends
 * on another.
 */
package app.anim;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

/** Mixer parameters with two probe points and a handler. */
public final class Mixer extends Tagged
{
    private int group;
    private int rank;
    private int slot;
    private int stride;
    private float gain;
    private float alpha;
    private float offset;
    private MutablePoint probeA;
    private MutablePoint probeB;
    private int quality;
    private Pair handler;

  /**
   * Both probes are built here, so they are non-null before any copy method or getter runs.
   */
  public Mixer() {
    probeA = new MutablePoint();
    probeB = new MutablePoint();
  }

  public final void setQuality(int i) {   
      quality = i;
  }

  public final void setStride(int i) {   
      stride = i;
  }
  public final float getGain() {   
      return gain;
  }
  public final int getSlot() {   
      return slot;
  }
  /**
   * The argument must be non-null, because copyTo is called on it; the same holds for
   * copyProbeBTo.
   */
  public final void copyProbeATo(MutablePoint to) {   
      to.copyTo(probeA);
  }

  public final void setHandler(Pair i) {   
      handler = i;
  }
  public final int getGroup() {   
      return group;
  }
  public final int getQuality() {   
      return quality;
  }
  public final float getOffset() {   
      return offset;
  }
  public final MutablePoint getProbeA() {   
      return probeA;
  }
  public final int getStride() {   
      return stride;
  }

  public final void setGroup(int i) {   
      group = i;
  }

  public final void setRank(int i) {   
      rank = i;
  }
  public final int getRank() {   
      return rank;
  }
  public final Pair getHandler() {   
      return handler;
  }

  public final void setGain(float f) {   
      gain = f;
  }
  public final MutablePoint getProbeB() {   
      return probeB;
  }
  public final void copyProbeBTo(MutablePoint to) {   
      to.copyTo(probeB);
  }
  public final float getAlpha() {   
      return alpha;
  }

  public final void setSlot(int i) {   
      slot = i;
  }

  public final void setAlpha(float f) {   
      alpha = f;
  }

  public final void setOffset(float f) {   
      offset = f;
  }
}
