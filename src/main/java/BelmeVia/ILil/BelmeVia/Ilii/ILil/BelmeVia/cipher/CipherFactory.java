/*
 * The Rijndael cipher of this family, with the 128-bit block of AES: random IVs and keys, and
 * CipherTransform encryptors or decryptors over the JDK's AES that differ only in the direction
 * flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.digest.CryptoException;
import app.crypto.digest2.KeyBuilder;

public final class CipherFactory extends SymmetricCipher {
   @Override
   public final void reset() {
      // The block size is in bits, so a block size of 128 gives a 16-byte IV.
      this.iv = KeyBuilder.generate(this.LOCK >> 3);
   }

   @Override
   public final void initState() {
      this.fontSubtypes = KeyBuilder.key(this.bitSize >> 3);
   }

   private void checkBlockSize() {
      if (this.LOCK != 128) {
         throw new CryptoException("Only a 128-bit block size is supported");
      }
   }

   @Override
   public final CryptoTransform createDecryptor(byte[] key, byte[] iv) {
      checkBlockSize();
      return new CipherTransform("AES", getMode(), getPadding(), false, key, iv);
   }

   @Override
   public final CryptoTransform createEncryptor(byte[] key, byte[] iv) {
      checkBlockSize();
      return new CipherTransform("AES", getMode(), getPadding(), true, key, iv);
   }
}
