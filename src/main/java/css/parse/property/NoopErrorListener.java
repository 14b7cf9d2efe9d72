/*
 * Error listener that discards every warning and error; create returns a new instance on each
 * call.
 */
package css.parse.property;

public class NoopErrorListener
   implements ErrorListener
{
   public static ErrorListener create()
   {
      return new NoopErrorListener();
   }

   public void onWarning(CssException e)
   {
   }

   public void onError(CssException e)
   {
   }
}
