package app.jpeg.segment;

import app.image.jpeg.thumb.ScanRegion;
import app.jpeg.IntMath;

public class ScanComponent {
	public byte maxVertical;
	private int blockWidth, blockHeight, xScale, yScale, horizontalSampling,
		blockCount;
	private ScanRegion outputWriter;
	private byte maxHorizontal;
	private byte[] ySamples;
	private byte[] xSamples;
	public int getBlockWidth() {
		return blockWidth;
	}
	public void setBlockWidth(int value) {
		blockWidth = value;
	}
	public int getBlockHeight() {
		return blockHeight;
	}
	public void setBlockHeight(int value) {
		blockHeight = value;
	}
	public ScanRegion getOutputWriter() {
		return outputWriter;
	}
	public void setOutputWriter(ScanRegion value) {
		outputWriter = value;
	}
	public int getXScale() {
		return xScale;
	}
	public void setXScale(int value) {
		xScale = value;
	}
	public int getYScale() {
		return yScale;
	}
	public void setYScale(int value) {
		yScale = value;
	}
	public byte[] getXSamples() {
		return xSamples;
	}
	public void setXSamples(byte[] value) {
		xSamples = value;
	}
	public byte[] getYSamples() {
		return ySamples;
	}
	public void setYSamples(byte[] value) {
		ySamples = value;
	}
	public int getBlockCount() {
		return blockCount;
	}
	public void setBlockCount(int value) {
		blockCount = value;
	}
	public int getHorizontalSampling() {
		return horizontalSampling;
	}
	public void setHorizontalSampling(int value) {
		horizontalSampling = value;
	}
	/**
	 * How samples narrower than 8 bits sit in their bytes when they are reduced to the declared
	 * precision: 0 keeps the high bits (the byte is shifted down), 1 keeps the low bits (the byte
	 * is masked). Defaults to 0.
	 */
	/** The colour transformation the JPEG-LS frame is coded with; 0 for none. */
	public int getVerticalSampling() {
		return verticalSampling;
	}
	public void setVerticalSampling(int value) {
		verticalSampling = value;
	}
	private int verticalSampling;
	public int getAlignmentMode() {
		return alignmentMode;
	}
	public void setAlignmentMode(int value) {
		alignmentMode = value;
	}
	private int alignmentMode;
	public int getMcuCounter() {
		return mcuCounter;
	}
	private int mcuCounter = 0;
	public byte getMaxHorizontal() {
		return maxHorizontal;
	}
	public byte getMaxVertical() {
		return maxVertical;
	}
	private int[] xIndices, yIndices;
	// Finds the largest sampling factors and scales each component's extent by them.
	public void computeTables() {
		int maxHorizontal = 0;
		int maxVertical = 0;
		for (int i = 0; i < blockCount; i++) {
			if ((getXSamples()[i] & 0xff) > maxHorizontal) {
				maxHorizontal = (getXSamples()[i] & 0xff);
			}
			if ((getYSamples()[i] & 0xff) > maxVertical) {
				maxVertical = (getYSamples()[i] & 0xff);
			}
		}
		this.maxHorizontal = (byte)maxHorizontal;
		this.maxVertical = (byte)maxVertical;
		this.xIndices = new int[blockCount];
		this.yIndices = new int[blockCount];
		for (int i = 0; i < blockCount; i++) {
			getXIndices()[i] = IntMath.ceilDiv((
					int)(getXSamples()[i] & 0xff) * xScale, maxHorizontal);
			getYIndices()[i] = IntMath.ceilDiv((
					int)(getYSamples()[i] & 0xff) * yScale, maxVertical);
		}
	}
	public int getStartOffset() {
		return startOffset;
	}
	public void setStartOffset(int value) {
		startOffset = value;
	}
	private int startOffset;
	public int[] getXIndices() {
		return xIndices;
	}
	public int[] getYIndices() {
		return yIndices;
	}
	// The names the tile code reads the same values by: the component count, the largest
	// sampling factors and each component's extent as computeTables sets them.
	/** Bits per sample of the scan, the value the frame header carries as its sample precision. */
	public int getPrecision() {
		return horizontalSampling;
	}
	/** Number of component planes the scan holds, as getComponentCount. */
	public int getBitPlanes() {
		return getComponentCount();
	}
	public int getComponentCount() {
		return blockCount;
	}
	public byte getMaxXSamples() {
		return maxHorizontal;
	}
	public byte getMaxYSamples() {
		return maxVertical;
	}
	public int[] getComponentWidths() {
		return xIndices;
	}
	public int[] getComponentHeights() {
		return yIndices;
	}
}
