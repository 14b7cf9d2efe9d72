/*
 * Translates between PDF filter names and integer codes 0 to 11. indexOf looks the name up in
 * NAMES and folds each alias onto one code, so both "FlateDecode" and "Fl" give 2. Any position
 * outside the listed cases, including a name absent from the list, ends in an
 * InvalidValueException. nameOf goes the other way and always returns the long name, so
 * indexOf(nameOf(n)) returns n for every valid code.
 */
package lib.pdf.core.engine.filters;

import app.collect.StringIndex;

public final class FilterNames
{
    /**
     * The case groups in indexOf depend on the exact order of these entries, so inserting or
     * removing one shifts every later position and remaps codes.
     */
    private static final StringIndex NAMES = new StringIndex("None", "LZWDecode", "LZW", "FlateDecode", "Fl", "ANCIIHexDecode", "ASCIIHexDecode", "AHx", "ASCII85Decode", "A85", "CCITTFaxDecode", "CCF", "RunLengthDecode", "RL", "JBIG2Decode", "DCTDecode", "DCT", "JPXDecode", "Crypt", "Composite");

    public static int indexOf(String name)
    {
        // Example: "A85" sits at position 9, which falls in the group returning 4, and nameOf(4)
        // gives "ASCII85Decode".
        switch (NAMES.indexOf(name))
        {
            case 0:
                return 0;
            case 1:
            case 2:
                return 1;
            case 3:
            case 4:
                return 2;
            case 5:
            case 6:
            case 7:
                return 3;
            case 8:
            case 9:
                return 4;
            case 10:
            case 11:
                return 5;
            case 12:
            case 13:
                return 6;
            case 14:
                return 7;
            case 15:
            case 16:
                return 8;
            case 17:
                return 9;
            case 18:
                return 10;
            case 19:
                return 11;
        }

        throw new app.arrays.InvalidArgumentException("Unrecognized filter type.");
    }

    public static String nameOf(int value)
    {
        switch (value)
        {
            case 0:
                return "None";
            case 1:
                return "LZWDecode";
            case 2:
                return "FlateDecode";
            case 3:
                return "ASCIIHexDecode";
            case 4:
                return "ASCII85Decode";
            case 5:
                return "CCITTFaxDecode";
            case 6:
                return "RunLengthDecode";
            case 7:
                return "JBIG2Decode";
            case 8:
                return "DCTDecode";
            case 9:
                return "JPXDecode";
            case 10:
                return "Crypt";
            case 11:
                return "Composite";
            default:
                throw new app.arrays.InvalidArgumentException("Unrecognized filter type.");
        }
    }
}
