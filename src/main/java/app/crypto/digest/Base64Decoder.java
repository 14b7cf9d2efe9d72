/*
 * Decodes Base64 text given as bytes, turning each group of four symbols into up to three bytes.
 * transformBlock collects symbols into a four-byte buffer that persists across calls, decodes each
 * full quad through decodeTable and treats '=' in the last two places as padding; symbols left
 * over wait for the next call. transformFinalBlock counts padding and whitespace to size its
 * result exactly, then hands the input to transformBlock. A whitespaceMode of 0 skips whitespace,
 * while any other value keeps every byte.
 */
package app.crypto.digest;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.ArrayUtils;
import app.arrays.BlockEngineTwo;
import app.arrays.CharCategories;
import app.arrays.InsufficientMemoryException;
import app.arrays.InvalidFormatException;
import app.arrays.NoOpSink;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.OutOfRangeException;
import app.crypto.digest2.Messages;

public class Base64Decoder implements StreamCipher {
   /**
    * Holds up to four pending symbols across calls, and bufferCount tells how many are filled (0
    * to 4).
    */
   private byte[] buffer;
   private int bufferCount;
   private boolean disposed;
   /**
    * Assigned from Base64Tables.decodeTable only when a quad is complete, which always happens
    * before decodeByte runs.
    */
   private byte[] decodeTable;
   private int whitespaceMode;

   public Base64Decoder() {
      this(0);
   }

   public Base64Decoder(int whitespaceMode) {
      this.whitespaceMode = whitespaceMode;
      this.buffer = new byte[4];
      this.bufferCount = 0;
      this.disposed = false;
   }

   private byte decodeByte(byte v) {
      // Masking maps negative bytes into 0 to 255 before indexing; for example, byte -61 becomes
      // 195.
      int b = v & 255;
      if (b >= this.decodeTable.length) {
         throw new InvalidFormatException(Messages.identity("Invalid character in a Base-64 string."));
      } else {
         byte result = this.decodeTable[b];
         if (result == -1) {
            throw new InvalidFormatException(Messages.identity("Invalid character in a Base-64 string."));
         } else {
            return result;
         }
      }
   }

   /**
    * Rejects a null buffer, a negative offset, a count larger than the buffer, a slice running
    * past the end and a negative count, each with its own exception type.
    */
   private static void checkInput(byte[] inputBuffer, int inputOffset, int inputCount) {
      if (inputBuffer == null) {
         throw new NullArgumentException("inputBuffer");
      } else if (inputOffset < 0) {
         throw new ArgumentOutOfRangeException("inputOffset", "< 0");
      } else if (inputCount > inputBuffer.length) {
         throw new InsufficientMemoryException("inputCount " + Messages.identity("Overflow"));
      } else if (inputOffset > inputBuffer.length - inputCount) {
         throw new OutOfRangeException("inputOffset\r\n" + "Parameter name: " + Messages.identity("Overflow"));
      } else if (inputCount < 0) {
         throw new BlockEngineTwo("inputCount < 0");
      }
   }

   private void clearBuffers(boolean disposing) {
      // The disposed guard makes repeated calls no-ops; the buffer is zeroed before it is dropped.
      if (!this.disposed) {
         if (this.buffer != null) {
            ArrayUtils.clear(this.buffer, 0, this.buffer.length);
         }

         this.buffer = null;
         this.disposed = true;
      }
   }

   @Override
   public int getInputBlockSize() {
      return 1;
   }

   @Override
   public int getOutputBlockSize() {
      // One quad decodes to at most three bytes.
      return 3;
   }

   @Override
   public boolean canReuseTransform() {
      return true;
   }

   @Override
   public void dispose() {
      this.clearBuffers(true);
      NoOpSink.consume(this);
   }

   @Override
   public boolean canTransformMultipleBlocks() {
      return false;
   }

