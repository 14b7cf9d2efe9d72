/*
 * Thrown by a decoder that needs more segment data after the stream has ended.
 */
package app.codec.prefix;

import app.arrays.SystemException;

final class CodeTableException extends SystemException {

    CodeTableException(String message) {
        super(message);
    }
}
