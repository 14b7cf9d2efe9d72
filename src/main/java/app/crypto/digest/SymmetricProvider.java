/*
 * Rijndael provider whose encryptor and decryptor are TransformWrapper instances built from this
 * algorithm, the key, the IV and opposite direction flags. generateKey and generateIV fill
 * keyValue and safetyNetPolicy with KeyMaterial output.
 */
package app.crypto.digest;

import app.crypto.digest2.KeyMaterial;

public final class SymmetricProvider extends RijndaelAlgorithm {
   @Override
   public final StreamCipher createEncryptor(byte[] rgbKey, byte[] rgbIV) {
      return new TransformWrapper(this, false, rgbKey, rgbIV);
   }

   @Override
   public final void generateKey() {
      // Shifting right by 3 divides by eight, so a blockSize of 128 requests 16 bytes.
      this.keyValue = KeyMaterial.newKey(this.blockSize >> 3);
   }

   @Override
   public final void generateIV() {
      this.safetyNetPolicy = KeyMaterial.newIv(this.feedbackSize >> 3);
   }

   @Override
   public final StreamCipher createDecryptor(byte[] rgbKey, byte[] rgbIV) {
      return new TransformWrapper(this, true, rgbKey, rgbIV);
   }
}
