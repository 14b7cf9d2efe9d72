/*
 * Registered runtime failure with a message; CultureThread.sleep and WaitHandle.waitOne throw it
 * when interrupted.
 */
package thread.scheduling;

import psd.error.RuntimeFailureException;
import image.png.util.Registered;

@Registered
public final class ArgumentFailure extends RuntimeFailureException {

   public ArgumentFailure(String message) {
      super(message);
   }
}
