/*
 * Supplies random IVs, the default transform kind, and CipherTransform encryptors or decryptors
 * that differ only in the direction flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.rsa.RandomSource;

public final class CipherFactory extends PdfFont {
   @Override
   public final void generateIv() {
      // blockSize is in bits, so a block size of 128 gives a 16-byte IV.
      this.iv = RandomSource.nextBytes(this.blockSize >> 3);
   }

   @Override
   public final void initTransform() {
      this.transformKind = CipherTransform.defaultMode();
   }

   @Override
   public final CryptoTransform createDecryptor(byte[] key, byte[] iv) {
      return new CipherTransform(this, false, key, iv);
   }

   @Override
   public final CryptoTransform createEncryptor(byte[] key, byte[] iv) {
      return new CipherTransform(this, true, key, iv);
   }
}
