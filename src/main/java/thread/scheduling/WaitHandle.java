/*
 * Base for events that threads wait on. Waiting and signalling both synchronize on a private
 * monitor object, and the signaled flag tells a woken waiter whether a signal arrived or the wait
 * timed out. After each wait, autoReset clears the signal and replaces the latch when waiters is
 * 0, so such a handle lets one wait through per set.
 */
package thread.scheduling;

import psd.error.ArgumentOutOfRangeException;
import app.arrays.Disposable;

import java.util.concurrent.CountDownLatch;

public abstract class WaitHandle implements Disposable {
   protected final Object monitor;
   protected boolean signaled;
   protected int waiters;
   private CountDownLatch latch;

   protected WaitHandle() {
      this.monitor = new Object();
      this.signaled = false;
      this.waiters = 0;
      this.latch = null;
      this.latch = new CountDownLatch(1);
   }

   // with no waiters configured the signal is cleared after a wait
   private void autoReset() {
      synchronized(this.monitor) {
         if(this.waiters == 0 && this.signaled) {
            this.signaled = false;
            this.latch = new CountDownLatch(1);
         }

      }
   }

   @Override
   public void dispose() {
   }

   /**
    * A timeout of -1 waits without limit, and 0 is raised to a 1 ms wait; for example, waitOne(0)
    * on an unsignaled handle waits 1 ms and returns false unless set ran meanwhile.
    */
   public final boolean waitOne(int timeout) {
      if(timeout < -1) {
         throw new ArgumentOutOfRangeException("timeout");
      } else {
         synchronized(this.monitor) {
            if(this.signaled) {
               this.autoReset();
               return true;
            } else {
               try {
                  if(timeout == -1) {
                     while(!this.signaled) {
                        this.monitor.wait();
                     }
                     this.autoReset();
                     return true;
                  } else {
                     this.monitor.wait(timeout == 0?1L:(long)timeout);
                     boolean result = this.signaled;
                     this.autoReset();
                     return result;
                  }
               } catch (InterruptedException e) {
                  throw new ArgumentFailure(e.getMessage());
               }
            }
         }
      }
   }

   public boolean await() {
      return this.waitOne(-1);
   }

   final CountDownLatch getLatch() {
      return this.latch;
   }
}
