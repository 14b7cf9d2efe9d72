/*
 * Holds five plain header fields shared by the png header classes. The getters and setters are
 * final and do no validation, so any value, including zero or a negative one, is stored as given.
 */
package app.imaging.png;

/**
 * Base header class holding the common header fields.
 */
public abstract class CommonHeader {
	private int flags;
	/**
	 * Held as a long so it can keep the unsigned 32-bit value that BaseHeader reads at offset 0
	 * without turning negative.
	 */
	private long duration;
	private int width;
	private int height;
	private int depth;

	/**
	 * Gets the width value.
	 * 
	 * @return width value
	 */
	public final int getFlags() {
		return width;
	}

	/**
	 * Gets the height value.
	 * 
	 * @return height value
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * Gets the duration value.
	 * 
	 * @return duration value
	 */
	public final long getDuration() {
		return duration;
	}

	/**
	 * Gets the depth value.
	 * 
	 * @return depth value
	 */
	public final int getDepth() {
		return depth;
	}

	/**
	 * Gets the flags field.
	 * 
	 * @return flags value
	 */
	public final int getFlags2() {
		// getFlags2 is the accessor that returns the flags field, and BaseHeader.writeFields
		// places it at offset 8.
		return flags;
	}

	/**
	 * Sets the depth value.
	 * 
	 * @param value depth value
	 */
	public final void setDepth(int value) {
		depth = value;
	}

	/**
	 * Sets the height value.
	 * 
	 * @param value height value
	 */
	public final void setHeight(int value) {
		height = value;
	}

	/**
	 * Sets the flags field.
	 * 
	 * @param value flags value
	 */
	public final void setFlags(int value) {
		flags = value;
	}

	/**
	 * Sets the width value.
	 * 
	 * @param value width value
	 */
	public final void setWidth(int value) {
		width = value;
	}

	/**
	 * Sets the duration value.
	 * 
	 * @param value duration value
	 */
	public final void setDuration(long value) {
		duration = value;
	}
}
