/*
 * Never fails: it asks FontSelector for a fallback font suited to the text and builds a cached
 * model from it, which suits it to be the last resolver tried. Unlike the other resolvers it does
 * not clear the outputs first. model[0] is always overwritten, while name[0] and cid[0] keep their
 * earlier contents unless getOrCreateTypeFont and canEncode write them.
 */
package color.icc.resolve;

import app.font.model.FontCache;
import app.font.model.FontModel;
import pdf.fonts.select.FontSelector;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.codec.number.PdfString;

/**
 * Uses the fallback font that the font selector chooses for the provided text.
 **/
public final class DefaultResolver implements Resolver {
    /**
     * Creates a font model for the fallback font of the text.
     *
     * @param text
     *            the text which is to be encoded
     * @param provider
     *            a resource provider
     * @param type
     *            the font type to query
     * @param embedd
     *            if true, the found font may be marked for embedding
     * @param isTextObject
     *            if true, the text is to be painted in a text object
     * @param cid
     *            [out] a CID for the text
     * @param model
     *            [out] a font model (using this font)
     * @param name
     *            [out] a font resource name
     * @return always true.
     */
    @Override
    public final boolean resolve(final String text, final ResourceProvider provider, final int type,
            final boolean embedd, final boolean isTextObject, final PdfString[] cid,
            final FontModel[] model, final String[] name) {
        final FontCache res = FontCache.getCache(provider);
        model[0] = res.getOrCreateTypeFont(provider,
                FontSelector.findFallbackFont(text), isTextObject, name);
        // Its result is ignored; true is returned even when the fallback cannot encode every
        // character.
        model[0].canEncode(text, cid);
        if (embedd && !model[0].hasToUnicode())
            FontSelector.setEmbedded(model[0]);
        return true;
    }
}
