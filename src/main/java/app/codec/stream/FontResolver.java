/*
 * Turns a requested font name and style into a font by trying the requested name, then an optional
 * fallback name, then the subclass's default for that style, then any font at all. It throws once
 * every step has returned null. The create methods all route through this chain and wrap the
 * resolved font in a MeasuredFont of the given size. Subclasses supply the three lookups.
 */
package app.codec.stream;

import app.array2.StringUtils2;
import app.canvas.FontStyle;
import canvas.model.ByteUtils;
import drawing.paint.MeasuredFont;
import image.png.util.BitFlags;
import psd.error.InvalidOperationException;

public abstract class FontResolver {
    public FontInfo resolveFont(String name, int style, String fallbackName) {
        FontInfo result = loadFont(name, style);
        // The fallback name is tried only when ByteUtils.isNonEmpty accepts it; otherwise
        // resolution goes straight to the default-font step.
        if (result == null && ByteUtils.isNonEmpty(fallbackName)) {
            result = loadFont(fallbackName, style);
        }
        if (result == null) {
            result = findDefaultFont(style);
        }
        if (result == null) {
            result = findAnyFont();
        }
        if (result != null) {
            return result;
        }
        String message = StringUtils2.formatInvariant("Required font '{0}' style '{1}' cannot be loaded. Cannot find any fonts installed on the system.", 
                name, BitFlags.nameOf(FontStyle.class, style));
        throw new InvalidOperationException(message);
    }

    public MeasuredFont createFont(String name, float size, int style, int fontFlags) {
        return createFontWithFallback(name, size, style, null, fontFlags);
    }

    /**
     * This still runs the full resolveFont chain, including the default and any-font steps; it
     * only omits the fallback name and font flags.
     */
    public MeasuredFont createFontNoFallback(String name, float size, int style) {
        return createFontWithFamily(name, size, style, null);
    }

    public MeasuredFont createFontWithFallback(String name, float size, int style, String fallback, int fontFlags) {
        FontInfo fontInfo = resolveFont(name, style, fallback);
        return new MeasuredFont(size, style, fontInfo, fontFlags);
    }

    public MeasuredFont createFontWithFamily(String name, float size, int style, String fallback) {
        FontInfo fontInfo = resolveFont(name, style, fallback);
        return new MeasuredFont(size, style, fontInfo);
    }

    public abstract FontInfo loadFont(String name, int style);

    abstract FontInfo findAnyFont();

    abstract FontInfo findDefaultFont(int style);
}
