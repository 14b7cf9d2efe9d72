/*
 * Holds the entries of a CFF font's top dictionary as public fields that Type1DictParser writes and
 * the font readers read directly (string entries as their string ids, the Private entry as its
 * offset and size); the constructor sets the few defaults that are not zero, and every other
 * numeric field starts at zero or false.
 */
package font.table;

final class FontState {
	public long version;
	public boolean isFixedPitch;
	public boolean hasRos;
	public long notice;
	public long fullName;
	public long familyName;
	public long weight;
	public long uniqueId;
	public long charset;
	public long encoding;
	public long charStrings;
	public long privateOffset;
	public long privateSize;
	public long copyright;
	public int paintType;
	public long italicAngle;
	public long underlinePosition;
	public long underlineThickness;
	public long postScript;
	public long baseFontName;
	public long rosRegistry;
	public long rosOrdering;
	public long rosSupplement;
	public long cidFontVersion;
	public long cidFontRevision;
	public long cidFontType;
	public long strokeWidth;
	public double[] xuid;
	public long cidCount;
	public long uidBase;
	public long fdArray;
	public long fdSelect;
	public long fontName;
	public BoundingBox fontBBox;
	// 1/1000 scale
	public static AffineMatrix IDENTITY_MATRIX = new AffineMatrix(new double[] { 0.001, 0.0, 0.0, 0.001, 0.0, 0.0 });
	public AffineMatrix fontMatrix;
	public int charstringType;

	public FontState() {
		charstringType = 2;
		underlinePosition = -100;
		underlineThickness = 50;
		fontMatrix = null;
		fontBBox = new BoundingBox(0.0, 0.0, 0.0, 0.0);
		// Starting with an empty array rather than null lets callers take its length without a
		// null check.
		xuid = new double[0];
		// These values start at Long.MIN_VALUE instead of zero, so a zero that was read can be told
		// apart from a value that was never set.
		cidCount = Long.MIN_VALUE;
		uidBase = Long.MIN_VALUE;
		fdArray = Long.MIN_VALUE;
		fdSelect = Long.MIN_VALUE;
		fontName = Long.MIN_VALUE;
	}
}
