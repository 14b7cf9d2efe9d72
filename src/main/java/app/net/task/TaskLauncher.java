/*
 * Starts an AsyncTask either through the BackgroundDispatcher or on the calling thread, and
 * returns a PendingOperation that is completed once execute has finished or failed. finish
 * completes a handle's context first and then calls throwIfFailed on the result.
 */
package app.net.task;

import app.arrays.ElementHandle;
import app.arrays.OperationResult;
import app.threading.BackgroundDispatcher;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.operation.PendingOperation;

public class TaskLauncher
{
  /**
   * When true, launch queues a TaskCompletion. When false, it runs the task synchronously with the
   * same error routing.
   */
  private static boolean immediate = true;
  
  public static ElementHandle launch(AsyncTask task) {
    PendingOperation pending = new PendingOperation(task);
    if (immediate) BackgroundDispatcher.dispatch(new TaskCompletion(task, pending));
    else {
      try { task.execute(); }
      catch(RuntimeException err) { task.getListener().setException(err); }
      finally { pending.complete(); }
    }
    return pending;
  }
  
  public static void finish(OperationResult result, ElementHandle handle) {
    handle.getContext().waitIndefinitely();
    result.throwIfFailed();
  }
}
