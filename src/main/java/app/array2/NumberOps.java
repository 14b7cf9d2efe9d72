/*
 * Thin integer parse and format entry points that hand every call to IntegerParser or
 * NumberFormatter. Variants without an Invocable fill that slot with the current culture's
 * NumberFormatInfo, which is therefore itself an Invocable. The try methods turn the throwing
 * parse into a boolean result plus a one-slot output array.
 */
package app.array2;

/**
 * Integer parsing and formatting helpers.
 *
 */
public final class NumberOps {

    public static int parseIntRadix(String text, int radix) {
        return app.numparse.IntegerParser.parseIntStyled(text, radix);
    }

    public static int identity(int value) {
        return value;
    }

    public static String toRadixString(int value) {
        // Passes null as the first formatInt argument, the slot that formatRadix fills with its
        // text argument.
        return app.numparse.NumberFormatter.formatInt(null, value,
                lib.core.common.ported.system.runtime.calendars.NumberFormatInfo.getCurrentInfo());
    }

    public static int parseInt(String text) {
        return app.numparse.IntegerParser.parseInt(text);
    }

    public static int parseIntWith(String text, Invocable target) {
        return app.numparse.IntegerParser.parseIntStyled(text, target);
    }

    public static int parseWithRadix(String text, int radix, Invocable target) {
        return app.numparse.IntegerParser.parseIntStyled(text, radix, target);
    }

    public static String formatWith(int radix, String text, Invocable target) {
        return app.numparse.NumberFormatter.formatInt(text, radix, target);
    }

    public static boolean equalInts(int a, int b) {
        return a == b;
    }

    /**
     * Any exception from the parse is swallowed: result[0] becomes 0 and false is returned, so
     * result must have at least one slot.
     */
    public static boolean tryParse(String text, int radix, Invocable target, int[] result) {
        try {
            result[0] = parseWithRadix(text, radix, target);
            return true;
        } catch (Exception ex) {
            result[0] = 0;
            return false;
        }
    }

    public static String formatRadix(int radix, String text) {
        // Here the int named radix is the value being formatted, and text goes in the first
        // formatInt slot.
        return app.numparse.NumberFormatter.formatInt(text, radix,
                lib.core.common.ported.system.runtime.calendars.NumberFormatInfo.getCurrentInfo());
    }

    public static String formatWithCallback(int radix, Invocable target) {
        return app.numparse.NumberFormatter.formatInt(null, radix, target);
    }

    public static boolean tryParseDefault(String text, int[] result) {
        return tryParse(text, 7,
                lib.core.common.ported.system.runtime.calendars.NumberFormatInfo.getCurrentInfo(), result);
    }
}
