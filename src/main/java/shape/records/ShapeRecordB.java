package shape.records;

public final class ShapeRecordB extends ShapeRecord {
	
	@Override
	public final int getTypeId() {
		return 93;
	}
	
}
