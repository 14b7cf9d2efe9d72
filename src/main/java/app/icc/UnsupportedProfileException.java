/*
 * Thrown when a profile's class or colour spaces are ones no transform is built for.
 */
package app.icc;

import app.arrays.SystemException;

public class UnsupportedProfileException extends SystemException {
    public UnsupportedProfileException() {
        super();
    }
}
