/*
 * Argument exception for a stream that holds no data, naming the parameter that was given it.
 */
package app.errors.external;

import psd.error.ArgumentException;

public class EmptyStreamException extends ArgumentException {
    public EmptyStreamException(String paramName) {
        super("Stream is empty.", paramName);
    }
}
