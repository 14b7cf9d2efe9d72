/*
 * Only supplies record type 505; everything else comes from AbstractRecord1.
 */
package app.drawing.shapes;

final class EmfPlusNoOpRecord extends AbstractRecord1 {

	public EmfPlusNoOpRecord() {
		super();
	}

	@Override
	public final short getRecordType() {
		return 505;
	}
}
