/*
 * Maps an XMP prefix and namespace URI to a schema object: known namespaces get their dedicated
 * class, and any other gets a generic XmpSchema. Arguments are checked first, then the namespace
 * is looked up by its position in a fixed table.
 */
package app.xmp.schema;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import css.keywords.KeywordTable;
import app.array2.Uri2;
import app.array2.StringUtils2;
import xmp.photoshop.PhotoshopSchema;
import xmp.metadata.XmpSchema;
import app.xmp.dublincore.DublinCoreSchema;
import xmp.schema.pdf.PdfSchema;
import xmp.dynamicmedia.DynamicMediaSchema;
import imaging.psd.core.engine.schemas.XmpMmSchema;
import xmp.rights.XmpRightsSchema;
import xmp.basic.XmpBasicSchema;

public final class SchemaFactory {

    /**
     * Table position drives the switch in createSchema, so reordering or inserting entries changes
     * which class each URI yields.
     */
    private static final KeywordTable NAMESPACES = new KeywordTable("http://purl.org/dc/elements/1.1/",
            "http://ns.adobe.com/pdf/1.3/",
            "http://ns.adobe.com/photoshop/1.0/",
            "http://ns.adobe.com/xmp/1.0/DynamicMedia/",
            "http://ns.adobe.com/xap/1.0/mm/",
            "http://ns.adobe.com/xap/1.0/rights/",
            "http://ns.adobe.com/xap/1.0/");


    public static XmpSchema createSchema(String prefix, String namespaceUri, boolean validate) {
        if (StringUtils2.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix", "Prefix could not be null or empty");
        }

        if (StringUtils2.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("namespaceUri", "NamespaceURI could not be null or empty");
        }

        // Form checking runs only when validate is true, while null and empty values are rejected
        // in either case.
        if (validate && !Uri2.isWellFormedUriString(namespaceUri, 1)) {
            throw new ArgumentException("NamespaceURI is not valid", "namespaceUri");
        }

        // For example, the third table entry gives index 2 and a PhotoshopSchema; any index
        // outside 0 to 6 reaches default.
        switch (NAMESPACES.indexOf(namespaceUri)) {

            default:
                return new XmpSchema(prefix, namespaceUri);
            // Cases 0 to 5 ignore the caller's prefix and URI, and only the default and case 6
            // pass them on.
            case 0:
                return new DublinCoreSchema();
            case 1:
                return new PdfSchema();
            case 2:
                return new PhotoshopSchema();
            case 3:
                return new DynamicMediaSchema();
            case 4:
                return new XmpMmSchema();
            case 5:
                return new XmpRightsSchema();
            case 6:
                return new XmpBasicSchema(prefix, namespaceUri);

        }
    }
}
