/*
 * A BoundComponent that carries per-particle state: counters and identifiers such as version, tag,
 * level, hits, slot, steps and color, two short codes mode and kind, a long stamp, float ratio,
 * mass and pivot coordinates, and a SegmentList. Every field has one setter and one getter that
 * pass the value straight through, so no field is derived from another and calls may come in any
 * order.
 */
package app.anim;

/** Component holding state values and a segment list. */
public final class ParticleState extends BoundComponent
{
    private int version;
    private SegmentList segmentList;
    private int tag;
    /**
     * mode and kind are short, so an int value needs an explicit cast to reach setMode or setKind,
     * and that cast keeps only the low 16 bits.
     */
    private short mode;
    private int level;
    /**
     * stamp is the only long field, so it can hold values beyond the int range of the other
     * counters.
     */
    private long stamp;
    private float ratio;
    private int hits;
    private float mass;
    private float pivotX;
    private float pivotY;
    private int slot;
    private short kind;
    private int steps;
    private int color;
  public final long getStamp() {   
      return stamp;
  }
  public final int getSlot() {   
      return slot;
  }
  public final int getColor() {   
      return color;
  }
  public final void setRatio(float f) {   
      ratio = f;
  }
  public final int getHits() {   
      return hits;
  }

  public final void setSlot(int i) {   
      slot = i;
  }
  public final void setLevel(int i) {   
      level = i;
  }

  public final void setMass(float f) {   
      mass = f;
  }
  public final float getPivotY() {   
      return pivotY;
  }
  public final void setPivotX(float f) {   
      pivotX = f;
  }
  public final int getLevel() {   
      return level;
  }

  public final void setMode(short s) {   
      mode = s;
  }
  public final float getRatio() {   
      return ratio;
  }
  public final int getSteps() {   
      return steps;
  }

  public final void setHits(int i) {   
      hits = i;
  }

  public final void setPivotY(float f) {   
      pivotY = f;
  }
  public final void setSteps(int i) {   
      steps = i;
  }

  public final short getMode() {   
      return mode;
  }

  public final void setVersion(int i) {   
      version = i;
  }
  public final int getTag() {   
      return tag;
  }
  public final short getKind() {   
      return kind;
  }
  public final int getVersion() {   
      return version;
  }

  public final void setColor(int i) {   
      color = i;
  }
  public final float getPivotX() {   
      return pivotX;
  }
  public final SegmentList getSegmentList() {   
      return segmentList;
  }
  public final float getMass() {   
      return mass;
  }

  public final void setStamp(long l) {   
      stamp = l;
  }

  public final void setTag(int i) {   
      tag = i;
  }

  public final void setKind(short s) {   
      kind = s;
  }
  /**
   * The list is kept by reference and stays null until set.
   */
  public final void setSegmentList(SegmentList list) {   
      segmentList = list;
  }
}
