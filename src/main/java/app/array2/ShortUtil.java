/*
 * Static wrappers that format and parse 16-bit values through NumberFormatter and ShortParser,
 * using either a caller-supplied Invocable provider or the current NumberFormatInfo, plus a
 * bit-packing helper and a plain equality test.
 */
package app.array2;

import app.numparse.NumberFormatter;
import app.numparse.ShortParser;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;

/**
 * Short-integer helpers.
 */
public final class ShortUtil {

    /** Formats using the shared current-format singleton. */
    public static String formatShort(short row, String fieldCount) {
        // The format string goes first and the value second; the plain variants pass null as the
        // format string.
        return NumberFormatter.format(fieldCount, row,
                NumberFormatInfo.getCurrentInfo());
    }

    /** Packs a short into a 32-bit index: high half = value, low half = same. */
    public static int packShort(short field) {
        // The short is widened to int with sign extension, so the mask keeps only its 16 bits for
        // the low half while the left shift pushes the extended bits out; for example 2 gives
        // 0x00020002 and -1 gives 0xFFFFFFFF.
        return field << 16 | 0xffff & field;
    }

    /**
     * Formats the short with no format specifier, using the supplied provider.
     */
    public static String formatShortUsing(short elementKind, Invocable provider) {
        return NumberFormatter.format(null, elementKind, provider);
    }

    public static short parseShort(String text, int offset,
            Invocable provider) {
        return ShortParser.parse(text, offset, provider);
    }

    public static String formatShortIn(short row, String fieldCount, Invocable provider) {
        return NumberFormatter.format(fieldCount, row, provider);
    }

    public static boolean shortEquals(short a, short b) {
        return a == b;
    }

    /** Formats with no format specifier, using the shared current-format singleton. */
    public static String formatShortPlain(short elementKind) {
        return NumberFormatter.format(null, elementKind,
                NumberFormatInfo.getCurrentInfo());
    }
}
