/*
 * Message-less runtime failure; its protected constructor in a final class limits creation to this
 * package.
 */
package thread.scheduling;

import psd.error.RuntimeFailureException;
import image.png.util.Registered;

@Registered
public final class SecurityFailure extends RuntimeFailureException {

   protected SecurityFailure() {
      super((String)null);
   }
}
