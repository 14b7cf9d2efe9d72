/*
 * Sets xmpDM properties, sending two listed keys to typed setters and every other key to the base
 * schema.
 */
package xmp.dynamicmedia;

import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import psd.error.ArgumentNullException;
import xmp.metadata.XmpSchema;

public final class DynamicMediaSchema extends XmpSchema
{
    /**
     * The position in this table selects the switch case below, so reordering entries changes
     * which setter a key reaches.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
        "xmpdm:audiosamplerate",
        "xmpdm:good");

    public DynamicMediaSchema() {
        super("xmpDM", "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
    }

    @Override
    public final void setPlainProperty(String key, String value)
    {
        // A null or empty key is rejected before any lookup.
        if (StringUtils2.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key", "DynamicMedia property could not be null");
        }

        // The lowercased key is used only for the lookup; the setters still receive the key as
        // given.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(key)))
        {
            case 0:
                setBooleanProperty(key, value);
                break;
            case 1:
                setUriProperty(key, value);
                break;
            // Any index other than 0 or 1 lands here, so the base class handles the key.
            default:
                super.setPlainProperty(key, value);
        }
    }
}
