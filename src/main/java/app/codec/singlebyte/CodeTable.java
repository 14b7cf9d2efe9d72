/*
 * Holds the two lookup tables of a one- and two-byte code page. charToBytes keeps two bytes per
 * char at index c*2: a zero first byte marks a one-byte code, written as the second byte alone.
 * codeToChar is indexed by a single byte (0 to 255) or by a lead and trail byte joined (lead * 256
 * + trail). No table files ship with the code, so both tables are built from the Java charset once,
 * the way the record-based codecs of this folder convert; a char with no code of at most two bytes
 * gets '?', and so does a code that decodes to no single char.
 */
package app.codec.singlebyte;

import java.nio.charset.Charset;

final class CodeTable {

    /**
     * The table of the platform's default charset, the one CodePage.defaultCodePage resolves;
     * built when the class loads and shared by every encoder and decoder that reads it.
     */
    static final CodeTable DEFAULT = new CodeTable(Charset.defaultCharset());

    final byte[] charToBytes = new byte[0x10000 << 1];
    final char[] codeToChar = new char[0x10000];

    CodeTable(Charset charset) {
        for (int c = 0; c < 0x10000; c++) {
            byte[] code = Character.isSurrogate((char) c) ? null : String.valueOf((char) c).getBytes(charset);
            // The charset writes its replacement for an unmappable char, so only codes of more
            // than two bytes need the '?' here.
            if (code == null || code.length == 0 || code.length > 2)
                code = new byte[]{'?'};
            if (code.length == 2)
                charToBytes[c << 1] = code[0];
            charToBytes[(c << 1) + 1] = code[code.length - 1];

            String s = c < 0x100
                    ? new String(new byte[]{(byte) c}, charset)
                    : new String(new byte[]{(byte) (c >> 8), (byte) c}, charset);
            codeToChar[c] = s.length() == 1 && s.charAt(0) != '\uFFFD' ? s.charAt(0) : '?';
        }
    }
}
