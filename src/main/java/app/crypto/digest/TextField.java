/*
 * The Rijndael transform of SymmetricProvider: AES in CBC mode with PKCS #7 padding, or none when
 * the algorithm's padding mode is 1, run by the JDK's cipher. Only the 128-bit block size of AES is supported. The providers pass the direction
 * as a decrypting flag: false builds an encryptor, true a decryptor. Without an IV a random one of
 * one block is used. transformBlock keeps back a final block while decrypting, so that
 * transformFinalBlock can strip the padding.
 */
package app.crypto.digest;

import app.crypto.digest2.KeyBuilder;
import psd.error.ObjectDisposedException;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class TextField {
   private Cipher cipher;
   private final int blockBytes;

   TextField(RijndaelAlgorithm algorithm, boolean decrypting, byte[] key, byte[] iv) {
      if (algorithm.getBlockSize() != 128) {
         throw new CryptoException("Only a 128-bit block size is supported");
      }
      this.blockBytes = algorithm.getBlockSize() >> 3;
      if (iv == null) {
         iv = KeyBuilder.generate(this.blockBytes);
      }
      try {
         this.cipher = Cipher.getInstance(algorithm.getPadding() == 1 ? "AES/CBC/NoPadding" : "AES/CBC/PKCS5Padding");
         this.cipher.init(decrypting ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
               new IvParameterSpec(iv, 0, this.blockBytes));
      } catch (GeneralSecurityException ex) {
         throw new CryptoException(ex.getMessage(), ex);
      }
   }

   private Cipher checkOpen() {
      if (this.cipher == null) {
         throw new ObjectDisposedException("Object is disposed");
      }
      return this.cipher;
   }

   public int getInputBlockSize() {
      return this.blockBytes;
   }

   public int getOutputBlockSize() {
      return this.blockBytes;
   }

   public boolean canReuseTransform() {
      return false;
   }

   public boolean canTransformMultipleBlocks() {
      return true;
   }

   public int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset) {
      try {
         return checkOpen().update(inputBuffer, inputOffset, inputCount, outputBuffer, outputOffset);
      } catch (GeneralSecurityException ex) {
         throw new CryptoException(ex.getMessage(), ex);
      }
   }

   public byte[] transformFinalBlock(byte[] inputBuffer, int inputOffset, int inputCount) {
      try {
         return checkOpen().doFinal(inputBuffer, inputOffset, inputCount);
      } catch (GeneralSecurityException ex) {
         throw new CryptoException(ex.getMessage(), ex);
      }
   }

   public void release() {
      this.cipher = null;
   }
}
