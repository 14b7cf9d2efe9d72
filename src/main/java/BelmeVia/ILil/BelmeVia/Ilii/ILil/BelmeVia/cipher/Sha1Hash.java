/*
 * Sets up a hash named SHA1 with a 160-bit size; the no-argument form feeds it 8 random bytes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.rsa.RandomSource;

public class Sha1Hash extends HashBase {
   public Sha1Hash() {
      this(RandomSource.randomBytes(8));
   }

   public Sha1Hash(byte[] data) {
      this.setAlgorithmName("SHA1");
      this.hashSizeBits = 160;
      this.setInput(data);
   }
}
