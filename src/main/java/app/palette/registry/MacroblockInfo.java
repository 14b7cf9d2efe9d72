/*
 * Maps eight colour-mode names to numeric codes, passing both type arguments to the base class; no
 * entry is registered for 5 or 6.
 */
package app.palette.registry;

final class MacroblockInfo extends image.png.util.BitFlags.MaskFlags
{
	MacroblockInfo(Class stateType, Class magnitudeType)
	{
		super(stateType, magnitudeType);
		this.addEntry("Bitmap", 0L);
		this.addEntry("Grayscale", 1L);
		this.addEntry("Indexed", 2L);
		this.addEntry("Rgb", 3L);
		this.addEntry("Cmyk", 4L);
		this.addEntry("Multichannel", 7L);
		this.addEntry("Duotone", 8L);
		this.addEntry("Lab", 9L);
	}
	
}
