/*
 * RectRecord subtype whose only own behavior is reporting type 0x001F.
 */
package app.drawing.shapes;

final class EmfPlusEndRecord extends RectRecord {

	@Override
	public final int getType() {
		return 0x001F;
	}
}
