/*
 * ShapeRecord variant identified by type code 94; all behaviour is inherited.
 */
package shape.records;

public final class ShapeRecordA extends ShapeRecord {

	@Override
	public final int getType() {
		return 94;
	}
	
}
