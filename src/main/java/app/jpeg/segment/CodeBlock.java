/*
 * Declares paired encode and decode calls over a scaled component byte range.
 */
package app.jpeg.segment;

public interface CodeBlock {
    void encode(byte[] component, int offset, int length, int scale);

    void decode(byte[] component, int offset, int length, int scale);
}
