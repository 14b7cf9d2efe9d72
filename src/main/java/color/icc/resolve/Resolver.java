/*
 * Contract shared by the resolvers in this package: each takes text and a resource provider and
 * returns a boolean that says whether it supplied a font. The font model, the resource name and
 * the CID come back in slot 0 of arrays the caller supplies, so each array must have a length of
 * at least 1.
 */
package color.icc.resolve;

import app.font.model.FontModel;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.codec.number.PdfString;

public interface Resolver {
    /**
     * Resolves a font, which can encode the text.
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
     *            a [out] CID for the text
     * @param model
     *            a [out] font model (using the found font)
     * @param name
     *            a [out] font resource name
     * @return true, if a font is found that can encode the text.
     */
    boolean resolve(final String text, final ResourceProvider provider, final int type, final boolean embedd,
            final boolean isTextObject, final PdfString[] cid, final FontModel[] model, final String[] name);
}
