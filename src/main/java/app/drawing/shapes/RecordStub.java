/*
 * Payload record that only identifies itself as type 73 and inherits all other behaviour.
 */
package app.drawing.shapes;

final class RecordStub extends RectPayloadRecord {
	@Override
	public final int getType() {
		return 73;
	}

}
