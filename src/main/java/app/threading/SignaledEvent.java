/*
 * Event created with waiters 1, so waits never auto-clear its signal.
 */
package app.threading;

public final class SignaledEvent extends ManualEvent
{
  public SignaledEvent(boolean bInitialState)
    { super(bInitialState, 1); }
}
