/*
 * Maps and quantizes sample errors with a tolerance stored as the bit depth (b). Each error step
 * covers 2b+1 sample values. The constructor derives the row stride, several log2-based strides
 * and the offset from the width and b, and these fields must be set before any mapping call.
 * toCode rounds an error into a step index, toSignedError wraps it into a centred range, and
 * mapPair rebuilds a value and clamps it with mapValue.
 */
package app.jpeg.segment;

import app.array2.MathOps;
import css.values.Contracts;

public class ModularCodec extends ImageCodecBase {
	public ModularCodec(final int width, final int bpc) {
		this(width, bpc, 64);
	}
	
	public ModularCodec(final int width, final int bpc, final int bufferSize) {
		super();
		this.setSampleWidth(width);
		// Counts the steps of size 2b+1 needed to cover 0..width, plus one. With width 255 and b 2
		// this gives 259/5+1 = 52.
		this.setRowStride((width + bpc * 2) / (bpc * 2 + 1) + 1);
		this.setBitDepth(bpc);
		this.setMcuStride(ImageCodecBase.ceilLog2(this.getRowStride()));
		this.setColumnStride(ImageCodecBase.ceilLog2(width));
		this.setOffset((this.getColumnStride() + MathOps.maxInt(8, this.getColumnStride())) * 2);
		this.setCount(bufferSize);
	}
	
	@Override
	public int mapPair(int value, final int k) {
		// Values below -b or above width+b wrap by one full stride of rowStride*(2b+1) before they
		// are clamped.
		if ((value += k * (this.getBitDepth() * 2 + 1)) < -this.getBitDepth()) {
			value += this.getRowStride() * (this.getBitDepth() * 2 + 1);
		}
		else if (value > this.getSampleWidth() + this.getBitDepth()) {
			value -= this.getRowStride() * (this.getBitDepth() * 2 + 1);
		}
		return this.mapValue(value);
	}
	
	@Override
	public int toCode(final int errorValue) {
		// Adding or subtracting b before the truncating division rounds to the nearest step. With
		// b=2, 7 gives 9/5=1 and -7 gives -9/5=-1.
		return this.toSignedError(((errorValue > 0) ? (errorValue + this.getBitDepth()) : (errorValue - this.getBitDepth())) / (this.getBitDepth() * 2 + 1));
	}
	
	@Override
	public boolean isWithin(final int x, final int y) {
		return MathOps.absInt(x - y) <= this.getBitDepth();
	}
	
	// Wraps the error modulo the row stride into the interval used for coding.
	public int toSignedError(int errorValue) {
		Contracts.assertCondition(MathOps.absInt(errorValue) <= this.getRowStride(), "Condition Abs(errorValue) <= RANGE is violated.");
		if (errorValue < 0) {
			errorValue += this.getRowStride();
		}
		// With rowStride 52, an input of 30 becomes -22 and -30 becomes 22.
		if (errorValue >= (this.getRowStride() + 1) / 2) {
			errorValue -= this.getRowStride();
		}
		Contracts.assertCondition(-this.getRowStride() / 2 <= errorValue && errorValue <= (this.getRowStride() + 1) / 2 - 1, "The error doesn't lie in the range relevant for coding");
		return errorValue;
	}
	
	// Clamps out-of-range values to 0 (negative) or the sample maximum.
	@Override
	public int mapValue(final int value) {
		if ((this.getSampleWidth() & value) == value) {
			return value;
		}
		// ~value>>31 is 0 for a negative value and all ones for a positive one, so 300 gives 255
		// and -4 gives 0 when width is 255.
		return (~value >> 31) & this.getSampleWidth();
	}
}
