/*
 * Holds one frame's coding state: header, tables keyed by byte identifier, scan headers, output
 * targets and sizes. Fields start unset except the empty component list. Callers fill them through
 * setters and read them back, and componentIndex selects which componentMap entry
 * getCurrentComponent returns.
 */
package app.jpeg.segment;

import app.collections2.Map2;
import app.collections2.ResizableList;
import app.calendar.eras.EraCalendar;

public class JpegFrameState {
	/**
	 * Public and unchecked; it must lie within componentMap's size before getCurrentComponent is
	 * called.
	 */
	public int componentIndex = 0;
	private int scanCount, width, precision, restartInterval, blockRows;
	private BitWriter outputFormat;
	private EraCalendar output;
	private FrameHeader frameHeader;
	private Map2<Byte, QuantTable> acTables;
	private Map2<Byte, HuffmanTable> dcTables;
	private ResizableList<ScanHeader> componentMap;

	public JpegFrameState() {
		componentMap = new ResizableList<>();
	}
	public int getRestartInterval() {
		return restartInterval;
	}
	public void setRestartInterval(int value) {
		restartInterval = value;
	}
	public int getPrecision() {
		return precision;
	}
	public void setPrecision(int value) {
		precision = value;
	}
	public FrameHeader getHeaderInfo() {
		return frameHeader;
	}
	public void setHeaderInfo(FrameHeader value) {
		frameHeader = value;
	}
	public Map2<Byte, QuantTable> getAcTables() {
		return acTables;
	}
	public void setAcTables(Map2<Byte, QuantTable> value) {
		acTables = value;
	}
	public Map2<Byte, HuffmanTable> getDcTables() {
		return dcTables;
	}
	public void setDcTables(Map2<Byte, HuffmanTable> value) {
		dcTables = value;
	}
	public ResizableList<ScanHeader> getComponentMap() {
		return componentMap;
	}
	/**
	 * Replaces the list object, so a list taken earlier from getComponentMap is no longer the one
	 * getCurrentComponent reads.
	 */
	public void setComponentMap(ResizableList<ScanHeader> value) {
		componentMap = value;
	}
	public EraCalendar getOutput() {
		return output;
	}
	public void setOutput(EraCalendar value) {
		output = value;
	}
	/** The same as setOutput, under the name the progressive writer sets it by. */
	public void setEraCalendar(EraCalendar value) {
		output = value;
	}
	public BitWriter getOutputFormat() {
		return outputFormat;
	}
	public void setOutputFormat(BitWriter value) {
		outputFormat = value;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int value) {
		width = value;
	}
	public int getBlockRows() {
		return blockRows;
	}
	/**
	 * Stores into the field that getBlockRows reads, so the two names refer to one value.
	 */
	public void setMcuRows(int value) {
		blockRows = value;
	}
	public ScanHeader getCurrentComponent() {
		return componentMap.get(componentIndex);
	}
	public void setScanCount(int value) {
		scanCount = value;
	}
}
