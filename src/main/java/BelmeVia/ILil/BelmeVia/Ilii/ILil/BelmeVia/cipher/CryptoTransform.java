/*
 * A cipher or hash transform fed block by block: transformBlock writes the transformed input to an
 * output buffer and returns the byte count, transformFinal handles the last, possibly partial,
 * block and returns its result. canReuse tells whether the transform may run again after
 * transformFinal; otherwise the caller disposes it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

public interface CryptoTransform {
   int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset);

   byte[] transformFinal(byte[] inputBuffer, int inputOffset, int inputCount);

   boolean canReuse();

   void dispose();
}
