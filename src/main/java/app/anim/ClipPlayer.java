/*
 * Pairs an AnimationClip with a float limit and an integer mode and phase, each kept by a plain
 * setter and getter.
 */
package app.anim;

/** Holds an animation clip with mode, phase and limit. */
public final class ClipPlayer extends Element
{
    private AnimationClip clip;
    private float limit;
    private int mode;
    private int phase;
  public final void setMode(int i) {   
      mode = i;
  }

  public final void setLimit(float f) {   
      limit = f;
  }

  /**
   * The clip is held by reference, so getClip shows changes made to it elsewhere.
   */
  public final void setClip(AnimationClip c) {   
      clip = c;
  }
  public final int getPhase() {   
      return phase;
  }
  public final void setPhase(int i) {   
      phase = i;
  }
  public final float getLimit() {   
      return limit;
  }
  public final int getMode() {   
      return mode;
  }
  public final AnimationClip getClip() {   
      return clip;
  }
}
