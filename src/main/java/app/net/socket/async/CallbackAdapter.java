/*
 * Wraps an async-socket result so a generic object action can hand a completion object back to
 * that result's completion callback.
 */
package app.net.socket.async;

import app.threading.ObjectAction;

final class CallbackAdapter extends ObjectAction
{
  /**
   * The result passed to the static completion callback on every execute call.
   */
  private AsyncSocket.AsyncResult target;

  CallbackAdapter(AsyncSocket.AsyncResult oParent, AsyncSocket.AsyncResult oTarget)
  {
    this.target = oTarget;
  }

  @Override
  public final void execute(Object oObject)
    { AsyncSocket.AsyncResult.completeCallback(this.target, oObject); }
}
