/*
 * Holds mutable state in plain fields: an array of three FrameHeader objects created up front,
 * four int values and three long offsets or lengths. Each value has a getter and a setter that
 * stores it without checks. Callers share state by keeping the same instance. The header array is
 * handed out directly rather than copied.
 */
package app.core.internal.imaging.formats.common.jpeg;

public class StreamState {
	/**
	 * Fills every slot before the object can be used, so getEntries never returns null elements.
	 * The field initializer for entries runs before this body, so the array already exists here.
	 */
	public StreamState() {
		for (int i = 0; i < 3; ++i) {
			entries[i] = new FrameHeader();
		}
	}
	/**
	 * The length of 3 must match the loop bound in the constructor. Changing one without the other
	 * leaves null slots or throws ArrayIndexOutOfBoundsException.
	 */
	private FrameHeader entries[] = new FrameHeader[3];
	private int fontWeight;
	private int fontStyle;
	private int fontFlags;
	private int fontIndex;
	private long fileOffset;
	private long mapOffset;
	private long fileLength;

	/**
	 * Gets the value of mapOffset
	 * 
	 * @return the value of mapOffset
	 */
	public long getMapOffset() {
		return this.mapOffset;
	}

	/**
	 * Sets the mapOffset to the specified value.
	 * 
	 * @param mapOffset
	 *            the new value of mapOffset
	 */
	public void setMapOffset(long mapOffset) {
		this.mapOffset = mapOffset;
	}

	/**
	 * Gets the value of fileLength
	 * 
	 * @return the value of fileLength
	 */
	public long getFileLength() {
		return this.fileLength;
	}

	/**
	 * Sets the fileLength to the specified value.
	 * 
	 * @param fileLength
	 *            the new value of fileLength
	 */
	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	/**
	 * Gets the value of fileOffset
	 * 
	 * @return the value of fileOffset
	 */
	public long getFileOffset() {
		return this.fileOffset;
	}

	/**
	 * Sets the fileOffset to the specified value.
	 * 
	 * @param fileOffset
	 *            the new value of fileOffset
	 */
	public void setFileOffset(long fileOffset) {
		this.fileOffset = fileOffset;
	}

	/**
	 * Gets the value of fontIndex
	 * 
	 * @return the value of fontIndex
	 */
	public int getFontIndex() {
		return this.fontIndex;
	}

	/**
	 * Sets the fontIndex to the specified value.
	 * 
	 * @param fontIndex
	 *            the new value of fontIndex
	 */
	public void setFontIndex(int fontIndex) {
		this.fontIndex = fontIndex;
	}

	/**
	 * Gets the value of fontFlags
	 * 
	 * @return the value of fontFlags
	 */
	public int getFontFlags() {
		return this.fontFlags;
	}

	/**
	 * Sets the fontFlags to the specified value.
	 * 
	 * @param fontFlags
	 *            the new value of fontFlags
	 */
	public void setFontFlags(int fontFlags) {
		this.fontFlags = fontFlags;
	}

	/**
	 * Returns the internal array itself, so replacing an element through it changes this object's
	 * state.
	 */
	public FrameHeader[] getEntries() {
		return entries;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	public int getFontWeight() {
		return fontWeight;
	}

	public void setFontWeight(int fontWeight) {
		this.fontWeight = fontWeight;
	}
}
