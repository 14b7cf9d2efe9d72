/*
 * Wraps a DER-encoded X.509 distinguished name as an extension blob and renders it as text through
 * PrincipalFormatter. formatWithFlags turns an integer bit mask into choices of abbreviation,
 * ordering and delimiter. namesEqual builds on it: it formats both names with the same flags and
 * splits each result on the delimiter those flags select. It then compares the pieces one by one
 * after normalizeValue has collapsed their spacing. The constructor rejects null data and parses
 * only when at least one byte is present.
 */
package cert.extensions;

import app.array2.CharCaseTables;
import app.array2.StringUtils2;
import app.array2.UserDirs;
import app.crypto.rsa.Asn1Object;
import app.encoding.TextBuilder;
import app.security.crl.PrincipalFormatter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.ExtensionBlob;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.Oid;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

/**
 * Distinguished name implementation.
 *
 * @see ExtensionBlob
 * @see Object
 */
public final class DistinguishedName extends ExtensionBlob
{
    /**
     * Formatted name string.
     */
    private String formattedName;

    /**
     * Initializes a new instance of the DistinguishedName class with the specified DER-encoded data.
     *
     * @param encodedDistinguishedName DER-encoded X.509 distinguished name.
     */
    public DistinguishedName(final byte[] encodedDistinguishedName)
    {
        // An empty array is accepted, but null is rejected, so getRawData() is never null for the
        // methods below.
        if (encodedDistinguishedName == null)
        {
            throw new ArgumentNullException("encodedDistinguishedName");
        }

        setOid(new Oid());
        setRawData(encodedDistinguishedName);

        // An empty encoding skips ASN.1 parsing entirely and leaves the formatted name empty.
        if (encodedDistinguishedName.length > 0)
        {
            this.parseName();
        }
        else
        {
            this.formattedName = StringUtils2.Empty;
        }
    }

