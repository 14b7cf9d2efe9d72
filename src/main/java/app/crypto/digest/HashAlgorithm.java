/*
 * Base class for message digests: subclasses supply hashCore to absorb bytes, hashFinal to produce
 * the digest and reset to clear their state. computeHash and transformFinalBlock both run
 * hashCore, store the hashFinal result in hashValue, then reset, so one instance can hash message
 * after message. transformBlock only absorbs bytes without finishing, optionally copying them to
 * an output buffer, so the hash can sit in a chain of transforms. getComputedHash returns the
 * digest kept from the last finished run.
 */
package app.crypto.digest;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.BufferHelper;
import app.arrays.NoOpSink;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.crypto.digest2.Messages;

public abstract class HashAlgorithm implements StreamCipher {
   /**
    * Set only by disposeCore; computeHash is the only method that checks it.
    */
   private boolean disposed = false;
   /**
    * Subclasses assign this in their constructors (Sha256Base uses 256); getHashSize returns it
    * unchanged.
    */
   protected int hashSize;
   protected int inputBlockSize;
   /**
    * Set by subclasses: 1 while input is being hashed, 0 once the hash is finished.
    */
   protected int hashState;

   /**
    * Null until a computeHash or transformFinalBlock call finishes, and getComputedHash throws
    * while it is null.
    */
   private byte[] hashValue;

   protected HashAlgorithm() {
   }

   public static HashAlgorithm createFromName(String hashName) {
      // The cast throws ClassCastException when the configured name resolves to an object that is
      // not a HashAlgorithm.
      return (HashAlgorithm)CryptoConfig.createFromName(hashName);
   }

   @Override
   public int getInputBlockSize() {
      return 1;
   }

   @Override
   public int getOutputBlockSize() {
      return 1;
   }

   public byte[] computeHash(byte[] buffer) {
      if (buffer == null) {
         throw new NullArgumentException("buffer");
      }
      return this.computeHash(buffer, 0, buffer.length);
   }

   public byte[] computeHash(byte[] buffer, int offset, int count) {
      if (this.disposed) {
         throw new ObjectDisposedException("HashAlgorithm");
      }
      if (buffer == null) {
         throw new NullArgumentException("buffer");
      }
      if (offset < 0) {
         throw new ArgumentOutOfRangeException("offset", "< 0");
      }
      if (count < 0) {
         throw new OutOfRangeException("count", "< 0");
      }
      // Comparing against length minus count avoids overflow in offset plus count; count is
      // already non-negative, so the subtraction cannot overflow. For example, length 10, offset 8
      // and count 3 gives 8 > 7 and throws.
      if (offset > buffer.length - count) {
         throw new OutOfRangeException("offset + count", Messages.identity("Overflow"));
      }
      this.hashCore(buffer, offset, count);
      // The digest must be taken before reset clears the subclass state, and reset lets the next
      // call start a fresh message.
      this.hashValue = this.hashFinal();
      this.reset();
      // The same array is kept in hashValue, so a caller that changes it also changes what
      // getComputedHash returns.
      return this.hashValue;
   }

   @Override
   public boolean canReuseTransform() {
      return true;
   }

   public byte[] getComputedHash() {
      byte[] result = this.hashValue;
      if (result == null) {
         throw new CryptoException(Messages.identity("No hash value computed."));
      }
      return result;
   }

   /**
    * Same as getComputedHash: the digest of the last finished message.
    */
   public byte[] getHash() {
      return this.getComputedHash();
   }

   protected void disposeCore(boolean disposing) {
      this.disposed = true;
   }

   protected abstract void hashCore(byte[] arg0, int arg1, int arg2);

   protected abstract byte[] hashFinal();

   @Override
   public void dispose() {
      this.disposeCore(true);
      NoOpSink.consume(this);
   }

   @Override
   public boolean canTransformMultipleBlocks() {
      return true;
   }

   public abstract void reset();

   @Override
   public int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset) {
      if (inputBuffer == null) {
         throw new NullArgumentException("inputBuffer");
      } else {
         if (inputOffset < 0) {
            throw new ArgumentOutOfRangeException("inputOffset", "< 0");
         }

         if (inputCount < 0) {
            throw new OutOfRangeException("inputCount");
         } else if (inputOffset >= 0 && inputOffset <= inputBuffer.length - inputCount) {
            if (outputBuffer != null) {
               if (outputOffset < 0) {
                  throw new ArgumentOutOfRangeException("outputOffset", "< 0");
               }

               // The output must have room for inputCount bytes starting at outputOffset.
               if (outputOffset > outputBuffer.length - inputCount) {
                  throw new OutOfRangeException("outputOffset + inputCount", Messages.identity("Overflow"));
               }
            }

            this.hashCore(inputBuffer, inputOffset, inputCount);
            if (outputBuffer != null) {
               // Input is passed through unchanged after hashing, and the digest stays unfinished
               // until transformFinalBlock.
               BufferHelper.copy(SystemArray.wrapVector(inputBuffer), inputOffset, SystemArray.wrapVector(outputBuffer), outputOffset, inputCount);
            }

            return inputCount;
         } else {
            throw new OutOfRangeException("inputBuffer");
         }
      }
   }

   public int getHashSize() {
      return this.hashSize;
   }

   @Override
   public String toString() {
      return "System.Security.Cryptography."+ ObjectHelper.typeOf(this).getMemberName().substring(ObjectHelper.typeOf(this).getMemberName().lastIndexOf('.') + 1);
   }

   @Override
   public byte[] transformFinalBlock(byte[] inputBuffer, int inputOffset, int inputCount) {
      if (inputBuffer == null) {
         throw new NullArgumentException("inputBuffer");
      } else if (inputCount < 0) {
         throw new OutOfRangeException("inputCount");
      } else if (inputOffset > inputBuffer.length - inputCount) {
         throw new OutOfRangeException("inputOffset + inputCount", Messages.identity("Overflow"));
      } else {
         // The slice is copied to the returned array, and the digest goes only to hashValue; a
         // zero count still finishes and stores a digest.
         byte[] result = new byte[inputCount];
         BufferHelper.copy(SystemArray.wrapVector(inputBuffer), inputOffset, SystemArray.wrapVector(result), 0, inputCount);
         this.hashCore(inputBuffer, inputOffset, inputCount);
         this.hashValue = this.hashFinal();
         this.reset();
         return result;
      }
   }
}
