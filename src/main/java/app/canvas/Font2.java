/*
 * Wraps a resolved font family and fills per-style caches for glyph data and line metrics on first
 * use. Construction looks the family up in a font cache, following name aliases, and keeps its
 * face files. The metric getters prefer the cache's FontFace data for a style, and without it fall
 * back to AWT FontMetrics measured at double size and halved. A style value picks one of four
 * faces by its low two bits. Equality and hashing use the family name without regard to case.
 */
package app.canvas;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import font.family.FontFile;
import font.fallback.GenericFontFinder;
import app.util.GlyphFactory;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.lib.core.system.internal.impl.text.FontResourceBase;
import app.lib.core.system.internal.impl.text.SystemFontCache;
import font.fallback.FontFallback;
import font.fallback.FontNameAliases;
import app.net.block.FontFace;
import app.net.block.FontFamily;
import app.array2.StringUtils2;

public final class Font2 implements Cloneable {
    /**
     * Shared font cache that getRegisteredFonts reads and that initFamily falls back to
     * when no manager is given and FontFallback has no render context.
     */
    private static final SystemFontCache registry = new SystemFontCache();

    /**
     * Used here only to obtain FontMetrics for the derived fonts in loadMetrics.
     */
    private static final Container container = new Container();

    private static final Font2 monospacedFont;
    private static final Font2 sansSerifFont;

    private static final Font2 serifFont;

    static {
    	// The three generic fonts are resolved once when the class initializes, and
    	// copySansSerifFont hands out copies of the second.
    	Font2 m = GenericFontFinder
				.getGenericFont(2);
    	Font2 s = GenericFontFinder
				.getGenericFont(1);
    	Font2 r = GenericFontFinder
				.getGenericFont(0);
        monospacedFont = m;
        sansSerifFont = s;
        serifFont = r;
    }

    /**
     * Keyed by the raw style value, so 1 and 5 get separate entries even though both select face
     * 1.
     */
    private Map<Integer, FontMetrics> metricsCache = new HashMap<Integer, FontMetrics>();
    private Map<Integer, FontFace> glyphCache = new HashMap<Integer, FontFace>();

    private String family;

    /**
     * Face files indexed by style bits. Entry 0 must be non-null and stands in for any missing
     * style.
     */
    private FontFile[] faces;
    /**
     * True for the five Java logical family names, and then canDisplay consults only hasFace.
     */
    private boolean logical;
    private FontResourceBase fontManager;

    public Font2(String family) {
        this(family, null);
    }

    public Font2(String family, FontResourceBase fontManager) {
        initFamily(family, fontManager);
    }

    private void initFamily(String family, FontResourceBase fontManager) {
        if (family == null)
            throw new ArgumentNullException("name");

        // Without a manager, FontFallback's render context is used, or the shared registry when
        // that is not set.
        this.fontManager = (fontManager != null) ? fontManager : (FontFallback.getRenderContext() != null
                ? FontFallback.getRenderContext() : registry);

        FontFile[] fontFiles = this.fontManager.getFontCache().getFontFiles(family);

        // follow aliases until a family is found or the alias no longer changes
        while (fontFiles == null) {
            String fam = FontNameAliases.resolveAlias(family);

            // An alias that maps to itself ends the loop, so the not-found error below reports the
            // last name tried.
            if (family.equals(fam))
                break;

            family = fam;
            fontFiles = this.fontManager.getFontCache().getFontFiles(family);
        }

        if (fontFiles == null)
            throw new ArgumentException(StringUtils2.formatInvariant("FontFamily '{0}' not found",
                    family), family);

        // Entry 0 is the fallback face for every style, so a family without it cannot be used.
        if (fontFiles[0] == null)
            throw new ArgumentException(StringUtils2.formatInvariant("FontFamily '{0}' not supported",
                    family), family);

        this.faces = fontFiles;
        // The stored name comes from the face file, so it can differ from the requested or aliased
        // name.
        this.family = fontFiles[0].getFamily();

        String familyLc = this.family.toLowerCase();

        // The comparison is done in lower case, so both 'SansSerif' and 'SERIF' count as logical.
        logical = "sansserif".equals(familyLc) ||
                  "serif".equals(familyLc) ||
                  "monospaced".equals(familyLc) ||
                  "dialog".equals(familyLc) ||
                  "dialoginput".equals(familyLc);
    }

    public static Font2[] getRegisteredFonts() {
        return registry.getFontFamilies();
    }

