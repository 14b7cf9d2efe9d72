/*
 * Application exception for ICC handling, built with or without a message.
 */
package lib.imaging.internal.core.icc;

import app.arrays.ApplicationException;

public class IccException extends ApplicationException {
   public IccException() {
   }

   public IccException(String message) {
      super(message);
   }
}
