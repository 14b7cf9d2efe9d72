/*
 * Wraps a time length stored in a BufferSlice, with ZERO backed by NULL_VIEW and a null slice
 * mapped to it. getTicks packs the slice's handle into the high 32 bits and its offset into the
 * low 32 bits. Equality and hashing go through the slice, and toString formats the ticks with
 * invariant culture information.
 */
package app.array2;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import buffer.view.BufferSlice;

public class TimeSpan {
  public static final TimeSpan ZERO;
  
  private final BufferSlice value;
  
  static {
    ZERO = new TimeSpan(BufferSlice.NULL_VIEW);
  }
  
  public TimeSpan(long value) {
    this.value = BufferSlice.unpack(value);
  }
  
  public TimeSpan(BufferSlice value) {
    // Keeps value non-null, so a TimeSpan built from null reports isZero as true.
    this.value = (value == null) ? BufferSlice.NULL_VIEW : value;
  }
  
  public static boolean areEqual(TimeSpan l, TimeSpan r) {
    return l.value.equals(r.value);
  }
  
  public static int getByteSize() {
    return 4;
  }
  
  public long getTicks() {
    // For example, handle 1 and offset 5 give (1 << 32) | 5 = 4294967301 ticks.
    return ((long)this.value.getHandle()) << 32 | this.value.getOffset();
  }
  
  public boolean isZero() {
    return BufferSlice.NULL_VIEW.equals(this.value);
  }
  
  public BufferSlice getValue() {
    return this.value;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof TimeSpan)
      return areEqual(this, (TimeSpan)obj); 
    return false;
  }
  
  @Override
  public int hashCode() {
    return (this.value != null) ? this.value.hashCode() : 0;
  }
  
  @Override
  public String toString() {
    return TimeSpanFormatter.format(getTicks(), CallContext.invariant());
  }
}
