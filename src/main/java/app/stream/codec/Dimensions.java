/*
 * Plain mutable width and height pair, both zero until set, with no range checks.
 */
package app.stream.codec;

public class Dimensions {
	private int width;
	private int height;

	public Dimensions() {

	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int value) {
		this.width = value;
	}

	public void setHeight(int value) {
		this.height = value;
	}
}
