/*
 * Event with one waiter, so autoReset leaves the signal set after a wait until reset is called.
 */
package thread.scheduling;

public final class AutoResetEvent extends ResetEvent {

   public AutoResetEvent(boolean initialState) {
      super(initialState, 1);
   }
}
