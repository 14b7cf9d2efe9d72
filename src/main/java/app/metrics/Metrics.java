/*
 * Holds a mutable integer width and height with plain getters and setters; no value is checked or
 * clamped.
 */
package app.metrics;

public final class Metrics
{
	private int width;
	public void setHeight(final int value){ this.height = value; }
	public int getHeight(){ return height; }

	public int getWidth() { return width; }

	public void setWidth(int value)
	{
		width = value;
	}

	
	private int height;
}
