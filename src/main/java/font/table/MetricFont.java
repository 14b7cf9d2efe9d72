/*
 * Exposes a font backed only by Adobe font metrics. Its names come from the OpenTypeFontMetrics
 * record, getGlyphCount derives style flags from the style name, and getFlags counts name-based
 * encoding entries. Every glyph and table retrieval method throws NameToken instead of returning
 * data.
 */
package font.table;

import app.arrays.StringHelper;

public class MetricFont extends OpenTypeFont
{
	/// <summary>
	/// Gets the family name from the font metrics
	/// </summary>
	@Override
	public String getFamilyName()
	{
		return ((OpenTypeFontMetrics)super.getMetrics()).getFamilyName();
	}

	/// <summary>
	/// Gets the encoding
	/// </summary>
	@Override
	public CharEncoding getBounds()
	{
		return super.getBounds();
	}

	/// <summary>
	/// Gets the style flags: 2 for bold, 4 for italic or oblique, 1 when neither applies
	/// </summary>
	@Override
	public int getGlyphCount()
	{
		String lower = ((OpenTypeFontMetrics)super.getMetrics()).getStyleName();
		double xHeight = ((OpenTypeFontMetrics)super.getMetrics()).getXHeight();
		int variant = 0;
		if(lower != null)
		{
			// The style name is lower-cased invariantly, so "Bold", "BOLD" and "bold" all match
			// the same test.
			lower = StringHelper.toLowerInvariant(lower);
			if(StringHelper.indexOfOrdinal(lower, "bold") != -1)
			{
				variant |= 2;
			}
			if(xHeight != 0 || StringHelper.indexOfOrdinal(lower, "italic") != 
				-1 || StringHelper.indexOfOrdinal(lower, "oblique") != -1)
			{
				variant |= 4;
			}
		}
		// The bits combine by OR; for example a style name "Bold Oblique" gives 2 | 4 = 6. When no
		// bit is set, including when the style name is null, 1 is returned.
		return variant == 0 ? 1 : variant;
	}
	
	/// <summary>
	/// Gets the code that the font's built-in encoding gives the glyph of a character, or 0 when
	/// the encoding has no glyph for it
	/// </summary>
	public char toGlyph(char ch)
	{
		AbstractKey glyph = getBounds().glyphFor(ch);
		if (glyph instanceof GlyphName && getBounds() instanceof CharacterMap)
		{
			StringIntMap names = ((CharacterMap)getBounds()).getNameMap();
			String name = ((GlyphName)glyph).getGlyphName();
			if (names.containsName(name))
			{
				return (char)names.get(name);
			}
		}
		return 0;
	}

	MetricFont(FontEntry table)
	{
		super(table);
	}
	
	/// <summary>
	/// String based glyph lookup: not supported for metric fonts
	/// </summary>
	@Override
	public GlyphSet getGlyphByName(String name)
	{
		throw new NameToken("Metric font doesn't support glyphs retrieval");
	}

	/// <summary>
	/// Glyph retrieval by key: not supported for metric fonts
	/// </summary>
	@Override
	public GlyphSet getGlyph(AbstractKey key)
	{
		throw new NameToken("Metric font doesn't support glyphs retrieval");
	}
	
	/*internal*/ 
	@Override
	final FontData getTables()
	{
		throw new NameToken("Metric font doesn't support glyphs retrieval");
	}

	/// <summary>
	/// Gets the full name of the font
	/// </summary>
	@Override
	public String getName()
	{
		return ((OpenTypeFontMetrics)super.getMetrics()).getFullName();
	}

	/// <summary>
	/// Gets the number of name-based encoding entries, or 0 when there is no encoding
	/// </summary>
	@Override
	public int getFlags()
	{
		// getBounds is called twice and its result cast to CharacterMap, so a non-null encoding of
		// another type would throw ClassCastException.
		return getBounds() != null ? ((CharacterMap)getBounds()).
			getNameMap().size() : 0;
	}	
}
