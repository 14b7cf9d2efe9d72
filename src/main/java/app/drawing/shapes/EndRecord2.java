/*
 * Adds only the type code 0x005d; all other behaviour comes from BoundedRecord.
 */
package app.drawing.shapes;

final class EndRecord2 extends BoundedRecord
{
	@Override
	public final int getType()
	{
		return 0x005d;
	}
}
