/*
 * Pairs a byte array with a TextCodec; the one-argument constructor uses TextCodec.defaultCodec().
 */
package app.model.node;

import app.encoding.TextCodec;

public class EncodedBytes {
   private byte[] data;
   private TextCodec encoding;

   public EncodedBytes(byte[] ba) {
      this(ba, TextCodec.defaultCodec());
      this.data = ba;
   }

   public EncodedBytes(byte[] ba, TextCodec enc) {
      // The array is stored as given, so later changes by the caller show through getData.
      this.data = ba;
      this.encoding = enc;
   }

   public byte[] getData() {
      return this.data;
   }
}
