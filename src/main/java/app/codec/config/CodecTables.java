/*
 * Mutable holder of public numeric settings, int arrays and strings; it has no constructor logic
 * or methods, so every field keeps its Java default of zero or null until a caller assigns it.
 */
package app.codec.config;

public final class CodecTables
{
	public int version;
	public int bitMask;
	public int blockSize;
	public int lineMax;
	public int[] shiftTable;
	public int[] encodeIndex;
	public int[] decodeIndex;
	public int tableSize;
	public int initialValue;
	public int currencyNegativePattern;
	public int maxLength;
	public int minLength;
	public String[] lookupKeys;
	public String hexDigits;
	public String charsetName;
	public String replacement;
	public String escapeSeq;
	public String errorText;
	public String padChar;
	public String mimeType;
	public String prefix;
	public String header;
	public String footer;
	public String suffix;
	public String trailer;
	public String separator;
	public String urlSafeAlphabet;
}
