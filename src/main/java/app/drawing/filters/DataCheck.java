/*
 * The outcome of CcittDecoder's search for an end-of-line code: areEqual stays true when the code
 * was found or the data ended, and is false with the read's message when a read failed.
 */
package app.drawing.filters;

final class DataCheck {
    boolean areEqual;
    String message;
}
