/*
 * Matches futures that are done, whether completed, failed or cancelled.
 */
package app.threading;

import app.arrays.ItemMatcher;

import java.util.concurrent.Future;

final class CompletedFutureFilter extends ItemMatcher<Future<?>>
{
  CompletedFutureFilter(PendingTaskDrainer oParent)
  {
  }

  @Override
  public final boolean matches(Object oItem)
    { return ((Future)oItem).isDone(); }
}
