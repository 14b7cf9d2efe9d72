/*
 * Wraps a float array by reference; AnimationClip uses it for its samples.
 */
package app.anim;

/** Holds an array of float values. */
public final class FloatArray2 extends Element
{
    private float[] values;
  public final void setValues(float[] v) {   
      values = v;
  }

  public final float[] getValues() {   
      return values;
  }
}
