/*
 * Declares an empty public class that holds no fields or methods.
 */
package app.stream.codec;

public class DecoderConstants {
}
