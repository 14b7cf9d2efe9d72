/*
 * Searches the provider's resource entries for a font whose name equals the stored target. It
 * reuses the first one that passes the usability test and can encode the text, and returns that
 * entry's resource key as the name. Entries that are not already FontModel objects are converted
 * on the fly. Nothing is created or added to the cache; the cache is only consulted.
 */
package color.icc.resolve;

import pdf.factory.PdfObjectFactory;
import app.font.model.Type0Font;
import app.font.model.FontCache;
import app.font.model.FontModel;
import app.codec.stream.TableSource;
import app.collect.Types;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.codec.number.PdfString;
import app.codec.number.PdfObject;

/**
 * Selects the available font, which may encode the text and matches the specified name.
 **/
public final class KeyedResolver implements Resolver {
    private String targetName;

    /**
     * Creates a resolver, that checks all fonts in the resources for the selected name. If it finds the specified
     * font, this font is used.
     *
     * @param name
     *            the name of a font
     */
    public KeyedResolver(final String name) {
        targetName = name;
    }

    /**
     * Returns a font in the resources, that can be used, which encode the text, and matches the font name in the constructor.
     *
     * @param text
     *            the text which is to be encoded
     * @param provider
     *            a resource provider
     * @param type
     *            the font type to query
     * @param embedd
     *            not used by this resolver
     * @param isTextObject
     *            if true, the text is to be painted in a text object; no font is searched then
     * @param cid
     *            [out] a CID for the text
     * @param model
     *            [out] a font model (using this font)
     * @param name
     *            [out] a font resource name
     * @return true, if a font in the resources was found, that matches the name and can encode the text.
     */
    @Override
    public final boolean resolve(final String text, final ResourceProvider provider, final int type,
            final boolean embedd, final boolean isTextObject, final PdfString[] cid,
            final FontModel[] model, final String[] name) {
        final FontCache res = FontCache.getCache(provider);
        model[0] = null;
        name[0] = null;
        cid[0] = null;
        // If there are no resources, or if the text is painted inside a text object, no search
        // happens and false is returned with the outputs cleared.
        if (provider.getFonts() != null && !isTextObject) {
            // Keys are visited in the collection's own order, so if two entries share the target
            // name, the first usable one wins.
            for (final String key : (ICollection<String>) provider.getFonts().getKeys()) {
                PdfObject pt = provider.getFonts().getEntry(key);
                FontModel md = Types.asType(pt, FontModel.class);
                // A non-font entry is converted to a font: an indirect entry is converted as it is,
                // and a direct one is first wrapped as an indirect object numbered after the
                // document's cross-reference entries.
                if (md == null) {
                    md = PdfObjectFactory.createFontModel(pt.asStringModel() != null ? pt.asStringModel() : PdfObjectFactory
                            .wrap(provider, provider.getXref().getEntryCount(),
                                    0, pt));
                }
                if (md.getFontName().equals(targetName)) {
                    // Precedence makes this test (no font program, not an Type0Font or
                    // TableSource, and either non-symbolic or CID) OR already held in the cache,
                    // so a cached model passes even if it fails the first group.
                    if (!md.isSubsetted() && !(md instanceof Type0Font) &&
                            !(md instanceof TableSource) &&
                            (!md.isSymbolic() || md.isSubstituted()) ||
                            res.containsEntry(md)) {
                        // A matching name that cannot encode the text does not end the search; the
                        // later keys are still tried.
                        if (md.canEncode(text, cid)) {
                            model[0] = md;
                            name[0] = key;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
