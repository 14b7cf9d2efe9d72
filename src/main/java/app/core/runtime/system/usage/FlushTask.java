/*
 * A thread body that drains the shared tracker's checkpoint total through takeCheckpoint and drops
 * the snapshot.
 */
package app.core.runtime.system.usage;

import app.threading.ThreadStart;

final class FlushTask extends ThreadStart {
   FlushTask(DataUsageTracker tracker) {
   }

   @Override
   public final void run() {
      UsageGate.getTracker().takeCheckpoint();
   }
}
