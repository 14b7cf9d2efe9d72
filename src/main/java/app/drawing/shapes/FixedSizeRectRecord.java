/*
 * Adds only the type code 0x0020; all other behaviour comes from RectRecord.
 */
package app.drawing.shapes;

final class FixedSizeRectRecord extends RectRecord
{
	@Override
	public final int getType()
	{
		return 0x0020;
	}
}
