/*
 * Interpolator that always yields the left value; applyTo adds a value to outline.values at index
 * and sets outline.flags at that index to true.
 */
package font.table;

final class AddOperation extends Interpolator
{
	@Override
	public final double interpolate(double leftValue, double rightValue)
	{
		return leftValue;
	}

	@Override
	public final void applyTo(GlyphOutline outline, int index, double value)
	{
		outline.values[index] = outline.values[index] + value;
		outline.flags[index] = true;
	}
}
