/*
 * Turns the bytes of metafile text into characters by the GDI character set of the selected font.
 * GraphicsRenderer takes a FontSet from the rendering hint under KEY, or DEFAULT when the graphics
 * carries none. Each character set maps to the Windows code page of that script; the double-byte
 * sets of the East Asian scripts report two bytes per character, all others one.
 */
package app.render.state;

import app.render.hints.RenderHintKey;

import java.awt.RenderingHints;
import java.nio.charset.Charset;

public class FontSet {
    public static final RenderingHints.Key KEY = new RenderHintKey(2, "");
    public static final FontSet DEFAULT = new FontSet();

    /**
     * Decodes the text of one character set.
     */
    public static class Decoder {
        private final Charset charset;
        private final int bytesPerChar;

        Decoder(Charset charset, int bytesPerChar) {
            this.charset = charset;
            this.bytesPerChar = bytesPerChar;
        }

        /**
         * A null array gives null.
         */
        public String decode(byte[] bytes) {
            return bytes == null ? null : new String(bytes, charset);
        }

        public int getBytesPerChar() {
            return bytesPerChar;
        }
    }

    /**
     * An unknown character set, like the default set 1, decodes as Windows Latin 1. The symbol
     * set 2 keeps each byte as the character of the same code.
     */
    public Decoder getDecoder(int charset) {
        switch (charset) {
            case 2:
                return decoder("ISO-8859-1", 1);
            case 77:
                return decoder("x-MacRoman", 1);
            case 128:
                return decoder("MS932", 2);
            case 129:
                return decoder("x-windows-949", 2);
            case 130:
                return decoder("x-Johab", 2);
            case 134:
                return decoder("GBK", 2);
            case 136:
                return decoder("x-windows-950", 2);
            case 161:
                return decoder("windows-1253", 1);
            case 162:
                return decoder("windows-1254", 1);
            case 163:
                return decoder("windows-1258", 1);
            case 177:
                return decoder("windows-1255", 1);
            case 178:
                return decoder("windows-1256", 1);
            case 186:
                return decoder("windows-1257", 1);
            case 204:
                return decoder("windows-1251", 1);
            case 222:
                return decoder("x-windows-874", 1);
            case 238:
                return decoder("windows-1250", 1);
            case 255:
                return decoder("IBM437", 1);
            default:
                return decoder("windows-1252", 1);
        }
    }

    /**
     * A code page the runtime lacks falls back to Windows Latin 1 with the same width.
     */
    private static Decoder decoder(String name, int bytesPerChar) {
        Charset charset = Charset.isSupported(name) ? Charset.forName(name) : Charset.forName("windows-1252");
        return new Decoder(charset, bytesPerChar);
    }
}
