/*
 * Event whose signal is raised by set and lowered by reset, both under the shared lock.
 */
package app.threading;

public class ManualEvent extends SignalBase
{
  public ManualEvent(boolean bInitialState, int nCounterInit)
  {
    this.signaled = bInitialState;
    this.waiters = nCounterInit;
  }

  /**
   * Wakes every thread blocked in waitFor and counts down the current latch; always returns true.
   */
  public boolean set()
  {
    synchronized (this.lock)
    {
      this.signaled = true;
      this.lock.notifyAll();
      super.getLatch().countDown();
      return true;
    }
  }

  public boolean reset()
  {
    synchronized (this.lock)
    {
      this.signaled = false;
      return true;
    }
  }
}
