/*
 * Maps characters to glyph names through a lazily created CharTable and an index-to-name table.
 * glyphFor asks the CharTable how many candidate names a character has and returns the first
 * candidate whose index in the name map is non-zero, or NOTDEF. getNameMap builds a name-to-index
 * map once, from indices 0..255 of indexToName. charFor and glyphOrNull answer the reverse and direct
 * lookups.
 */
package font.table;

import font.encoding.CodeNameMap;

public class CharacterMap implements CharEncoding, TableSource
{
	private StringIntMap nameMap;
	private CodeNameMap indexToName;
	private Object lock;
	private volatile CharTable cmapTable;

	CharacterMap(OpenTypeFont font)
	{
		this.lock = new Object();
		this.indexToName = new CodeNameMap();
	}

	private CharTable cmap()
	{
		if (cmapTable == null)
		{
			synchronized (lock)
			{
				// The second null check inside the lock stops two callers that both saw null from
				// each creating a table.
				if (cmapTable == null)
				{
					cmapTable = CharTableFactory.create();
				}
			}
		}
		return cmapTable;
	}

	@Override
	public AbstractKey glyphFor(char ch)
	{
		int record = cmap().codeFor(ch);
		for (int i = 0; i < record; i++)
		{
			String glyphName = cmap().stringFor(ch, i);
			if (getNameMap().containsName(glyphName))
			{
				// A name whose index is 0 is passed over, and the loop moves on to the next
				// candidate.
				if (getNameMap().get(glyphName) != 0)
				{
					return new GlyphName(glyphName);
				}
			}
		}
		return GlyphName.NOTDEF;
	}

	@Override
	public StringIntMap getNameMap()
	{
		// Built on the first call and cached, so later changes to indexToName do not show in the
		// map.
		if (nameMap == null)
		{
			StringIntMap map = new StringIntMap();
			for (int i = 0; i < 256; ++i)
			{
				if (this.indexToName.containsCode(i))
				{
					if (this.indexToName.nameOf(i) != null)
					{
						// The first index for a name wins: if indices 65 and 97 share a name, the
						// map keeps 65.
						if (!map.containsName(this.indexToName.nameOf(i)))
						{
							map.put(this.indexToName.nameOf(i), i);
						}
					}
				}
			}
			nameMap = map;
		}
		return nameMap;
	}

	@Override
	public void setChar(int values, char ch)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public char charFor(AbstractKey token)
	{
		if (token instanceof GlyphName)
		{
			return cmap().charFor(((GlyphName)token).getGlyphName());
		}
		// Tokens of any other type map to \0.
		return '\0';
	}

	@Override
	public AbstractKey glyphOrNull(char ch)
	{
		// An index with no entry yields a GlyphName holding null, not NOTDEF.
		String name = this.indexToName.containsCode((int)ch) ? this.indexToName.nameOf((int)ch) : null;
		return new GlyphName(name);
	}

	final CodeNameMap getIndexToName()
	{
		return this.indexToName;
	}

	final void setCmap(CharTable value)
	{
		this.cmapTable = value;
	}
}
