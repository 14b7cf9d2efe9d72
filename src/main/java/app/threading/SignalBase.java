/*
 * Lock-and-flag signal that threads block on in waitFor until a subclass raises the flag. When
 * waiters is 0, each finished wait clears the flag and replaces the one-count latch, so one set
 * releases one round of waits; any other value leaves the flag raised until reset.
 */
package app.threading;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Disposable;

import java.util.concurrent.CountDownLatch;

public abstract class SignalBase
  implements Disposable
{
  /**
   * Guards signaled, waiters and latch replacement, and is the monitor waitFor waits on and set
   * notifies.
   */
  protected final Object lock = new Object();

  protected boolean signaled = false;

  protected int waiters = 0;
  /**
   * Holds a count of 1, so the first countDown opens it; autoReset swaps in a fresh one.
   */
  private CountDownLatch latch = null;

  protected SignalBase()
    { this.latch = new CountDownLatch(1); }

  // Clears the signal and renews the latch when waiters is 0.
  private void autoReset()
  {
    synchronized (this.lock)
    {
      if ((this.waiters == 0) && (this.signaled))
      {
        this.signaled = false;
        this.latch = new CountDownLatch(1);
      }
    }
  }

  final CountDownLatch getLatch()
    { return this.latch; }

  public void close()
    { dispose(); }

  /**
   * Rejects timeouts below -1. Returns true at once if already signaled; otherwise waits on the
   * lock and, for a finite wait, returns the flag as seen on waking, so a timeout gives false.
   * Example: an UnsignaledEvent after set returns true on the first call and clears the flag, so a
   * second call blocks.
   */
  public boolean waitFor(int nTimeout, boolean bWaitAll)
  {
    if (nTimeout < -1) throw new ArgumentOutOfRangeException("timeout");

    synchronized (this.lock)
    {
      if (!this.signaled)
      {
        try
        {
          if (nTimeout == -1)
          {
            while (!this.signaled) this.lock.wait();
            autoReset();
            return true;
          }

          // A timeout of 0 becomes 1 ms, because Object.wait(0) would block until notified.
          this.lock.wait(nTimeout == 0 ? 1L : nTimeout);
          boolean bResult = this.signaled;
          autoReset();
          return bResult;
        }
        catch (InterruptedException e)
        {
          // Interruption surfaces as InterruptedWaitException, so callers see no checked
          // exception.
          throw new InterruptedWaitException(e.getMessage());
        }
      }

      autoReset();
      return true;
    }
  }

  public boolean waitIndefinitely()
    { return waitFor(-1, false); }

  @Override
  public void dispose()
  {
  }
}
