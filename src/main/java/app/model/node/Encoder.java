/*
 * Single-method contract that turns an object and a TextToken into EncodedBytes.
 */
package app.model.node;

public interface Encoder {
   EncodedBytes encode(Object n, TextToken st);
}
