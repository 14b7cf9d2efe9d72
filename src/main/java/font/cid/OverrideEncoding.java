/*
 * Maps codes through the substitution table of the inherited CID font mapper. The code's
 * substitution text gives a glyph index. That index is either used as a glyph id, translated by
 * the font program unless the override flag is set, or turned into a character that is looked up
 * in the descriptor's bounds. The override flag is the class's only state and matters only for
 * fonts with a ToUnicode map.
 */
package font.cid;

import app.font.model.Type0Font;
import font.table.AbstractKey;
import font.table.IntHolder2;
import app.arrays.Int32Helper;

/**
 * OverrideEncoding looks glyphs up through a substitution table and can
 * bypass the translator of the font program's data.
 */
public class OverrideEncoding extends CidFontMapper
{
	/**
	 * Flag indicating whether to bypass the glyph translation of the font program
	 */
	private boolean overrideEnabled = false;

	/**
	 * Creates an OverrideEncoding for the given font.
	 *
	 * @param font the font
	 */
	public OverrideEncoding(Type0Font font)
	{
		super(font);
	}

	/**
	 * Uses the glyph translation of the font program when it has one.
	 */
	public final void disableOverride()
	{
		overrideEnabled = false;
	}

	/**
	 * Bypasses the glyph translation of the font program.
	 */
	public final void enableOverride()
	{
		overrideEnabled = true;
	}

	/**
	 * Searches for and returns the specified glyph from this font substitution encoding.
	 *
	 * @param code The character code.
	 * @param callerHint Not used by this encoding.
	 * @return The glyph for the code, or null if the substitution table has no entry for it.
	 */
	@Override
	public final AbstractKey glyphForCode(int code, boolean callerHint)
	{
		//Get glyph
		char usub = (char)code;
		AbstractKey g = null;
		if (getSubstitutionTable() == null)
		{
			// Without a substitution table every code maps to itself.
			return new IntHolder2(code);
		}
		String subs = getSubstitutionTable().getDelegate().getValue(code);
		if (!subs.equals(""))
		{
			// 515: hexadecimal number style
			int iglyph = Int32Helper.findIndex(subs, 515);
			// When the ToUnicode text for the glyph index exists, it replaces the character taken
			// from the code, but only the descriptor lookup below uses that character.
			if (encoding != null)
			{
				String gstr = encoding.getDelegate().getValue(iglyph);
				//use Unicode in font
				if (!gstr.equals(""))
				{
					usub = (char)Int32Helper.findIndex(gstr, 515);
				}
			}

			if (getFont().hasToUnicode())
			{
				// For example, a code whose substitution text yields 300 gives IntHolder2(300)
				// when the descendant font has no CID-to-GID map or the override is enabled, and
				// the map's code for 300 otherwise; only the low 16 bits go to the map.
				int tval = iglyph;
				if (!overrideEnabled)
				{
					if (getFont2().getDescendantFont().getCidToGidMap() != null)
					{
						tval = getFont2().getDescendantFont().getCidToGidMap().getCode(iglyph & 0xFFFF);
					}
				}

				g = new IntHolder2(tval);

			}
			else
			{
				g = getFont().getFontDescriptor().getBounds().glyphFor(usub);
			}
			if (g == null)
			{
				// A null from the bounds lookup becomes glyph 0, so null is returned only for
				// codes with no substitution text.
				g = new IntHolder2(0);
			}
			return g;
		}
		else
		{
			//Encoding missing character
			return null;
		}
	}

}
