/*
 * Implements RC4 as a CryptoTransform. getColor runs the key schedule that permutes sBox, and
 * processBytes produces the keystream and XORs it with the data, carrying sBox and both indexes
 * across calls. Both createEncryptor and createDecryptor key this same object and return it.
 * enterStyle wipes the key and sBox once, and after that the engine cannot be keyed or used again.
 */
package app.crypto.rsa;

import app.arrays.NoOpSink;
import app.crypto.digest2.KeyBuilder;
import app.array2.ObjectArray;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.CryptoTransform;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

public class Rc4Engine extends HashSpecBase implements CryptoTransform {
  /**
   * enterStyle sets this to null, so any keying or transform after disposal fails.
   */
  private byte[] sBox = new byte[256];
  /**
   * The indexes are bytes that wrap at 256, and every use masks them with & 255 so negative values
   * map into the range 128 to 255; for example, -1 & 255 is 255.
   */
  private byte stateIndexI;
  private byte stateIndexJ;

  private byte[] keyBytes;

  /**
   * Returns len. Keystream state continues from the previous call, so splitting data across calls
   * yields the same bytes as one call.
   */
  private int processBytes(byte[] b, int off, int len, byte[] p, int offset) {
    byte kt;
    for( int i = 0; i < len; i++ ) {
      stateIndexI += 1;
      stateIndexJ += sBox[stateIndexI & 255];

      byte tp = sBox[stateIndexI & 255];
      sBox[stateIndexI & 255] = sBox[stateIndexJ & 255];
      sBox[stateIndexJ & 255] = tp;

      // The sum is truncated to a byte; for example, 200 + 100 = 300 becomes 44 after masking.
      kt = (byte) (sBox[stateIndexI & 255] + sBox[stateIndexJ & 255]);

      p[offset + i] = (byte) (b[off + i] ^ sBox[kt & 255]);
    }

    return len;
  }

  /** Validates the input buffer, offset and count. */
  private static void checkArgs(byte[] inputBuffer,int inputOffset,
      int inputCount)
  {
    if (inputBuffer == null) {
      throw new ArgumentNullException("inputBuffer");
    }
    if (inputOffset < 0) {
      throw new ArgumentOutOfRangeException("inputOffset","< 0");
    }
    if (inputCount < 0) {
      throw new ArgumentOutOfRangeException("inputCount","< 0");
    }
    // This is written as offset > length - count so that offset + count cannot overflow; with
    // length 10 and count 4, offsets up to 6 pass.
    if (inputOffset > (inputBuffer.length - inputCount)) {
      throw new ArgumentException("inputBuffer","Overflow");
    }
  }

  @Override
  public void reset() {
    // pushState is inherited from HashSpecBase, which does nothing, so reset leaves the key and
    // the keystream position unchanged.
    pushState(new byte[0]);
  }

  @Override
  public CryptoTransform createEncryptor(byte[] encryptionKey,
                                         byte[] initializationVector) {
    // The IV is ignored, since RC4 takes only a key.
    getColor(encryptionKey);
    // RC4 runs the same keystream both ways, so this engine is its own transform.
    return this;
  }

  @Override
  public void initState() {
    // Asks KeyBuilder for a key of bitSize >> 3 bytes, which is 16 with the 0x80 set by
    // HashSpecBase's constructor.
    fontSubtypes = KeyBuilder.key(bitSize >> 3);
  }

  @Override
  public CryptoTransform createDecryptor(byte[] decryptionKey,
                                        byte[] initializationVector) {
    getColor(decryptionKey);
    return this;
  }

  @Override
  protected void finalize() throws Throwable {
    enterStyle(true);
    super.finalize();
  }


  @Override
  protected final void enterStyle(boolean disposing) {
    // The disposed flag makes this run only once, whether it is reached from finalize or from an
    // explicit call.
    if (!disposed)
    {
      stateIndexI =
      stateIndexJ = 0;
      if (keyBytes != null)
      {
        // keyBytes and fontSubtypes share one array, so this wipe also clears the key that getKey
        // would return.
        ObjectArray.clear(ObjectArray.wrapVector(keyBytes), 0, keyBytes.length);
        keyBytes = null;
      }
      ObjectArray.clear(ObjectArray.wrapVector(sBox), 0, sBox.length);
      sBox = null;
      NoOpSink.consume(this);
      disposed = true;
    }
  }

  private boolean disposed = false;

  @Override
  public int transformBlock(byte[] inputBuffer, int inputOffset,
                            int inputCount,
                            byte[] outputBuffer, int outputOffset) {
    checkArgs(inputBuffer,inputOffset,inputCount);
    if (outputBuffer == null) {
      throw new ArgumentNullException("outputBuffer");
    }
    if (outputOffset < 0) {
      throw new ArgumentOutOfRangeException("outputOffset","< 0");
    }
    // The output check uses inputCount because RC4 writes exactly one byte per input byte.
    if (outputOffset > (outputBuffer.length - inputCount)) {
      throw new ArgumentException("outputBuffer","Overflow");
    }

    return processBytes(inputBuffer,inputOffset,inputCount,outputBuffer,
        outputOffset);
  }

  @Override
  public byte[] transformFinal(byte[] inputBuffer, int inputOffset,
                               int inputCount) {
    checkArgs(inputBuffer,inputOffset,inputCount);
    // A zero count returns an empty array and leaves the keystream unchanged.
    byte[] outputBuffer = new byte[inputCount];
    processBytes(inputBuffer,inputOffset,inputCount,outputBuffer,0);
    return outputBuffer;
  }

  @Override
  public void getColor(byte[] key) {
    if (key == null) {
      throw new ArgumentNullException("Key");
    }

    // The clone keeps later changes by the caller out of the schedule. Both fields take the same
    // copy.
    key = key.clone();
    keyBytes =
        fontSubtypes =
            key;
    int i = 0;

    // Rekeying restores the identity permutation and zeroes both indexes, so the keystream starts
    // over.
    for( i = 0; i < 256; i++ ) {
      sBox[i] = (byte) i;
    }

    stateIndexI = 0;
    stateIndexJ = 0;

    byte index1 = 0;
    byte index2 = 0;

    for( i = 0; i < 256; i++ ) {
      // index2 becomes (index2 + sBox[i] + key[index1]) & 255. An empty key throws
      // ArrayIndexOutOfBoundsException on the first read here.
      index2 = (byte) ((key[index1 & 255] + sBox[i]) + index2 & 255);
      byte tp = sBox[i];
      sBox[i] = sBox[index2 & 255];
      sBox[index2 & 255] = tp;
      // index1 cycles through the key modulo its length: a 5-byte key is read at 0, 1, 2, 3, 4, 0
      // and so on. Because the loop runs 256 times, key bytes past index 255 are never read.
      index1 = (byte) (((index1 & 255) + 1) % key.length);
    }
  }

  @Override
  public boolean canReuse() {
    // Returning false makes HmacGenerator.doFinal dispose the engine after each MAC.
    return false;
  }

  @Override
  public byte[] getKey() {
    // If no key has been set, one is generated lazily; the caller always gets a copy.
    if (fontSubtypes == null) {
      initState();
    }
    return fontSubtypes.clone();
  }
}
