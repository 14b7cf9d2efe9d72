/*
 * RunnableAction that forwards run to the action given at construction; CultureThread wraps user
 * actions in it.
 */
package thread.scheduling;

final class DelegatingAction extends RunnableAction {

   private RunnableAction target;


   DelegatingAction(CultureThread owner, RunnableAction target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.target.run();
   }
}
