/*
 * Names of the JFIF density units for the ByteTypeRegistrar flag set: 0 gives only the aspect
 * ratio, 1 dots per inch and 2 dots per centimetre.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.BitFlags;

final class CharStringRecord extends BitFlags.MaskFlags
{
	CharStringRecord(Class primaryClass, Class backupClass)
	{
		super(primaryClass, backupClass);
		this.addEntry("AspectRatio", 0L);
		this.addEntry("Inch", 1L);
		this.addEntry("Cm", 2L);
	}
}
