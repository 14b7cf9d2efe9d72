/*
 * Signalable event built on WaitHandle: set marks it signaled, wakes every thread waiting on the
 * monitor and counts the latch down, while reset only clears the flag.
 */
package thread.scheduling;

public class ResetEvent extends WaitHandle {

   public ResetEvent(boolean initialState, int waiters) {
      this.signaled = initialState;
      this.waiters = waiters;
   }

   public boolean set() {
      synchronized(this.monitor) {
         this.signaled = true;
         this.monitor.notifyAll();
         this.getLatch().countDown();
         return true;
      }
   }

   public final boolean reset() {
      synchronized(this.monitor) {
         this.signaled = false;
         return true;
      }
   }
}
