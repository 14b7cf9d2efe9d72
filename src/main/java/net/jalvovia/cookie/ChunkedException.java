/*
 * InvalidFormatException subtype for chunked-format errors, optionally wrapping the
 * SystemException that caused it.
 */
package net.jalvovia.cookie;

import app.arrays.InvalidFormatException;
import app.arrays.SystemException;

public class ChunkedException extends InvalidFormatException {
    
    public ChunkedException(String message) {
        super(message);
    }
    
    public ChunkedException(String message, SystemException innerException) {
        super(message, innerException);
    }
}
