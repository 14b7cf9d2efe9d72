/*
 * Base type that holds one ByteStream, set at construction, for subclasses.
 */
package app.bytecode.writer;

import app.file.ByteStream;

public abstract class ContextHolder {
   protected final ByteStream context;

   public ContextHolder(ByteStream stream) {
      this.context = stream;
   }
}
