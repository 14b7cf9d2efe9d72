/*
 * Event created with waiters 0, so each completed wait clears its signal.
 */
package app.threading;

public final class UnsignaledEvent extends ManualEvent
{
  public UnsignaledEvent(boolean bInitialState)
    { super(bInitialState, 0); }
}