    public static Font2 copySansSerifFont() {
        return (Font2) sansSerifFont.copy();
    }

    // The generic sans-serif family stands in wherever a family is missing.
    public static Font2 getDefaultFont() {
        return copySansSerifFont();
    }

    /**
     * Metrics are measured at twice the units-per-em size; callers halve them.
     */
    private FontMetrics loadMetrics(int para) {
        FontMetrics metrics = metricsCache.get(para);

        if(metrics == null) {
            FontFile face = selectFace(para);

            Map map =
                GlyphFactory
                    .buildAttributes(face.getAttributes(), para, true);
            // With no FontFace for para, getUnitsPerEm gives 2048, so the size becomes 2048 << 1 =
            // 4096.
            map.put(TextAttribute.SIZE, (float) (getUnitsPerEm(para) << 1));
            metrics = container.getFontMetrics(face.deriveFont(map));
            // The cache means attribute building and font derivation happen once per style value.
            metricsCache.put(para, metrics);
        }

        return metrics;
    }

    private Object copy() {
        try {
            // Object.clone gives a field-by-field copy, so the copy refers to the same face array
            // and cache maps. The catch only turns the checked exception into an unchecked one.
            return clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(
                ex
            );
        }
    }

    public final FontFace getGlyphInfo(int para) {
        FontFace info = glyphCache.get(para);

        if(info == null) {
            // This may be null, and the metric getters take null as the cue to measure with AWT
            // instead.
            info = fontManager.getFontCache().getFace(family, para);
            glyphCache.put(para, info);
        }

        return info;
    }

    public final void touch() {
    }

    public final boolean canDisplay(int para) {
        if(logical) {
            return hasFace(para);
        }

        // For other families, FontFace data for the style means yes. Without it, a family with no
        // faces falls back to hasFace, and one whose style mask is 0 accepts every style.
        boolean retVal = getGlyphInfo(para) != null;

        if(! retVal) {
            FontFamily ff = fontManager.getFontCache().findFamily(family);

            if(ff == null || ff.getFaceCount() == 0) {
                retVal = hasFace(para);
            }
            else if(ff.getStyleMask() == 0) {
                retVal = true;
            }
        }

        return retVal;
    }

    public final int getAscent2(int para) {
        FontFace info = getGlyphInfo(para);

        if(info == null) {
            // Without face data, the AWT ascent is halved, so 3000 measured at size 4096 becomes
            // 1500.
            return getHalfAscent(para);
        }

        return info.getAscent();
    }

    public final int getDescent2(int para) {
        FontFace info = getGlyphInfo(para);

        if(info == null) {
            return loadMetrics(para).getDescent() >> 1;
        }

        return info.getDescent();
    }

    final FontFile selectFace(int para) {
        // Only the low two bits choose a face, so 5 & 3 = 1 and the index stays within 0 to 3.
        para &= 0x03;

        FontFile face = faces[para];

        if(face == null) {
            // Any missing style falls back to face 0, which initFamily requires to be non-null.
            face = faces[0];
        }

        return face;
    }

    public final int getHeight6(int para) {
        FontFace info = getGlyphInfo(para);

        if(info == null) {
            return loadMetrics(para).getHeight() >> 1;
        }

        return info.getLineHeight();
    }

    public final String getFamily2() {
        return family;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(! (obj instanceof Font2)) {
            return false;
        }

        // Families are compared without regard to case, which matches hashCode's lower-casing so
        // that equal fonts hash alike.
        return 0 == StringUtils2.compareIgnoreCase(getFamily2(), ((Font2) obj).getFamily2(), true);
    }

    @Override
    public final int hashCode() {
        return getFamily2().toLowerCase().hashCode();
    }

    public final boolean hasFace(int para) {
        // selectFace puts face 0 in place of a missing style, so this tells whether some face
        // serves the style, not whether that exact style exists.
        return selectFace(para) != null;
    }

    public final int getHalfAscent(int para) {
        return loadMetrics(para).getAscent() >> 1;
    }

    @Override
    public final String toString() {
        return StringUtils2.formatInvariant("[{0}: Name={1}]", Font2.class.getName(), getFamily2());
    }

    public final int getUnitsPerEm(int para) {
        FontFace info = getGlyphInfo(para);
        // Without face data 2048 is used; otherwise the FontFace's baseline value is returned as
        // the units-per-em figure.
        return  (info == null) ? 2048 : info.getBaseline();
    }
}
