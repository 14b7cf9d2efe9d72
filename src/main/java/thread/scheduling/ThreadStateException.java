/*
 * Registered runtime failure for a thread in the wrong state; CultureThread uses the no-argument
 * form when start is called on a running thread.
 */
package thread.scheduling;

import psd.error.RuntimeFailureException;
import image.png.util.Registered;

@Registered
public final class ThreadStateException extends RuntimeFailureException {

   public ThreadStateException() {
      super("Thread State Error");
   }


   public ThreadStateException(String message) {
      super(message);
   }
}
