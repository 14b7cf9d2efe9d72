/*
 * Lets code that writes to an AsyncStream produce its bytes on a java.io.OutputStream: execute
 * runs write against an in-memory stream, then copies everything written to the output stream
 * and flushes it. The output stream is left open for the caller.
 */
package font.io;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public abstract class OutputWriter
{
   private final OutputStream output;

   public OutputWriter(OutputStream output)
   {
      this.output = output;
   }

   /**
    * Writes the content to the given stream.
    *
    * @param stream the stream to write to
    */
   public abstract void write(AsyncStream stream);

   public final void execute()
   {
      ByteArrayBuffer buffer = new ByteArrayBuffer();
      try
      {
         write(buffer);
         output.write(buffer.toByteArray());
         output.flush();
      }
      catch (IOException e)
      {
         throw new UncheckedIOException(e);
      }
      finally
      {
         buffer.dispose();
      }
   }
}
