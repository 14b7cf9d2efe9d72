/*
 * Thrown when the colour management steps cannot be carried out, such as a matrix that cannot be inverted.
 */
package app.icc;

import app.arrays.SystemException;

public class CmmException extends SystemException {
    public CmmException() {
        super();
    }
}
