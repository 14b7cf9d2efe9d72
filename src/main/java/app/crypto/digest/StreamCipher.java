/*
 * A transform that runs over a stream of bytes block by block: hashes and Base64 coders take input
 * through transformBlock and finish with transformFinalBlock. The block sizes tell a caller how
 * much to hand over at once, and canTransformMultipleBlocks whether more than one block may come
 * in a single call.
 */
package app.crypto.digest;

public interface StreamCipher {
   int getInputBlockSize();

   int getOutputBlockSize();

   boolean canReuseTransform();

   boolean canTransformMultipleBlocks();

   int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset);

   byte[] transformFinalBlock(byte[] inputBuffer, int inputOffset, int inputCount);

   void dispose();
}
