/*
 * Runs a callback on a daemon java.util.Timer, once or repeatedly, until disposed.
 */
package app.threading;

import psd.error.ArgumentNullException;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Disposable;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerWrapper
  implements Disposable
{
  private Timer timer;
  private TimerCallbackTask task;
  /**
   * -1 (INFINITE) here means the task is never scheduled.
   */
  private long dueTime = TimeoutConstants.INFINITE;

  private long period = TimeoutConstants.INFINITE;

  private boolean disposed = false;

  /**
   * The int arguments widen to long for initialize.
   */
  public TimerWrapper(TimerCallback oCallback, Object oState, int nDueTime, int nPeriod)
    { initialize(oCallback, oState, nDueTime, nPeriod); }

  private void initialize(TimerCallback oCallback, Object oState, long nDueTime, long nPeriod)
  {
    if (oCallback == null) throw new ArgumentNullException("callback");

    // Only -1 and non-negative values pass; -2 throws.
    if (nDueTime < TimeoutConstants.INFINITE) throw new ArgumentOutOfRangeException("dueTime");

    if (nPeriod < TimeoutConstants.INFINITE) throw new ArgumentOutOfRangeException("period");

    this.dueTime = nDueTime; this.period = nPeriod;
    // A daemon timer thread does not keep the JVM alive.
    this.timer = new Timer(true);
    this.task = new TimerCallbackTask(oCallback, oState);
    // A due time of -1 leaves the task unscheduled. A period of -1 or 0 gives one run, so (500, 0)
    // fires once at 500 ms, while (500, 1000) fires at 500 ms and then every 1000 ms with fixed
    // delay.
    if (this.dueTime != TimeoutConstants.INFINITE)
    {
      if ((this.period != TimeoutConstants.INFINITE) && (this.period != 0L)) this.timer.schedule(this.task, this.dueTime, this.period); else
        this.timer.schedule(this.task, this.dueTime);
    }
  }

  @Override
  public final void dispose()
  {
    // A second dispose returns at once.
    if (this.disposed) return;

    this.disposed = true;
    // Stops all further runs; a run already in progress still completes.
    this.timer.cancel();
    this.task = null; this.timer = null;
    this.dueTime = (this.period = TimeoutConstants.INFINITE);
  }

  /**
   * Inner class, so each task is tied to its TimerWrapper.
   */
  final class TimerCallbackTask extends TimerTask
  {
    private TimerCallback callback;
    private Object state;

    TimerCallbackTask(TimerCallback oCallback, Object oState)
    {
      this.callback = oCallback;
      this.state = oState;
    }

    /**
     * Returns a new unscheduled task with the same callback and state; clone uses it.
     */
    public final TimerWrapper.TimerCallbackTask copy()
      { return TimerWrapper.this.new TimerCallbackTask(this.callback, this.state); }

    @Override
    public final Object clone() throws CloneNotSupportedException {
      return copy();
    }

    @Override
    public final void run() {
      // Runs on the timer's thread; an exception thrown here ends that thread and with it all
      // later runs.
      this.callback.execute(this.state);
    }
  }
}
