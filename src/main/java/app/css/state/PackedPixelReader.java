/*
 * Writes bitmap pixel rows to a stream at computed offsets, merging partial edge bytes for depths
 * below 8 bits. writeRows and writeIndexedRows patch those bytes through accumulateBits, then
 * writeScanlines copies one pitch per row, advancing by the stride. bitBuffer carries a pending
 * partial byte between calls: an unaligned writeIndexedRows saves its last byte there and the next
 * call seeds its first byte from it, so rows must be written in order.
 */
package app.css.state;

import app.lib.core.internal.failures.IndexFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.core.lib.common.threads.ThreadFlag;

public abstract class PackedPixelReader extends BitReader {
	private byte[] buffer;
	
	protected PackedPixelReader(BmpImage header, SubStream stream, TextLayout2 block) {
		super(header, stream, block);
		int bpp = header.getBitsPerPixel() & 0xFFFF;
		
		// Sub-byte formats: one mask per pixel inside a byte, most significant pixel first
		if(bpp < 8) {
			int parts = 8 / bpp;
			int singleMask = (1 << bpp) - 1;
			int[] masks = new int[parts];
			
			for (int i = 0; i < masks.length; i++) {
				// For 4 bits per pixel this gives 0xF0 then 0x0F; for 1 bit, 0x80 down to 0x01.
				masks[i] = singleMask << ((masks.length - i - 1) * bpp);
			}
			
			this.masks = masks;
		}
	}
	
	private byte bitBuffer;
	private int[] masks;
	
	// Merges the masked pixels of a partially covered byte into the pending byte and flushes it when complete
	private void accumulateBits(int maskIndex, int currentMaskId, int currentOffset, byte[] buffer, int index, boolean isLastByte) {
		// currentOffset counts the remaining bits and drops by one pixel width per mask, so
		// merging stops when the row's pixels run out.
		while(currentMaskId < masks.length && currentOffset > 0) {
			bitBuffer = (byte)(bitBuffer & 0xFF | (byte)(buffer[index] & 0xFF & masks[currentMaskId]) & 0xFF);
			currentMaskId++;
			currentOffset -= maskIndex;
		}
		
		// The byte is written back only once it is full or at the image's right edge; otherwise it
		// stays pending.
		if(currentMaskId == masks.length || isLastByte) {
			buffer[index] = bitBuffer;
			bitBuffer = 0;
		}
	}
	
	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}
	
	protected abstract void decodePixels(byte[] groupDestination, int[] indices, Rect2 sourceGeometry, BitRange mappedRange);
	
	public byte[] getBuffer() {
		return buffer;
	}
	
	public void writeRows(Rect2 geometry, byte[] destination, int extraOffset) {
		BitRange range = computeRange(geometry.copy()).copy();
		boolean isLastRoundNeeded = geometry.getRight() == getHeader().getWidth();
		boolean isFirstRoundPerformed = false;
		
		if(range.bitShift != 0) {
			int divider = getHeader().getBitsPerPixel() & 0xFFFF;
			int currentNecessaryBitCount = geometry.getWidth() * divider;
			
			// A bit shift of 4 at 4 bits per pixel starts at mask 1, so only the low nibble (0x0F)
			// is merged.
			accumulateBits(
				divider,
				range.bitShift / divider,
				currentNecessaryBitCount,
				destination,
				extraOffset,
				isLastRoundNeeded);
			isFirstRoundPerformed = true;
		}
		
		if(range.aligned == false) {
			range.rowLength -= 1;
			int divider = getHeader().getBitsPerPixel() & 0xFFFF;
			int bytesOffset = geometry.getLeft() * divider / 8;
			int fullBitCount = geometry.getRight() * divider;
			// Byte holding the row's last bit. At 4 bits per pixel, left 1, right 3: fullBitCount
			// 12 gives totalOffset 1 plus extraOffset; mapIndex 4-8 clamps to 0, so one pixel
			// under mask 0xF0 is merged.
			int totalOffset = ((fullBitCount - 1) / 8) - bytesOffset + extraOffset;
			
			if(!isFirstRoundPerformed || totalOffset != extraOffset) {
				int currentBitOffset = fullBitCount % 8;
				int mapIndex = currentBitOffset - (geometry.getWidth() * divider);
				
				if(mapIndex < 0) {
					mapIndex = 0;
				}
				
				int currentNecessaryBitCount = currentBitOffset - mapIndex;
				
				accumulateBits(
					divider,
					mapIndex / divider,
					currentNecessaryBitCount,
					destination,
					totalOffset,
					isLastRoundNeeded);
			}
		}
		
		byte[] buffer = destination;
		writeScanlines(buffer,
			range.rowLength,
			range.byteCount,
			range.byteOffset,
			range.stride,
			geometry.getHeight());
	}
	
	private void writeScanlines(byte[] pixelGrid, int rowLength, int byteCount, long startOffset, long stride, int height) {
		byte[] buffer = pixelGrid;
		ThreadFlag thread = ThreadFlag.current();
		// Uses rowLength as the row length when the buffer holds exactly height rows of it, else
		// byteCount.
		int pitch = buffer.length != rowLength * height
				? byteCount
				: rowLength;
		SubStream stream = getStream();
		for (int y = 0; y < height; y++) {
			// Checks the interrupt flag every 64 rows and aborts with IndexFailure.
			if((y & (1 << 6) - 1) == 0 && thread.isFlag()) {
				throw new IndexFailure("The operation has been interrupted.");
			}
			
			stream.setPosition(startOffset);
			stream.writeRange(buffer, pitch * y, pitch);
			startOffset += stride;
		}
	}
	
	public void writeIndexedRows(Rect2 geometry, int[] colorMap) {
		BitRange range = computeRange(geometry);
		byte[] tempBuffer = new byte[geometry.getHeight() * range.rowLength];
		
		if(range.bitShift != 0) {
			tempBuffer[0] = bitBuffer;
		}
		
		decodePixels(tempBuffer, colorMap, geometry, range);
		boolean isRle = getHeader().isRle();
		// RLE output goes through the array given to setBuffer and is written whole, not per
		// scanline.
		byte[] destination = isRle ? getBuffer() : tempBuffer;
		
		if(range.aligned == false) {
			range.rowLength -= 1;
			bitBuffer = destination[destination.length - 1];
		}
		
		if(isRle) {
			getStream().writeAll(destination);
		} else {
			writeScanlines(
				destination,
				range.rowLength,
				range.byteCount,
				range.byteOffset,
				range.stride,
				geometry.getHeight());
		}
	}
}
