/*
 * Stores basic XMP metadata and converts plain text values according to the keyword lookup of the
 * lowercased key. Lookup results 0 to 2 become integer properties, 4 becomes a boolean, 3 becomes
 * a one-item RDF array holding the text, and any other result goes to the base handling.
 * addTimestamp writes a DateValue under the modify-date key.
 */
package xmp.basic;

import app.array2.DateTime;
import app.array2.StringUtils2;
import app.values.DateValue;
import css.keywords.KeywordTable;
import app.imaging.formats.vector.metafile.wmf.xmp.XmpKeys;
import psd.error.ArgumentNullException;
import xmp.metadata.RdfArray;
import xmp.metadata.XmpSchema;

public class XmpBasicSchema extends XmpSchema {
    private static final KeywordTable keywords = new KeywordTable(
        "xmp:createdate",
        "xmp:metadatadate",
        "xmp:modifydate",
        "xmp:identifier",
        "xmp:rating");

    public XmpBasicSchema()
    {
        super("xmp", "http://ns.adobe.com/xap/1.0/");
    }

    /**
     * Lets a caller choose the prefix and namespace URI while keeping the same key routing.
     */
    public XmpBasicSchema(String key, String uri)
    {
        super(key, uri);
    }

    public final void addTimestamp(DateTime timestamp) {
        setProperty(XmpKeys.MODIFY_DATE, new DateValue(timestamp));
    }

    @Override
    public final void setPlainProperty(String key, String value) {
        // Null or empty keys throw before lookup.
        if (StringUtils2.isNullOrEmpty(key)) {
             String message = "Metadata key is not provided";
            throw new ArgumentNullException("key", message);
        }

        int type = keywords.lookup(StringUtils2.toLower(key));
        switch (type)
        {
            case 0:
            case 1:
            case 2:
                setIntegerProperty(key, value);
                return;

            case 4:
                setBooleanProperty(key, value);
                return;

            case 3: {
                // Example: the value "x" with lookup result 3 is stored as an array whose single
                // item is "x", not as plain text.
                RdfArray items = new RdfArray(0);
                items.addItem(value);
                setSerializableProperty(key, items);
                return;
            }

            default:
            {
                super.setPlainProperty(key, value);
                return;
            }
        }
    }
}
