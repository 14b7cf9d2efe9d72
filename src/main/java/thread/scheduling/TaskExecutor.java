/*
 * Scheduled thread pool that, when finalized, interrupts every CultureThread recorded in its map
 * and empties the map before the pool's own finalization.
 */
package thread.scheduling;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;

final class TaskExecutor extends ScheduledThreadPoolExecutor {
   private HashMap<Object, CultureThread> scheduledCultures = new HashMap(1000);

   public TaskExecutor(int corePoolSize) {
      super(corePoolSize);
   }

   @Override
   protected final void finalize() {
      Iterator<CultureThread> it = this.scheduledCultures.values().iterator();

      while(it.hasNext()) {
         CultureThread thread = it.next();
         thread.interrupt();
      }

      // Clearing after the loop drops the references once every thread has been interrupted.
      this.scheduledCultures.clear();
      super.finalize();
   }
}
