/*
 * Background loop started by TaskDispatcher that watches submitted futures and retires the pool
 * once all have finished.
 */
package thread.scheduling;

final class PendingTaskDrainer extends RunnableAction {

   // polls until every submitted task is done, then shuts the pool down
   @Override
   public final void run() {
      TaskDispatcher.draining.set(true);

      while(TaskDispatcher.pendingFutures.size() > 0) {
         synchronized(TaskDispatcher.queueLock) {
            // Done futures are removed under queueLock, so dispatch cannot add one between this
            // check and the shutdown.
            TaskDispatcher.pendingFutures.removeWhere(new FutureDonePredicate(this));
            if(TaskDispatcher.pendingFutures.size() == 0) {
               if(null != TaskDispatcher.executor) {
                  TaskDispatcher.executor.shutdown();
               }

               // Clearing the field makes the next dispatch build a new pool.
               TaskDispatcher.executor = null;
               break;
            }
         }

         // Polls every 100 ms, sleeping outside the lock so dispatch can proceed.
         CultureThread.sleep(100);
      }

      TaskDispatcher.draining.set(false);
   }
}
