/*
 * Converts meters to inches by dividing by 0.0254, the meters in one inch.
 */
package app.geometry;

public final class InchConverter
{
	public static double toInches(double meters)
	{
		return meters / 0.0254;
	}
}
