/*
 * Resolves glyphs for symbolic fonts and also supplies Unicode text for their codes. initialize
 * takes a base table from the declared encoding name, from a code map built out of the builtin
 * font data, or from table 0, and then applies the differences. It then derives a character value
 * for each of the 256 codes and adds it to the ToUnicode lookup wherever that lookup has no text.
 * glyphForCode reads the same table and, for symbolic fonts, turns the name or code into a
 * character and asks the descriptor's bounds for the glyph.
 */
package font.cid;

import app.cmap.CMapBuilder;
import pdf.engine.common.base.encoding.GlyphListEncoding;
import pdf.engine.common.base.encoding.GlyphNameParser;
import app.font.model.FontModel;
import font.table.AbstractKey;
import font.table.FontSet;
import font.table.GlyphName;
import font.table.IntHolder2;
import font.table.MetricFont;
import font.table.OpenTypeFont;
import font.table.StringIntMap;
import font.table.TableSource;
import font.table.TableSource3;
import font.table.TrueTypeFont;
import app.arrays.NumberFormatUtil;
import app.arrays.StringHelper;
import app.collect.Types;
import app.codec.number.ArrayNode;
import font.encoding.CMapLookup;
import font.encoding.CodeNameMap;
import font.encoding.CodeNameMapCopy;
import font.encoding.EncodingFactory;
import font.encoding.GlyphNames;
import pdf.text.encoding.tables.LockProvider;
import app.bitstream.ByteCharHelper;

/**
 * SymbolEncoding handles glyph lookup for symbolic fonts, including
 * ZapfDingbats. It determines the base encoding from the declared name or
 * from the font's program or descriptor, builds a code-name map, and adds
 * the resulting character values to the Unicode lookup.
 */
public final class SymbolEncoding extends FontEncoding
{

	private static GlyphNameParser glyphList = new GlyphNameParser();
	/**
	 * This is set only when the code map comes from the builtin font data; the other paths leave
	 * it null.
	 */
	private StringIntMap symbolMap;

	/**
	 * Creates a SymbolEncoding for the given font model.
	 *
	 * @param font the font model
	 */
	public SymbolEncoding(FontModel font)
	{
		super(font);
	}

	/**
	 * Initializes the encoding by reading the base encoding name and the
	 * differences array from the font, determining the builtin encoding from
	 * the font program or descriptor, applying differences, mapping each
	 * code to its character value, and filling the Unicode lookup with the
	 * codes it lacks.
	 */
	@Override
	public final void initialize()
	{
		super.initialize();
		GlyphListEncoding ztab = null;

		String[] baseEncOut = { null };
		ArrayNode[] encodingOut = { null };

		// get encoding from font
		readEncoding(baseEncOut, encodingOut);
		String baseEnc = baseEncOut[0];
		ArrayNode encoding = encodingOut[0];

		TableSource3 builtin;
		CodeNameMap tab;
		// Symbolic fonts take their builtin encoding from the font program and other fonts from
		// the descriptor; glyphForCode makes the same choice.
		if(getFont().isSymbolic())
			builtin = getFont().getFontProgram();
		else
			builtin = getFont().getFontDescriptor();

		if (baseEnc != null)
		{
			int encIdx = ByteCharHelper.encodingIndexOf(baseEnc);
			tab = EncodingFactory.getTableEncoding(encIdx);
			tab = tab.copy();
			setTable(tab);
		}
		else if (builtin != null && builtin.getBounds() instanceof TableSource)
		{
			// The builtin data replaces the base table entirely: each name in the built map is
			// stored at the code the map gives for it, so codes the map lacks have no entry.
			TableSource cff = Types.castTo(builtin.getBounds(), TableSource.class);
			if (cff != null)
			{
				symbolMap = cff.getNameMap();
				tab = new CodeNameMapCopy();
				for (String key : symbolMap.entries())
				{
					tab.putMapping(symbolMap.get(key), key);
				}
				setTable(tab);
			}
		}
		else
		{
			// With neither a base encoding name nor builtin table data, table 0 is used and
			// useBuiltin is cleared.
			useBuiltin = false;
			tab = EncodingFactory.getTableEncoding(0);
			tab = tab.copy();
			setTable(tab);
		}

		if (encoding != null)
		{
			// check differences
			setTable(new LockProvider(getTable(), encoding));
		}

		long[] codes = new long[256];

		// The ZapfDingbats glyph list is used only when the name on the font's differences object
		// equals zapfdingbats, ignoring letter case.
		if ("zapfdingbats".equals(StringHelper.toLowerInvariant(getFont().getBaseFont().getNameObject().getName())))
		{
			ztab = new pdf.engine.common.base.encoding.CodePageEncoding();
		}

		// Map each code to a character value; codes without one keep their own value
		for (int i = 0; i < 256; i++)
		{
			char ch = (char)i;
			// A name of .notdef yields 0, which keeps that code out of the Unicode lookup below.
			String gname = getTable().nameOf(ch);
			if (".notdef".equals(gname))
			{
				codes[i] = 0;
				continue;
			}

			// The lookups run in order: the standard glyph-name table, then the ZapfDingbats list
			// when it is loaded, then parsing of the name itself; the first nonzero character
			// wins.
			char uch = GlyphNames.charOf(gname);
			if (uch == 0)
			{
				if (ztab != null)
				{
					uch = ztab.getChar(gname);
				}
				if (uch == 0)
				{
					uch = GlyphNameParser.parseGlyphChar(gname);
				}
				if (uch != 0)
				{
					ch = uch;
				}
			}
			else
			{
				ch = uch;
			}

			// For example, if no lookup resolves the name of code 200, codes[200] stays 200; code
			// 0 with an unresolved name stays 0 and gets no mapping.
			codes[i] = ch;
		}

		// A font without a ToUnicode map gets an empty lookup here, so the lookup field is never
		// null after this initialize.
		if (this.encoding == null)
		{
			this.encoding = new CMapLookup(new CMapBuilder());
		}

		for (int i = 0; i < 256; i++)
		{
			// Existing ToUnicode entries win: only codes with empty text and a nonzero value get a
			// mapping, and the value is formatted with the "X4" pattern.
			if (this.encoding.getDelegate().getValue(i).equals("") && codes[i] != 0)
			{
				this.encoding.getDelegate().addMapping(
						i,
						NumberFormatUtil.format(codes[i], "X4"),
						true,
						2
						);
			}
		}
	}

