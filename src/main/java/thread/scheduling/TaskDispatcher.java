/*
 * Runs ObjectActions on a lazily built fixed pool and keeps their futures, so a PendingTaskDrainer
 * can shut the pool down once all of them have finished.
 */
package thread.scheduling;

import app.collections2.ResizableList;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskDispatcher {

   static ThreadPoolExecutor executor = null;
   private static int poolSize = 500;
   private static int schedulerThreads = 2;
   static ResizableList<Future<?>> pendingFutures = new ResizableList();
   static AtomicBoolean draining = new AtomicBoolean(false);
   static final Object queueLock = new Object();
   private static TaskExecutor scheduler;
   static {
      scheduler = new TaskExecutor(schedulerThreads);
   }

   public static boolean dispatch(ObjectAction action) {
      return dispatch(action, (Object)null);
   }

   public static boolean dispatch(ObjectAction action, Object param) {
      synchronized(queueLock) {
         if(null == executor) {
            // 500 core and maximum threads with an unbounded queue, so extra tasks wait in the
            // queue instead of being rejected.
            executor = new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
         }

         // Submitting and recording under queueLock keeps the drainer from shutting this pool down
         // before the new future is in the list.
         Future future = executor.submit(new ObjectActionRunner(action, param));
         pendingFutures.add(future);
      }

      if(!draining.get()) {
         (new CultureThread(new PendingTaskDrainer())).start();
      }

      return true;
   }
}
