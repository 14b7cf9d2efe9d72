/*
 * Rijndael provider whose encryptor and decryptor are TransformWrapper instances built from this
 * algorithm, the key, the IV and opposite direction flags. generateKey and generateIV fill
 * keyValue and ivValue with KeyBuilder output.
 */
package app.crypto.digest;

import app.crypto.digest2.KeyBuilder;

public final class SymmetricProvider extends RijndaelAlgorithm {
   @Override
   public final StreamCipher createEncryptor(byte[] rgbKey, byte[] rgbIV) {
      return new TransformWrapper(this, false, rgbKey, rgbIV);
   }

   @Override
   public final void generateKey() {
      // Shifting right by 3 divides by eight, so a key size of 256 requests 32 bytes.
      this.keyValue = KeyBuilder.key(this.keySizeValue >> 3);
   }

   @Override
   public final void generateIV() {
      this.ivValue = KeyBuilder.generate(this.blockSizeValue >> 3);
   }

   @Override
   public final StreamCipher createDecryptor(byte[] rgbKey, byte[] rgbIV) {
      return new TransformWrapper(this, true, rgbKey, rgbIV);
   }
}
