/*
 * Base for records that carry a RecordHeader; each instance starts with its own new header.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public abstract class HeaderRecord extends BaseRecord {
	private RecordHeader header;

	protected HeaderRecord() {
		header = new RecordHeader();
	}
	
	/**
	 * Replaces the header outright, null included; nothing here recreates it afterward.
	 */
	public final void setHeader(final RecordHeader value) {
		header = value;
	}
	
	public final RecordHeader getHeader() {
		return header;
	}
}
