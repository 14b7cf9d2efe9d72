/*
 * Text forms of a byte read as unsigned (0 to 255), as the ported byte formatting writes them:
 * "X2" gives two upper-case hex digits ("0A"), "x2" lower-case ones, "D3" three decimal digits,
 * and no format plain decimal.
 */
package app.array2;

public final class UnsignedBytes {

    private UnsignedBytes() {}

    public static int toUnsignedInt(byte value) {
        return value & 0xFF;
    }

    /** The byte in the given format: X or x for hex, D or d for decimal, an optional digit count. */
    public static String format(byte value, String format) {
        int v = value & 0xFF;
        if (format == null || format.isEmpty()) return Integer.toString(v);
        char kind = format.charAt(0);
        int width = format.length() > 1 ? Integer.parseInt(format.substring(1)) : 0;
        String digits;
        if (kind == 'X') digits = Integer.toHexString(v).toUpperCase(java.util.Locale.ROOT);
        else if (kind == 'x') digits = Integer.toHexString(v);
        else digits = Integer.toString(v);
        StringBuilder sb = new StringBuilder();
        for (int i = digits.length(); i < width; i++) sb.append('0');
        return sb.append(digits).toString();
    }

    public static String formatHex(byte value, String format) { return format(value, format); }
    public static String formatLocalizedWith(byte value, String format, Object culture) { return format(value, format); }

    public static String formatByte(byte value, String format) { return format(value, format); }

    /** Plain decimal; the format provider changes nothing for a byte. */
    public static String formatByte(byte value, Object provider) { return Integer.toString(value & 0xFF); }

    public static String formatDefault(byte value) { return Integer.toString(value & 0xFF); }
}
