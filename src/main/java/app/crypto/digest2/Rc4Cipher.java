/*
 * Implements RC4 as a byte-at-a-time stream cipher: setKey builds the S-box by key scheduling, and
 * crypt moves two indices through it to produce keystream bytes that are XORed with the input. The
 * S-box and indices are state kept between calls, so successive transformBlock and
 * transformFinalBlock calls continue one keystream, and encrypting and decrypting are the same
 * operation. createEncryptor and createDecryptor re-key this same object and return it. dispose
 * wipes the key and S-box once, after which the instance cannot transform data.
 */
package app.crypto.digest2;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NoOpSink;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.crypto.digest.StreamCipher;
import app.collect.Types;

/**
 * RC4 stream cipher.
 */
public class Rc4Cipher extends BaseDigest implements StreamCipher {
   /**
    * Private copy of the key; after setKey it is the same array as the inherited keyValue, and
    * dispose zeroes it.
    */
   private byte[] key;
   private byte[] sBox = new byte[256];
   /**
    * Keystream indices i and j, stored as bytes and read unsigned so they address the 256-entry
    * S-box.
    */
   private byte iIndex;
   private byte jIndex;
   /**
    * Set by dispose so the wipe runs only once, even when finalize calls it again.
    */
   private boolean destroyed = false;

   // Generates the keystream and XORs it with the input.
   private int crypt(byte[] input, int inputOffset, int count, byte[] outputBuffer, int outputOffset) {
      for(int index = 0; index < count; ++index) {
         // One RC4 step: i advances by one, j adds S[i], the two entries swap, and S[S[i]+S[j]] is
         // XORed with the input byte, each sum narrowed back to a byte. The swap has to come
         // before the keystream lookup, and the indices persist, so the next call continues the
         // same keystream.
         this.iIndex = Types.toByte(Types.toUnsigned(this.iIndex, 6) + 1, 9);
         this.jIndex = Types.toByte(Types.toUnsigned(this.sBox[Types.toUnsigned(this.iIndex, 6)], 6) + Types.toUnsigned(this.jIndex, 6), 9);
         byte swap = this.sBox[Types.toUnsigned(this.iIndex, 6)];
         this.sBox[Types.toUnsigned(this.iIndex, 6)] = this.sBox[Types.toUnsigned(this.jIndex, 6)];
         this.sBox[Types.toUnsigned(this.jIndex, 6)] = swap;
         byte keyStreamIndex = Types.toByte(Types.toUnsigned(this.sBox[Types.toUnsigned(this.iIndex, 6)], 6) + Types.toUnsigned(this.sBox[Types.toUnsigned(this.jIndex, 6)], 6), 9);
         int inputByte = Types.toUnsigned(input[inputOffset + index], 6);
         outputBuffer[outputOffset + index] = Types.toByte(Types.toUnsigned(this.sBox[Types.toUnsigned(keyStreamIndex, 6)], 6) ^ inputByte, 9);
      }

      // Every byte in the range is transformed, so the result always equals count.
      return count;
   }

   private static void validateInput(byte[] input, int inputOffset, int inputCount) {
      if (input == null) {
         throw new NullArgumentException("inputBuffer");
      } else if (inputOffset < 0) {
         throw new ArgumentOutOfRangeException("inputOffset", "< 0");
      } else if (inputCount < 0) {
         throw new ArgumentOutOfRangeException("inputCount", "< 0");
      } else if (inputOffset > input.length - inputCount) {
         throw new OutOfRangeException("inputBuffer", "Overflow");
      }
   }

