/*
 * Represents one CFF-style font whose glyphs are looked up by index or by name and run through a
 * charstring interpreter. A name goes through the CffStandardEncoding glyph-name map to a glyph
 * index. findState() then picks a font context by that index, gets the glyph's byte range from the
 * tables, and runs HintMaskCommand with a GlyphInterpreter into a fresh GlyphSet.
 * setDefaultContext() must be called before glyph lookup or isEnabled(), since both read the
 * default context. getStringWidth() builds on the same lookup to sum per-character widths.
 */
package font.table;

import app.collections.generic.GrowableList;
import app.collect.Types;
import font.encoding.GlyphNames;

public class FontSet extends FontProgram2
{
	private String familyName;
	private String name;
	private int glyphCount;
	private FontContext defaultContext;
	private FontContext[] contextTable;
	private FontEntry entry;
	private CffStandardEncoding encoding;
	private FontTables tables;
	private CharWidthProvider metrics;
	private GrowableList<Integer> glyphIds;

	private Object nameLock = new Object();
	private Object mapLock = new Object();

	/**
	 * The encoding is always a CffStandardEncoding bound to this font, which the casts in
	 * indexOfName and getStringWidth rely on.
	 */
	FontSet(FontEntry entry)
	{
		super();
		this.metrics = new CharWidthProvider(this);
		this.tables = new FontTables();
		this.encoding = new CffStandardEncoding(this);
		this.entry = entry;
		this.glyphCount = 0;
		this.glyphIds = new GrowableList<>();
	}

	final int indexOfName(String name)
	{
		// Returns -1 when the encoding is not a CffStandardEncoding or the name is not mapped.
		// Otherwise the mapped value, cast to char, is passed to the encoding, and the result's
		// int value is returned.
		CffStandardEncoding ft = Types.cast(getBounds(), CffStandardEncoding.class);
		if (ft != null)
		{
			StringIntMap glyphNameMap = ft.getGlyphNameMap();
			if (glyphNameMap.containsName(name))
			{ return ((IntHolder2) getBounds().glyphFor((char) glyphNameMap.get(name))).intValue(); }
			return -1;
		}
		else
		{ return -1; }
	}

	final FontContext getDefaultContext()
	{
		return defaultContext;
	}

	public GlyphSet getGlyphByName(String name)
	{
		int glyphIndex = indexOfName(name);
		if (glyphIndex != -1)
		{
			return findState(glyphIndex);
		}
		else
		{
			return null; // Glyph not found.
		}
	}

	@Override
	public int getLength()
	{
		return 2;
	}

	@Override
	public GlyphSet getGlyph(AbstractKey chId)
	{
		// Dispatches on the id's type: numeric ids go straight to findState, names go through
		// getGlyphByName and give null when unknown, and any other type throws.
		if (Types.cast(chId, IntHolder2.class) != null)
		{
			return findState(Types.cast(chId, IntHolder2.class).intValue());
		}
		else if (Types.cast(chId, GlyphName.class) != null)
		{
			GlyphName glyphName = Types.cast(chId, GlyphName.class);
			return getGlyphByName(glyphName.getGlyphName());
		}
		else
			throw new FontParseException5("String name Glyph ID is not supported for this font type.");
	}

	public boolean isEnabled()
	{
		// Throws a NullPointerException if setDefaultContext has not been called yet.
		FontContext dc = defaultContext;
		return dc.getHeaderState().hasRos;
	}

	final void setDefaultContext(FontContext dc)
	{
		defaultContext = dc;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public Calculator getMetrics()
	{
		return metrics;
	}

	final FontTables getTables()
	{
		return tables;
	}

	final FontContext[] getContextTable()
	{
		return contextTable;
	}

	@Override
	public String getFamilyName()
	{
		return familyName;
	}

	@Override
	public double getNumericOption(String chs, double pSize)
	{
		double totalWidth = 0;
		CffStandardEncoding fontTable = (CffStandardEncoding) getBounds();
		StringIntMap charCodeMap = fontTable.getNameMap();
		// For each character the variant names are tried in order; the first one in the char-code
		// map whose glyph is found adds its getMaxX and ends the search, and characters with no
		// match add nothing.
		for (int currCh = 0; currCh < chs.length(); currCh++)
		{
			int varCount = GlyphNames.nameCount(chs.charAt(currCh));
			for (int varCh = 0; varCh < varCount; varCh++)
			{
				String varGlyphName = GlyphNames.nameOf(chs.charAt(currCh), varCh);
				if (charCodeMap.containsName(varGlyphName))
				{
					int  glyphId = charCodeMap.get(varGlyphName);
					GlyphSet glyph = this.getGlyph(new IntHolder2(glyphId));
					if (glyph != null)
					{
						totalWidth += glyph.getMaxX();
						break;
					}
				}
			}
		}
		// Widths are in units of 1/1000 of the size, e.g. 500 + 250 at size 12 gives 750 * 12 /
		// 1000 = 9.
		return (totalWidth * pSize) / 1000;
	}

	public GlyphSet findState(int glyphId)
	{
		FontContext dc = defaultContext;
		// With a context table, the glyph's selector byte picks the context; an out-of-range
		// selector or a missing or empty table keeps the default context.
		if (contextTable != null && contextTable.length != 0)
		{
			int fdSelectId = tables.getFontDictSelect().lookupGlyph(glyphId) & 0xFF;
			if (fdSelectId < contextTable.length)
			{
				dc = contextTable[fdSelectId];
			}
		}
		double pSize = dc.getMetricsState().lastX;
		int[] outOffset = {0};
		int[] outLength = {0};
		this.tables.getCharStringsIndex().findRun(glyphId, outOffset, outLength);

		int offset = outOffset[0];
		int length = outLength[0];

		// The handler reads from the default context's data buffer, while the interpreter is given
		// the selected context dc.
		AbstractFontProgram charStringHandler = new HintMaskCommand(this.defaultContext.getHeaderState().charstringType);
		GlyphSet glyph = new GlyphSet();
		GlyphInterpreter glyphInterpreter = new GlyphInterpreter(charStringHandler, this, dc, glyph);
		charStringHandler.setFontCache(glyphInterpreter);

		// The glyph's max X is set to the selected context's font size before the charstring runs
		// over the bytes at the looked-up offset and length.
		glyphInterpreter.getGlyphSet().setMaxX(pSize);
		ByteStream stream = new ByteStream(this.tables.getCharStringsIndex().getData(), offset, length);
		charStringHandler.run(stream);
		return glyph;
	}

	@Override
	public FontEntry getHeader()
	{
		return entry;
	}

	final void setContextTable(FontContext[] ct)
	{
		contextTable = ct;
	}

	@Override
	public int getFlags()
	{
		return tables.getCharStringsIndex().getCount();
	}

	@Override
	public TableSource2 getTable()
	{
		// Each call returns a new CachedFont wrapping this font.
		return new CachedFont(this);
	}

	@Override
	public CharEncoding getBounds()
	{
		return encoding;
	}

	final GrowableList<Integer> getGlyphIds()
	{
		return glyphIds;
	}

	@Override
	public int getGlyphCount()
	{
		return glyphCount;
	}

}
