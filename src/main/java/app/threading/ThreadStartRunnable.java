/*
 * Runnable that runs a ThreadStart body on a java.lang.Thread.
 */
package app.threading;

final class ThreadStartRunnable
  implements Runnable
{
  private ThreadStart body;

  ThreadStartRunnable(ManagedThread oParent, ThreadStart oStart)
  {
    this.body = oStart;
  }

  @Override
  public final void run()
    { this.body.run(); }
}
