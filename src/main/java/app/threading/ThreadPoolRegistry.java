/*
 * Scheduled thread pool that also holds a map of managed threads, aborting each of them when the
 * pool object is finalized.
 */
package app.threading;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;

final class ThreadPoolRegistry extends ScheduledThreadPoolExecutor
{
  /**
   * Starts with room for 1000 entries; finalize empties it.
   */
  private HashMap<?, ManagedThread> threads = new HashMap(1000);

  public ThreadPoolRegistry(int nCorePoolSize)
    { super(nCorePoolSize); }

  @Override
  protected final void finalize()
  {
    // Each thread is aborted before the map is cleared, so a thread still running is interrupted
    // rather than just forgotten.
    for (Iterator localIterator = this.threads.values().iterator(); localIterator.hasNext(); ) { ManagedThread oThread = (ManagedThread)localIterator.next();
      oThread.abort(); }

    this.threads.clear();
    super.finalize();
  }
}
