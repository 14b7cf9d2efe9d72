/*
 * Runtime exception that carries only a message the caller supplies, with no default.
 */
package app.errors.io;

import psd.error.RuntimeFailureException;

public class LockProvider extends RuntimeFailureException {
    public LockProvider(String message) {
        super(message);
    }
}
