/*
 * Runs object actions on a lazily built pool and records each returned future in a pending list.
 * When no drainer is running, dispatch starts a PendingTaskDrainer thread that prunes finished
 * futures and shuts the pool down once none remain; the next dispatch then builds a new pool. The
 * pool field and the pending list are shared with the drainer under queueLock.
 */
package app.threading;

import app.collections.generic.GrowableList;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BackgroundDispatcher
{
  static ThreadPoolExecutor executor;
  /**
   * Used as both core and maximum size, with zero keep-alive and an unbounded queue, so the pool
   * never rejects a task.
   */
  private static int POOL_SIZE = 500;

  private static int CORE_POOL_SIZE = 2;

  static GrowableList<Future<?>> pending = new GrowableList();

  static AtomicBoolean draining = new AtomicBoolean(false);

  static final Object queueLock = new Object();
  private static ThreadPoolRegistry scheduler = new ThreadPoolRegistry(CORE_POOL_SIZE);

  /**
   * Not synchronized itself; dispatch calls it under queueLock, the same lock the drainer holds
   * when it nulls the pool.
   */
  private static ThreadPoolExecutor getExecutor()
  {
    if (executor == null)
    {
      int nPoolSize;
      executor = new ThreadPoolExecutor(nPoolSize = POOL_SIZE, nPoolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    return executor;
  }

  public static boolean dispatch(ObjectAction oCallback, Object oState)
  {
    synchronized (queueLock)
    {
      Future oTask = getExecutor().submit(new ActionRunnable(oCallback, oState));
      pending.add(oTask);
    }

    if (!draining.get())
      new ManagedThread(new PendingTaskDrainer()).start();
    // Always returns true; failures in the action are held only in its future.
    return true;
  }

  public static boolean dispatch(ObjectAction oDelegate)
    { return dispatch(oDelegate, null); }
}
