package shape.records;

public final class ShapeRecordA extends ShapeRecord {

	@Override
	public final int getTypeId() {
		return 94;
	}
	
}
