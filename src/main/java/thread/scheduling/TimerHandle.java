/*
 * Runs an ObjectCallback with a state object on a daemon java.util.Timer, either once after a
 * delay or repeatedly at a fixed period, until disposed. The constructor validates its arguments
 * and schedules at once, and dispose cancels the timer and forgets the task.
 */
package thread.scheduling;

import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.arrays.Disposable;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerHandle implements Disposable {

   private CallbackTask task;
   private Timer timer;
   private long dueTime;
   private long period;
   private boolean disposed;


   public TimerHandle(ObjectCallback callback, Object state, int dueTime, int period) {
      this.dueTime = (long)TimeConstants.NOT_SET;
      this.period = (long)TimeConstants.NOT_SET;
      this.disposed = false;
      long dt = (long)dueTime;
      long pd = (long)period;
      if(null == callback) {
         throw new ArgumentNullException("callback");
      } else if(dt < (long)TimeConstants.NOT_SET) {
         throw new ArgumentOutOfRangeException("dueTime");
      } else if(pd < (long)TimeConstants.NOT_SET) {
         throw new ArgumentOutOfRangeException("period");
      } else {
         this.dueTime = dt;
         this.period = pd;
         this.timer = new Timer(true);
         this.task = this.new CallbackTask(callback, state);
         // A due time of -1 leaves the task unscheduled, so the callback never runs. For example,
         // dueTime 500 with period 1000 runs it after 500 ms and then every 1000 ms, while period
         // 0 runs it once at 500 ms.
         if(this.dueTime != (long)TimeConstants.NOT_SET) {
            // an unset or zero period runs the callback only once
            if(this.period != (long)TimeConstants.NOT_SET && this.period != 0L) {
               this.timer.schedule(this.task, this.dueTime, this.period);
            } else {
               this.timer.schedule(this.task, this.dueTime);
            }
         }
      }
   }

   @Override
   public final void dispose() {
      // The flag makes repeated dispose calls do nothing.
      if(!this.disposed) {
         this.disposed = true;
         this.timer.cancel();
         this.task = null;
         this.timer = null;
         this.dueTime = (long)TimeConstants.NOT_SET;
         this.period = (long)TimeConstants.NOT_SET;
      }
   }

   final class CallbackTask extends TimerTask {

      private ObjectCallback callback;
      private Object state;


      CallbackTask(ObjectCallback callback, Object state) {
         this.callback = callback;
         this.state = state;
      }

      /**
       * A TimerTask can be scheduled only once, so this gives a new task with the same callback
       * and state on the same handle.
       */
      public final TimerHandle.CallbackTask copy() {
         return TimerHandle.this.new CallbackTask(this.callback, this.state);
      }

      @Override
      public final Object clone() throws CloneNotSupportedException {
         return this.copy();
      }

      @Override
      public final void run() {
         this.callback.call(this.state);
      }
   }
}
