/*
 * An argument failure whose message states that precision is 0 and must be 16 or 32.
 */
package error;

import psd.error.ArgumentException;

public class InvalidPrecisionException extends ArgumentException {

    public InvalidPrecisionException() {
        super("Current precision value is 0, precision value must equal 16 or 32");
    }

}
