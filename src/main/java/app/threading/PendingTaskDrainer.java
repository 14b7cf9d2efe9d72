/*
 * Drainer thread body that polls the dispatcher's pending futures and shuts the pool down once
 * none remain.
 */
package app.threading;

final class PendingTaskDrainer extends ThreadStart
{
  @Override
  public final void run()
  {
    // Raised first so dispatch stops starting extra drainers while this one runs.
    BackgroundDispatcher.draining.set(true);

    // Drops finished tasks until none remain, then shuts the executor down.
    while (BackgroundDispatcher.pending.size() > 0)
    {
      synchronized (BackgroundDispatcher.queueLock)
      {
        BackgroundDispatcher.pending.removeAllMatching(new CompletedFutureFilter(this));

        // The pool is shut down and nulled under the lock, so a concurrent dispatch builds a fresh
        // one.
        if ((BackgroundDispatcher.pending.size() == 0) && (BackgroundDispatcher.executor != null))
        {
          BackgroundDispatcher.executor.shutdown();
          BackgroundDispatcher.executor = null;
          break;
        }
      }

      // Sleeps outside the lock, so dispatch can add work between polls.
      ManagedThread.sleep(100);
    }

    BackgroundDispatcher.draining.set(false);
  }
}
