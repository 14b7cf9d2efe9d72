/*
 * Event with zero waiters, so each successful wait clears the signal again.
 */
package thread.scheduling;

public final class ManualResetEvent extends ResetEvent {

   public ManualResetEvent(boolean initialState) {
      super(initialState, 0);
   }
}
