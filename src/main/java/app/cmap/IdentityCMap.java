/*
 * An identity CMap with two-byte codes, no backing document, registry Adobe, ordering Identity and
 * supplement 0. Text and codes are worked out directly from the input rather than looked up in a
 * table.
 */
package app.cmap;

import app.arrays.Int32Helper;
import app.arrays.StringHelper;

public final class IdentityCMap extends CMapBuilder
{
	public IdentityCMap(boolean vertical)
	{
		this.setHorizontal(vertical);
		this.setName(vertical ? "Identity-H" : "Identity-V");
		this.setDocument(null);
		this.setCodeByteLength(2);
		this.setRegistry("Adobe");
		this.setOrdering("Identity");
		this.setSupplement(0);
	}

	@Override
	public String getValue(int code)
	{
		// The text is the result of toHexString on the code, upper-cased with invariant rules.
		return StringHelper.toUpperInvariant(Integer.toString(code, 16));
	}

	@Override
	public int[] getCodes(String text)
	{
		int cod = Int32Helper.findIndex(text, 515);
		// Always returns a single-element array, whatever the input text.
		return new int[]{ cod};
	}

	@Override
	public String[] getValues(int code)
	{
		return new String[]{ getValue(code)};
	}
}
