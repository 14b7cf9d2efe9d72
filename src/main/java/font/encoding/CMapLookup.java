/*
 * Wraps a CMapBuilder and reads it to turn characters into codes and into text. The delegate is
 * either passed in directly or taken from a font's encoding. When the encoding, or the owner of
 * its indirect object, is a name, its name selects a predefined encoding or an empty builder. When
 * it is a stream, that stream is decoded and parsed. decodeChar, toUnicode and
 * toUnicodes all read delegate, so it has to be set before any of them is called.
 */
package font.encoding;

import app.cmap.CMapBuilder;
import app.font.model.Type0Font;
import app.font.model.FontFileHolder;
import app.font.model.SimpleFont;
import app.arrays.Int32Helper;
import app.collect.Types;
import app.codec.number.ArrayHolder;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import pdf.stream.PdfStream;
import app.bitstream.ByteCharHelper;

public class CMapLookup {
    public CMapBuilder delegate;

    public CMapLookup(CMapBuilder builder) {
        this.delegate = builder;
    }

    public CMapLookup(FontFileHolder fontFileHolder) {
        SimpleFont simpleFont = Types.castAs(fontFileHolder, Type0Font.class);
        // When the font has no encoding, nothing is assigned and delegate stays null.
        if (simpleFont.getEncoding() != null) {
            if (simpleFont.getEncoding().isName()) {
                setRegistry(simpleFont.getEncoding().getNameObject().getName());
                return;
            }

            // document stays null when none of the branches below match, which skips stream
            // parsing and leaves delegate unassigned.
            ArrayHolder document = null;
            PdfObject encoding;
            if (simpleFont.getEncoding().isStream()) {
                document = (encoding = simpleFont.getEncoding()).asStream();
            } else if (simpleFont.getEncoding().isReference() && simpleFont.getEncoding().asStringModel().getTarget().isName()) {
                setRegistry(simpleFont.getEncoding().asStringModel().getTarget().getNameObject().getName());
            } else if (simpleFont.getEncoding().isReference() && simpleFont.getEncoding().asStringModel().getTarget().isStream()) {
                document = (encoding = simpleFont.getEncoding().asStringModel().getTarget()).asStream();
            }

            if (document != null) {
                PdfStream pdfStream = document.getContent();
                // The stream is disposed on both paths: in the catch just before rethrowing, and
                // after a successful parse.
                try {
                    PdfNamed cMapName = (PdfNamed) simpleFont.getEncoding().asDictionary().getValueOf("CMapName");
                    // Only this CMapName uses the two-argument builder. Any other name, or no
                    // CMapName at all, uses the one-argument form on the same decoded data.
                    if (cMapName != null && "OneByteIdentityH".equals(cMapName.getName())) {
                        this.delegate = new CMapBuilder(document.getContent().getDecodedData(), 1);
                    } else {
                        this.delegate = new CMapBuilder(pdfStream.getDecodedData());
                    }
                } catch (Throwable e) {
                    if (pdfStream != null) {
                        pdfStream.dispose();
                    }
                    throw e;
                }
                if (pdfStream != null) {
                    pdfStream.dispose();
                    return;
                }
            }
        }
    }

    private void setRegistry(String name) {
        // A predefined name is resolved through EncodingFactory. An unknown name gets an empty
        // CMapBuilder instead of failing.
        this.delegate = CMapBuilder.isPredefined(name) ?
                EncodingFactory.getNamedEncoding(name) :
                new CMapBuilder();
    }

    /**
     * The hex string is as wide as the delegate's byte length times two, so a delegate with 2-byte
     * codes gives 4 digits. codes[0] is the default answer.
     */
    public char decodeChar(char ch) {
        // two hex digits per byte of the code
        String encoded = ByteCharHelper.toHexString(ch, (this.delegate.getCodeByteLength() << 1));
        int[] codes = this.delegate.getCodes(encoded);
        // prefer a space among the candidates when the first code qualifies
        if (ByteCharHelper.isWhiteSpace(codes[0]) && codes.length > 0) {
            for (int value : codes) {
                // Code 32 wins over codes[0] even when it appears later in the array.
                if (value == 32) return (char) value;
            }
        }
        return (char) codes[0];
    }

    /**
     * Empty text from the delegate gives 0. Otherwise the result of findIndex on that text with
     * 515 is narrowed to a char.
     */
    public char toUnicode(char ch) {
        if (!this.delegate.getValue(ch).equals("")) {
            ch = (char) Int32Helper.findIndex(this.delegate.getValue(ch), 515);
        } else {
            ch = 0;
        }
        return ch;
    }

    /**
     * Makes one char for each text the delegate returns for ch, kept in the same order. An empty
     * text gives 0, so the result's length always equals texts.length.
     */
    public String toUnicodes(char ch) {
        String[] texts = this.delegate.getValues(ch);
        char[] chars = new char[texts.length];

        for (int index = 0; index < texts.length; ++index) {
            chars[index] = !"".equals(texts[index]) ?
                    (char) Int32Helper.findIndex(texts[index], 515) : 0;
        }
        return new String(chars);
    }

    /**
     * Picks the text for one code from the alternatives toUnicodes gives, the latest mapping
     * first. A trusted font's first mapping is taken as it is. Otherwise an empty mapping (0) or
     * a private-use value gives way to the first later alternative that is a real character, and
     * the first value stays when none is.
     */
    public static char[] resolveUnicodes(String unicodes, boolean trustFontUnicodes) {
        if (unicodes.length() == 0) {
            return new char[] { 0 };
        }
        char first = unicodes.charAt(0);
        if (!trustFontUnicodes && (first == 0 || isPrivateUse(first))) {
            for (int i = 1; i < unicodes.length(); i++) {
                char alt = unicodes.charAt(i);
                if (alt != 0 && !isPrivateUse(alt)) {
                    return new char[] { alt };
                }
            }
        }
        return new char[] { first };
    }

    private static boolean isPrivateUse(char c) {
        return c >= 0xE000 && c <= 0xF8FF;
    }

    public CMapBuilder getDelegate() {
        return delegate;
    }
}
