/*
 * Adapter that forwards run to the wrapped ThreadStart.
 */
package app.threading;

final class ThreadStartAdapter extends ThreadStart
{
  private ThreadStart target;

  ThreadStartAdapter(ManagedThread oParent, ThreadStart oTarget)
  {
    this.target = oTarget;
  }

  @Override
  public final void run()
    { this.target.run(); }
}
