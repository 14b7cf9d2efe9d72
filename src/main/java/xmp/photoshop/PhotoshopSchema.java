/*
 * XMP schema under the photoshop prefix that sends each plain property by its lowercased key:
 * urgency is stored as a boolean, colorMode is refused, and any other key goes to the base schema.
 */
package xmp.photoshop;

import app.array2.StringUtils2;
import app.lib.core.internal.failures.ConfigFailure;
import css.keywords.KeywordTable;
import psd.error.ArgumentNullException;
import xmp.metadata.XmpSchema;

public final class PhotoshopSchema extends XmpSchema {

    /**
     * Lookup gives 0 for urgency, 1 for colorMode, and something else for any other key.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("photoshop:urgency", "photoshop:colorMode");

    public PhotoshopSchema() {
        super("photoshop", "http://ns.adobe.com/photoshop/1.0/");
    }

    @Override
    public final void setPlainProperty(String key, String value) {
        // An empty key is refused with the same exception as a null one.
        if (StringUtils2.isNullOrEmpty(key)) throw new ArgumentNullException("key", "Photoshop property could not be null");
        // Matching ignores case, so "Photoshop:Urgency" reaches case 0, and the key is passed on
        // with its case unchanged.
        switch (KEYWORDS.lookup(StringUtils2.toLower(key))) {
            case 0: { // photoshop:urgency
                setBooleanProperty(key, value);
            } break;
            case 1: { // photoshop:colorMode
                // Setting colorMode as a plain string always throws here.
                throw new ConfigFailure("Color mode should be recognized before");
            }
            default: { // other
                super.setPlainProperty(key, value);
            } break;
        }
    }

}
