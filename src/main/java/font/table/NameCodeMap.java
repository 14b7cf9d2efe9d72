/*
 * The built-in encoding of a font-specific (symbol) font: glyph names keyed by character code.
 * getKeys lists the codes that have a glyph and getName gives the glyph name of a code.
 */
package font.table;

import app.collections.generic.HashTable;

final class NameCodeMap extends HashTable<Integer, String>
{
	/**
	 * Fills codes first, first + 1, ... with the space-separated names; a "-" leaves its code
	 * without a glyph.
	 */
	NameCodeMap(int first, String names)
	{
		addRange(first, names);
	}

	final NameCodeMap addRange(int first, String names)
	{
		int code = first;
		for (String name : names.trim().split("\\s+"))
		{
			if (!"-".equals(name))
			{
				put(code, name);
			}
			code++;
		}
		return this;
	}

	final String getName(int code)
	{
		return get(code);
	}
}
