/*
 * Abstract font origin that reports existence and opens a byte stream.
 */
package app.net.block;

import app.file.ByteStream;

public abstract class FontSource {
   public abstract boolean exists();

   public abstract ByteStream open();
}
