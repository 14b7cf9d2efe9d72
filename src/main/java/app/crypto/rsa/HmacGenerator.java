/*
 * Builds a MAC by running a keyed BlockCipher transform over the input one block at a time and
 * keeping the latest output in buffer. The constructor calls configure(1) and pushState with a
 * zero-filled block, and it sizes buffer from getBlockBits. initKey must come before update or
 * doFinal, because it creates the engine. doFinal may dispose the engine, in which case initKey
 * has to run again.
 */
package app.crypto.rsa;

import app.array2.ArrayUtils;
import app.array2.ObjectArray;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.BlockCipher;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.CryptoTransform;

public class HmacGenerator {
    private CryptoTransform engine;    //current engine
    private int bufferPos;      //position in buffer
    private BlockCipher hashAlgorithm; //block cipher
    private int blockSize;      //block size in bytes
    private byte[] buffer;      //buffer to store last input

    /**
     * Constructs new instance for given BlockCipher.
     */
    public HmacGenerator(BlockCipher hash)
    {
        this.hashAlgorithm = hash;
        hash.configure(1);

        // The bit count is converted to bytes; for example, 64 bits gives 8.
        blockSize = hashAlgorithm.getBlockBits()>> 3;
        hashAlgorithm.pushState(
                new byte[blockSize]);
        buffer = new byte[blockSize];
    }

    /**
     * Returns the generated mac value.
     */
    public byte[] doFinal()
    {
      byte[] outmac;

      // When no partial block is pending and the mode is 3 or 1, the MAC is the last block that
      // transformBlock wrote into buffer (all zeros if nothing was added since initKey). Otherwise
      // the pending bytes go through transformFinal.
      if( bufferPos <= 0 && ( hashAlgorithm.getMode()==3 || hashAlgorithm.getMode()==1 ) )
      {
        outmac = buffer.clone();
      }
      else
      {
        outmac = engine.transformFinal(buffer, 0, bufferPos );
      }
      // Non-reusable engines, Rc4Engine among them, are disposed and dropped here.
      if( !engine.canReuse() )
      {
        engine.dispose();
        engine = null;
      }
      return outmac;
    }

    /**
     * Key initialization.
     */
    public void initKey(byte[] key)
    {
        //initiate engine
        hashAlgorithm.getColor(key);
        // An existing engine is kept, so rekeying relies on getColor having changed the state that
        // engine uses.
        if( engine==null )
            engine = hashAlgorithm.dataBuffer();
        //wipe buffer
        ArrayUtils.clearArray(buffer,0,blockSize);
        bufferPos = 0;
    }

    /**
     * Update content to calculate the MAC on.
     */
    public void update(byte[] input, int of, int len)
    {
        // bufferPos stays below blockSize between calls, so at least one byte is free.
        int bytesCopied = Math.min( blockSize-bufferPos, len );

        ObjectArray.copy(
            ObjectArray.wrapVector(input),
            of,
            ObjectArray.wrapVector(buffer),
            bufferPos,
            bytesCopied);

        bufferPos += bytesCopied;
        if( bufferPos == blockSize )
        {
            engine.transformBlock(
                buffer,
                0,
                blockSize,
                buffer,
                0);

          // Worked example: with blockSize 8, bufferPos 5 and len 20, 3 bytes fill the buffer,
          // nBlocks is (20-3)/8 = 2, bytesCopied reaches 19, and bufferPos ends at 1.
          int nBlocks = (len-bytesCopied)/blockSize;
          for( int i=0 ; i<nBlocks ; i++ )  {
            // Each whole block is read straight from input and its output overwrites buffer, so
            // only the newest block output is kept.
            engine.transformBlock(input,
                of+bytesCopied,
                blockSize,
                buffer,
                0);
            bytesCopied += blockSize;
          }

          //copy remain bytes
          bufferPos = len-bytesCopied;
          // When the input ends exactly on a block boundary, bufferPos becomes 0 and nothing is
          // carried over.
          if( bufferPos > 0 )  {
            ObjectArray.copy(
                ObjectArray.wrapVector(input),
                of+bytesCopied,
                ObjectArray.wrapVector(buffer),
                0,
                bufferPos);
          }
        }
    }
}
