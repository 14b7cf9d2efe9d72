/*
 * A character stream over the rest of a byte stream, decoded as UTF-8, read by the CSS scanner.
 */
package font.face;

import app.file.ByteStream;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ConstructorInfo extends alphaPresent
{
   public ConstructorInfo( final ByteStream stream)
   {
      super( readAll( stream));
   }

   private static String readAll( final ByteStream stream)
   {
      final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      final byte[] buffer = new byte[4096];
      int n;
      while ((n = stream.readBytes( buffer, 0, buffer.length)) > 0)
         bytes.write( buffer, 0, n);
      return new String( bytes.toByteArray(), StandardCharsets.UTF_8);
   }
}
