/*
 * Maps character codes to glyphs for simple fonts and picks the strategy by the type of the font
 * descriptor. initialize builds a base-plus-differences table and then fills its gaps from table
 * encoding 0. glyphForCode either reads that table directly or, for TrueType descriptors, hands
 * the code to a handler that shares this encoding's table and font. Because the handlers read the
 * table too, it must be complete before any lookup.
 */
package font.cid;

import app.font.model.FontModel;
import app.pdf.core.engine.fonts.ParameterAnnotationFilter;
import font.table.AbstractKey;
import font.table.FontSet;
import font.table.GlyphName;
import font.table.IntHolder2;
import font.table.MetricFont;
import font.table.TrueTypeFont;
import app.collect.Types;
import app.codec.number.ArrayNode;
import font.encoding.CodeNameMap;
import font.encoding.EncodingFactory;
import pdf.text.encoding.tables.LockProvider;
import app.bitstream.ByteCharHelper;

/**
 * BuiltInEncoding resolves character codes through the code-name table built
 * from the font's base encoding and differences. For TrueType descriptors it
 * delegates to an encoding handler chosen from the font flags and the cmap
 * table; for the other supported descriptors it returns the glyph name.
 */
public final class BuiltInEncoding extends FontEncoding
{
	/**
	 * Creates a BuiltInEncoding for the given font model.
	 *
	 * @param font the font model
	 */
	public BuiltInEncoding(FontModel font)
	{
		super(font);
	}

	/**
	 * Initializes the encoding by reading the base encoding name and the
	 * differences array from the font, building the code-name table, and
	 * filling codes the table lacks from table encoding 0.
	 */
	@Override
	public final void initialize()
	{
		super.initialize();
		String[] baseEncOut = { null };
		ArrayNode[] encodingOut = { null };

		// get encoding from font
		readEncoding(baseEncOut, encodingOut);
		String baseEnc = baseEncOut[0];
		ArrayNode encoding = encodingOut[0];

		// Index 2 is used only when the font names no base encoding, and only that path clears
		// useBuiltin.
		if (baseEnc != null)
		{
			int encIdx = ByteCharHelper.encodingIndexOf(baseEnc);
			setTable(EncodingFactory.getTableEncoding(encIdx).copy());
		}
		else
		{
			useBuiltin = false;
			setTable(EncodingFactory.getTableEncoding(2).copy());
		}

		if (encoding != null)
		{
			// check differences
			setTable(new LockProvider(getTable(), encoding));
		}

		// Only gaps are filled. A code the built table already maps keeps its base-encoding or
		// differences name, and a code absent from both tables stays absent. For example, if code
		// 200 is missing from the built table but present in table 0, it takes table 0's name; if
		// it is present in both, table 0's name is ignored.
		CodeNameMap std = EncodingFactory.getTableEncoding(0);
		for (int i = 0; i < 256; i++)
		{
			if (!getTable().containsCode(i) && std.containsCode(i))
			{
				getTable().putMapping(i, std.nameOf(i));
			}
		}
	}

	/**
	 * Returns the glyph key for the given character code. TrueType
	 * descriptors are handled by an encoding handler; the other supported
	 * descriptors get the glyph name from the code-name table.
	 *
	 * @param code the character code to resolve
	 * @param callerHint not used by this encoding
	 * @return the glyph key for the specified code
	 */
	@Override
	public final AbstractKey glyphForCode(int code, boolean callerHint)
	{
		// A new handler is created on every call, so handlers keep no state between lookups and
		// see the table as it is at the time of the call.
		if (getFont().getFontDescriptor() instanceof TrueTypeFont)
		{
			TrueTypeFont tt = Types.castTo(getFont().getFontDescriptor(), TrueTypeFont.class);
			EncodingHandler eh = null;

			// When the resources have flag bit 4 set, the cmap lookup is used whatever subtables
			// the cmap holds.
			if (getFont().getResources() != null && ((getFont().getResources().getFlags() & 4) != 0))
			{
				eh = new CmapGlyphLookup(this);
			}
			else
			{
				// UniNameEncodingHandler indexes the first (3, 1) subtable directly, so it is
				// chosen only when at least one exists; otherwise codes go to
				// IdentityGlyphResolver.
				if (tt.tables().getCmapTable().getSubtables(3, 1).length != 0)
				{
					eh = new UniNameEncodingHandler(this);
				}
				else
				{
					eh = new IdentityGlyphResolver(this);
				}
			}

			return eh.glyphFor(code);
		}
		else if (getFont().getFontDescriptor() instanceof MetricFont
				|| getFont().getFontDescriptor() instanceof ParameterAnnotationFilter
				|| getFont().getFontDescriptor() instanceof FontSet )
		{
			String glyphName = getTable().nameOf(code);
			return new GlyphName(glyphName);
		}

		// Descriptors of any other type get glyph 0 for every code.
		return new IntHolder2(0);
	}
}