    /**
     * Returns a value indicating whether two distinguished names are equal.
     *
     * @param leftName   First distinguished name to compare.
     * @param rightName  Second distinguished name to compare.
     *
     * @return true if the distinguished names are equal; otherwise, false.
     */
    public static boolean namesEqual(final DistinguishedName leftName, final DistinguishedName rightName)
    {
        String leftString;
        String rightString;

        // Two null references count as equal, while exactly one null counts as unequal.
        if (leftName == null)
        {
            return rightName == null;
        }
        else if (rightName == null)
        {
            return false;
        }
        else
        {
            // The split separator must be the same string that formatWithFlags(320) uses as its
            // delimiter, or the token counts would not line up.
            String separator = UserDirs.getUserHome();

            // Flags 320 are 256 plus 64, which passes the mask check. Bit 1 is clear, so the name
            // is not abbreviated. Bit 64 is set, so isInverted is false. Bit 16 is clear, bit 128
            // is clear and bit 256 is set, so the delimiter is UserDirs.getUserHome().
            leftString = leftName.formatWithFlags(320);

            rightString = rightName.formatWithFlags(320);

            String[] leftTokens = StringUtils2.splitStrings(leftString, new String[] { separator }, 1);

            String[] rightTokens = StringUtils2.splitStrings(rightString, new String[] { separator }, 1);

            int leftCount = leftTokens.length;

            // Names with a different number of components can never match, so the loop can index
            // both arrays by the same position.
            if (leftCount != rightTokens.length)
            {
                return false;
            }

            int index = 0;

            while (true)
            {
                if (index < leftCount)
                {
                    leftString = leftTokens[index];
                    rightString = rightTokens[index];

                    String normalizedLeft = DistinguishedName.normalizeValue(leftString);
                    String normalizedRight = DistinguishedName.normalizeValue(rightString);

                    // The first differing component breaks out of the loop to the final return
                    // false. Reaching the end of the tokens returns true.
                    if (StringUtils2.equalsOrSame(normalizedLeft, normalizedRight))
                    {
                        index++;
                        continue;
                    }

                    break;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Parses the distinguished name data.
     */
    private void parseName()
    {
        // Fewer than three bytes yield an empty string. Otherwise the name is formatted
        // abbreviated, with a ", " delimiter and isInverted true.
        this.formattedName = (getRawData() != null) && (getRawData().length >= 3)
                           ? PrincipalFormatter.format(new Asn1Object(getRawData()), true, ", ", true)
                           : StringUtils2.Empty;
    }

    /**
     * Normalizes distinguished name component values.
     *
     * @param componentText  Component value with prefix.
     *
     * @return String Normalized component value.
     */
    private static String normalizeValue(final String componentText)
    {
        TextBuilder normalizedText;
        int tokenStart;
        int index;
        boolean previousWasSpace;

        previousWasSpace = false;
        // Everything up to and including the first '=' is copied unchanged, so the attribute type
        // keeps its original characters.
        tokenStart = StringUtils2.indexOfChar(componentText, '=') + 1;

        normalizedText = new TextBuilder(StringUtils2.substring(componentText, 0, tokenStart));

        // Leading spaces of the value are skipped, and index is left on its first non-space
        // character.
        for (index = tokenStart; index < componentText.length(); index++)
        {
            if (!CharCaseTables.isSpaceAt(componentText, index))
            {
                break;
            }
        }

        // The index found in componentText stays valid in trimmedText because only the end is
        // trimmed.
        String trimmedText = StringUtils2.trimEndChars(componentText);

        // Runs of spaces are collapsed into a single one
        for (; index < trimmedText.length(); index++)
        {
            // When the previous character was a space, the assignment re-tests the current one. A
            // further space leaves the condition false and is dropped, while a non-space clears
            // the flag and is appended. For example, "CN=  a   b " becomes "CN=" followed by a,
            // one space and b, with each kept character passed through toNormalizedChar.
            if (!previousWasSpace || !(previousWasSpace = CharCaseTables.isSpaceAt(trimmedText, index)))
            {
                if (CharCaseTables.isSpaceAt(trimmedText, index))
                {
                    previousWasSpace = true;
                }

                normalizedText.appendChar(CharCaseTables.toNormalizedChar(trimmedText.charAt(index)));
            }
        }

        return normalizedText.toString();
    }

    /**
     * Returns a formatted string representation of this name.
     *
     * @param formattingFlags  Formatting flags.
     *
     * @return String Formatted name string.
     */
    public final String formatWithFlags(final int formattingFlags)
    {
        // Zero is always accepted. A non-zero value must share at least one bit with 29169 (16384,
        // 8192, 4096, 256, 128, 64, 32, 16 and 1), so flags of 2 alone throw.
        if (formattingFlags != 0)
        {
            if ((formattingFlags & 29169) == 0)
            {
                throw new ArgumentException("flag");
            }
        }

        if (getRawData().length == 0)
        {
            return StringUtils2.Empty;
        }

        // With flags 0, the result is not abbreviated, isInverted is true and the delimiter falls
        // through to ", ".
        boolean isAbbreviated = (formattingFlags & 1) != 0;
        boolean isInverted = (formattingFlags & 64) == 0;

        String delimiter;

        // Bit 16 takes precedence. The home-directory string is used only when 256 is set without
        // 128.
        if ((formattingFlags & 16) != 0)
        {
            delimiter = "; ";
        }
        else if ((formattingFlags & 128) == 0 && (formattingFlags & 256) != 0)
        {
            delimiter = UserDirs.getUserHome();
        }
        else
        {
            delimiter = ", ";
        }

        return PrincipalFormatter.format(new Asn1Object(getRawData()), isAbbreviated, delimiter, isInverted);
    }

    /**
     * Returns a display string representation of this name.
     *
     * @param multiline  Whether to format as multiline.
     *
     * @return String Display string.
     */
    public final String toDisplayString(final boolean multiline)
    {
        String displayName;
        String formattedName;

        if (multiline)
        {
            // Flags 256 select the UserDirs.getUserHome() delimiter with isInverted true. A
            // non-empty result also gets the same string appended after the last component.
            formattedName = formatWithFlags(256);

            if (formattedName.length() > 0)
            {
                displayName = StringUtils2.concatStrings(formattedName, UserDirs.getUserHome());
            }
            else
            {
                displayName = formattedName;
            }
        }
        else
        {
            // Flags 128 fall through to the ", " delimiter with isInverted true.
            displayName = formatWithFlags(128);
        }

        return displayName;
    }

}
