/*
 * Only supplies record type 505; everything else comes from ShortTypedRecord.
 */
package app.drawing.shapes;

final class EmfPlusNoOpRecord extends ShortTypedRecord {

	public EmfPlusNoOpRecord() {
		super();
	}

	@Override
	public final short getRecordType() {
		return 505;
	}
}
