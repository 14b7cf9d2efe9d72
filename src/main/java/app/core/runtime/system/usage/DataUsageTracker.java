/*
 * Accumulates decimal samples into one checkpoint total and byte counts into one pending counter,
 * each under its own lock, and only while UsageGate.getState() is nonzero. recordRate and addBytes
 * feed the two totals. After each update the caller measures the ticks since the last flush
 * against a long and a short interval. When a flush is due it starts a background thread that
 * drains the checkpoint and stamps a new flush time. takePendingBytes and takeCheckpoint each
 * return the current value and reset it to zero in one locked step.
 */
package app.core.runtime.system.usage;

import app.arrays.Attributes;
import app.arrays.DotNetDecimal;
import app.arrays.SystemArray;
import app.threading.ManagedThread;
import app.collect.Types;

public final class DataUsageTracker {
   private static final DataUsageTracker instance = new DataUsageTracker();
   private static final Object lock = new Object();
   /**
    * One-element arrays act as mutable cells; lastFlushTime is guarded by the static lock and
    * starts at 0, so the first due check measures from tick zero.
    */
   private long[] lastFlushTime = new long[1];
   /**
    * Threshold that the checkpoint total must exceed before the short flush interval applies in
    * recordSample.
    */
   private static final DotNetDecimal defaultSample = Types.newDecimal(0x64, 9);
   /**
    * checkpoints[0] is always updated in place through copyValueTo under checkpointLock, never
    * reassigned.
    */
   private DotNetDecimal[] checkpoints = (DotNetDecimal[])SystemArray.getRawArray(SystemArray.newArrayOf(Types.getType(DotNetDecimal.class), 1));
   private long[] pendingBytes = new long[1];
   private final Object pendingLock = new Object();
   private final Object checkpointLock = new Object();
   long[] peakMarks = new long[1];
   int[] state = new int[1];
   final Object peakLock = new Object();
   long[] baseline = new long[1];
   final Object baselineLock = new Object();

   private DataUsageTracker() {
      // The constructor starts peakMarks and baseline at -1 and state at 0.
      this.peakMarks[0] = -1L;
      this.state[0] = 0;
      this.baseline[0] = -1L;
   }

   private long getLastFlushTime() {
      synchronized(lock) {
         return this.lastFlushTime[0];
      }
   }

   public static DataUsageTracker getInstance() {
      return instance;
   }

   private void setLastFlushTime(long time) {
      synchronized(lock) {
         this.lastFlushTime[0] = time;
      }
   }

   /**
    * Both gate checks must see a nonzero state before the sample is copied and added to the
    * checkpoint.
    */
   final void recordSample(DotNetDecimal sample, boolean flush) {
      if (UsageGate.getState() != 0) {
         DotNetDecimal added = sample.copy();
         if (UsageGate.getState() != 0) {
            DotNetDecimal total = Types.newDecimal(0, 9).copy();
            synchronized(this.checkpointLock) {
               DotNetDecimal sum = DotNetDecimal.sum(this.checkpoints[0], added);
               sum.copyValueTo(this.checkpoints[0]);
               // The total is copied out while the lock is held, so the threshold test below works
               // on a consistent value without holding the lock.
               this.checkpoints[0].copyValueTo(total);
            }

            if (flush) {
               long elapsed = Attributes.now().ticks() - this.getLastFlushTime();
               // flush after the long interval, or after the short one once the total is large enough
               boolean due = elapsed > 432000000000L || elapsed > 50000000L && DotNetDecimal.greaterThan(total, defaultSample);
               if (due) {
                  ManagedThread thread = new ManagedThread(new ResetTask(this));
                  thread.start();
                  // The flush time is stamped with a fresh reading taken after the thread starts,
                  // so the next interval counts from this point.
                  this.setLastFlushTime(Attributes.now().ticks());
               }
            }
         }
      }

   }

   /**
    * Reads and zeroes the counter under pendingLock, so bytes added concurrently land either in
    * this result or in the next one.
    */
   final long takePendingBytes() {
      synchronized(this.pendingLock) {
         long pending = this.pendingBytes[0];
         this.pendingBytes[0] = 0L;
         return pending;
      }
   }

   /**
    * The snapshot and the reset share one locked block, so no sample can be added between the read
    * and the zeroing.
    */
   final DotNetDecimal takeCheckpoint() {
      DotNetDecimal snapshot = Types.newDecimal(0, 9).copy();
      synchronized(this.checkpointLock) {
         this.checkpoints[0].copyValueTo(snapshot);
         DotNetDecimal zero = Types.newDecimal(0, 9);
         zero.copyValueTo(this.checkpoints[0]);
         return snapshot;
      }
   }

   public final void addBytesChecked(long bytes, boolean flush) {
      if (UsageGate.getState() != 0) {
         if (UsageGate.getState() != 0) {
            long pending;
            synchronized(this.pendingLock) {
               // This is a plain long sum that wraps on overflow.
               this.pendingBytes[0] += bytes;
               pending = this.pendingBytes[0];
            }

            if (flush) {
               long elapsed = Attributes.now().ticks() - this.getLastFlushTime();
               // flush after the long interval, or after the short one once enough bytes are pending
               boolean due = elapsed > 432000000000L || elapsed > 50000000L && pending > 30L;
               // Example: with pending 31 and elapsed 60000000, the short rule makes it due; with
               // pending 30 it is due only once elapsed exceeds 432000000000.
               if (due) {
                  ManagedThread thread = new ManagedThread(new FlushTask(this));
                  thread.start();
                  this.setLastFlushTime(Attributes.now().ticks());
               }
            }
         }
      }

   }

   public final void recordRate(double rate) {
      // A rate sample always takes part in the flush check.
      boolean flush = true;
      DotNetDecimal sample = DotNetDecimal.fromDouble(rate);
      this.recordSample(sample, flush);
   }

   public final void addBytes(long bytes) {
      // Byte additions always take part in the flush check.
      this.addBytesChecked(bytes, true);
   }
}
