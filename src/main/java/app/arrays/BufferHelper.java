/*
 * Copies count bytes between the raw arrays behind two SystemArray values after rejecting null
 * arrays and negative offsets or count. Offsets and count are measured in bytes, so each needs
 * dividing by the element size before it becomes an array index. When both arrays share an element
 * type, and that type is a byte type or both offsets and count are multiples of the element size, the copy
 * goes straight through System.arraycopy. Otherwise LockProvider wraps both regions as
 * ByteBuffers, the loop moves the bytes one at a time, and the destination wrapper's writeBack
 * runs last.
 */
package app.arrays;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.core.runtime.LockProvider;

public class BufferHelper
{
	public static void copy(SystemArray src, int srcOffset, SystemArray dst, int dstOffset, int count)
	{
		if (src == null)
			throw new NullArgumentException("src");
		if (dst == null)
			throw new NullArgumentException("dst");
		if (srcOffset < 0)
			throw new ArgumentOutOfRangeException("srcOffset", "Non-negative number required.");
		if (dstOffset < 0)
			throw new ArgumentOutOfRangeException("dstOffset", "Non-negative number required.");
		if (count < 0)
			throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
		Object srcArray = SystemArray.getRawArray(src);
		Object dstArray = SystemArray.getRawArray(dst);

		LockProvider.ElementType srcType = LockProvider.elementTypeOf(LockProvider.typeOf(srcArray));
		LockProvider.ElementType dstType = LockProvider.elementTypeOf(LockProvider.typeOf(dstArray));
		int srcSize = LockProvider.sizeOf(srcType);
		int dstSize = LockProvider.sizeOf(dstType);

		// The && binds tighter than ||, so the alignment test only matters for non-byte types.
		// Byte arrays always take the direct path, whatever their offsets.
		if (srcType.equals(dstType) && (srcType.equals(LockProvider.ElementType.ByteObject) || srcType.equals(LockProvider.ElementType.BytePrimitive) || 
				srcOffset % srcSize == 0 && dstOffset % dstSize == 0 && count % srcSize == 0))
		{// same element type and aligned offsets and count: copy the arrays directly
			copyBytes(srcArray, srcOffset, dstArray, dstOffset, count, srcSize);
			return;
		}
		LockProvider srcWrap = LockProvider.wrap(srcArray, srcOffset, count, srcType, srcSize);
		LockProvider dstWrap = LockProvider.wrap(dstArray, dstOffset, count, dstType, dstSize);
		// Each buffer is positioned relative to its wrapper's base offset, not at the raw byte
		// offset. The loop below therefore starts at the requested byte within the wrapped region.
		ByteBuffer srcBuffer = srcWrap.getBuffer();
		ByteBuffer dstBuffer = dstWrap.getBuffer();

		((Buffer) dstBuffer).position(dstOffset - dstWrap.getBaseOffset());
		((Buffer) srcBuffer).position(srcOffset - srcWrap.getBaseOffset());
		for (int i = 0; i < count; ++i)
			dstBuffer.put(srcBuffer.get());
		// writeBack is called only on the destination wrapper and only after all count bytes have
		// been put. The source was only read.
		dstWrap.writeBack();
	}

	/**
	 * Converts byte offsets and count into element units for System.arraycopy. With size 4,
	 * srcOffset 8 and count 16, the copy starts at element 2 and moves 4 elements.
	 */
	// The name the font and certificate code copies by; the same as copy.
	public static void copyBytes(SystemArray src, int srcOffset, SystemArray dst, int dstOffset, int count)
	{
		copy(src, srcOffset, dst, dstOffset, count);
	}

	private static void copyBytes(Object srcArray, int srcOffset, Object dstArray, int dstOffset, int count, int size)
	{
		LockProvider.checkBounds(srcArray, srcOffset, count, size);
		LockProvider.checkBounds(dstArray, dstOffset, count, size);
		System.arraycopy(srcArray, srcOffset / size, dstArray, dstOffset / size, count / size);
	}
}
