/*
 * A thread body that empties the tracker's checkpoint total through takeCheckpoint when run,
 * discarding the returned value.
 */
package app.core.runtime.system.usage;

import app.threading.ThreadStart;

final class ResetTask extends ThreadStart {
   ResetTask(DataUsageTracker tracker) {
   }

   @Override
   public final void run() {
      UsageGate.getTracker().takeCheckpoint();
   }
}
