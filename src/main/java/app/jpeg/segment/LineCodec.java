/*
 * Contract for coders that process one line of a byte array at a time, using supplied context
 * blocks and reset between uses.
 */
package app.jpeg.segment;

public interface LineCodec {

  void setContexts(CodeBlock[] contextsArrayIn);

  void decodeLine(int type, byte[] data, int start, int length, int stride);

  void encodeLine(int type, byte[] data, int start, int length, int stride);

  void reset();
}
