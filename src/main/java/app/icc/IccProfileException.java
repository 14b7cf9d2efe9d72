/*
 * Thrown when a profile lacks a tag or value that the transform needs.
 */
package app.icc;

import app.arrays.SystemException;

public class IccProfileException extends SystemException {
    public IccProfileException() {
        super();
    }
}
