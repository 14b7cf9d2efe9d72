/*
 * A mutable record for one animation clip: it stores references to a timeline, a curve, a
 * FloatArray2 of samples, an event holder and a target Matrix, plus numeric settings for order,
 * priority, weight, speed, loop count, start frame, duration and flags. Each setter writes one
 * field and each getter reads it back, with no validation, no derived values and no required order
 * between calls.
 */
package app.anim;

import drawing.paint.Matrix;

/** Animation clip with timeline, curve and sample data. */
public final class AnimationClip extends Element
{
    /**
     * Reference fields are stored as passed, so if a caller later changes the same timeline,
     * curve, samples, events or target object, this clip returns the changed object; all of them
     * stay null until set.
     */
    private ContextHolder timeline;
    private FloatArray curve;
    private FloatArray2 samples;
    private ObjectHolder events;
    private Matrix target;
    private int order;
    private int priority;
    /**
     * weight and speed are 0.0f until set, because Java zero-initialises fields.
     */
    private float weight;
    private float speed;
    private int loopCount;
    private int startFrame;
    private int duration;
    private int flags;

  public final void setLoopCount(int i) {   
      loopCount = i;
  }
  public final ContextHolder getTimeline() {   
      return timeline;
  }
  public final void setSamples(FloatArray2 i) {   
      samples = i;
  }

  public final Matrix getTarget() {   
      return target;
  }
  public final float getSpeed() {   
      return speed;
  }
  public final int getDuration() {   
      return duration;
  }
  public final void setCurve(FloatArray c) {   
      curve = c;
  }
  public final void setStartFrame(int i) {   
      startFrame = i;
  }
  
  public final void setSpeed(float f) {   
      speed = f;
  }
  public final int getLoopCount() {   
      return loopCount;
  }
  public final int getOrder() {   
      return order;
  }
  public final void setTarget(Matrix m) {   
      target = m;
  }
  public final void setEvents(ObjectHolder e) {   
      events = e;
  }
  public final void setWeight(float f) {   
      weight = f;
  }
  public final int getFlags() {   
      return flags;
  }
  public final FloatArray getCurve() {   
      return curve;
  }
  public final float getWeight() {   
      return weight;
  }
  public final void setDuration(int i) {   
      duration = i;
  }
  public final FloatArray2 getSamples() {   
      return samples;
  }

  public final void setOrder(int i) {   
      order = i;
  }
  public final int getPriority() {   
      return priority;
  }
  public final int getStartFrame() {   
      return startFrame;
  }
  public final void setTimeline(ContextHolder t) {   
      timeline = t;
  }
  public final ObjectHolder getEvents() {   
      return events;
  }
  public final void setPriority(int i) {   
      priority = i;
  }
  public final void setFlags(int i) {   
      flags = i;
  }
}
