/*
 * Signals CSS input rejected as invalid, passing only a message to CssException.
 */
package css.parse.property;

public class InvalidCssException extends CssException
{
   public InvalidCssException(String message)
   {
      super(message);
   }
}
