/*
 * Feeds input of any length to a block transform in whole blocks, holds up to one partial block
 * between update calls, and passes the remainder to transformFinal in doFinal.
 */
package app.crypto.rsa;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.CryptoTransform;
import app.array2.ArrayUtils;

public class BlockBuffer {

	private CryptoTransform cipher;
	private byte[] buffer;
	private int bufferOffset;	
	private int blockSize;

	public BlockBuffer(CryptoTransform transform, int blockSize) {		
		cipher = transform;
		this.blockSize = blockSize;
		buffer = new byte[blockSize];
	}

	public void update(byte[] input, int offset, int count) {
		// Tops up the partial block first. For example, with blockSize 8, bufferOffset 3 and count
		// 20, 5 bytes fill the block, one more full block is transformed straight from the input,
		// and the last 7 bytes are kept with bufferOffset 7.
		int amountToWrite = Math.min(blockSize - bufferOffset, count);

		System.arraycopy(input, offset, buffer, bufferOffset, amountToWrite);

		bufferOffset += amountToWrite;

		if (bufferOffset == blockSize) {
			cipher.transformBlock(buffer, 0, blockSize, buffer, 0);

			int totalRead = amountToWrite;

			// Transform every further full block of the input.
			while (totalRead + blockSize <= count) {
				cipher.transformBlock(input, offset + totalRead, blockSize,
						buffer, 0);
				totalRead += blockSize;
			}

			// Keep the leftover bytes for the next call.
			amountToWrite = count - totalRead;

			if (amountToWrite > 0) {
				System.arraycopy(input, offset + totalRead, buffer, 0, amountToWrite);
			}

			bufferOffset = amountToWrite;
		}		
	}

	public void reset() {
		ArrayUtils.clear(buffer, 0, blockSize);		
		bufferOffset = 0;
	}

	public void updateAll(byte[] buffer) {
		update(buffer, 0, buffer.length);
	}

	public byte[] doFinal() {
		return this.cipher.transformFinal(buffer, 0, bufferOffset);
	}
}
