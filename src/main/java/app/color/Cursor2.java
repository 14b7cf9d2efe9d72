/*
 * A Message pairing an int index with a StreamState that is stored by reference and so shared with
 * the caller that set it.
 */
package app.color;

import io.stream.state.StreamState;

public class Cursor2 extends Message {
   private int index;
   private StreamState cursor;

   public final int getIndex() {
      return this.index;
   }

   public final void setCursor(StreamState cursor) {
      this.cursor = cursor;
   }

   public final void setIndex(int index) {
      this.index = index;
   }

   public final StreamState getCursor() {
      return this.cursor;
   }
}
