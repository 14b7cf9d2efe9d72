/*
 * Interpolates a colour lookup table trilinearly over three inputs. gridZ is the grid-point count
 * per axis, gridX the input count and gridY the values per grid point, and context selects 8- or
 * 16-bit entries. readHeader or readData must fill clutValues and buildTables must fill offsets
 * before apply, which overwrites the first gridY entries of data with the result.
 */
package color.icc;

import app.array2.MathOps;
import app.arrays.TypeUtil;

class MacroblockInfo {
	private byte gridX;
	protected byte gridY;
	protected byte gridZ;
	private byte context;
	protected float[] clutValues;
	protected int[] offsets;

	public MacroblockInfo(byte gridX, byte gridY, byte gridZ, byte context) {
		this.gridX = gridX;
		this.gridY = gridY;
		this.gridZ = gridZ;
		this.context = context;
		this.clutValues = null;
		this.offsets = null;
	}

	/**
	 * An index on the last grid point steps back one cell with fraction 1, so the far corner stays
	 * inside the table and still gets full weight; with max 16, index 16 becomes 15 and t becomes
	 * 1.
	 */
	protected static void clampIndex(byte max, int[] idx, float[] frac) {
		if (idx[0] == TypeUtil.toInt(Byte.valueOf(max), 6)) {
			idx[0]--;
			frac[0] = 1.0f;
		}
	}

	// trilinear interpolation over the 8 surrounding grid points
	public void apply(float[] data) {
		byte max0, max1, max2;
		for (int i = 0; i < TypeUtil.toInt(gridX, 6); i++) {
			data[i] = TransformUtil.clamp01(data[i]);
		}
		max0 = (byte) (TypeUtil.toInt(gridZ, 6) - 1);
		max1 = (byte) (TypeUtil.toInt(gridZ, 6) - 1);
		max2 = (byte) (TypeUtil.toInt(gridZ, 6) - 1);
		float x0 = data[0] * (max0 & 0xff);
		float x1 = data[1] * (max1 & 0xff);
		float x2 = data[2] * (max2 & 0xff);
		int i0 = TypeUtil.toInt(x0, 13);
		int i1 = TypeUtil.toInt(x1, 13);
		int i2 = TypeUtil.toInt(x2, 13);

		int[] idx0 = {i0};
		float[] frac0 = {x0 - i0};
		clampIndex(max0, idx0, frac0);
		i0 = idx0[0];
		float t0 = frac0[0];
		int[] idx1 = {i1};
		float[] frac1 = {x1 - i1};
		clampIndex(max1, idx1, frac1);
		i1 = idx1[0];
		float t1 = frac1[0];
		int[] idx2 = {i2};
		float[] frac2 = {x2 - i2};
		clampIndex(max2, idx2, frac2);
		i2 = idx2[0];
		float t2 = frac2[0];

		float u2 = 1.0f - t2;
		float u1 = 1.0f - t1;
		float u0 = 1.0f - t0;
		// offsets[1], offsets[2] and offsets[4] are the strides of axes 0, 1 and 2, so this is the
		// base of the cell's lowest corner.
		int clutIndex = i0 * offsets[1] + i1 * offsets[2] + i2 * offsets[4];
		float[] coords = new float[8];
		// Corner p weighs t or 1 - t for axis k according to bit k of p, matching how offsets[p]
		// combines the strides.
		float w00 = u2 * u1;
		coords[0] = w00 * u0;
		coords[1] = w00 * t0;
		float w01 = u2 * t1;
		coords[2] = w01 * u0;
		coords[3] = w01 * t0;
		float w10 = u1 * t2;
		coords[4] = w10 * u0;
		coords[5] = w10 * t0;
		float w11 = t2 * t1;
		coords[6] = u0 * w11;
		coords[7] = w11 * t0;
		for (int chan = 0; chan < TypeUtil.toInt(gridY, 6); chan++) {
			double value = 0;
			for (int p = 0; p < 8; p++) {
				value += (double) (clutValues[clutIndex + offsets[p] + chan] * coords[p]);
			}
			data[chan] = TransformUtil.clamp01((float) value);
		}
	}

	public void buildTables() {
		offsets = new int[8];
		offsets[0] = 0;
		// With gridZ 17 and gridY 3 the axis strides are 867, 51 and 3.
		offsets[1] = TypeUtil.toInt(gridY, 6) * TypeUtil.toInt(gridZ, 6) * TypeUtil.toInt(gridZ, 6);
		offsets[2] = TypeUtil.toInt(gridY, 6) * TypeUtil.toInt(gridZ, 6);
		offsets[3] = offsets[1] + offsets[2];
		offsets[4] = TypeUtil.toInt(gridY, 6);
		offsets[5] = offsets[4] + offsets[1];
		offsets[6] = offsets[4] + offsets[2];
		offsets[7] = offsets[6] + offsets[1];
	}

	public final void readHeader(BinaryReader reader) {
		byte[] gridPoints = reader.readBytes(16);
		context = reader.readByte();
		reader.readBytes(3);
		gridZ = gridPoints[0x00];
		readData(reader);
	}

	public final void readData(BinaryReader reader) {
		// For example, gridZ 17 with three inputs and three outputs needs 17^3 * 3 = 14739 values.
		int size = TypeUtil.toInt(MathOps.pow(gridZ & 0xff, gridX & 0xff), 14) * (gridY & 0xff);
		switch (context) {
			case 2:
				clutValues = reader.readUint16NormalizedArray(size);
				break;

			case 1:
				clutValues = reader.readUint8NormalizedArray(size);
				break;
		}
	}
}
