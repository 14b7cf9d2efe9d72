/*
 * Registers the sixteen blend mode names with the Adapter registry when the class is initialised,
 * mapping Normal through Luminosity to the integer codes 0 to 15. The private constructor means
 * the class is never instantiated and acts only as the registry key.
 */
package app.layout;

import app.arrays.Adapter;
import app.arrays.Adapter.EnumRegistry;

public final class BlendMode extends Adapter
{
	static
	{
		Adapter.register(new EnumRegistry(BlendMode.class, Integer.class)
		{
			{
				addValueFrom("Normal", 0L);
				addValueFrom("Multiply", 1L);
				addValueFrom("Screen", 2L);
				addValueFrom("Overlay", 3L);
				addValueFrom("Darken", 4L);
				addValueFrom("Lighten", 5L);
				addValueFrom("ColorDodge", 6L);
				addValueFrom("ColorBurn", 7L);
				addValueFrom("HardLight", 8L);
				addValueFrom("SoftLight", 9L);
				addValueFrom("Difference", 10L);
				addValueFrom("Exclusion", 11L);
				addValueFrom("Hue", 12L);
				addValueFrom("Saturation", 13L);
				addValueFrom("Color", 14L);
				addValueFrom("Luminosity", 15L);
			}
		});
	}

	private BlendMode()
	{
	}
}