	/**
	 * Returns the glyph key for the given character code. When the flag is
	 * not set and the font is symbolic, the glyph is looked up through the
	 * descriptor; otherwise the builtin program or descriptor decides
	 * between a glyph name and a character lookup.
	 *
	 * @param code the character code to resolve
	 * @param isSymbolic when set, skips the lookup for symbolic fonts
	 * @return the glyph key for the specified code
	 */
	@Override
	public final AbstractKey glyphForCode(int code, boolean isSymbolic)
	{
		// AbstractEncoding.getGlyph passes false, so for symbolic fonts that path always takes
		// this branch.
		if (!isSymbolic && getFont().isSymbolic())
		{
			// The MetricFont test is made on the font program, but the TrueType test below is made
			// on the descriptor; a symbolic font that matches neither falls through to the raw
			// code at the end.
			if (getFont().getFontProgram() instanceof MetricFont)
			{
				if ("zapfdingbats".equals(StringHelper.toLowerInvariant(getFont().getBaseFont().getNameObject().getName())))
				{
					// The name is turned into a ZapfDingbats character, toGlyph turns that into
					// the program's glyph code, and the descriptor's bounds look up that value.
					char uch = new pdf.engine.common.base.encoding.CodePageEncoding().getChar(getTable().nameOf(code));
					char sym = ((MetricFont)getFont().getFontProgram()).toGlyph(uch);
					return getFont().getFontDescriptor().getBounds().glyphFor(sym);
				}
				else
				{
					// A name with no standard character falls back to codeToChar, so every code
					// reaches the bounds lookup.
					char ch = GlyphNames.charOf(getTable().nameOf(code));
					if (ch != 0)
					{
						return getFont().getFontDescriptor().getBounds().glyphFor(ch);
					}
					ch = codeToChar(code, false);
					return getFont().getFontDescriptor().getBounds().glyphFor(ch);
				}
			}
			else if (getFont().getFontDescriptor() instanceof TrueTypeFont)
			{
				char ch = codeToChar(code, false);
				return getFont().getFontDescriptor().getBounds().glyphFor(ch);
			}
		}
		else
		{
			String glyphName = getTable().nameOf(code);
			TableSource3 builtin = null;
			if (getFont().isSymbolic())
			{
				builtin = getFont().getFontProgram();
			}
			else
			{
				builtin = getFont().getFontDescriptor();
			}
			// OpenType and FontSet data are addressed by glyph name and TrueType data by
			// character; any other builtin type, including null, returns the code itself as the
			// glyph.
			if (builtin instanceof OpenTypeFont || builtin instanceof FontSet)
			{
				return new GlyphName(glyphName);
			}
			else if (builtin instanceof TrueTypeFont)
			{
				char ch = codeToChar(code, false);
				return builtin.getBounds().glyphFor(ch);
			}
		}
		return new IntHolder2(code);
	}


}
