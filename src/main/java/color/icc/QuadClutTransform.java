/*
 * Extends the lookup table to four inputs, interpolating quadrilinearly between the 16 corners of
 * the grid cell holding data[0..3]. It reuses the parent's fields, clampIndex and table reading,
 * but replaces the stride table with a 16-entry one, so this class's buildTables must run before
 * apply.
 */
package color.icc;

import app.arrays.TypeUtil;

final class QuadClutTransform extends MacroblockInfo {
	public QuadClutTransform(byte gridX, byte gridY, byte gridZ, byte context) {
		super(gridX, gridY, gridZ, context);
	}

	// quadrilinear interpolation over the 16 surrounding grid points
	@Override
	public final void apply(float[] data) {
		byte max0, max1, max2, max3;
		max0 = (byte) (TypeUtil.toInt(gridZ, 6) - 1);
		max1 = (byte) (TypeUtil.toInt(gridZ, 6) - 1);
		max2 = (byte) (TypeUtil.toInt(gridZ, 6) - 1);
		max3 = (byte) (TypeUtil.toInt(gridZ, 6) - 1);
		float x0 = data[0] * (max0 & 0xff);
		float x1 = data[1] * (max1 & 0xff);
		float x2 = data[2] * (max2 & 0xff);
		float x3 = data[3] * (max3 & 0xff);
		int i0 = TypeUtil.toInt(x0, 13);
		int i1 = TypeUtil.toInt(x1, 13);
		int i2 = TypeUtil.toInt(x2, 13);
		int i3 = TypeUtil.toInt(x3, 13);
		float t2 = x2 - i2;
		float t3 = x3 - i3;
		int[] idx0 = {i0};
		float[] frac0 = {x0 - i0};
		MacroblockInfo.clampIndex(max0, idx0, frac0);
		i0 = idx0[0];
		float t0 = frac0[0];
		int[] idx1 = {i1};
		float[] frac1 = {x1 - i1};
		MacroblockInfo.clampIndex(max1, idx1, frac1);
		i1 = idx1[0];
		float t1 = frac1[0];
		int[] idx2 = {i2};
		float[] frac2 = {t2};
		MacroblockInfo.clampIndex(max2, idx2, frac2);
		i2 = idx2[0];
		t2 = frac2[0];
		int[] idx3 = {i3};
		float[] frac3 = {t3};
		MacroblockInfo.clampIndex(max3, idx3, frac3);
		i3 = idx3[0];
		t3 = frac3[0];
		float u3 = 1.0f - t3;
		float u2 = 1.0f - t2;
		float u1 = 1.0f - t1;
		float u0 = 1.0f - t0;
		// The strides for axes 0 to 3 are offsets[1], offsets[2], offsets[4] and offsets[8], so
		// the cell base is the sum of each index times its stride.
		int clutIndex = i0 * offsets[1] + i1 * offsets[2] + i2 * offsets[4] + i3 * offsets[8];
		float[] coords = new float[16];
		// Corner p takes t or 1 - t for axis k according to bit k of p, which matches how
		// offsets[p] adds up the strides. Because each axis contributes t plus 1 - t, the 16
		// weights sum to 1.
		float w00 = u3 * u2;
		float w000 = w00 * u1;
		coords[0] = w000 * u0;
		coords[1] = w000 * t0;
		float w001 = w00 * t1;
		coords[2] = w001 * u0;
		coords[3] = w001 * t0;
		float w01 = u3 * t2;
		float w010 = w01 * u1;
		coords[4] = w010 * u0;
		coords[5] = w010 * t0;
		float w011 = w01 * t1;
		coords[6] = w011 * u0;
		coords[7] = w011 * t0;
		float w10 = u2 * t3;
		float w100 = w10 * u1;
		coords[8] = w100 * u0;
		coords[9] = w100 * t0;
		float w101 = w10 * t1;
		coords[10] = w101 * u0;
		coords[11] = w101 * t0;
		float w11 = t3 * t2;
		float w110 = u1 * w11;
		coords[12] = w110 * u0;
		coords[13] = w110 * t0;
		float w111 = w11 * t1;
		coords[14] = u0 * w111;
		coords[15] = w111 * t0;
		// Each output channel is the weighted sum of that channel at all 16 corners, accumulated
		// in float and then passed through TransformUtil.clamp01.
		for (int chan = 0; chan < TypeUtil.toInt(gridY, 6); chan++) {
			float value = 0;
			for (int p = 0; p < 16; p++) {
				value += clutValues[clutIndex + offsets[p] + chan] * coords[p];
			}
			data[chan] = TransformUtil.clamp01(value);
		}
	}

	@Override
	public final void buildTables() {
		// With gridZ 9 and gridY 3 the axis strides are 2187, 243, 27 and 3. Every other entry
		// adds the strides picked by its set bits, so offsets[13] = 3 + 27 + 2187 = 2217.
		offsets = new int[16];
		offsets[0] = 0;
		offsets[1] = TypeUtil.toInt(gridY, 6) * TypeUtil.toInt(gridZ, 6) * TypeUtil.toInt(gridZ, 6)
				* TypeUtil.toInt(gridZ, 6);
		offsets[2] = TypeUtil.toInt(gridY, 6) * TypeUtil.toInt(gridZ, 6) * TypeUtil.toInt(gridZ, 6);
		offsets[3] = offsets[2] + offsets[1];
		offsets[4] = TypeUtil.toInt(gridY, 6) * TypeUtil.toInt(gridZ, 6);
		offsets[5] = offsets[4] + offsets[1];
		offsets[6] = offsets[4] + offsets[2];
		offsets[7] = offsets[4] + offsets[3];
		offsets[8] = TypeUtil.toInt(gridY, 6);
		offsets[9] = offsets[8] + offsets[1];
		offsets[10] = offsets[8] + offsets[2];
		offsets[11] = offsets[8] + offsets[3];
		offsets[12] = offsets[8] + offsets[4];
		offsets[13] = offsets[8] + offsets[5];
		offsets[14] = offsets[8] + offsets[6];
		offsets[15] = offsets[8] + offsets[7];
	}
}
