/*
 * Defines an abstract character writer whose subclasses supply only writeBuffer, writeChar,
 * writeString and result, while every convenience method here funnels into those four. Formatting
 * helpers build text with StringUtils.formatInvariant and pass it to writeString, and the line
 * variants then call newLine. The line separator is per-instance state that starts as
 * UserDirs.lineSeparator and can be replaced at any time. NULL_WRITER drops all output, wrap adds
 * a GuardedWriter at most once, and dispose and close both hand the instance to
 * ObjectSink.discard.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import psd.error.ArgumentNullException;
import app.encoding.TextCodec;
import app.arrays.Disposable;
import app.array2.Invocable;
import app.array2.ObjectSink;
import app.array2.StringUtils;
import app.array2.UserDirs;
import image.png.util.Registered;

@Registered
public abstract class TextWriter implements Disposable {

 
   /**
    * Every write is ignored and result always returns TextCodec.empty(), so this writer can be
    * passed wherever output is not wanted.
    */
   static final class NullTextWriter extends TextWriter {
 
      @Override
      final public void writeBuffer(char[] cbuf, int off, int len) {
         // do nothing
      }

      @Override
      final public void writeChar(char ch) {
         // do nothing
      }

      @Override
      final public void writeString(String s) {
         // do nothing
      }

      @Override
      final public TextCodec result() {
         return TextCodec.getDefault();
      }

   }

    public static TextWriter NULL_WRITER = new NullTextWriter();

    public static TextWriter wrap(TextWriter writer) {
      // A null writer is rejected before the instanceof check, so the method never returns null.
      if (writer == null) {
         throw new ArgumentNullException("writer is null");
      }
      // An existing GuardedWriter is returned as is, so repeated wrapping never nests guards; any
      // other writer gets a new GuardedWriter with the flag false.
      if( writer instanceof GuardedWriter ) {
         return writer;
      }
      return new GuardedWriter(writer, false);
   }

   Invocable invocable;

   /**
    * The separator is kept as a char array so newLine can hand it straight to writeChars without
    * converting it on every call.
    */
   private char[] lineSeparator = StringUtils.toCharArray(UserDirs.lineSeparator);

   protected TextWriter() {
   }

   /**
    * @param obj
    *            when null the object is ignored, otherwise the object is
    *            written as a string.
    */
   public void writeObject(Object obj) {
      if (obj == null) {
         return;
      }
      writeString(obj.toString());
  }
 
   /**
    * Writes a formatted message and appends a new line.
    * 
    * @param format the format string
    * @param args the format arguments.
    */
   public void printfLine(String format, Object... args) {
      writeFormat(format, args);
      newLine();
   }

    /**
    * Writes a formatted message.
    * 
    * @param msg the format string
    * @param args the format arguments.
    */
   public void writeFormat(String msg, Object... args) {
      writeString(StringUtils.formatInvariant(msg, args));
   }

   /**
    * Returns the current line separator as a string.
    */
   public String contents() {
      // This converts the stored separator back to a String, so it reports the current separator
      // rather than any text written so far.
      return StringUtils.fromChars(lineSeparator);
   }
   /**
    * 
    * @param cbuf
    *           char sequence; ignored when null
    * @see #writeChar(char)
    */
   public void writeChars(char[] cbuf) {
      if (cbuf == null) {
         return;
      }
      // The whole array is passed with offset 0 and length cbuf.length, so subclasses only have to
      // implement the ranged writeBuffer.
      writeBuffer(cbuf, 0, cbuf.length);
   }

   public abstract void writeBuffer(char[] cbuf, int off, int len);
   public abstract void writeChar(char ch);
   public abstract void writeString(String s);

   public abstract TextCodec result();

    public void formatLine(String format, Object object) {
      writeFormatted(format, object);
      newLine();
   }

   /**
    * Formats a single argument into the message and writes it.
    * 
    * @param format the format string
    * @param object the format argument
    */
   public void writeFormatted(String format, Object object) {
      writeString(StringUtils.formatInvariant(format, object));
   }
 
    /***************************************************************************
    * Write a string followed by a new line.
    * 
    * @param val a string or {@code null}.
    **************************************************************************/
   public void writeLine(String val) {
      writeString(val);
      // newLine runs even when val is null, and what writeString does with null depends on the
      // subclass.
      newLine();
   }
 
     /**
    * @param obj
    *            when null the object is ignored, otherwise the object is
    *            written as a string; a new line follows in both cases.
    */
   public void writeObjectLine(Object obj) {
      writeObject(obj);
      newLine();
   }
 
   /**
    * Write a newline using the current line separator.
    * 
    * @see #setLineSeparator(String)
    */
   public void newLine() {
      // Line breaks go through writeChars and then writeBuffer, never through writeString or
      // writeChar, so a subclass sees them only as buffer writes.
      writeChars(lineSeparator);
   }

   /**
    * Does nothing by default.
    */
   public void flush() {
   }

    /**
    * Disposes this object and discards it.
    */
   @Override
   public void dispose() {
      disposeIf(true);
      // disposeIf(true) has already passed this instance to ObjectSink.discard, and this line
      // passes it a second time.
      ObjectSink.discard(this);
   }

    /**
    * Discards this object if <code>when</code> is <code>true</code>.
    * 
    * @param when if <code>true</code>
    * 
    * @see #dispose()
    */
   protected void disposeIf(boolean when) {
      if (when) {
         ObjectSink.discard(this);
      }
   }

   /**
    * Same as calling {@code disposeIf(true)}.
    */
   public void close() {
      disposeIf(true);
   }
 
   /**
    * Change the line separator.
    * 
    * @param newLineSep
    *           the new separator; when null the default separator
    *           {@link UserDirs#lineSeparator} is used.
    * 
    * @see #newLine()
    */
   public void setLineSeparator(String newLineSep) {
      // Only later newLine calls see the new value, and a null argument restores
      // UserDirs.lineSeparator.
      this.lineSeparator = StringUtils.toCharArray(newLineSep==null ? UserDirs.lineSeparator:newLineSep);
   }
 
 
}
