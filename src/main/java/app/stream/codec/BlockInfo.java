/*
 * Carries per-block bookkeeping: a SampleBlock array with count, length, capacity and offset
 * counters, a timestamp, and a weights buffer. The fields are only stored and returned, so keeping
 * count within capacity is up to callers.
 */
package app.stream.codec;

import app.cache.array.Allocators;

public class BlockInfo {

  private long timestamp = 0L;

  private int offset;

  private SampleBlock[] entries;

  private int count;

  private int length;

  /**
   * Allocated once per instance as a 100-element double buffer from Allocators.getAllocator(1), no
   * matter what capacity is set later.
   */
  private double[] weights = (double[]) Allocators.getAllocator(1).allocateSingle(double.class, 100L);

  private int capacity;

  public void setTimestamp(long value) {
    this.timestamp = value;
  }

  public int getCount() {
    return this.count;
  }

  public void setOffset(int value) {
    this.offset = value;
  }

  public void setCount(int value) {
    this.count = value;
  }

  public SampleBlock[] getEntries() {
    return this.entries;
  }

  public void setEntries(SampleBlock[] value) {
    this.entries = value;
  }

  public int getLength() {
    return this.length;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public void setLength(int value) {
    this.length = value;
  }

  public void setCapacity(int value) {
    this.capacity = value;
  }

  public int getCapacity() {
    return this.capacity;
  }

  public int getOffset() {
    return this.offset;
  }
}
