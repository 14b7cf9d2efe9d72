/*
 * Runnable that passes the stored state to the stored object action.
 */
package app.threading;

final class ActionRunnable
  implements Runnable
{
  private ObjectAction action;
  private Object state;

  ActionRunnable(ObjectAction oDelegate, Object oState)
  {
    this.action = oDelegate;
    this.state = oState;
  }

  @Override
  public final void run()
    { this.action.execute(this.state); }
}
