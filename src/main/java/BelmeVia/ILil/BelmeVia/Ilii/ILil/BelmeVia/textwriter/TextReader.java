/*
 * Abstract character reader whose default members act as an empty source: readCodeUnit and peek
 * return -1, so readChars returns 0 until a subclass overrides readCodeUnit. close and dispose
 * both run releaseResources with disposing true.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import app.array2.ObjectSink;
import app.array2.StringUtils2;
import app.arrays.Disposable;

@image.png.util.Registered
public abstract class TextReader implements Disposable {
   public static TextReader EMPTY;

   protected TextReader() {
      super();
   }

   public void close() {
      this.releaseResources(true);
   }

   public int peek() {
      return -1;
   }

   protected void releaseResources(boolean disposing) {
      if (disposing) {
         ObjectSink.discard(this);
      }

   }

   public abstract String getName();

   @Override
   public void dispose() {
      this.releaseResources(true);
   }

   /**
    * Stores one code unit at a time starting at index, stops early at -1, and returns how many
    * were stored.
    */
   public int readChars(char[] chars, int index, int count) {
      int read;
      for(read = 0; read < count; ++read) {
         int next;
         if ((next = this.readCodeUnit()) == -1) {
            return read;
         }

         chars[index + read] = (char)next;
      }

      return read;
   }

   public int readCodeUnit() {
      return -1;
   }

   static {
      // EMPTY is a shared NullTextReader with an empty name whose reads always end at once.
      EMPTY = new NullTextReader();
   }

   static final class NullTextReader extends TextReader {
      @Override
      public final String getName() {
         return StringUtils2.Empty;
      }
   }
}
