/*
 * ShapeRecord variant identified by type code 93; all behaviour is inherited.
 */
package shape.records;

public final class ShapeRecordB extends ShapeRecord {
	
	@Override
	public final int getType() {
		return 93;
	}
	
}
