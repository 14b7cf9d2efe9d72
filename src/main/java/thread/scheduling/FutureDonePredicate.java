/*
 * Matcher that selects futures whose tasks have finished, whether by completing, failing or being
 * cancelled, as Future.isDone reports.
 */
package thread.scheduling;

import app.array2.Matcher2;

import java.util.concurrent.Future;

final class FutureDonePredicate extends Matcher2<Future<?>> {

   FutureDonePredicate(PendingTaskDrainer pendingTaskDrainer) {
   }

   @Override
   public final boolean matches(Object item) {
      return ((Future)item).isDone();
   }
}
