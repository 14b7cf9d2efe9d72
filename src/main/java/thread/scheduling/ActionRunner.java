/*
 * Adapts a RunnableAction to Runnable so a java.lang.Thread can run it; CultureThread hands it to
 * its thread.
 */
package thread.scheduling;

final class ActionRunner implements Runnable {

   private RunnableAction action;

   ActionRunner(CultureThread transactor, RunnableAction action) {
      this.action = action;
   }

   @Override
   public final void run() {
      this.action.run();
   }
}
