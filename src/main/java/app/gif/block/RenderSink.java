/*
 * One-method contract for drawing from a byte stream.
 */
package app.gif.block;

import app.file.ByteStream;

public interface RenderSink {
   void draw(ByteStream bs);
}
