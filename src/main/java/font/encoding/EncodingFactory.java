/*
 * Hands out encoding objects and memoizes them in three caches. Named CMaps go in the current
 * thread's image cache keyed by name string, glyph mappings go in the font's own context cache
 * keyed by font, and numbered code tables go in a static hashtable. Each method checks its cache
 * first and builds and stores an object only on a miss, so repeated calls return the same
 * instance.
 */
package font.encoding;

import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import app.collect.Types;
import app.cmap.CMapBuilder;
import app.cmap.IdentityCMap;
import font.cid.BuiltInEncoding;
import font.cid.CharGlyphLookup;
import font.cid.OverrideEncoding;
import font.cid.StandardEncoding;
import font.cid.SymbolEncoding;
import font.cid.GlyphMapping;
import app.font.model.FontModel;
import app.font.model.NullFontHandler;
import app.font.model.CidType0Font;
import app.font.model.TrueTypeFont;
import app.font.model.Type1Font;
import app.font.model.Type0Font;
import app.pdf.core.engine.fonts.ParameterAnnotationFilter;
import app.cache2.CacheRegistry;

public class EncodingFactory
{
    private static NetHashtable cache;

    /**
     * A name beginning with "identity-" in any case becomes an IdentityCMap whose flag is true
     * when the last character is 'h'. For example, "Identity-H" is lowered to "identity-h" and
     * gives true, while "Identity-V" gives false. Any other name becomes a CMapBuilder built from the
     * name as given. Because the cache key is the original string, "Identity-H" and "identity-h"
     * are cached separately.
     */
    public static CMapBuilder getNamedEncoding(final String s) {
        final Object[] found = { null };
        final boolean value = CacheRegistry.forCurrentThread().getImageCache().tryGet(s, found);
        final Object o = found[0];
        if (value) {
            return (CMapBuilder)o;
        }
        final String latin = StringHelper.toLowerInvariant(s);
        CMapBuilder key;
        if (StringHelper.indexOfOrdinal(latin, "identity-") == 0) {
            key = new IdentityCMap(latin.charAt(latin.length() - 1) == 'h');
        }
        else {
            key = new CMapBuilder(s);
        }
        CacheRegistry.forCurrentThread().getImageCache().put(s, key);
        return key;
    }

    /**
     * Picks the mapping by font type, testing in a fixed order, so a font matching several checks
     * takes the first branch. In the CID branch, when no Type0Font is found on the font,
     * the font's widths object is used instead. An encoding name of "CIDFontType2" then selects
     * OverrideEncoding, and any other name selects CharGlyphLookup. A font matching no branch
     * returns null without being cached, so each later call repeats the checks.
     */
    public static GlyphMapping getFontEncoding(final FontModel fontModel) {
        final GlyphMapping[] array = { null };
        final boolean value = fontModel.getContext().getContext().getTextureCache().tryGet(fontModel, array);
        final GlyphMapping cached = array[0];
        if (value) {
            return cached;
        }
        GlyphMapping glyphMapping = null;
        if (fontModel instanceof TrueTypeFont) {
            glyphMapping = new BuiltInEncoding(fontModel);
        }
        else if (fontModel instanceof ParameterAnnotationFilter || fontModel instanceof Type1Font) {
            glyphMapping = new SymbolEncoding(fontModel);
        }
        else if (fontModel instanceof NullFontHandler) {
            // Returned directly without being cached
            return new StandardEncoding(fontModel);
        }
        else if (fontModel instanceof Type0Font || fontModel instanceof CidType0Font) {
            Type0Font annotationFilter = Types.findAnnotation(fontModel, Type0Font.class);
            CidType0Font cidWidths;
            if (annotationFilter == null) {
                cidWidths = (CidType0Font)fontModel;
                annotationFilter = (Type0Font)cidWidths.getWidths();
            }
            else {
                cidWidths = (CidType0Font)annotationFilter.getDescendantFont();
            }
            if ("CIDFontType2".equals(cidWidths.getSubtype().getNameObject().getName())) {
                glyphMapping = new OverrideEncoding(annotationFilter);
            }
            else {
                glyphMapping = new CharGlyphLookup(annotationFilter);
            }
        }
        if (glyphMapping == null) {
            return null;
        }
        fontModel.getContext().getContext().getTextureCache().put(fontModel, glyphMapping);
        return glyphMapping;
    }

    /**
     * Numbers 0 to 3 take the shared tables from EncodingTables, 4 an ExpertEncoding and 5 a
     * CharUtils. The first request stores the object and later requests return the stored one. Any
     * other number, such as 6, returns null without touching the cache.
     */
    public static CodeNameMap getTableEncoding(final int n) {
        switch (n) {
            case 0:
            case 1:
            case 2:
            case 3: {
                if (!EncodingFactory.cache.containsKey(n)) {
                    final CodeNameMap encoding = EncodingTables.getEncoding(n);
                    EncodingFactory.cache.add(n, encoding);
                    break;
                }
                break;
            }
            case 5: {
                if (!EncodingFactory.cache.containsKey(n)) {
                    EncodingFactory.cache.add(n, new CharUtils());
                    break;
                }
                break;
            }
            case 4: {
                if (!EncodingFactory.cache.containsKey(n)) {
                    EncodingFactory.cache.add(n, new ExpertEncoding());
                    break;
                }
                break;
            }
            default: {
                return null;
            }
        }
        return (CodeNameMap)EncodingFactory.cache.getItem(n);
    }

    static {
        EncodingFactory.cache = new NetHashtable();
    }
}
