/*
 * Holds a 128-bit identifier split into four parts: a 32-bit time-low value, two 16-bit time
 * values and a 64-bit block of remaining bits. The four-argument constructor fills the parts
 * through the setters, and `toString` renders them as five upper-case hex groups joined by
 * hyphens. `clone`, `copy` and `newCopy` all produce a new instance through `copyFields`, and
 * `assign` also goes through `copyFields`.
 */
package uuid;

import css.values.Copyable;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.array2.ShortUtil;
import app.array2.ObjectUtil;
import app.array2.TimeSpanFormatter;

public class Uuid
  extends Copyable<Uuid>
{
  private int timeLow_;
  private short timeMid_;
  
  private short timeHigh_;
  
  /**
   * Supplies the last two groups of the text form: `toString` prints its low 48 bits as the final
   * group and a 16-bit value derived from it as the fourth group.
   */
  private long bits_;
  @Override
  public Object clone()
  {
    return newCopy();
  }
  
  public Uuid() {}
  
  @Override
  public boolean equals(Object obj)
  {
    if (ObjectUtil.isSame(null, obj)) {
      return false;
    }
    if (ObjectUtil.isSame(this, obj))
    {
      return true;
    }
    
    if (!(obj instanceof Uuid)) {
      return false;
    }
    Uuid other = (Uuid)obj;
    return timeLow_ == other.timeLow_ && timeMid_ == other.timeMid_ && timeHigh_ == other.timeHigh_ && bits_ == other.bits_;
  }
  
  public final int getTimeLow() { return timeLow_; }
  


  /**
   * Builds a default instance first and then lets `copyFields` populate it, so `clone`, `copy` and
   * `assign` all share one copying path.
   */
  public Uuid newCopy()
  {
    Uuid other = new Uuid();
    copyFields(other);
    return other;
  }
  
  @Override
  public Object copy()
  {
    return newCopy();
  }
  






  public final short getTimeHigh()
  {
    return timeHigh_;
  }
  
  public final void setTimeLow(int value)
  {
    timeLow_ = value;
  }
  
  public final long getBits()
  {
    return bits_;
  }
  public void copyFields(Uuid other) {}
  
  /**
   * Delegates to the no-argument constructor, then sets every part through the public setters.
   */
  public Uuid(int timeLow, short timeMid, short timeHigh, long bits)
  {
    this();
    
    setTimeLow(timeLow);
    setTimeMid(timeMid);
    setTimeHigh(timeHigh);
    setBits(bits);
  }
  
  public final void setBits(long value)
  {
    bits_ = value;
  }
  
  public final short getTimeMid()
  {
    return timeMid_;
  }
  
  @Override
  public void assign(Object other)
  {
    // Throws `ClassCastException` if `other` is not a `Uuid`.
    copyFields((Uuid)other);
  }
  
  public final void setTimeHigh(short value)
  {
    timeHigh_ = value;
  }
  
  public final void setTimeMid(short value)
  {
    timeMid_ = value;
  }
  


  @Override
  public String toString()
  {
    short bitsHigh = (short)(int)(getBits() >> 48);
    // The mask keeps only the low 48 bits, which is exactly the 12 hex digits of the last group.
    long bitsLow = getBits() & 0xFFFFFFFFFFFFL;
    
    return StringUtils2.formatInvariant("{{{0}-{1}-{2}-{3}-{4}}}", new Object[] { NumberOps.formatRadix(getTimeLow(), "X8"), ShortUtil.formatShort(getTimeMid(), "X4"), ShortUtil.formatShort(getTimeHigh(), "X4"), ShortUtil.formatShort(bitsHigh, "X4"), TimeSpanFormatter.formatCustom(bitsLow, "X12") });
  }
}
