/*
 * Base CSS error type that passes a message, and optionally a cause, to SystemException.
 */
package css.parse.property;

import psd.error.SystemException;

public class CssException extends SystemException
{
   public CssException(String message)
   {
      super(message);
   }

   public CssException(String message, Throwable t)
   {
      super(message, t);
   }
}
