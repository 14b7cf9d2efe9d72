/*
 * Runtime failure that MonitorLocks throws when unlock is called without holding the object's
 * lock.
 */
package thread.scheduling;

import psd.error.RuntimeFailureException;

public final class LockException extends RuntimeFailureException {

   public LockException(String message) {
      super(message);
   }
}