   // Key scheduling: initialises the S-box from the key.
   @Override
   public void setKey(byte[] keyBytes) {
      if (keyBytes == null) {
         throw new NullArgumentException("Key");
      } else {
         // Cloning means later changes to the caller's array do not alter the cipher key.
         byte[] keyCopy = keyBytes.clone();
         this.key = keyCopy;
         this.keyValue = keyCopy;
         int index = 0;

         // Starts from the identity permutation and resets i and j, so re-keying restarts the
         // keystream from the beginning.
         for(int value = 0; value < 256; ++value) {
            this.sBox[value] = Types.toByte(value, 9);
         }

         this.iIndex = 0;
         this.jIndex = 0;
         byte keyIndex = 0;
         byte swapIndex = 0;

         for(; index < 256; ++index) {
            // Key scheduling step: j becomes j + S[index] + key[keyIndex], then S[index] and S[j]
            // swap; keyIndex cycles through the key, so a 5-byte key is read as bytes 0, 1, 2, 3,
            // 4, 0, 1 and so on.
            swapIndex = Types.toByte(Types.toUnsigned(keyCopy[Types.toUnsigned(keyIndex, 6)], 6) + Types.toUnsigned(this.sBox[index], 6) + Types.toUnsigned(swapIndex, 6), 9);
            byte swap = this.sBox[index];
            this.sBox[index] = this.sBox[Types.toUnsigned(swapIndex, 6)];
            this.sBox[Types.toUnsigned(swapIndex, 6)] = swap;
            keyIndex = Types.toByte((Types.toUnsigned(keyIndex, 6) + 1) % keyCopy.length, 9);
         }

      }
   }

   @Override
   public int getInputBlockSize() {
      return 1;
   }

   @Override
   public int getOutputBlockSize() {
      return 1;
   }

   @Override
   public byte[] getKey() {
      // Generates a key when none is set, then returns a copy so callers cannot change the stored
      // key.
      if (this.keyValue == null) {
         this.generateKey();
      }

      return this.keyValue.clone();
   }

   @Override
   public boolean canReuseTransform() {
      // The S-box and indices change with every byte, so one instance cannot start a new message
      // without being re-keyed.
      return false;
   }

   @Override
   public StreamCipher createEncryptor(byte[] keyBytes, byte[] iv) {
      this.setKey(keyBytes);
      // RC4 runs the same keystream both ways, so the cipher is its own transform.
      return this;
   }

   @Override
   public void generateIV() {
      // RC4 takes no IV, so an empty one is stored.
      this.setIv(new byte[0]);
   }

   @Override
   public void generateKey() {
      // keySizeValue is shifted right by three, so a key size of 128 yields a 16-byte key.
      this.keyValue = KeyBuilder.key(this.keySizeValue >> 3);
   }

   @Override
   protected void finalize() throws Throwable {
      this.dispose(true);
      super.finalize();
   }

   @Override
   public boolean canTransformMultipleBlocks() {
      return true;
   }

   // Wipes the key and S-box.
   @Override
   protected final void dispose(boolean disposing) {
      if (!this.destroyed) {
         this.iIndex = 0;
         this.jIndex = 0;
         if (this.key != null) {
            SystemArray.clear(SystemArray.wrapVector(this.key), 0, this.key.length);
            this.key = null;
         }

         // The S-box is set to null as well, so crypt cannot run on this instance after disposal.
         SystemArray.clear(SystemArray.wrapVector(this.sBox), 0, this.sBox.length);
         this.sBox = null;
         NoOpSink.consume(this);
         this.destroyed = true;
      }
   }

   @Override
   public int transformBlock(byte[] input, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset) {
      validateInput(input, inputOffset, inputCount);
      if (outputBuffer == null) {
         throw new NullArgumentException("outputBuffer");
      } else if (outputOffset < 0) {
         throw new ArgumentOutOfRangeException("outputOffset", "< 0");
      } else if (outputOffset > outputBuffer.length - inputCount) {
         throw new OutOfRangeException("outputBuffer", "Overflow");
      } else {
         return this.crypt(input, inputOffset, inputCount, outputBuffer, outputOffset);
      }
   }

   @Override
   public StreamCipher createDecryptor(byte[] keyBytes, byte[] iv) {
      // Re-keys and returns this same instance; iv is not used.
      this.setKey(keyBytes);
      return this;
   }

   @Override
   public byte[] transformFinalBlock(byte[] input, int inputOffset, int inputCount) {
      validateInput(input, inputOffset, inputCount);
      byte[] buffer;
      // Output goes to a new array of inputCount bytes; the keystream is not reset, so any later
      // call continues from this point.
      byte[] result = buffer = new byte[inputCount];
      this.crypt(input, inputOffset, inputCount, buffer, 0);
      return result;
   }
}
