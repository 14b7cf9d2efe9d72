/*
 * Rewrites a Java regex string in one pass, with a flag recording whether the previous character
 * was an unpaired backslash.
 */
package app.arrays.text.regex.util;

public class RegexEscaper {

    // Replaces \w with a Unicode-aware word class; every other escape sequence is kept as written.
    public static final String escape(String regex) {
        StringBuffer output;
        int pos;
        int ch;
        int bufSize;

        // Reserves 100 extra characters per backslash so that expanding \w seldom makes the buffer
        // grow.
        bufSize = regex.length();
        for (int i = 0; i < regex.length(); i++) {
            ch = regex.charAt(i);
            if (ch == '\\') {
                bufSize = bufSize + 100;
            }
        }
        output = new StringBuffer(bufSize);
        boolean escaping = false;

        for (pos = 0; pos < regex.length(); pos++) {
            ch = regex.codePointAt(pos);

            // A supplementary code point takes two chars, so pos also skips the low surrogate
            // while ch already holds the full code point.
            if (regex.codePointAt(pos) > Character.MAX_VALUE) {
                pos++;
            }
            if (!escaping) {
                if (ch == '\\') {
                    escaping = true;
                }
                else {
                    output.append(Character.toChars(ch));
                }
            }
            else {
                if (ch == '\\') {
                    // A doubled backslash is written back unchanged and ends the escape, so in a
                    // doubled backslash followed by w the w stays literal.
                    output.append("\\\\");
                }
                else {
                    switch (ch)
                    {
                        case 'w':

                            output.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
                            break;

                        default:

                            output.append('\\');
                            output.append(Character.toChars(ch));
                    }
                }
                escaping = false;
            }
        }
        // A lone backslash at the very end is kept as written.
        if (escaping) {
            output.append('\\');
        }
        return output.toString();
    }
}
