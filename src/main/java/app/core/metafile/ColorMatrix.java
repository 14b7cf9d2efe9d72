/*
 * A 5x4 colour matrix: each output channel (red, green, blue, alpha) is the sum of the input
 * channels times its four factors, plus an offset given in the 0..1 range. The values are kept
 * row by row: red, green, blue, alpha, each as fromR, fromG, fromB, fromA, offset.
 */
package app.core.metafile;

public final class ColorMatrix {

	private final float[] values;

	public ColorMatrix(float[] values) {
		this.values = values.clone();
	}

	public float redFromR() {
		return this.values[0];
	}

	public float redFromG() {
		return this.values[1];
	}

	public float redFromB() {
		return this.values[2];
	}

	public float redFromA() {
		return this.values[3];
	}

	public float redOffset() {
		return this.values[4];
	}

	public float greenFromR() {
		return this.values[5];
	}

	public float greenFromG() {
		return this.values[6];
	}

	public float greenFromB() {
		return this.values[7];
	}

	public float greenFromA() {
		return this.values[8];
	}

	public float greenOffset() {
		return this.values[9];
	}

	public float blueFromR() {
		return this.values[10];
	}

	public float blueFromG() {
		return this.values[11];
	}

	public float blueFromB() {
		return this.values[12];
	}

	public float blueFromA() {
		return this.values[13];
	}

	public float blueOffset() {
		return this.values[14];
	}

	public float alphaFromR() {
		return this.values[15];
	}

	public float alphaFromG() {
		return this.values[16];
	}

	public float alphaFromB() {
		return this.values[17];
	}

	public float alphaFromA() {
		return this.values[18];
	}

	public float alphaOffset() {
		return this.values[19];
	}
}
