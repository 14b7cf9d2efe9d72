/*
 * Converts between booleans and the strings "True" and "False": parse accepts either word, and
 * format always emits the capitalised form, which parse reads back.
 */
package app.arrays;

import app.text.collation.CultureInfo;

/**
 * A utility class to convert boolean values to and from string
 * representations.
 */
public final class BooleanConverter {

    /**
     * Converts the specified string to a corresponding Boolean value.
     *
     * @param value the string "True" or "False", case-insensitive
     * @return the boolean value that is equivalent to {@code value}
     */
    public static boolean parse(String value) {
        if (value == null) {
            throw new NullArgumentException("value");
        }

        // Surrounding whitespace is removed first, so " true " is accepted.
        String trimmed = StringHelper.trimWhitespace(value);
        // The comparison ignores case and uses the invariant culture, so "TRUE" gives true
        // whatever the current locale is.
        if (StringHelper.compareWithCulture(trimmed, "True", true,
                CultureInfo.getInvariant()) == 0) {
            return true;
        }

        if (StringHelper.compareWithCulture(trimmed, "False", true,
                CultureInfo.getInvariant()) == 0) {
            return false;
        }

        // Any other text, including a string that is empty after trimming, ends here.
        throw new InvalidFormatException(
                "Value is not equivalent to either TrueString or FalseString.");

    }

    public static String format(boolean value) {

        return value ? "True" : "False";
    }

}
