/*
 * Adapts a Rijndael-based TextField to the StreamCipher and Disposable interfaces: the constructor
 * builds the TextField from the algorithm, direction flag, key and IV, and every interface method
 * forwards to it with unchanged arguments and results.
 */
package app.crypto.digest;

import app.arrays.Disposable;

public final class TransformWrapper implements Disposable, StreamCipher {
   private TextField transform;
   private int inputBlockSize;

   /**
    * Package-private; SymmetricProvider's createEncryptor and createDecryptor build instances,
    * passing themselves as rijndael.
    */
   TransformWrapper(RijndaelAlgorithm rijndael, boolean decrypting, byte[] rgbKey, byte[] rgbIV) {
      this.transform = new TextField(rijndael, decrypting, rgbKey, rgbIV);
      this.inputBlockSize = rijndael.getBlockSize();
   }

   @Override
   public final int getInputBlockSize() {
      return this.transform.getInputBlockSize();
   }

   @Override
   public final int getOutputBlockSize() {
      return this.transform.getOutputBlockSize();
   }

   @Override
   public final boolean canReuseTransform() {
      return this.transform.canReuseTransform();
   }

   @Override
   public final void dispose() {
      // Disposal means calling release on the TextField; the wrapper keeps its reference
      // afterwards.
      this.transform.release();
   }

   @Override
   public final boolean canTransformMultipleBlocks() {
      return this.transform.canTransformMultipleBlocks();
   }

   @Override
   public final int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset) {
      return this.transform.transformBlock(inputBuffer, inputOffset, inputCount, outputBuffer, outputOffset);
   }

   @Override
   public final byte[] transformFinalBlock(byte[] inputBuffer, int inputOffset, int inputCount) {
      return this.transform.transformFinalBlock(inputBuffer, inputOffset, inputCount);
   }
}
