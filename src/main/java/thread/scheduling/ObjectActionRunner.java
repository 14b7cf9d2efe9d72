/*
 * Runnable that calls an ObjectAction with the argument bound at construction, which is null when
 * dispatch was given none.
 */
package thread.scheduling;

final class ObjectActionRunner implements Runnable {

   private ObjectAction action;
   private Object param;


   ObjectActionRunner(ObjectAction action, Object param) {
      this.action = action;
      this.param = param;
   }

   @Override
   public final void run() {
      this.action.call(this.param);
   }
}
