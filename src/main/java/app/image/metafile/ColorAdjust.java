/*
 * An immutable set of per-channel colour effects: a scale factor for red, green, blue and alpha,
 * and an offset added to each channel after scaling. A DrawContext frame holds one, and
 * TextureBrush applies it to the pixels of its tile.
 */
package app.image.metafile;

public final class ColorAdjust {
	private final float red;
	private final float green;
	private final float blue;
	private final float alpha;
	private final float redOffset;
	private final float greenOffset;
	private final float blueOffset;
	private final float alphaOffset;

	public ColorAdjust(float red, float green, float blue, float alpha,
			float redOffset, float greenOffset, float blueOffset, float alphaOffset) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		this.redOffset = redOffset;
		this.greenOffset = greenOffset;
		this.blueOffset = blueOffset;
		this.alphaOffset = alphaOffset;
	}

	public float red() {
		return this.red;
	}

	public float green() {
		return this.green;
	}

	public float blue() {
		return this.blue;
	}

	public float alpha() {
		return this.alpha;
	}

	public float redOffset() {
		return this.redOffset;
	}

	public float greenOffset() {
		return this.greenOffset;
	}

	public float blueOffset() {
		return this.blueOffset;
	}

	public float alphaOffset() {
		return this.alphaOffset;
	}
}
