/*
 * Turns one fixed font dictionary, given at construction, into a cached FontModel for whichever
 * provider asks, without testing whether the text can be encoded. It builds the model the same way
 * ProfileNameResolver does: by index for an indexed family name with length 1, and otherwise from
 * the dictionary. A dictionary of length 2 is always refused.
 */
package color.icc.resolve;

import font.table.TableSource3;
import app.font.model.FontCache;
import app.font.model.FontModel;
import app.bitstream.ByteCharHelper;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.codec.number.PdfString;

/**
 * This resolver accepts a font dictionary and uses it as a direct replacement.
 **/
public final class ProfileResolver implements Resolver {
    /**
     * Held by reference, so any change to the dictionary after construction shows up in later
     * resolve calls.
     */
    private TableSource3 profile;

    /**
     * Constructs a resolver using the specified font dictionary.
     *
     * @param profile
     *            the dictionary specifying the replacement font
     */
    public ProfileResolver(final TableSource3 profile) {
        this.profile = profile;
    }

    /**
     * Creates a font model from the dictionary specified in the constructor, unless its length is 2.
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
     *            if true, the text is to be painted in a text object
     * @param cid
     *            [out] a CID for the text
     * @param model
     *            [out] a font model (using this font)
     * @param name
     *            [out] a font resource name
     * @return true, if a model was created.
     */
    @Override
    public final boolean resolve(final String text, final ResourceProvider provider, final int type,
            final boolean embedd, final boolean isTextObject, final PdfString[] cid,
            final FontModel[] model, final String[] name) {
        model[0] = null;
        name[0] = null;
        cid[0] = null;
        // Length 2 is the only case that is rejected; it returns false with all three outputs left
        // null.
        if (profile.getLength() != 2) {
            final FontCache res = FontCache.getCache(provider);
            if (ByteCharHelper.isIndexed(profile.getFamilyName()) && profile.getLength() == 1) {
                final int[] fk = new int[]{0};
                ByteCharHelper.readIndex(profile.getFamilyName(), fk);
                model[0] = res.getOrCreateFont(provider, fk[0], name);
            } else
                model[0] = res.getOrCreateTypeFont(provider, profile, isTextObject, name);
            // Called only for its effect on cid[0]; true is returned whatever it reports, so a
            // caller cannot rely on the text being encodable.
            model[0].canEncode(text, cid);
            return true;
        }
        return false;
    }
}
