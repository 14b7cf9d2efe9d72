/*
 * Resolves a font request to an EmfPen, degrading step by step instead of failing. A static
 * registry is filled once from SystemFontCache's family list when the class loads, and every call
 * shares it. createFontForRequest tries a cache lookup first and otherwise passes the request's
 * name, size and flags to createFont. createFont tries the exact name, then a registered family of
 * that name, then a fixed fallback family, then any registered family. When a family is
 * substituted, pickAvailableStyle changes the style to one that family can display, and an
 * exception is thrown only when nothing is left to try.
 */
package app.raster;

import app.canvas.EmfPen;
import app.canvas.Font2;
import app.codec.stream.FontManager;
import app.codec.stream.FontNameEntry;
import app.collections.Hashtable2;
import app.lib.core.system.internal.impl.text.SystemFontCache;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import canvas.model.ByteUtils;
import app.arrays.TypeUtil;
import drawing.paint.MeasuredFont;
import psd.error.InvalidOperationException;

import java.util.Iterator;

/**
 * Creates fonts, falling back to a registered family and to an available
 * style when the requested font cannot be created directly.
 */
public final class FontFactory {

    /**
     * Keyed by each family's getFamily2 value; only the static block below writes to it, so later
     * calls only read it.
     */
    private static final Hashtable2 fontRegistry = new Hashtable2();

    static {
        for (Font2 info : new SystemFontCache().getFontFamilies()) {
            fontRegistry.putEntry(info.getFamily2(), info);
        }
    }

    /**
     * Creates a font with the given parameters, substituting a registered
     * family and style when the font cannot be created directly.
     *
     * @param familyName The font family name.
     * @param emSize     The font size.
     * @param style      The requested style.
     * @return The created font.
     */
    public static EmfPen createFont(String familyName, float emSize, int style) {
        // Try the requested family first; fall back to the registry only if that fails.
        try {
            // Any RuntimeException from this constructor is swallowed, so a name or size it
            // rejects moves silently to substitution instead of reaching the caller; the last
            // argument 3 is the same on every construction path in this class.
            return new EmfPen(familyName, emSize, style, 3);
        } catch (RuntimeException ex) {
            // Fall through to the registry lookup.
        }

        // Look up the requested family among the registered fonts.
        Font2 fontInfo = findFontInfo(familyName);

        // A null here means the requested name is not a registry key, so the fixed fallback family
        // is tried next.
        if (fontInfo == null)
            fontInfo = findFontInfo("Times New Roman");

        if (fontInfo == null) {
            // Fall back to the first registered family.
            for (Iterator iter = fontRegistry.getValues().iterator(); iter.hasNext(); ) {
                // The loop exits after one value, so fontInfo becomes whichever family the
                // registry yields first, and stays null only when the registry is empty.
                fontInfo = (Font2) iter.next();
                break;
            }
        }

        if (fontInfo != null) {
            // Pick a style that the substituted family supports.
            style = pickAvailableStyle(fontInfo, style);
            // The substituted family's own name is used, not the requested one; if no style fits,
            // pickAvailableStyle throws and that exception reaches the caller.
            return new EmfPen(fontInfo.getFamily2(), emSize, style, 3);
        }

        // Reached only when the registry holds no families at all.
        throw new InvalidOperationException("No fonts are installed on the system.");
    }

    /**
     * Chooses a style supported by the given font, preferring the
     * requested one and then the closest related styles.
     *
     * @param info  The font to check.
     * @param style The requested style.
     * @return A style that the font supports.
     */
    private static int pickAvailableStyle(Font2 info, int style) {
        // Use the requested style when the font supports it.
        if (info.canDisplay(style))
            return style;

        // Try the closest related style next.
        if (style == 1 || style == 2) {
            // Example: style 2 is requested and not displayable, but 3 is, so 3 is returned; if 3
            // is missing too, the ordered fallback below runs, where 2 fails again and 0 or 1 may
            // win.
            if (info.canDisplay(3))
                return 3;
        } else if (style == 3) {
            // For 3, style 2 is preferred over 1, so a family that displays 1 and 2 but not 3
            // yields 2; requested styles other than 1, 2 and 3 skip this block entirely.
            if (info.canDisplay(2))
                return 2;
            else if (info.canDisplay(1))
                return 1;
        }

        // Fall back to the first supported style in order.
        if (info.canDisplay(0))
            return 0;
        if (info.canDisplay(1))
            return 1;
        if (info.canDisplay(2))
            return 2;
        if (info.canDisplay(3))
            return 3;

        // Thrown when none of the styles 0 to 3 can be displayed, whatever style was requested.
        throw new InvalidOperationException("No fonts of this family are available.");
    }

    /**
     * Resolves a font for the given request, using the cache unless the
     * requested name matches one listed by the font manager.
     *
     * @param profile The font request.
     * @param cache   The cache to look the font up in.
     * @return The resolved font.
     */
    public static EmfPen createFontForRequest(MeasuredFont profile, ProfileCache cache) {
        // Set when the named font matches an entry listed by the font manager; the cache is skipped then.
        boolean forceSubstitution = false;

        // Only a FontNameEntry source can set forceSubstitution; any other source type goes
        // straight to the cache.
        if (TypeUtil.isInstance(profile.getFont().getSource(), FontNameEntry.class)) {
            String asset = ((FontNameEntry) profile.getFont().getSource()).getName();

            // Ensure the font name was defined before attempting to resolve it.
            asset = ByteUtils.isNonEmpty(asset) ? Alignment.normalizePath(asset) : null;

            // A null or empty name leaves forceSubstitution false, so the cache is still
            // consulted.
            if (ByteUtils.isNonEmpty(asset)) {
                String[] localFonts = FontManager.getInstance().getSystemFontFolders();

                for (String localFont : localFonts) {
                    // The loop stops at the first equal entry, since one match is enough.
                    if (ByteUtils.sameString(asset, localFont)) {
                        forceSubstitution = true;
                        break;
                    }
                }
            }
        }

        if (!forceSubstitution) {
            // Attempt to retrieve the font from the cache.
            try {
                // A null result and a RuntimeException from the lookup or the construction both
                // fall through to createFont below.
                Font2 collection = cache.findProfile(profile);

                // Ensure the font was found before returning it.
                if (collection != null) {
                    // Here the EmfPen is built from the cached Font2 object itself, while the
                    // style still goes through pickAvailableStyle using the request's flags.
                    return new EmfPen(collection, profile.getSize(), pickAvailableStyle(collection, profile.getFlags()), 3);
                }
            } catch (RuntimeException ex) {
                // Ignore lookup errors and use the substitute font path.
            }
        }

        // Create the font from its name, size and style.
        return createFont(profile.getFontName(), profile.getSize(), profile.getFlags());
    }

    /**
     * Looks up a registered font by family name.
     *
     * @param familyName The name of the font to look for.
     * @return A registered Font2, or {@code null} if no match exists.
     */
    private static Font2 findFontInfo(String familyName) {
        return (Font2) fontRegistry.getValue2(familyName);
    }
}
