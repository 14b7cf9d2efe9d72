/*
 * Mutable container for one block of samples: float samples, int values, a list of frame groups,
 * and the block's type, flags, index, count, offset, length and start and end times. All accessors
 * store and return references directly, so the arrays and the list are shared with callers rather
 * than copied. Nothing ties count to the length of either array, or checks that startTime comes
 * before endTime.
 */
package app.stream.codec;

import app.collections2.ResizableList;

public class SampleBlock {
   private int count;
   private int type;
   private ResizableList<FrameGroup> frameGroups;
   private int flags;
   private long offset;
   private int index;
   private int[] values;
   private float[] samples;
   private long length;
   private long startTime;
   private long endTime;

   public long getLength() {
      return this.length;
   }

   public void setOffset(long offset) {
      this.offset = offset;
   }

   public int getType() {
      return this.type;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   public void setType(int type) {
      this.type = type;
   }

   public void setCount(int count) {
      this.count = count;
   }

   /**
    * The array is kept as given, so writes made through the caller's reference later change what
    * getSamples returns.
    */
   public void setSamples(float[] samples) {
      this.samples = samples;
   }

   /**
    * The list is kept as given; adding to it or removing from it after this call changes what
    * getFrameGroups returns.
    */
   public void setFrameGroups(ResizableList<FrameGroup> frameGroups) {
      this.frameGroups = frameGroups;
   }

   public long getEndTime() {
      return this.endTime;
   }

   public void setLength(long length) {
      this.length = length;
   }

   public int getIndex() {
      return this.index;
   }

   public void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public float[] getSamples() {
      return this.samples;
   }

   public void setEndTime(long endTime) {
      this.endTime = endTime;
   }

   public long getStartTime() {
      return this.startTime;
   }

   public ResizableList<FrameGroup> getFrameGroups() {
      return this.frameGroups;
   }

   public int getCount() {
      return this.count;
   }

   public long getOffset() {
      return this.offset;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public void setValues(int[] values) {
      this.values = values;
   }

   public int getFlags() {
      return this.flags;
   }

   public int[] getValues() {
      return this.values;
   }
}
