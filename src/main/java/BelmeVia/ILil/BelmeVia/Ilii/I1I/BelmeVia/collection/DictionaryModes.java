/*
 * Registers three named constants, KEY_MODE, VALUE_MODE and ENTRY_MODE, with values 0, 1 and 2 for
 * the given enum class.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.Adapter;

final class DictionaryModes extends Adapter.EnumRegistry
{
	DictionaryModes(Class enumClass, Class baseClass)
	{
		super(enumClass, baseClass);

		addConstant("KEY_MODE", 0L);
		addConstant("VALUE_MODE", 1L);
		addConstant("ENTRY_MODE", 2L);
	}
}
