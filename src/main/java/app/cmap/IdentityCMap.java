/*
 * An identity CMap with two-byte codes, no backing document, registry Adobe, ordering Identity and
 * supplement 0. Text and codes are worked out directly from the input rather than looked up in a
 * table.
 */
package app.cmap;

import app.arrays.EndOfStreamException;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;

public final class IdentityCMap extends CMapBuilder
{
	public IdentityCMap(boolean vertical)
	{
		this.setVertical(vertical);
		this.setCmapName(vertical ? "Identity-H" : "Identity-V");
		this.setDocument(null);
		this.setCodeByteCount(2);
		this.setRegistry("Adobe");
		this.setOrdering("Identity");
		this.resetSupplement(0);
	}

	@Override
	public String getText(int code)
	{
		// The text is the result of toHexString on the code, upper-cased with invariant rules.
		return StringHelper.toUpperInvariant(app.arrays.EndOfStreamException.toHexString(code, 16));
	}

	@Override
	public int[] getCodes(String text)
	{
		int cod = Int32Helper.findIndex(text, 515);
		// Always returns a single-element array, whatever the input text.
		return new int[]{ cod};
	}

	@Override
	public String[] getTexts(int code)
	{
		return new String[]{ getText(code)};
	}
}
