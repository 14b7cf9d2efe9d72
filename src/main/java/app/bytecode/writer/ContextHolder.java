/*
 * Base type that holds one DataStream, set at construction, for subclasses.
 */
package app.bytecode.writer;

import app.bytecode.core.graphics.streams.DataStream;

public abstract class ContextHolder {
   protected final DataStream context;

   public ContextHolder(DataStream stream) {
      this.context = stream;
   }
}
