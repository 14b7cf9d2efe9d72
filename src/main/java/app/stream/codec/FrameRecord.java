/*
 * Describes one frame: width, height, index, alignment, delay, opacity, duration, timestamp and a
 * list of BlockDescriptor entries kept under the name pixelBuffer. Each field is a plain value
 * with a getter and setter and no checks between them. Delay is an int while duration and
 * timestamp are longs, and nothing converts between them.
 */
package app.stream.codec;

import app.collections2.ResizableList;

public class FrameRecord {

	private int height;
	private int width;
	private int frameIndex;
	private int alignment;
	private int delay;
	private float opacity;
	private long duration;
	/**
	 * Starts null. setPixelBuffer keeps the caller's list itself, so later changes to that list
	 * show up here too.
	 */
	private ResizableList<BlockDescriptor> pixelBuffer;
	private long timestamp;

	public void setWidth( int width ) {
		this.width = width;
	}

	public int getWidth() {
		return this.width;
	}

	public int getDelay() {
		return this.delay;
	}

	public void setOpacity( float opacity ) {
		this.opacity = opacity;
	}

	public void setAlignment( int alignment ) {
		this.alignment = alignment;
	}

	public void setPixelBuffer( ResizableList<BlockDescriptor> pixelBuffer ) {
		this.pixelBuffer = pixelBuffer;
	}

	public void setTimestamp( long timestamp ) {
		this.timestamp = timestamp;
	}

	public void setDuration( long duration ) {
		this.duration = duration;
	}

	public int getAlignment() {
		return this.alignment;
	}

	public float getOpacity() {
		return this.opacity;
	}

	public void setDelay( int delay ) {
		this.delay = delay;
	}

	public int getFrameIndex() {
		return this.frameIndex;
	}

	public void setHeight( int height ) {
		this.height = height;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public long getDuration() {
		return this.duration;
	}

	public ResizableList<BlockDescriptor> getPixelBuffer() {
		return this.pixelBuffer;
	}

	public int getHeight() {
		return this.height;
	}

	public void setFrameIndex( int frameIndex ) {
		this.frameIndex = frameIndex;
	}
}
