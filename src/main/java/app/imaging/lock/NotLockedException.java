/*
 * Thrown when a bitmap is unlocked that was not locked.
 */
package app.imaging.lock;

import psd.error.InvalidOperationException;

public class NotLockedException extends InvalidOperationException {
    public NotLockedException(String message) {
        super(message);
    }
}
