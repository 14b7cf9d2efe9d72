/*
 * Glyph-list encoding whose code-to-glyph-name table is read from the ZapfDingbatsToUnicode.txt
 * resource when it is constructed.
 */
package pdf.engine.common.base.encoding;

public final class CodePageEncoding extends GlyphListEncoding { 
    
    public CodePageEncoding() { 
        super("ZapfDingbatsToUnicode.txt");
    }
}