   @Override
   public int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset) {
      if (this.disposed) {
         throw new ObjectDisposedException("FromBase64Transform");
      } else {
         checkInput(inputBuffer, inputOffset, inputCount);
         if (outputBuffer == null || outputOffset < 0) {
            throw new InvalidFormatException("outputBuffer");
         } else {
            int result = 0;

            // Each pass consumes exactly one input byte, which is stored only while the buffer has
            // room.
            while (inputCount > 0) {
               if (this.bufferCount < 4) {
                  int current = inputOffset;
                  inputOffset = current + 1;
                  byte b = inputBuffer[current];
                  if (this.whitespaceMode != 0 || !CharCategories.isWhiteSpace((char)(b & 255))) {
                     this.buffer[this.bufferCount++] = b;
                  }
               }

               // Worked example for "TWE=": T, W and E decode to 19, 22 and 4, and pad is 1. The
               // first byte is 19<<2 | 22>>4 = 77. The second is 22<<4 | 4>>2 = 353, which the
               // byte cast cuts to 97.
               if (this.bufferCount == 4) {
                  byte[] arr = this.buffer;
                  // number of '=' padding characters in the quad
                  int pad = 0;
                  // Only the last two places are checked, so '=' anywhere else reaches decodeByte
                  // and throws.
                  if (arr[3] == 61) {
                     pad++;
                  }

                  if (arr[2] == 61) {
                     pad++;
                  }

                  this.decodeTable = Base64Tables.decodeTable;
                  if (pad != 0) {
                     // Two padding symbols leave one output byte from the first two symbols.
                     if (pad != 1) {
                        int b0 = this.decodeByte(arr[0]) & 0xFF;
                        int b1 = this.decodeByte(this.buffer[1]) & 0xFF;
                        outputBuffer[outputOffset] = (byte)(b0 << 2 | b1 >> 4);
                     } else {
                        int b0 = this.decodeByte(arr[0]) & 0xFF;
                        int b1 = this.decodeByte(this.buffer[1]) & 0xFF;
                        int b2 = this.decodeByte(this.buffer[2]) & 0xFF;
                        outputBuffer[outputOffset] = (byte)(b0 << 2 | b1 >> 4);
                        outputBuffer[outputOffset + 1] = (byte)(b1 << 4 | b2 >> 2);
                     }
                  } else {
                     int b0 = this.decodeByte(arr[0]) & 0xFF;
                     int b1 = this.decodeByte(this.buffer[1]) & 0xFF;
                     int b2 = this.decodeByte(this.buffer[2]) & 0xFF;
                     int b3 = this.decodeByte(this.buffer[3]) & 0xFF;
                     outputBuffer[outputOffset] = (byte)(b0 << 2 | b1 >> 4);
                     outputBuffer[outputOffset + 1] = (byte)(b1 << 4 | b2 >> 2);
                     outputBuffer[outputOffset + 2] = (byte)(b2 << 6 | b3);
                  }

                  // result counts bytes actually decoded (3 - pad), while outputOffset always
                  // advances by three.
                  result += 3 - pad;
                  outputOffset += 3;
                  // The quad is consumed, and the next symbols refill the buffer from slot 0.
                  this.bufferCount = 0;
               }

               inputCount--;
            }

            return result;
         }
      }
   }

   @Override
   public byte[] transformFinalBlock(byte[] inputBuffer, int inputOffset, int inputCount) {
      if (this.disposed) {
         throw new ObjectDisposedException("FromBase64Transform");
      } else {
         checkInput(inputBuffer, inputOffset, inputCount);
         int pad = 0;
         int whiteSpaceLen;
         // When whitespace is kept as symbols, only the last two bytes of the slice are examined
         // for '='.
         if (this.whitespaceMode != 0) {
            int end = inputOffset + inputCount;
            if (inputCount > 0 && inputBuffer[end - 1] == 61) {
               pad++;
            }

            if (inputCount > 1 && inputBuffer[end - 2] == 61) {
               pad++;
            }

            whiteSpaceLen = 0;
         } else {
            whiteSpaceLen = 0;
            int pos = inputOffset;

            // Whitespace is counted so that totalSymbols below excludes it.
            for(int i = 0; i < inputCount; i++) {
               if (CharCategories.isWhiteSpace((char)(inputBuffer[pos] & 255))) {
                  whiteSpaceLen++;
               }

               pos++;
            }

            if (whiteSpaceLen == inputCount) {
               // All-whitespace input produces nothing and leaves any buffered symbols untouched.
               return new byte[0];
            }

            // count trailing '=' characters, skipping whitespace
            int j = inputOffset + inputCount - 1;
            int quadsLeft = Math.min(2, inputCount);

            while (quadsLeft > 0) {
               int n = (byte)(inputBuffer[j--] & 255);
               if (n != 61) {
                  if (!CharCategories.isWhiteSpace((char)(n & 255))) {
                     break;
                  }
               } else {
                  pad++;
                  quadsLeft--;
               }
            }
         }

         // For a short final slice, '=' already held in the buffer from an earlier call also
         // counts as padding.
         if (inputCount < 4 && pad < 2) {
            int symbolsSoFar = this.bufferCount;
            if (symbolsSoFar > 2 && this.buffer[3] == 61) {
               pad++;
            }

            if (symbolsSoFar > 1 && this.buffer[2] == 61) {
               pad++;
            }
         }

         // For example, an empty buffer plus "TWE=" gives 4 symbols, one quad and 3 - 1 = 2 bytes.
         int totalSymbols = this.bufferCount + inputCount - whiteSpaceLen;
         int quads = totalSymbols >> 2;
         int trailingBytes = quads * 3 - pad;
         // Fewer than four symbols in total yield zero quads, so an empty array is returned
         // without calling transformBlock.
         if (trailingBytes <= 0) {
            return new byte[0];
         } else {
            byte[] result = new byte[trailingBytes];
            // result is sized exactly, so transformBlock's returned count is not needed.
            this.transformBlock(inputBuffer, inputOffset, inputCount, result, 0);
            return result;
         }
      }
   }
}
