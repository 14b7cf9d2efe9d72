/*
 * Interpolator that always yields the left value; applyTo adds a value to outline.xs at index
 * and sets outline.touched at that index to true.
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
	public final void applyTo(GlyphNode outline, int index, double value)
	{
		outline.xs[index] = outline.xs[index] + value;
		outline.touched[index] = true;
	}
}
