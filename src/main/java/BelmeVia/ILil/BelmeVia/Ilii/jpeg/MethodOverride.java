/*
 * Flag table that registers three named values: DefinedByDocument 0, DefinedByOptions 1 and
 * Relative 2.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import image.png.util.BitFlags.MaskFlags;

final class MethodOverride extends MaskFlags
{
	MethodOverride(Class enumType, Class valueType)
	{
		super(enumType, valueType);
		
		this.addEntry("DefinedByDocument", 0L);
		
		this.addEntry("DefinedByOptions", 1L);
		
		this.addEntry("Relative", 2L);
	}
}
