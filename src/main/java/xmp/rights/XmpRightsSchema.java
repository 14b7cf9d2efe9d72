/*
 * Stores rights-management metadata under the xmpRights prefix. Each key is routed by the keyword
 * lookup of its lowercased form: a result of 0 stores the text as a BooleanValue, and any other
 * result goes to the base plain-property handling.
 */
package xmp.rights;

import app.array2.StringUtils2;
import app.values.BooleanValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentNullException;
import xmp.metadata.XmpSchema;

public final class XmpRightsSchema extends XmpSchema {
    private static final KeywordTable keywords = new KeywordTable(
        "xmpRights:marked",
        "xmpRights:usageterms");

    public XmpRightsSchema()
    {
        super("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
    }

    @Override
    public final void setPlainProperty(String key, String value) {
        // A null or empty key is rejected before lookup, so the lowercasing never receives null.
        if (StringUtils2.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key", "Key should be provided for XMP Rights Management namespace");
        }

        int type = keywords.lookup(StringUtils2.toLower(key));
        if (type != 0) {
            super.setPlainProperty(key, value);
            return;
        }
        setProperty(key, new BooleanValue(value));
    }
}
