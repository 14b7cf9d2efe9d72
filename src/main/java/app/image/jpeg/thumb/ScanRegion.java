/*
 * Holds a mutable scan rectangle: x and y position, width, height and a stride. All five start at
 * zero and have plain getters and setters. No setter checks ranges, and none ties stride to width.
 */
package app.image.jpeg.thumb;

public final class ScanRegion {
	
	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int stride = 0;
	private int height = 0;
	
	public final int getX() {
		return x;
	}
	
	public final int getY() {
		return y;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final int getStride() {
		return stride;
	}
	
	public final void setX(int x) {
		this.x = x;
	}
	
	public final void setStride(int stride) {
		this.stride = stride;
	}
	
	public final void setWidth(int width) {
		this.width = width;
	}
	
	public final void setY(int y) {
		this.y = y;
	}
	
	public final void setHeight(int height) {
		this.height = height;
	}

}
