/*
 * Looks up a font by a stored name in the shared FontRepository and, if the wrapped entry can
 * encode the given text, turns it into a cached FontModel for the provider. The name comes either
 * from an existing model or straight from the caller, and it is read again on every resolve call.
 * Results come back through the one-element out arrays, which are cleared first, so a false return
 * always leaves model, name and cid null.
 */
package color.icc.resolve;

import font.table.TableSource3;
import font.table.FontProgram2;
import font.table.FontEntry;
import app.font.model.FontCache;
import app.font.model.FontModel;
import app.font.model.FontRepository;
import pdf.fonts.select.FontSelector;
import app.bitstream.ByteCharHelper;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.codec.number.PdfString;

/**
 * This resolver selects the font from the font repository that matches the given name.
 **/
public final class ProfileNameResolver implements Resolver {
    /**
     * Repository key; both constructors set it and resolve only reads it.
     */
    private String profileName;

    /**
     * Creates a resolver that uses the name of the specified font.
     *
     * @param model
     *            the font to use
     */
    public ProfileNameResolver(final FontModel model) {
        // The name is turned into a String once here, so later resolve calls keep using this text;
        // a null model throws.
        profileName = model.getFontName().toString();
    }

    /**
     * Creates a resolver that uses the font, that is identified by the provided name.
     *
     * @param profileName
     *            the font name
     */
    public ProfileNameResolver(final String profileName) {
        this.profileName = profileName;
    }

    /**
     * Attempts to find the specified font in the font repository.
     *
     * @param text
     *            the text to find a font for
     * @param provider
     *            a resource provider
     * @param type
     *            the font type to query
     * @param embedd
     *            if true, the found font may be marked for embedding
     * @param isTextObject
     *            if true, text is to be painted in a text object
     * @param cid
     *            [out] a CID for the text
     * @param model
     *            [out] a font model (using the found font)
     * @param name
     *            [out] a font resource name
     * @return true, if a font is found that can encode the text.
     */
    @Override
    public final boolean resolve(final String text, final ResourceProvider provider, final int type,
            final boolean embedd, final boolean isTextObject, final PdfString[] cid,
            final FontModel[] model, final String[] name) {
        final FontCache res = FontCache.getCache(provider);
        model[0] = null;
        name[0] = null;
        cid[0] = null;
        final FontEntry ft = FontRepository.getInstance().getFont(profileName);
        if (ft != null) {
            final TableSource3 dict = FontProgram2.create(ft);
            if (FontSelector.canEncodeText(dict, text)) {
                // A dictionary with an indexed family name and a length of 1 is built by index:
                // readIndex writes the index into fk[0], which selects the cached font. Any other
                // entry is built from the dictionary itself.
                if (ByteCharHelper.isIndexed(dict.getFamilyName()) && dict.getLength() == 1) {
                    final int[] fk = new int[]{0};
                    ByteCharHelper.readIndex(dict.getFamilyName(), fk);
                    model[0] = res.getOrCreateFont(provider, fk[0], name);
                } else
                    model[0] = res.getOrCreateTypeFont(provider, dict, isTextObject, name);
                // The result of canEncode is ignored, because the encoding test already passed
                // above; the call is made so that it can fill cid[0] for the text.
                model[0].canEncode(text, cid);
                // Embedding is requested only when the caller allows it and the model has no
                // ToUnicode mapping.
                if (embedd && !model[0].hasToUnicode())
                    FontSelector.setEmbedded(model[0]);
                return true;
            }
        }
        return false;
    }
}
