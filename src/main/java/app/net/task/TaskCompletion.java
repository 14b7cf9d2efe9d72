/*
 * Runs an AsyncTask from a dispatcher callback. Any RuntimeException goes to the task's listener,
 * and the paired PendingOperation is completed even when execute throws.
 */
package app.net.task;

import app.threading.ObjectAction;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.operation.PendingOperation;

final class TaskCompletion
  extends ObjectAction
{
  private AsyncTask task;

  private PendingOperation state;

  TaskCompletion(AsyncTask task, PendingOperation state) {
    super();
    this.task = task;
    this.state = state;
  }

  @Override
  public final void execute(Object argument) {
    try { this.task.execute(); }
    catch(RuntimeException err) { this.task.getListener().setException(err); }
    finally { this.state.complete(); }
  }
}
