/*
 * Parses an "hmtx"-tagged byte block into parallel arrays of advance widths and left side
 * bearings, one pair per metric, and answers lookups by glyph index.
 */
package font.table;

import app.arrays.OutOfRangeException;

final class HorizontalMetricsTable extends TableWriter{
	
	private short [] leftSideBearings;
	
	private int [] advanceWidths;
	
	private int numberOfMetrics;
	
	/**
	 * Any index at or past numberOfMetrics gets the last stored entry; for example, with 3
	 * metrics, index 7 returns entry 2.
	 */
	public final short getLeftSideBearing(int i) {
		if (i < numberOfMetrics)
			return leftSideBearings[i];
		else
			return leftSideBearings[numberOfMetrics - 1];
	}
	
	public final int getAdvanceWidth(int i) {
		if (i < numberOfMetrics)
			return advanceWidths[i];
		else
			return advanceWidths[numberOfMetrics - 1];
	}
	
	public HorizontalMetricsTable(int nOfMetrics, byte[] data){
		super("hmtx", data);
		if (nOfMetrics <= 0)
			throw new OutOfRangeException("Number of metrics in 'htmx' table must be more than zero");
		ByteStreamReader reader = new ByteStreamReader(data);
		this.numberOfMetrics = nOfMetrics;
		advanceWidths = new int[nOfMetrics];
		leftSideBearings = new short[nOfMetrics];
		// Each record is an unsigned 16-bit width followed by a signed 16-bit bearing, read in
		// that order.
		for (int i = 0; i < nOfMetrics; i++){
			advanceWidths[i] = reader.readUnsignedShort();
			leftSideBearings[i] = reader.readShort();
		}
	}
}
