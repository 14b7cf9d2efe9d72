/*
 * Accumulates @font-face rules in one text buffer, one rule per addFontFace call, and returns them
 * together as CSS text.
 */
package docs.engine.core.internal.render.common.svg;

import app.array2.Convert;
import app.array2.StringUtils2;
import app.encoding.TextBuilder;
import app.file.ByteStream;

/**
 * Builds CSS @font-face rules for embedded fonts.
 */
public class CssFontEmbedder
{
    private final TextBuilder css;

    public CssFontEmbedder()
    {
        css = new TextBuilder();
    }

    /**
     * Both values are inserted as-is without escaping, and nothing checks for duplicates, so
     * hasFontFamily can be used first to avoid repeating a family.
     */
    public void addFontFace(String fontFamily, String base64Font)
    {
        css.appendLine("");
        css.appendLine("@font-face {");
        css.appendLine(StringUtils2.formatInvariant("font-family: \"{0}\";", fontFamily));
        css.appendLine(StringUtils2.formatInvariant("src: url(\"{0}\");", base64Font));
        css.appendLine("}");
    }

    public String getCss()
    {
        return css.toString();
    }

    public String encodeBase64(ByteStream inputStream)
    {
        // Reads the whole stream into one array, sized by length3 cast to int, and Base64-encodes
        // it.
        byte[] bytes = new byte[(int)inputStream.length3()];
        inputStream.readBytes(bytes, 0, (int)inputStream.length3());
        return Convert.toBase64String(bytes);
    }

    public boolean hasFontFamily(String fontFamily)
    {
        String value = StringUtils2.formatInvariant("font-family: \"{0}\";", fontFamily);
        // Searches for the exact declaration text that addFontFace writes, so a family is found
        // only when it was added through that method.
        return StringUtils2.indexOfComparison(css.toString(), value, (short)4) > 0;
    }
}
